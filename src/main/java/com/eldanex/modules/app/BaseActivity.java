/*
 * Base class for screens with a custom title bar and swipe-to-go-back. onCreate registers with
 * ActivityStack, requests the custom title feature, and prepares a GestureViewGroup that finishes
 * the activity when it reports gone. onResume moves the decor view's content into that group.
 * setContentView installs the title layout and looks up the title widgets. started is true between
 * onStart and onStop, and toasts are shown only in that span. Subclasses override
 * isSwipeBackEnabled or isTitleEnabled to turn either feature off.
 */
package com.eldanex.modules.app;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.widget.GestureViewGroup;
import com.eldanex.modules.widget.ResourceIds.Anim;
import com.eldanex.modules.widget.ResourceIds.Drawable2;
import com.eldanex.modules.widget.ResourceIds.Layout2;
import com.eldanex.modules.widget.ResourceIds.ViewId;
import com.eldanex.modules.widget.TitleView;

public abstract class BaseActivity extends Activity {
	protected Activity activity;
	/** 界面是否处于活动状态（被唤醒并显示在屏幕上） **/
	protected boolean started = false;
	protected TitleView titleView;
	protected ImageButton leftButton;
	protected ImageButton rightButton;
	protected TextView titleText;
	/**
	 * Stays null until setContentView runs with the title enabled.
	 */
	protected ImageView tipView = null;
	private GestureViewGroup gestureViewGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		ActivityStack.push(activity);

		if (isTitleEnabled()) {
			// Window features must be requested before any content is set, so this runs here,
			// before a subclass calls setContentView after super.onCreate.
			activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}

		if (isSwipeBackEnabled()) {
			// The new screen slides in from the right, and the screen underneath gets no exit
			// animation.
			activity.overridePendingTransition(Anim.slide_right_in, 0);
			// The transparent window lets the previous screen show through while the content is
			// dragged away; the opaque background is moved onto the content view in onResume.
			activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));// 透明窗口背景
			gestureViewGroup = new GestureViewGroup(activity);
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
				// The child must be detached before it is added to the gesture group, because a
				// view can have only one parent.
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
		// Cancelling here stops a pending toast from lingering over the next screen.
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
		// The exit animation is overridden right after finish so that the slide-out replaces the
		// default one.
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
		ToastUtils.show(BaseActivity.this, "right", true);
	}

	@Override
	public void setTitle(int titleId) {
		// The title widgets are null until setContentView has run with the title enabled, so an
		// earlier call does nothing.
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
		// Returns null when there is no title bar.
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
			// The custom title layout is installed only after the content is set, and only then
			// can findViewById locate the title widgets inside it.
			activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, Layout2.qiqi_title_view);
			titleView = (TitleView) findViewById(ViewId.navigatebar);
			leftButton = (ImageButton) findViewById(ViewId.title_button_left);
			rightButton = (ImageButton) findViewById(ViewId.title_button_right);
			titleText = (TextView) findViewById(ViewId.title_text);
			tipView = (ImageView) findViewById(ViewId.tip_view);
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
			tipView = (ImageView) findViewById(ViewId.tip_view);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is routed through onLeftBtnClick, so overriding that one method covers both the
		// back key and the left button.
		onLeftBtnClick(null);// 模拟左上按钮的单击事件
	}

	protected boolean isStarted() {
		return started;
	}

	protected void showToast(String msg) {
		// Messages sent while the screen is stopped are dropped rather than shown over another
		// screen.
		if (isStarted()) {
			ToastUtils.show(this, msg, true);
		}
	}

	protected void showToast(int msgId) {
		if (isStarted()) {
			ToastUtils.show(this, msgId, true);
		}
	}

	/**
	 * 显示标题栏的提示图标
	 */
	protected void showTipView() {
		if (tipView != null) {
			tipView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏标题栏的提示图标
	 */
	protected void hideTipView() {
		if (tipView != null) {
			tipView.setVisibility(View.GONE);
		}
	}
}
