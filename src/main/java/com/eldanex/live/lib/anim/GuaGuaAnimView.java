/*
 * Base View for scenes that draw against a 720-pixel-wide design and scale it to the actual
 * display width. It holds a driver listener, a gift listener and a running flag for its
 * subclasses. Detaching from the window clears running, and because onDetachedFromWindow is final,
 * subclasses cannot skip that step.
 */
package com.eldanex.live.lib.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

/**
 * 动画场景类
 */
public abstract class GuaGuaAnimView extends View {
	/**
	 * 以720宽度为基准，动画都按照这个scale在原始绘制的框架下进行绘制
	 */
	protected float scale = 1.0f;
	protected GuaGuaDriverListener driverListener;
	protected GuaGuaGiftListener giftListener;
	protected boolean running = false;// 是否在运行循环中

	/**
	 * Display width over 720 gives the scale; a 540-pixel width gives 0.75, and a width of 0 or
	 * less keeps 1.0.
	 */
	private void initScale() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		float w = wm.getDefaultDisplay().getWidth();
		if (w > 0) {
			scale = w / 720.0f;
		} else {
			scale = 1.0f;
		}
	}

	public GuaGuaAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScale();
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		running = false;
	}

	/**
	 * 设置播放结束监听
	 */
	public void setOnDriverListener(GuaGuaDriverListener driverListener) {
		this.driverListener = driverListener;
	}

	/**
	 * 设置礼物监听
	 */
	public void setOnGiftListener(GuaGuaGiftListener giftListener) {
		this.giftListener = giftListener;
	}

	public static interface GuaGuaDriverListener {

	}

	public static interface GuaGuaGiftListener {

	}
}
