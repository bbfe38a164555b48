/*
 * Wraps a KSYStreamer that captures camera preview and pushes it to an RTMP URL, and drives start,
 * reconnection and failure events from the SDK's info and error callbacks. The constructor loads
 * cached audio and video settings, creates the streamer and a private HandlerThread whose Handler
 * runs every timer. initialize(Bundle) must come next: it installs listeners, configures the
 * streamer and starts preview. When the info callback reports code 1000 the stream is started and
 * isReadyToPush is set, which unlocks stop, start, resume and error handling through
 * checkKSYStatus. Errors and activity pause/resume then schedule ReconnectRunnable and timeout
 * runnables, gated by the needReconnect, isReconnecting, isUserVisiable and hasDestroy flags.
 */
package com.eldanex.medialibrary.streamer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.TextureView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.medialibrary.constants.RoomLiveConstants;
import com.eldanex.medialibrary.event.LiveControllerEvent;
import com.eldanex.medialibrary.ijklive.inter.IEventCapacity;
import com.eldanex.medialibrary.parcelable.KsyMediaConfig;
import com.eldanex.medialibrary.utils.AuthHttpTask;
import com.eldanex.medialibrary.utils.Logger;
import com.eldanex.medialibrary.utils.PreferenceUtils;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.kit.OnAudioRawDataListener;
import com.ksyun.media.streamer.logstats.StatsLogReport;

import java.util.List;

