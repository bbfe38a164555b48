/*
 * Shows a floating log panel over other windows and lets it collapse to a small open button.
 * onCreate adds the panel to the WindowManager and wires its close and hide callbacks.
 * onStartCommand passes the tag filter from each start intent to the panel. onDestroy detaches
 * whichever view is attached and stops the panel's reader.
 */
package com.eldanex.live.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.eldanex.live.sdk.ui.LogcatPanel;

public class LogcatService extends Service {

	private int lastStartId;
	private WindowManager  windowManager;
	private LogcatPanel logcatView;
	private LayoutParams layoutParams;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();

		lastStartId = -1;
		logcatView = new LogcatPanel(this, 1);
		// 获取WindowManager
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The window height is 60% of the screen; for example, a 1920 px tall screen gives 1152
		// px.
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);

		// 设置LayoutParams(全局变量）相关参数
		layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, // 窗口宽度
				(int)(metrics.heightPixels * 0.6f),// 窗口高度
				0, // 窗口位置的偏移量
				0, // 窗口位置的偏移量
				LayoutParams.TYPE_TOAST,
				LayoutParams.FLAG_LOCAL_FOCUS_MODE, PixelFormat.RGBA_8888);

		layoutParams.gravity = Gravity.CENTER;
		// Replaces, rather than adds to, the flags given in the constructor. NOT_TOUCH_MODAL lets
		// touches outside the panel reach the windows behind it.
		layoutParams.flags = LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		windowManager.addView(logcatView.getView(), layoutParams);

		logcatView.setOnViewListenner(new LogcatPanel.LogcatPanelListener() {

			@Override
			public void onClose() {
				windowManager.removeView(logcatView.getView());
				stopSelf();
			}

			@Override
			public void onHide(boolean isHide) {
				// Only one of the two views is attached at a time. Hiding swaps the panel for the
				// open button at top right with wrapped height. Showing swaps back, centred, at
				// 70% of screen height (1920 px gives 1344).
				if (isHide) {
					layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
					layoutParams.height = LayoutParams.WRAP_CONTENT;
					windowManager.removeView(logcatView.getView());
					windowManager.addView(logcatView.getOpenButton(), layoutParams);
				} else {
					layoutParams.gravity = Gravity.CENTER;
					DisplayMetrics metrics = new DisplayMetrics();
					windowManager.getDefaultDisplay().getMetrics(metrics);
					layoutParams.height = (int)(metrics.heightPixels * 0.7f);
					windowManager.removeView(logcatView.getOpenButton());
					windowManager.addView(logcatView.getView(), layoutParams);
				}
			}

		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both removals are attempted because either view may be the attached one; removing a view
		// that is not attached throws, and that exception is ignored.
		if (logcatView != null) {
			try {
				windowManager.removeView(logcatView.getView());
			} catch (Exception ex) {
			}
			try {
				windowManager.removeView(logcatView.getOpenButton());
			} catch (Exception ex) {
			}
			logcatView.stopReader();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 只开一个 防止重复
		if (lastStartId != -1) {
			stopSelf(lastStartId);
		}
		lastStartId = startId;
		// The intent is null when the system restarts the service, and in that case the current
		// filter is kept.
		if (intent != null) {
			String tag = intent.getStringExtra("screen_logcat_tag");
			logcatView.startWithFilter(tag, null);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
