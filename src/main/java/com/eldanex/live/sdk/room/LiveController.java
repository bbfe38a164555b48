/*
 * Drives a camera push streamer for a live room: the constructor picks the streamer
 * implementation, and event-bus handlers and lifecycle callbacks forward commands to it. Camera
 * facing, flash and beauty state live in this object and are broadcast as a CameraStatusBro after
 * each change. The push, stop, camera, beauty and light handlers return early once the close-room
 * event has set destroyed, while onActivityDestroy2 drops the streamer reference so later
 * lifecycle and call methods do nothing. Handlers run on EventBus background, main or async
 * threads, which is why destroyed is volatile.
 */
package com.eldanex.live.sdk.room;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;

import com.eldanex.live.sdk.room.event.MicEvents;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.medialibrary.event.LiveControllerEvent;
import com.eldanex.medialibrary.inter.IWaterMark;
import com.eldanex.medialibrary.mic.RoomMicUserInfo;
import com.eldanex.medialibrary.streamer.BaseStreamer;
import com.eldanex.medialibrary.streamer.KSYStreamerWrapper;
import com.eldanex.medialibrary.streamer.KsyMicStreamer;
import com.eldanex.medialibrary.streamer.RtpPushStreamer;
import com.eldanex.player.RtpSDKVideoSurfaceView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播管理器
 * 
 */
public class LiveController extends LiveRoomBase implements IWaterMark {

	/**
	 * Set by either constructor; it stays null when devType is neither 0 nor 1 or when the RTP
	 * streamer constructor throws, and then every forwarding method does nothing.
	 */
	private BaseStreamer streamer;
	// 直播前置后置
	private boolean cameraFront;
	// 闪光灯
	private boolean lightOn;
	// 美颜
	private boolean beautyOn;
	// 推流对象未准备好时收到开播请求
	private boolean startPending;
	// 房间已关闭
	private volatile boolean destroyed;

	
	/**
	 * 金山云平台多人使用
	 * @param context
	 * @param previewView
	 * @param devType
	 */
	public LiveController(Activity context, SurfaceView previewView, int devType) {
		super(context);
		// 创建推流对象
		
		switch(devType){
		// devType 0 selects the wrapper streamer and 1 the mic streamer; any other value leaves
		// streamer null.
		case 0:
			streamer = new  KSYStreamerWrapper<SurfaceView>(context, previewView, this);
			break;
		case 1:
			streamer = new KsyMicStreamer<SurfaceView>(context, previewView, this);
			break;
		}
		// Starts with front camera, flash off and beauty on; the toggle handlers flip from these
		// values.
		startPending = false;
		cameraFront = true;
		lightOn = false;
		beautyOn = true;
		destroyed = false;
	}

