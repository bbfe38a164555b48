/*
 * Application singleton that exposes itself through getInstance and keeps device details in static
 * fields. onCreate records the main thread's string form, publishes the instance, starts
 * InitThread to fill the device fields in the background, and installs CrashHandler with itself as
 * listener. restartApp finishes every tracked activity and kills the process after a short delay.
 */
package com.eldanex.modules.app;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDexApplication;

import com.eldanex.modules.util.ChannelUtil;
import com.eldanex.modules.util.DeviceUtils;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;

public class QiQiBaseApplication extends MultiDexApplication implements CrashHandler.ExceptionListener {
	private static QiQiBaseApplication instance = null;

	public static String processName;
	public static String channel;
	public static String deviceId;
	public static int appFlag;
	/**
	 * 网络类型:none,wifi,3g
	 */
	public static String networkType;
	/** 地区标志 **/
	public static String country;

	/** Application是否初始化结束 **/
	private boolean initialized = false;

	public String mainThreadName;

	public static QiQiBaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initialized = false;
		Logger2.d("QiQiBaseApplication", "onCreate");
		// onCreate runs on the main thread, so this string is what CrashHandler compares against
		// to recognise main-thread crashes.
		mainThreadName = Thread.currentThread().toString();
		instance = this;
		// The static device fields are filled on a background thread, so readers may see null
		// until InitThread finishes.
		new InitThread().start();
		setCrashHandler(new CrashHandler(this));
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	protected void setCrashHandler(Thread.UncaughtExceptionHandler exceptionHandler) {
		Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
	}

	public boolean isWifi() {
		updateNetworkType();
		// The reference comparison matches because updateNetworkType assigns the literal "wifi",
		// and identical string literals are interned.
		return networkType == "wifi";
	}

	public void updateNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives "none"; any non-Wi-Fi type, such as mobile or Ethernet, is
		// reported as "3g".
		if (info == null) {
			networkType = "none";
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			networkType = "wifi";
		} else {
			networkType = "3g";
		}
	}

	public void restartApp() {
		Logger2.flush();
		ActivityStack.finishAll();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The 200 ms pause gives the finish calls and the log flush time to proceed
					// before the process is killed.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					// proceed with the kill
				}
				// 结束当前进程
				android.os.Process.killProcess(android.os.Process.myPid());
				// 这行代码保证app进程完全退出
				System.exit(0);
			}
		}).start();
	}

	protected void initDeviceInfo() {
		processName = ChannelUtil.getChannel(this);
		channel = NetworkUtils.getChannelName(getApplicationContext());
		deviceId = DeviceUtils.getDeviceId(QiQiBaseApplication.getInstance());
		updateNetworkType();
		country = getResources().getConfiguration().locale.getCountry();
	}

	private class InitThread extends Thread {
		@Override
		public void run() {
			initDeviceInfo();
			// Set only after every device field has been assigned.
			initialized = true;
		}
	}

	@Override
	public void onException(Throwable ex) {

	}
}
