/*
 * Swipe-back base activity without a title bar and without ActivityStack registration. onCreate
 * makes the window transparent and prepares a GestureViewGroup that finishes the activity when it
 * reports gone, and onResume wraps the decor view's content in it. The slide-in and slide-out
 * animations run even when isSwipeBackEnabled returns false.
 */
package com.eldanex.modules.app;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.modules.widget.GestureViewGroup;
import com.eldanex.modules.widget.ResourceIds.Anim;
import com.eldanex.modules.widget.ResourceIds.Drawable2;

/**
 * 滑动返回Activity的基类
 */
@Deprecated
public class SlideBaseActivity extends Activity {
	private GestureViewGroup gestureViewGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(Anim.slide_right_in, 0);
		if (isSwipeBackEnabled()) {
			getWindow().setBackgroundDrawable(new ColorDrawable(0));// 透明窗口背景

			gestureViewGroup = new GestureViewGroup(this);
			gestureViewGroup.setGestureViewGroupGoneListener(new GestureViewGroup.GestureGoneListener() {

				@Override
				public void onGone() {
					SlideBaseActivity.this.finish();
				}
			});
		}
	}
	
	/**
	 * 是否打开滑动返回的功能
	 */
	protected boolean isSwipeBackEnabled() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isSwipeBackEnabled()) {
			// 将内容视图包裹进GestureViewGroup以支持滑动返回
			FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
			View childView = decorView.getChildAt(0);
			// The instanceof check keeps each resume after the first from wrapping the content
			// again.
			if (!(childView instanceof GestureViewGroup)) {
				decorView.removeAllViews();
				childView.setBackgroundResource(Drawable2.window_background);// 设置窗口背景
				gestureViewGroup.addView(childView);
				decorView.addView(gestureViewGroup);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is applied unconditionally, unlike the newer base classes, which
		// apply it only when swipe back is enabled.
		overridePendingTransition(0, Anim.slide_right_out);
	}
}
