/*
 * Sets up the app when its process starts. onCreate wires logging, event dispatch, networking,
 * caches, the database, image loading, analytics, the live SDK and chat in a fixed order, and
 * initDeviceInfo fills the channel and device id and builds the word block list. The instance sits
 * in a static field so receivers and helpers reach it through getInstance2. Later calls such as
 * reportPushToken and getCrashLogger rely on objects made in onCreate, and restartApp and
 * onException flush the log buffer before they hand off.
 */
package com.eldanex.qiqi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.github.nativehandler.NativeCrashHandler;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DeviceInfo;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.events.EventBusManager;
import com.eldanex.live.stats.Dispatcher;
import com.eldanex.modules.app.QiQiBaseApplication;
import com.eldanex.modules.event.EventManager;
import com.eldanex.modules.net.CacheManager;
import com.eldanex.modules.net.NetManager;
import com.eldanex.modules.net.RequestManager;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.player.RtpMobilePlayer;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.executor.ThreadPoolManager;
import com.eldanex.qiqi.feature.AppStorage;
import com.eldanex.qiqi.feature.FansGroupHelper;
import com.eldanex.qiqi.feature.FriendChatManager;
import com.eldanex.qiqi.feature.WebResourceManager;
import com.eldanex.qiqi.model.VersionInfo;
import com.eldanex.qiqi.net.ApiRegistry;
import com.eldanex.qiqi.callback.AppCallback;
import com.eldanex.qiqi.callback.FindAnchorCallback;
import com.eldanex.qiqi.callback.HomeCallback;
import com.eldanex.qiqi.callback.NotifyCallback;
import com.eldanex.qiqi.callback.PushSettingCallback;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.CacheStorage;
import com.eldanex.qiqi.request.HttpConfig;
import com.eldanex.qiqi.request.MonitorRequest;
import com.eldanex.qiqi.request.PushRuleRequest;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.net2.LogBuffer;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.service.IllegalService;
import com.eldanex.qiqi.service.VersionUpdateService;
import com.eldanex.qiqi.share.ShareHelper;
import com.eldanex.qiqi.ui.home.DebugActivity;
import com.eldanex.qiqi.utils.BlockList;
import com.eldanex.qiqi.utils.InstallationIdManager;
import com.eldanex.qiqi.utils.ChargeNavigator;
import com.eldanex.qiqi.utils.EmojiUtils;
import com.eldanex.qiqi.utils.PerfMonitor;
import com.umeng.analytics.AnalyticsConfig;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QiQiApplication extends QiQiBaseApplication {

	/**
	 * Null until onCreate runs, so callers of getInstance2 must run after the application is
	 * created.
	 */
	private static QiQiApplication instance2;
	public static String defaultValue = "";
	/** What the action log says about the app and device; set in onCreate. */
	public static String appVersion = "";
	public static String osName = "android";
	public static String resolution = "";
	public static String deviceModel = android.os.Build.MODEL;
	/** Put before the installation id in the action log's channel code. */
	public static String versionPrefix = "qiqi_";
	private ImageLoaderConfiguration imageLoaderConfig; // 图片加载配置

	private DisplayImageOptions imageOptions;

	private MonitorRequest crashLogger;

	private PushRuleRequest pushManager;

	/**
	 * Created with the application object and not replaced in this class, so getUserSession keeps
	 * returning the same instance.
	 */
	private VersionInfo userSession = new VersionInfo();

	/**
	 * Starts true and changes only through setNetworkAvailable.
	 */
	private boolean networkAvailable = true;
	
	private boolean pendingInit = true;
	
	@Override
	public void onCreate() {
		PerfMonitor.log("QiQiApplication onCreate start !");
		// Stored before super.onCreate, so anything the base class's startup reaches can already
		// call getInstance2.
		instance2 = this;
		super.onCreate();
		appVersion = NetworkUtils.getAppVersion(this);
		// Width and height in pixels joined by an asterisk; a 1080 by 1920 screen gives
		// "1080*1920".
		resolution = getResources().getDisplayMetrics().widthPixels + "*" + getResources().getDisplayMetrics().heightPixels;
		RoomManager.setFlagsForType(15);
		// 载入解码函数库
		RtpMobilePlayer.loadLibrary();
		// Debug settings are read from preferences only when debug logging is on.
		if (Logger2.debugEnabled) {
			DebugActivity.DebugConfig.getInstance().loadFromPrefs(this);
		}
		RequestManager.getInstance().init(this);
		// 初始化事件调度器
		MessageDispatcher.getInstance().setManager(EventBusManager.getInstance());
		DisplayUtil.setContext(this);
		Dispatcher.getInstance().setManager(EventBusManager.getInstance());

		Logger2.setFileLogPath(AppStorage.getDebugDir().getAbsolutePath());

		// 设置分享图片目录
		ShareHelper.setSharePicDir(AppStorage.getImageDir());
		// 初始化线程池
		ThreadPoolManager.getInstance().init();
		// 初始化数据库
		DatabaseManager.getInstance().init(this);
		// 获取网络状态
		appFlag = NetworkUtils.getNetworkState(this);
		// One HttpConfig instance is given to both NetManager and LiveSDK, so both network layers
		// share the same settings object.
		HttpConfig httpConfig = new HttpConfig();
		NetManager.getInstance().setHttpConfig(httpConfig);
		// 缓存
		CacheManager.getInstance().setCacheHandler(new CacheStorage());
		// 注册服务
		registerServices();
		initImageLoader();
		MobclickAgent.setDebugMode(false);
		LogAgent.getInstance().onAppPaused();
		// Both request helpers get this object's toString as their identifier. reportPushToken and
		// onException use them, so those calls depend on onCreate having run.
		pushManager = new PushRuleRequest(toString());
		crashLogger = new MonitorRequest(toString());
		new NativeCrashHandler().registerForNativeCrash(this);
		DatabaseManager.getInstance().init(this);

		// 初始化Fresco
		com.facebook.drawee.backends.pipeline.Fresco.initialize(this);

		// The SDK is initialised before its heartbeat, recharge screen, HTTP config and log path
		// are set on it.
		LiveSDK.init(this, false);
		LiveSDK.heartbeatInterval = 15;  //用户心跳间隔
		LiveSDK.getInstance().setRechargeClassName(ChargeNavigator.getChargeActivityClass().getName()); //充值界面类名
		LiveSDK.getInstance().setHttpConfig(httpConfig);
		LiveSDK.getInstance().setFileLogPath(AppStorage.getDebugDir().getAbsolutePath());
		
		//渠道号
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, AnalyticsConfig.getAppkey(this), "ch" + channel));
		
		//初始化粉丝团信息
		FansGroupHelper.getInstance();
		
		//初始化Boxing图片加载框架
		com.bilibili.boxing_impl.a_2 boxingLoader = new com.bilibili.boxing_impl.a_2(this);
		com.bilibili.boxing.c_2.a().a(boxingLoader);
		com.bilibili.boxing.b_2.a().a(new com.bilibili.boxing_impl.c_2());
		
		//初始化Im
		FriendChatManager.getInstance().initIM();
		EmojiUtils.init(QiQiApplication.getInstance2());
	}

	/**
	 * Registers six fixed callback classes with the shared EventManager, then every class that
	 * ApiRegistry lists. restartApp later calls destroy on the same manager.
	 */
	private void registerServices() {
		final EventManager eventManager = EventManager.getInstance();
		eventManager.registerClass(ResultCallback.class);
		eventManager.registerClass(HomeCallback.class);
		eventManager.registerClass(AppCallback.class);
		eventManager.registerClass(PushSettingCallback.class);
		eventManager.registerClass(NotifyCallback.class);
		eventManager.registerClass(FindAnchorCallback.class);
		for (Class<?> apiClass : ApiRegistry.getApiClasses()) {
			eventManager.registerClass(apiClass);
		}
	}
	
	/**
	 * Waits 120 seconds, then flushes one batch of buffered logs on the main thread. The
	 * subscription is not kept, so a scheduled report cannot be cancelled here, and each call
	 * schedules another independent flush.
	 */
	public void startTimeReport() {
		// 120秒后在后台线程上报
		Observable.timer(120L, TimeUnit.SECONDS)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<Long>() {

			@Override
			public void call(Long tick) {
				Logger2.logMessage("QiQiApplication", "addTimeRoport");
				LogBuffer.getInstance().flushBatch();
			}
		});

	}

	/**
	 * Sizes the image cache from the device's memory class. With memoryClass 192 the cache is 192
	 * / 4 = 48 MB with three threads; the fallback is 2 MB with two threads. The same size goes to
	 * the memory cache limit and to the LruMemoryCache. The disk cache is 15 MB, and LIFO order
	 * serves the newest request first.
	 */
	private void initImageLoader() {
		int cacheSize = 2 * 1024 * 1024;
		int threadSize = 2;
		// 获取内存最大
		if (Build.VERSION.SDK_INT >= 5) {
			int memoryClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
					.getMemoryClass();
			// Division happens before the multiply, so memoryClass 190 gives 190 / 4 = 47 MB.
			cacheSize = (memoryClass / 4) * 1024 * 1024;
			threadSize = 3;
		}
		// RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888; the loading, empty
		// and failed states show fixed drawables.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.qiqi_icon_default_head)
				.showImageForEmptyUri(R.drawable.qiqi_load_fail_big)
				.showImageOnFail(R.drawable.qiqi_load_fail_big).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
		// 图片加载配置
		imageLoaderConfig = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(3)
				.memoryCacheSize(cacheSize)
				.denyCacheImageMultipleSizesInMemory().diskCacheSize(15 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).threadPoolSize(threadSize)
				.memoryCache(new LruMemoryCache(cacheSize)).defaultDisplayImageOptions(imageOptions)
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(imageLoaderConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	/**
	 * Writes out every buffered log entry when the application is terminated.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		LogBuffer.getInstance().flushAll();
	}

	public static QiQiApplication getInstance2() {
		return instance2;
	}

	/**
	 * Extends the base class's device setup. It picks the channel, then takes a device id from up
	 * to three sources, stopping at the first non-empty one. It then loads web resources and the
	 * sensitive word list.
	 */
	@Override
	protected void initDeviceInfo() {
		super.initDeviceInfo();
		PerfMonitor.log("QiQiApplication init ");
		channel = NetworkUtils.getChannel(getApplicationContext());
		// Android 10 and later give apps no phone id: the Android id stands in, then this
		// installation's id, so that requests never carry a missing device id.
		deviceId = DeviceInfo.getDeviceId(QiQiBaseApplication.getInstance());
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = DeviceInfo.getBackupDeviceId(this);
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = InstallationIdManager.getInstallationId(this);
		}
		// 初始化WebView资源
		WebResourceManager.init(this);
		// 初始化黑名单
		BlockList.getInstance().addWords(IllegalService.getIllegalWords());
		// Words from IllegalService and from sensitive_words.txt are gathered first, and build
		// runs last, once the list is complete.
		BlockList.getInstance().loadWords("sensitive_words.txt");
		BlockList.getInstance().build();
	}

	/**
	 * 重新上报token
	 */
	public void reportPushToken() {
		// Reads the saved token from the "qiqi" preferences and sends nothing when it is missing
		// or empty. pushManager is created in onCreate, so this must not run before that.
		String token = PrefsUtil.getString(this, "qiqi", "push_token");
		if (!TextUtils.isEmpty(token)) {
			pushManager.reportPushToken(token);
		}
	}

	/**
	 * Closes the database, flushes all logs, tears down the event manager, tells analytics the
	 * process is ending and stops the update service, all before the base class restarts the app.
	 */
	@Override
	public void restartApp() {
		DatabaseManager.getInstance().close();
		LogBuffer.getInstance().flushAll();
		EventManager.getInstance().destroy();
		MobclickAgent.onKillProcess(this);
		stopService(new Intent(this, VersionUpdateService.class));
		super.restartApp();
	}

	/**
	 * Flushes all logs first so entries up to the failure are kept, then reports the throwable to
	 * analytics and asks the crash logger to report.
	 */
	@Override
	public void onException(Throwable t) {
		LogBuffer.getInstance().flushAll();
		MobclickAgent.reportError(this, t);
		crashLogger.reportCrash();
	}

	public VersionInfo getUserSession() {
		return userSession;
	}

	public boolean isNetworkAvailable() {
		return networkAvailable;
	}
	
	public void setNetworkAvailable(boolean networkAvailable) {
		this.networkAvailable = networkAvailable;
	}
	public MonitorRequest getCrashLogger() {
		return crashLogger;
	}
}
