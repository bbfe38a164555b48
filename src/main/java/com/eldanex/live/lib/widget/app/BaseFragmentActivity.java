/*
 * Base activity that registers itself in ActivityStack from onCreate to onDestroy, optionally
 * installs a custom title bar, and forwards deep links in onStart. When hasCustomTitle returns
 * true, the window feature is requested in onCreate and the title layout and its views are bound
 * in setContentView, so subclasses must call setContentView after super.onCreate for the title
 * fields to be set. Every title helper checks for null, so with no custom title they do nothing.
 * Session tracking resumes in onResume and pauses in onPause, where the shared toast is also
 * cancelled.
 */
package com.eldanex.live.lib.widget.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldanex.live.lib.R;
import com.eldanex.live.lib.analytics.SessionTracker;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.modules.app.ActivityStack;
import com.eldanex.modules.widget.TitleView;
import com.lorvirex.MLink;
import com.lorvirex.mlink.YYBCallback;

public abstract class BaseFragmentActivity extends FragmentActivity {
    private static final String TAG = "BaseFragmentActivity";

    protected Activity mActivity;
    protected TitleView mNavigatebar;
    protected ImageButton mButtonLeft;
    protected ImageButton mButtonRight;
    protected TextView mTitleTextView;

    // 标记Activity是否可见，onStart设true，onStop设false，
    protected boolean mIsVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;

        ActivityStack.push(mActivity);


        if (hasCustomTitle()) {
            mActivity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //需要在setContentView前使用
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsVisible = true;

        // With no intent data the MLink YYB check runs, and a failure is only logged.
        if (getIntent().getData() == null) {
            Logger2.info("mlink", getClass().getSimpleName() + ".onStart()  执行checkYYB()");

            MLink.getInstance(this).checkYYB(new YYBCallback() {
                @Override
                public void onFailed(Context context) {
                    Logger2.info("mlink", "onStart()  执行checkYYB() Failed");
                }
            });
        } else if (!getIntent().getData().getScheme().equals("rong")) {
            String className = getClass().getSimpleName();
            if(!"ADVActivity".equals(className) && !"GuideActivity".equals(className) && !"LoginActivity".equals(className)) {
                Logger2.info("mlink", className + ".onStart() 执行router");
                MLink.getInstance(this).router(getIntent().getData());
                // Clearing the data after routing makes the next onStart of this activity take the
                // YYB branch instead of routing the same link again.
                getIntent().setData(null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionTracker.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the single toast that ToastUtil shares across the app, so it does not stay up
        // once this activity pauses.
        ToastUtil.cancelToast();
        SessionTracker.pause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsVisible = false;
    }

    @Override
    protected void onDestroy() {
        // Removed from ActivityStack before super.onDestroy, matching the push in onCreate.
        ActivityStack.remove(mActivity);

        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Subclasses return false to skip the custom title; the title fields then stay null.
     */
    protected boolean hasCustomTitle() {
        return true;
    }

    public void onLeftBtnClick(View view) {
        finish();
    }

    /**
     * Empty by default; subclasses override it to handle the right title button.
     */
    public void onRightBtnClick(View view) {

    }

    @Override
    public void setTitle(int titleId) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(titleId);
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    /**
     * The normal typeface is applied only when showGentium is true; otherwise the current typeface
     * is kept.
     */
    public void setTitle(CharSequence title, boolean showGentium) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
            if (showGentium) {
                mTitleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    protected ImageButton setRightBtnDrawable(int drawableId) {
        // Returns null when no title bar was bound, so callers must check before using the button.
        ImageButton retValue = null;
        if (mButtonRight != null) {
            mButtonRight.setVisibility(View.VISIBLE);
            mButtonRight.setImageResource(drawableId);
            retValue = mButtonRight;
        }
        return retValue;
    }

    protected ImageButton setLeftBtnDrawable(int drawableId) {
        ImageButton retValue = null;
        if (mButtonLeft != null) {
            mButtonLeft.setVisibility(View.VISIBLE);
            mButtonLeft.setImageResource(drawableId);
            retValue = mButtonLeft;
        }
        return retValue;
    }

    protected void hideLeftButton() {
        if (mButtonLeft != null) {
            mButtonLeft.setVisibility(View.GONE);
        }
    }

    protected void hideRightButton() {
        if (mButtonRight != null) {
            mButtonRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

        if (hasCustomTitle()) {
            // The custom title layout is set after super.setContentView, and the title views are
            // looked up only after that, so findViewById can reach them.
            mActivity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.li_title_view);
            mNavigatebar = (TitleView) findViewById(R.id.navigatebar);
            mButtonLeft = (ImageButton) findViewById(R.id.title_button_left);
            mButtonRight = (ImageButton) findViewById(R.id.title_button_right);
            mTitleTextView = (TextView) findViewById(R.id.title_text);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        // Same title binding as the layout-id overload.
        if (hasCustomTitle()) {
            mActivity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.li_title_view);
            mNavigatebar = (TitleView) findViewById(R.id.navigatebar);
            mButtonLeft = (ImageButton) findViewById(R.id.title_button_left);
            mButtonRight = (ImageButton) findViewById(R.id.title_button_right);
            mTitleTextView = (TextView) findViewById(R.id.title_text);
        }
    }

    @Override
    public void onBackPressed() {
        Logger2.info(TAG, "onBackPressed()");
        //返回按钮事件与左标题事件相同
        onLeftBtnClick(null);
    }

    /**
     * 判断是在前端
     */
    protected boolean isVisible() {
        return mIsVisible;
    }

    /**
     * 解决取消广播不可能时的错误
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Any exception, such as the one raised for a receiver that was never registered, is
        // silently swallowed.
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception ex) {

        }
    }
}
