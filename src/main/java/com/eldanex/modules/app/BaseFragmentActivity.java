/*
 * Fragment-capable version of the title-bar and swipe-back base activity. It registers with
 * ActivityStack in onCreate and unregisters in onDestroy. It requests the custom title feature
 * before content is set and wraps the decor view's content in a GestureViewGroup on resume.
 * setContentView then installs the title layout and finds its widgets. Unlike the plain base
 * activity, it has no tip icon and no guarded toast helpers.
 */
package com.eldanex.modules.app;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.widget.GestureViewGroup;
import com.eldanex.modules.widget.ResourceIds.Anim;
import com.eldanex.modules.widget.ResourceIds.Drawable2;
import com.eldanex.modules.widget.ResourceIds.Layout2;
import com.eldanex.modules.widget.ResourceIds.ViewId;
import com.eldanex.modules.widget.TitleView;

/**
 * 需要使用Fragment的界面，请扩展这个类
 * 
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	protected Activity activity;
	/** 界面是否处于活动状态（被唤醒并显示在屏幕上） **/
	protected boolean started = false;

	protected TitleView titleView;
	protected ImageButton leftButton;
	protected ImageButton rightButton;
	protected TextView titleText;
	private GestureViewGroup gestureViewGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		ActivityStack.push(activity);

		if (isTitleEnabled()) {
			// Must come before setContentView, which is why it is requested in onCreate ahead of
			// subclass content.
			activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}

		if (isSwipeBackEnabled()) {
			// Slide-in from the right for this screen, with no exit animation for the screen
			// underneath.
			activity.overridePendingTransition(Anim.slide_right_in, 0);
			// The transparent window shows the previous screen while the content is swiped away;
			// onResume gives the content its own background.
			activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));// 透明窗口背景
			gestureViewGroup = new GestureViewGroup(activity);
			// Finishing when the gesture group reports gone is how a completed swipe closes the
			// screen.
			gestureViewGroup.setGestureViewGroupGoneListener(new GestureViewGroup.GestureGoneListener() {
				@Override
				public void onGone() {
					activity.finish();
				}
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isSwipeBackEnabled()) {
			// 将内容视图包裹进GestureViewGroup以支持滑动返回
			FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
			View childView = decorView.getChildAt(0);
			if (!(childView instanceof GestureViewGroup)) {
				// The child is detached first, because adding a view that still has a parent
				// fails.
				decorView.removeAllViews();
				childView.setBackgroundResource(Drawable2.window_background);// 设置窗口背景
				gestureViewGroup.addView(childView);
				decorView.addView(gestureViewGroup);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels any toast still showing so that it does not carry over to the next screen.
		ToastUtils.cancel();// 取消Toast提示
	}

	@Override
	protected void onStop() {
		super.onStop();
		started = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.remove(activity);
	}

	@Override
	public void finish() {
		super.finish();
		// Overriding right after finish swaps the default exit animation for the slide-out.
		if (isSwipeBackEnabled()) {
			// 不用默按认的退出动画，采用自定义的退出动画
			activity.overridePendingTransition(0, Anim.slide_right_out);
		}
	}

	/** 是否打开滑动返回的功能 **/
	protected boolean isSwipeBackEnabled() {
		return true;
	}

	/** 是否打开标题栏的功能 **/
	protected boolean isTitleEnabled() {
		return true;
	}

	/** 默认左上按钮响应事件，即退出当前界面 **/
	public void onLeftBtnClick(View v) {
		finish();
	}

	/** 默认右上按钮响应事件 **/
	public void onRightBtnClick(View v) {
		ToastUtils.show(BaseFragmentActivity.this, "right", true);
	}

	@Override
	public void setTitle(int titleId) {
		// A no-op until setContentView has found the title text.
		if (titleText != null) {
			titleText.setText(titleId);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	/**
	 * 显示右上角按钮
	 * 
	 * @param resId
	 * @return 返回右上角的ImageButton
	 */
	protected ImageButton showRightButton(int resId) {
		// Returns null when the title bar is disabled or was never set up.
		ImageButton button = null;
		if (rightButton != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(resId);
			button = rightButton;
		}
		return button;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		if (isTitleEnabled()) {
			// The title layout is applied after the content is set, and only then are the title
			// widgets findable.
			activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, Layout2.qiqi_title_view);
			titleView = (TitleView) findViewById(ViewId.navigatebar);
			leftButton = (ImageButton) findViewById(ViewId.title_button_left);
			rightButton = (ImageButton) findViewById(ViewId.title_button_right);
			titleText = (TextView) findViewById(ViewId.title_text);
		}
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		if (isTitleEnabled()) {
			activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, Layout2.qiqi_title_view);
			titleView = (TitleView) findViewById(ViewId.navigatebar);
			leftButton = (ImageButton) findViewById(ViewId.title_button_left);
			rightButton = (ImageButton) findViewById(ViewId.title_button_right);
			titleText = (TextView) findViewById(ViewId.title_text);
		}
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the left button, so one override handles both.
		onLeftBtnClick(null);// 模拟左上按钮的单击事件
	}

	protected boolean isStarted() {
		return started;
	}
}