public class KSYStreamerWrapper<T> extends BaseStreamer implements
		RoomLiveConstants.KSYStreamerC {
	public static final String TAG = "ksyStreamer";

	public static final String BASE_LIVE_URL = "rtmp://stream.example/live/";

	public static final int CONNECTED_OVERTIME = 10000;

	/** 断线重连的超时时间 */
	public static final int RECONNECTION_INTERVAL = 5000;

	/**
	 * Two minutes; the delay before mReconnectFailRunnable fires after the first error of a
	 * reconnect episode.
	 */
	public static final int LIVE_OVER_TIME = 120000;

	/**
	 * Video bitrate fallbacks in kbps, used when the preference cache or the option bundle has no
	 * value.
	 */
	public static final int DEFAULT_MIN_AVERAGE_VIDEO_BITRATE = 200;
	public static final int DEFAULT_MAX_AVERAGE_VIDEO_BITRATE = 600;
	public static final int DEFAULT_INIT_AVERAGE_VIDEO_BITRATE = 400;

	/**
	 * 视频后台切换时间限制
	 */
	public static final int BACKGROUND_OVER_TIME = 120000;

	private String mLiveURL = "";

	/**
	 * Created in the constructor and never reassigned here; onActivityDestroy releases it.
	 */
	public KSYStreamer mKsyStreamer;
	/**
	 * Posted on pause with BACKGROUND_OVER_TIME delay and removed on resume, so LiveFailBro is
	 * sent only if the activity stays in the background for two minutes.
	 */
	private Runnable mLiveFailRunnable;
	/**
	 * Set by destroy so retries and callbacks stop acting; the 3001 info path clears it again
	 * before retrying.
	 */
	private boolean hasDestroy = false;
	private DefaultOnInfoListener mOnStatusListener;
	private DefaultLogListener mOnLogEventListener;
	/**
	 * False between onActivityPause and onActivityResume; ReconnectRunnable does nothing while it
	 * is false.
	 */
	private boolean isUserVisiable = true;
	private OnAudioRawDataListener mOnAudioRawDataListener;
	/** 是否可以进行视频推流 */
	private boolean isReadyToPush;
	private Handler mHandler;
	private InnerHandlerThread mHandlerThread;
	/**
	 * A single shared instance, so removing it from the handler cancels every queued retry at
	 * once.
	 */
	private ReconnectRunnable mReconnectRunnalbe;
	private static AuthHttpTask mRTCAuthTask;
	/**
	 * Posted ten seconds after initialize and LIVE_OVER_TIME after the first error; it is
	 * cancelled only when info code 0 clears all handler callbacks.
	 */
	private Runnable mReconnectFailRunnable;
	private final Runnable ksyRegisterFailTask;
	
	/**
	 * Result of the last startStream made by ReconnectRunnable; the 3001 info case retries only
	 * when it is true.
	 */
	private boolean pushStatus;
	private boolean rtcConnected;
	private boolean rtcRegister;
	
	private SharedPreferences mediaCacheConfig;
	private KsyMediaConfig mediaConfig;
	
	/**
	 * Set once showWaterMark draws a logo, so pause can hide it and resume can redraw it from the
	 * stored values.
	 */
	private boolean mEnableWater;
	

	/**
	 * getCacheConfig runs after super because it reads the context the base class keeps, and the
	 * thread must be started before getLooper can return a looper for the Handler.
	 */
	public KSYStreamerWrapper(Activity context, Object mSuraceView,
			IEventCapacity IEventCapacity) {
		super(context, mSuraceView, IEventCapacity);
		this.getCacheConfig();
		mKsyStreamer = new KSYStreamer(context);
		isReadyToPush = false;
		mHandlerThread = new InnerHandlerThread("KSYStreamerWrapper");
		mHandlerThread.start();
		// Posted runnables carry their own callback, so the Handler runs them directly and the
		// thread's handleMessage only sees plain messages, which it consumes.
		mHandler = new Handler(mHandlerThread.getLooper(), mHandlerThread);

		mLiveFailRunnable = new Runnable() {
			@Override
			public void run() {
				Logger.dPushStreamLog(getClass().getSimpleName(),
						"run 视频切到后台时间过长，断开连接");
				iEventCapacity.postEvent(new LiveControllerEvent.LiveFailBro());
			}
		};
		mReconnectRunnalbe = new ReconnectRunnable();
		mReconnectFailRunnable = new Runnable() {
			@Override
			public void run() {
				Logger.dPushStreamLog(getClass().getSimpleName(),
						"run 视频切到后台时间过长，断开连接");
				iEventCapacity.postEvent(new LiveControllerEvent.LiveFailBro());
			}
		};
		ksyRegisterFailTask = new Runnable() {
			@Override
			public void run() {
				MessageDispatcher.getInstance().post(new LiveControllerEvent.HandleCmsHeartDead());
			}
		};
	}
	
	/**
	 * Each value falls back to a default when the key is absent; for example, with no stored
	 * "ksyMaxBitrate" the maximum video bitrate becomes 600.
	 */
	private void getCacheConfig () {
		mediaCacheConfig = PreferenceUtils.getMediaConfigPreference(context);
		mediaConfig = new KsyMediaConfig();
		mediaConfig.ksyDoubleChannel = mediaCacheConfig.getBoolean("ksyAudioChannel", true);
		mediaConfig.ksyAudioSmpleRate = mediaCacheConfig.getInt("ksyAudioSample", 44100);
		mediaConfig.ksyAudioBitrate = mediaCacheConfig.getInt("ksyAudioBitrate", 48);
		mediaConfig.ksyPreviewFrame = mediaCacheConfig.getInt("ksyPreviewFrame", 15);
		mediaConfig.ksyVideoFrame = mediaCacheConfig.getInt("ksyVideoFrame", 15);
		mediaConfig.ksyPreviewResolution = mediaCacheConfig.getInt("ksyPreviewResolution", 0);
		mediaConfig.ksyTargetResolution = mediaCacheConfig.getInt("ksyTargetResolution", 0);
		mediaConfig.ksyVideoMaxBitrate = mediaCacheConfig.getInt("ksyMaxBitrate", DEFAULT_MAX_AVERAGE_VIDEO_BITRATE);
		mediaConfig.ksyVideoInitBitrate = mediaCacheConfig.getInt("ksyInitBitrate", DEFAULT_INIT_AVERAGE_VIDEO_BITRATE);
		mediaConfig.ksyVideoMinBitrate = mediaCacheConfig.getInt("ksyMinBitrate", DEFAULT_MIN_AVERAGE_VIDEO_BITRATE);
	}

	@Override
	public void initialize() {

	}
	

	@Override
	public void initialize(Bundle option) {
		initDefaultListener();
		initRtcListener();
		// Bundle.getString yields null for a missing key, and that null is passed straight to
		// setUrl.
		mLiveURL = option.getString("live_url");
		mKsyStreamer.setUrl(mLiveURL);
		// Code 0 in DefaultOnInfoListener removes all handler callbacks, which is what cancels
		// this watchdog once pushing succeeds.
		mHandler.postDelayed(mReconnectFailRunnable, 10000);//设置10秒的推流监控，如果10秒没有准备就绪直接断开连接
		Logger.dPushStreamLog(KSYStreamerWrapper.class.getSimpleName(), "url:"
				+ mLiveURL);
		mKsyStreamer.setPreviewFps(mediaConfig.ksyPreviewFrame);
		mKsyStreamer.setTargetFps(mediaConfig.ksyVideoFrame);
		int ksyInitBitrate = option.getInt("init_bitrate",
				DEFAULT_INIT_AVERAGE_VIDEO_BITRATE);
		int ksyMaxBitrate = option.getInt("max_bitrate",
				DEFAULT_MAX_AVERAGE_VIDEO_BITRATE);
		int ksyMinBitrate = option.getInt("min_bitrate",
				DEFAULT_MIN_AVERAGE_VIDEO_BITRATE);
		// 断线重连相关
		mKsyStreamer.setEnableAutoRestart(true, 5000);
		// Bitrates come from the preference cache in the order init, max, min.
		mKsyStreamer.setVideoKBitrate(mediaConfig.ksyVideoInitBitrate, mediaConfig.ksyVideoMaxBitrate, mediaConfig.ksyVideoMinBitrate);
		mKsyStreamer.setAudioSampleRate(mediaConfig.ksyAudioSmpleRate);
		mKsyStreamer.setAudioKBitrate(mediaConfig.ksyAudioBitrate);
		// Two channels are set only when the cached flag is true; otherwise the channel count is
		// left as the SDK has it.
		if(mediaConfig.ksyDoubleChannel) {
			mKsyStreamer.setAudioChannels(2);
		}
		mKsyStreamer.setPreviewResolution(0);
		mKsyStreamer.setTargetResolution(0);
		mKsyStreamer.setEncodeMethod(2);
		// The preview target is chosen by runtime type; any other view type gets no display
		// preview.
		if (glSurfaceView instanceof GLSurfaceView) {
			mKsyStreamer.setDisplayPreview((GLSurfaceView) glSurfaceView);
		} else if (glSurfaceView instanceof TextureView) {
			mKsyStreamer.setDisplayPreview((TextureView) glSurfaceView);
		}
		mKsyStreamer.setEnableStreamStatModule(true);
		mKsyStreamer.enableDebugLog(false);
		mKsyStreamer.setRotateDegrees(0);
		// Filter value 16 is the same value onBeautyChange applies when beauty is switched on.
		mKsyStreamer.getImgTexFilterMgt().setFilter(mKsyStreamer.getGLRender(),
				16);
		mKsyStreamer.setEnableImgBufBeauty(true);
		mKsyStreamer.setMuteAudio(false);
		mKsyStreamer.setEnableEarMirror(false);
		// Preview starts last, after every encoder and display setting is in place.
		mKsyStreamer.startCameraPreview();
	}

	@Override
	public void setUserData(List userDatas) {
	}
	
	/**
	 * Returns true when the streamer must not be driven (destroyed, absent, or not yet ready);
	 * callers act only on false.
	 */
	private boolean checkKSYStatus() {
		if (hasDestroy || mKsyStreamer == null || !isReadyToPush) {
			return true;
		}
		return false;
	}

	/**
	 * Pending handler callbacks are removed before the looper quits so no timer or retry runs
	 * afterwards; any exception is swallowed and the result is true either way.
	 */
	@Override
	public boolean destroy() {
		try {
			Logger.dPushStreamLog(getClass().getSimpleName(), "destroy 金山云清除资源");
			// Before the SDK reports code 1000 no stream has been started, so only the preview is
			// stopped.
			if(isReadyToPush){
				mKsyStreamer.stopStream();
			}
			mKsyStreamer.stopCameraPreview();
			if (mHandler != null) {
				mHandler.removeCallbacksAndMessages(null);
				mHandler.getLooper().quit();
				mHandler = null;
			}
			mKsyStreamer.setOnLogEventListener(null);
			mKsyStreamer.setOnInfoListener(null);
			hasDestroy = true;
			Logger.dPushStreamLog(KSYStreamerWrapper.class.getSimpleName(), "推流销毁");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 停止推流
	 */
	@Override
	public boolean stopPushStream() {
		// Returns the SDK's result when the streamer is usable; otherwise true, since there is no
		// stream to stop.
		if (!checkKSYStatus()) {
			Logger.dPushStreamLog(getClass().getSimpleName(), "stopPushStream 停止推流");
			return mKsyStreamer.stopStream();
		}

		return true;
	}

	/**
	 * 开始推流
	 */
	@Override
	public boolean startPushStream() {
		// Returns false while the streamer is destroyed or not yet ready.
		if (!checkKSYStatus()) {
			Logger.dPushStreamLog(getClass().getSimpleName(), "startPushStream 开始推流");
			return mKsyStreamer.startStream();
		}
		return false;
	}
	
	@Override
	public void onActivityPause() {
		super.onActivityPause();
		Logger.dPushStreamLog(KSYStreamerWrapper.class.getSimpleName(),
				"执行onActivityPause");
		// Clearing isUserVisiable while paused makes any queued retry a no-op in the background.
		// onActivityResume sets it again and clears isReconnecting.
		if (null != mReconnectRunnalbe) {
			mReconnectRunnalbe.isReconnecting = true;
		}
		isUserVisiable = false;
		if (null != mHandler) {
			// If onActivityResume does not remove it within BACKGROUND_OVER_TIME,
			// mLiveFailRunnable posts LiveFailBro.
			mHandler.postDelayed(mLiveFailRunnable, BACKGROUND_OVER_TIME);
		}
		if (null != mKsyStreamer) {
			if (mEnableWater) {
				// The logo is hidden while paused; onActivityResume redraws it from the fields
				// stored by showWaterMark.
				mKsyStreamer.hideWaterMarkLogo();
			}
			mKsyStreamer.onPause();
			mKsyStreamer.stopCameraPreview();
		}
	}

	@Override
	public void onActivityStop() {
		super.onActivityStop();
		if (null != mKsyStreamer) {
		}
		Logger.dPushStreamLog(KSYStreamerWrapper.class.getSimpleName(),
				"执行onActivityStop");
	}
	
	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();
		Logger.dPushStreamLog(KSYStreamerWrapper.class.getSimpleName(),
				"执行onActivityDestroy");
		if (null != mKsyStreamer) {
			mKsyStreamer.release();
		}
	}
	
	@Override
	public void onActivityStart() {
		super.onActivityStart();
		Logger.dPushStreamLog(KSYStreamerWrapper.class.getSimpleName(),
				"执行onActivityStart");

	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		isUserVisiable = true;
		Logger.dPushStreamLog(KSYStreamerWrapper.class.getSimpleName(),
				"执行onActivityResume");
		// Before the stream is ready only the preview is restored. The watermark hidden on pause is redrawn
		// from the values stored by showWaterMark.
		if (!checkKSYStatus()) {
			if (mEnableWater) {
				mKsyStreamer.showWaterMarkLogo(mWaterPath, mPositionX, mPositionY, mWaterWidth, mWaterHeight, mWaterAlpha);
			}
			Logger.dPushStreamLog(KSYStreamerWrapper.class.getSimpleName(),
					"直播恢复");
			mReconnectRunnalbe.isReconnecting = false;
			if (null != mKsyStreamer) {
				mKsyStreamer.startCameraPreview();
				mKsyStreamer.onResume();
			}
			// The retry runs three seconds later but only reconnects if an earlier error set
			// needReconnect.
			mHandler.postDelayed(mReconnectRunnalbe, 3000);
			// 去掉时间监听
			if (null != mHandler) {
				mHandler.removeCallbacks(mLiveFailRunnable);
			}
		} else if (!hasDestroy && null != mKsyStreamer) {
			if (null != mReconnectRunnalbe) {
				mReconnectRunnalbe.isReconnecting = false;
			}
			mKsyStreamer.startCameraPreview();
			mKsyStreamer.onResume();
			if (null != mHandler) {
				mHandler.removeCallbacks(mLiveFailRunnable);
			}
		}

	}

	@Override
	public boolean isReady() {
		return isReadyToPush;
	}

	private void initDefaultListener() {

		if (mOnStatusListener == null) {
			mOnStatusListener = new DefaultOnInfoListener();
		}
		if (mOnLogEventListener == null) {
			mOnLogEventListener = new DefaultLogListener();
		}
		if (mOnAudioRawDataListener == null) {
		}
		mKsyStreamer.setOnInfoListener(mOnStatusListener);
		mKsyStreamer.setOnLogEventListener(mOnLogEventListener);
		mKsyStreamer.setOnErrorListener(new KSYStreamer.OnErrorListener() {
			
			@Override
			public void onError(int what, int msg1, int msg2) {
				// Errors are ignored until the stream is ready or after destroy.
				if (!checkKSYStatus()) {
					Logger.dPushStreamLog(getClass().getSimpleName(), "onError :"
							+ what + "--" + msg1 + "--" + msg2);
					switch (what) {
					case -2005:
					case -2003:
						iEventCapacity.postEvent(new LiveControllerEvent.OpenAudioFailBro());
						break;
					case -2002:
					case -2001:
						iEventCapacity.postEvent(new LiveControllerEvent.OpenCameraFailBro());
						break;
					default:
						break;
					}
					// Only the first error of an episode posts LivePause and arms the two-minute
					// fail timer; later errors only requeue the retry, until a successful
					// reconnect or info code 0 clears needReconnect.
					if (!mReconnectRunnalbe.needReconnect) {
						iEventCapacity.postEvent(new LiveControllerEvent.LivePause(true));
						mHandler.postDelayed(mReconnectFailRunnable, LIVE_OVER_TIME);
					}
					mReconnectRunnalbe.needReconnect = true;
					// Example: an error at t=0 queues a retry at 3000 ms; if startStream then
					// fails, the next attempt runs near 8000 ms.
					mHandler.postDelayed(mReconnectRunnalbe,
							3000);
				}
				
			}
		});

	}

	private class InnerHandlerThread extends HandlerThread implements
			Handler.Callback {

		public InnerHandlerThread(String name) {
			super(name);
		}

		@Override
		public boolean handleMessage(Message msg) {
			return true;
		}

	}

	/**
	 * Handles SDK status codes: 1000 starts the stream, 0 confirms pushing, 3001 may trigger a
	 * delayed retry, and 3002/3003 are only logged.
	 */
	public class DefaultOnInfoListener implements KSYStreamer.OnInfoListener {
		@Override
		public void onInfo(int what, int msg1, int msg2) {
			Logger.dPushStreamLog(KSYStreamerWrapper.class.getSimpleName(),
					"onInfo回调:"+ what + " <-> " + msg1 + " <-> " + msg2);
			switch (what) {
			case 1000:
				Logger.dPushStreamLog(KSYStreamerWrapper.class.getSimpleName(), "初始化完成,开始推流 -->状态码:1000");
				// After destroy, code 1000 neither starts the stream nor marks it ready.
				if (!hasDestroy) {
					Logger.dPushStreamLog(KSYStreamerWrapper.this.getClass().getSimpleName(), "onStatus RecorderConstants.KSYVIDEO_INIT_DONE Success当前已经退出了，不再调用startStream函数");
					mKsyStreamer.startStream();
					isReadyToPush = true;
				}
				break;
			case 0:
				// Clears every pending timer at once: the ten-second watchdog, the fail timers and
				// any queued retry.
				mHandler.removeCallbacksAndMessages(null);
				mReconnectRunnalbe.needReconnect = false;
				mReconnectRunnalbe.isReconnecting = false;
				// 取消计时
				iEventCapacity.postEvent(new LiveControllerEvent.LiveStartBro());
				Logger.dPushStreamLog(KSYStreamerWrapper.class.getSimpleName(), "推流成功 -->状态码:0");
				break;
			case 3001:// 网络问题重连成功
				// Acts only when the last reconnect's startStream returned true; after five
				// seconds it resets the flags, clears hasDestroy and runs the retry.
				if (pushStatus) {
					Logger.dPushStreamLog(
							getClass().getSimpleName(),
							" 网络环境不好,重连成功,但没有推流,继续重连推流 -->状态码:3001");
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							mReconnectRunnalbe.isReconnecting = false;
							mReconnectRunnalbe.needReconnect = true;
							hasDestroy = false;
							mHandler.post(mReconnectRunnalbe);
						}
					}, 5000);
				}
				break;
			case 3002:
				Logger.dPushStreamLog(getClass().getSimpleName(),
						"BW raise to kbps");
				break;
			case 3003:
				Logger.dPushStreamLog(getClass().getSimpleName(),
						"BW drop to kpbs");
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onLight(boolean isOpen) {
		Logger.dPushStreamLog(KSYStreamerWrapper.class.getSimpleName(), "开关闪光灯:"+isOpen);
		mKsyStreamer.toggleTorch(isOpen);
	}

	@Override
	public void onSwitchCamera(boolean isFront) {
		// isFront is only logged; the SDK call takes no argument.
		mKsyStreamer.switchCamera();
		Logger.dPushStreamLog(KSYStreamerWrapper.class.getSimpleName(), "切换摄像头:"+isFront);
	}

	@Override
	public void onBeautyChange(boolean isBeauty) {
		Logger.dPushStreamLog(KSYStreamerWrapper.class.getSimpleName(), "切换美颜:"+isBeauty);

		// Beauty on applies filter 16, the value set in initialize; off applies 0.
		if (isBeauty) {
			mKsyStreamer.getImgTexFilterMgt().setFilter(
					mKsyStreamer.getGLRender(), 16);
		} else {
			mKsyStreamer.getImgTexFilterMgt().setFilter(
					mKsyStreamer.getGLRender(), 0);
		}
	}

	/**
	 * Runs on the handler thread and acts only when not destroyed, visible, needReconnect is set
	 * and isReconnecting is clear. On failure or without network it sets isReconnecting so other
	 * posts are ignored, then after RECONNECTION_INTERVAL clears it and reposts itself; success
	 * clears both flags.
	 */
	private class ReconnectRunnable implements Runnable {
		public boolean needReconnect = false;
		public boolean isReconnecting = false;

		@Override
		public void run() {
			// Drops any other queued copy so at most one retry is pending.
			mHandler.removeCallbacks(mReconnectRunnalbe);
			if (!hasDestroy && isUserVisiable) {
				if (needReconnect && !isReconnecting) {
					Logger.dPushStreamLog(KSYStreamerWrapper.class
							.getSimpleName(), "准备重连...");
					if (DisplayUtil.isNetworkConnected(context)) {
						if (mKsyStreamer.startStream()) {
							pushStatus = true;
							needReconnect = false;
							isReconnecting = false;
							Logger.dPushStreamLog(getClass().getSimpleName(),
									"重连成功......");
						} else {
							pushStatus = false;
							Logger.dPushStreamLog(getClass().getSimpleName(),
									"重连失败......");
							isReconnecting = true;
							needReconnect = true;
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									isReconnecting = false;
									needReconnect = true;
									mHandler.post(mReconnectRunnalbe);
								}
							}, RECONNECTION_INTERVAL);
						}
					} else {
						Logger.dPushStreamLog(getClass().getSimpleName(),
								"没有网络，不执行推流,三秒后进行重试.");
						// Waits RECONNECTION_INTERVAL, 5000 ms, like the failed-start path.
						isReconnecting = true;
						needReconnect = true;
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								isReconnecting = false;
								needReconnect = true;
								mHandler.post(mReconnectRunnalbe);
							}
						}, RECONNECTION_INTERVAL);
					}
				}
			}
		}
	}

	@Override
	public void showWaterMark(boolean isShow, float positionX, float positionY,
			float waterWidth, float waterHeight, float alpha, String waterPath) {
		// Only isShow true has an effect; false leaves the logo and mEnableWater unchanged.
		if (isShow) {
			this.mWaterWidth = waterWidth;
			this.mWaterHeight = waterHeight;
			this.mPositionX = positionX;
			this.mPositionY = positionY;
			this.mWaterAlpha = alpha;
			this.mWaterPath = waterPath;
			mKsyStreamer.showWaterMarkLogo(mWaterPath, mPositionX, mPositionY, mWaterWidth, mWaterHeight, mWaterAlpha);
			mEnableWater = true;
		}
	}

	@Override
	public void showWaterMark(boolean isShow, int positionX, int positionY,
			int waterWidth, int waterHeight, String waterPath) {
	}

	@Override
	public void mediaRegister(long roomId, int retryCount) {
	}

	/**
	 * 房间挂断
	 */
	@Override
	public void mediaUnRegister() {
	}
	
	/**
	 * 直播视频通话外呼电话
	 * 
	 * @param currentCallNumber
	 *            所要外呼的电话号码
	 */
	@Override
	public void startCall(String currentCallNumber) {
	}

	/**
	 * 挂断没有建立连接的视频通
	 * 
	 */
	@Override
	public void stopCall() {
	}

	/**
	 * 接听视频邀请
	 */
	@Override
	public void answerCall() {
	}

	/**
	 * 拒绝视频邀请
	 */
	@Override
	public void rejectCall() {
	}

	private void doRegister(long roomId, int retryCount) {
	}

	private void initRtcListener() {

	}

	/**
	 * Writes each stats log line produced by the SDK to the push-stream log.
	 */
	private static class DefaultLogListener implements StatsLogReport.OnLogEventListener {
		@Override
		public void onLogEvent(StringBuilder singleLog) {
			Logger.dPushStreamLog(KSYStreamerWrapper.class.getSimpleName(),
					"onLogEvent日志回调:"+singleLog.toString());
		}
	}

}
