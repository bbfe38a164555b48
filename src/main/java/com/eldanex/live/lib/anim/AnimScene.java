/*
 * Base View for frame animations whose lifecycle is tracked in alpha: 0 means not yet prepared,
 * and 255 means stopped. On the first layout while alpha is 0, the subclass's prepare and then
 * start run. The loop in animRunnable repeatedly calls updateFrame and then sends a redraw message
 * to the handler, pacing each frame to sleepTime milliseconds. stop() or detaching from the window
 * sets alpha to 255 and clears running, which ends that loop. onAnimEnd then runs on the loop's
 * thread, and the handler notifies the driver and finish listeners.
 */
package com.eldanex.live.lib.anim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

public abstract class AnimScene extends View {
	protected final int fps = 30;// 帧率
	public int sleepTime = 30;
	public int getSleepTime() {
		return sleepTime;
	}

	public void setSleepTime(int sleepTime) {
		this.sleepTime = sleepTime;
	}

	/**
	 * 以720宽度为基准，动画都按照这个scale在原始绘制的框架下进行绘制
	 */
	protected float scale = 1.0f;
	protected SceneDriverListener driverListener;
	protected SceneGiftListener giftListener;
	protected volatile boolean running = false;// 是否在运行循环中

	protected volatile int alpha = 0;
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * scale is the display width divided by 720, so a 1080-pixel-wide display gives 1.5; a width
	 * of 0 or less falls back to 1.0.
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

	public AnimScene(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScale();
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stop();
	}

	/**
	 * 做动画准备工作
	 */
	abstract public void prepare();

	abstract public void start();

	abstract public void onAnimEnd();

	/**
	 * 设置播放结束监听
	 */
	public void setOnDriverListener(SceneDriverListener driverListener) {
		this.driverListener = driverListener;
	}

	/**
	 * 设置礼物监听
	 */
	public void setOnGiftListener(SceneGiftListener giftListener) {
		this.giftListener = giftListener;
	}

	static public interface SceneDriverListener {
		void onDriverEnd();
	}

	static public interface SceneGiftListener {

	}

	public void stop() {
		Log.d("PixScene", "stop(),timestamp:" + System.currentTimeMillis());
		// Setting 255 both ends the frame loop and makes later onLayout calls skip prepare and
		// start.
		alpha = 255;
		running = false;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		Log.d("PixScene", "onLayout()");
		// Only a scene still at alpha 0 is set up; if prepare leaves alpha at 255, start is
		// skipped.
		if (0 != alpha) {
			return;
		}
		prepare();
		if (255 != alpha) {
			start();
		}
	}

	private Runnable animRunnable = new Runnable() {

		@Override
		public void run() {
			if (alpha != 255) {
				running = true;
			}
			while (running && alpha != 255) {
				long time = System.currentTimeMillis();
				updateFrame();
				handler.sendEmptyMessage(MSG_DRAW);
				time = System.currentTimeMillis() - time;
				try {
					// Sleeps only what is left of the frame budget: with sleepTime 30 and a 12 ms
					// frame it sleeps 18 ms, and a frame of 30 ms or more does not sleep.
					if (time < sleepTime) {
						Thread.sleep(sleepTime - time);
					}
				} catch (InterruptedException e) {
					// An interrupt ends the loop, but onAnimEnd and the finish message still
					// follow.
					break;
				}
			}
			onAnimEnd();
			handler.sendEmptyMessage(MSG_FINISH);
		}
	};

	abstract public void updateFrame();

	private final int MSG_DRAW = 1;
	private final int MSG_FINISH = 2;

	public static interface SceneFinishListener {
		void onFinish();
	}

	public SceneFinishListener finishListener;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DRAW:
				invalidate();
				break;
			case MSG_FINISH:
				if (driverListener != null) {
					driverListener.onDriverEnd();
				}
				if (finishListener != null) {
					finishListener.onFinish();
				}
				break;

			default:
				break;
			}
		};
	};
}
