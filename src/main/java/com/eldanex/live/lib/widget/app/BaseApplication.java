/*
 * Application base class that installs MultiDex, sets a default uncaught-exception handler, and
 * fills static app and device info on a background thread started from onCreate. Because that
 * thread runs concurrently, static fields such as channelId, deviceId and countryCode may still be
 * unset when read early in startup. Uncaught errors flow through onError, which reports them,
 * calls the onErrorHandled hook, and shuts the app down through exitApp.
 */
package com.eldanex.live.lib.widget.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.eldanex.live.lib.util.ChannelReader;
import com.eldanex.live.lib.util.DeviceInfo;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.modules.app.ActivityStack;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class BaseApplication extends MultiDexApplication implements AppCallbacks.ErrorListener {

	private static BaseApplication instance = null;

	public String mainThreadName;
	public static int pageSize = 25;
	public static String countryCode;
	public static String channelId;
	public static String deviceId;
	public static String deviceInfo;
	public static String networkType;
	// The live web pages get these as cookies.
	public static int oemId;
	public static String appVersion;
	public static String channel;

	public static BaseApplication getInstance() {
		return instance;
	}

	private Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();

		// Created on the main thread inside onCreate, so runnables that exitApp posts to it run on
		// the main looper.
		handler = new Handler();
		initialized = false;
		Logger2.debug("BaseApplication", "onCreate");
		mainThreadName = Thread.currentThread().toString();

		instance = this;
		InitThread thread = new InitThread();
		thread.start();
		// init app info here.

		// init report tool
		MobclickAgent.setDebugMode(false);

		// init uncaughtExcepton crash handler.
		setUncaughtExceptionHandler(new AppCallbacks(this));
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	protected void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler exceptionHandler) {
		Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
	}

	public void updateNetworkType() {
		// set network type
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// No active network yields "none", wifi yields "wifi", and every other connection type,
		// including ethernet, is labeled "3g".
		if (info == null) {
			networkType = "none";
		} else {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = "wifi";
			} else {
				networkType = "3g";
			}
		}
	}

	public void exitApp() {
		// Logs are flushed and activities finished first, and analytics is told of the kill; the
		// process kill itself is posted 200 ms later on the handler rather than run at once.
		Logger2.flush();
		ActivityStack.finishAll();

		MobclickAgent.onKillProcess(BaseApplication.this);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}, 200);
	}

	/**
	 * Set false in onCreate and true by InitThread once initAppInfo returns.
	 */
	private boolean initialized = false;

	private class InitThread extends Thread {

		@Override
		public void run() {

			initAppInfo();

			initialized = true;
		}
	}

	protected void initAppInfo() {
		Logger2.info("BaseApplication", "channel:" + ChannelReader.getChannel(BaseApplication.this));
		// The same channel string is read three times: logged, stored with an "l" prefix as
		// channelId, and passed to analytics with a "ch" prefix.
		channelId = "l" + ChannelReader.getChannel(BaseApplication.this);
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(BaseApplication.this,
				AnalyticsConfig.getAppkey(BaseApplication.this), "ch" + ChannelReader.getChannel(BaseApplication.this)));
		deviceId = DisplayUtil.getDeviceId(getApplicationContext());

		deviceInfo = DeviceInfo.getDeviceInfo(getInstance());

		updateNetworkType();

		countryCode = getResources().getConfiguration().locale.getCountry();

	}

	@Override
	public void onError(Throwable exception) {
		MobclickAgent.reportError(this, exception);
		// Subclasses get their own handling through onErrorHandled after reportError is called and
		// before the app exits.
		onErrorHandled(exception);

		exitApp();

		// The main looper no longer runs after an uncaught exception on the main thread,
		// so the posted kill would never run there; kill the process directly instead.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * Empty hook for subclasses, called from onError between reporting and exitApp.
	 */
	protected void onErrorHandled(Throwable exception) {

	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
}