	/**
	 * 多人连麦使用
	 * 
	 * @param context
	 * @param micUserInfo
	 * @param singleSurfaceViews
	 *            玩家列表
	 */
	public LiveController(Activity context, RoomMicUserInfo micUserInfo, RtpSDKVideoSurfaceView[] singleSurfaceViews) {
		super(context);
		
		// A failure here is only printed, so construction still succeeds with streamer left null.
		try{
			streamer = new RtpPushStreamer<RtpSDKVideoSurfaceView>(context, this, micUserInfo, singleSurfaceViews);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		startPending = false;
		cameraFront = true;
		lightOn = false;
		beautyOn = true;
		destroyed = false;
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventStartLive(LiveControllerEvent.HandleStartLive handleStartLive) {
		Log.e("ROOM", "start push stream");
		if (streamer == null || destroyed) {
			return;
		}
		// When the streamer is not ready, the request is only recorded in startPending; nothing in
		// this handler starts the push later.
		if (streamer.isReady()) {
			// 如果推流对象已经准备好，开始推流
			RoomLogger.logMediaPlayer("LiveController", "onEventStartLive(),推流对象已经准备好，可以开始推流" + this);
			streamer.startPushStream();
		} else {
			startPending = true;
			RoomLogger.logMediaPlayer("LiveController", "onEventStartLive(),streamer is not ready,wait to ready to auto live" + this);
			// 等待
		}
	}

	/**
	 * 停止推流
	 * 
	 * @param stopLive
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventHandleStopLive(LiveControllerEvent.HandleStopLive stopLive) {
		if (streamer == null || destroyed) {
			return;
		}
		RoomLogger.logMediaPlayer("LiveController", "onEventHandleStopLive(),停止推流");
		streamer.stopPushStream();
	}

	/**
	 * 房间关闭，停止推流并释放资源
	 * 
	 * @param earlyMics
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomLogicCloseRoom(MicEvents.EnableMic earlyMics) {
		RoomLogger.logMediaPlayer("LiveController", "onEventRoomLogicCloseRoom(),房间关闭，停止推流，释放资源");
		// Set before destroy so that later push, camera, beauty and light events return early
		// instead of reaching the destroyed streamer.
		destroyed = true;
		if (streamer != null) {
			streamer.destroy();
		}
	}

	/**
	 * 处理转换摄像头前置后置
	 * 
	 * @param switchCameraType
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventHandleSwitchCameraType(LiveControllerEvent.HandleSwitchCameraType switchCameraType) {
		if (streamer == null || destroyed) {
			return;
		}
		// The new facing is passed before the flag flips, so the streamer and the broadcast agree:
		// cameraFront true sends false (back camera), then stores false.
		this.streamer.onSwitchCamera(!cameraFront);
		cameraFront = !cameraFront;
		// 当切换到前置时，闪光灯全部关闭。
		if (cameraFront) {
			// Only the stored flag is cleared, so the broadcast never reports flash on for the
			// front camera, where the light handler refuses to toggle.
			lightOn = false;
		}
		// 向管理器推送消息
		postEvent(new LiveControllerEvent.CameraStatusBro(cameraFront, lightOn, beautyOn));
	}

	/**
	 * 处理美颜的转换
	 * 
	 * @param switchCameraBeauty
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHandleSwitchCameraBeauty(LiveControllerEvent.HandleSwitchCameraBeauty switchCameraBeauty) {
		if (streamer == null || destroyed) {
			return;
		}
		// Same pass-then-flip pattern as the camera switch, but this one runs on the main thread.
		this.streamer.onBeautyChange(!beautyOn);
		beautyOn = !beautyOn;
		postEvent(new LiveControllerEvent.CameraStatusBro(cameraFront, lightOn, beautyOn));
	}

	/**
	 * 处理控制闪光灯的事件
	 * 
	 * @param switchCameraLight
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventHandleSwitchCameraLight(LiveControllerEvent.HandleSwitchCameraLight switchCameraLight) {
		if (streamer == null || destroyed) {
			return;
		}
		// Flash is toggled only on the back camera; with the front camera the state is left
		// unchanged and a not-supported event is posted instead of a status broadcast.
		if (cameraFront) {
			// 前置就退出了
			postEvent(new LiveControllerEvent.CamerLingtingNotSupportBro());
		} else {
			this.streamer.onLight(!lightOn);
			lightOn = !lightOn;
			postEvent(new LiveControllerEvent.CameraStatusBro(cameraFront, lightOn, beautyOn));
		}
	}

	/**
	 * 切换设备
	 * 
	 * @param devTypeEvent
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventSwitchDevType(LiveControllerEvent.LiveDevTypeEvent devTypeEvent) {
		// Gated only on a non-null streamer, not on destroyed, and runs on its own async thread.
		if (this.streamer != null) {
			this.streamer.switchDeviceType(devTypeEvent.devType);
		}
	}

	/**
	 * Initializes the streamer from a saved Bundle; start() uses the no-argument initialize
	 * instead.
	 */
	@Override
	public void restoreState(Bundle state) {
		RoomLogger.logMediaPlayer("LiveController", "initControllerConfig(),推流对象开始初始化");
		if (this.streamer != null) {
			this.streamer.initialize(state);
		}
	}

	@Override
	public void start() {
		if (this.streamer != null) {
			this.streamer.initialize();
		}
	}

	/**
	 * Only the user list reaches the streamer; the start index argument is not used here.
	 */
	@Override
	public void updateMics(List<RoomMicUserInfo> MicUserInfos, short mUserStartMicShowStartIndex) {
		if (this.streamer != null) {
			this.streamer.setUserData(MicUserInfos);
		}
	}

	@Override
	public void onActivityPause2() {
		if (this.streamer != null) {
			RoomLogger.logMediaPlayer("LiveController", "onActivityPause(),推流pause");
			this.streamer.onActivityPause();
		}

	}

	@Override
	public void onActivityResume2() {
		if (this.streamer != null) {
			RoomLogger.logMediaPlayer("LiveController", "onActivityResume(),推流resume");
			this.streamer.onActivityResume();
		}
	}
	

	@Override
	public void onActivityStart2() {
		if (this.streamer != null) {
			RoomLogger.logMediaPlayer("LiveController", "onActivityStart(),start");
			this.streamer.onActivityStart();
		}

	}

	@Override
	public void onActivityStop2() {
		if (this.streamer != null) {
			RoomLogger.logMediaPlayer("LiveController", "onActivityStop(),stop");
			this.streamer.onActivityStop();
		}

	}

	@Override
	public void onActivityDestroy2() {
		RoomLogger.logMediaPlayer("LiveController", "onActivityDestroy(),livecontroller onActivityDestroy");
		// Clearing the reference after the lifecycle destroy makes every later call in this class,
		// including stop(), find null and return.
		if (this.streamer != null) {
			this.streamer.onActivityDestroy();
			streamer = null;
		}
	}

	/**
	 * Destroys the streamer but keeps the reference and leaves destroyed unchanged; only the
	 * close-room event gates the event handlers.
	 */
	@Override
	public void stop() {
		if (streamer != null) {// 以防万一
			streamer.destroy();
		}
	}

	/**
	 * Media registration and the call methods below forward directly and do nothing once streamer
	 * is null.
	 */
	@Override
	public void mediaRegister(long roomID, int sessionkey) {

		if (this.streamer != null) {
			this.streamer.mediaRegister(roomID,sessionkey);
		}
	}

	@Override
	public void mediaUnRegister() {

		if (this.streamer != null) {
			this.streamer.mediaUnRegister();
		}
	}

	@Override
	public void startCall(String userID) {
		if (this.streamer != null) {
			this.streamer.startCall(userID);
		}

	}

	@Override
	public void stopCall() {
		if (this.streamer != null) {
			this.streamer.stopCall();
		}
	}

	@Override
	public void answerCall() {
		if (this.streamer != null) {
			this.streamer.answerCall();
		}

	}

	@Override
	public void rejectCall() {
		if (this.streamer != null) {
			this.streamer.rejectCall();
		}
	}

	/**
	 * Watermark requests are accepted and ignored by this controller.
	 */
	@Override
	public void showWaterMark(boolean show, int x, int y, int width, int height, String waterMark) {
		
	}

	@Override
	public void showWaterMark(boolean show, float x, float y, float width, float height, float alpha, String wanterMark) {
		
	}

}
