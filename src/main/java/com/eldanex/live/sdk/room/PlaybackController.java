/*
 * Wraps a KSY player for watching a live room, forwarding activity lifecycle callbacks, state
 * restore and the close-room event to it. The constructor creates the player, and nothing in this
 * class sets it back to null. Media registration, call control, start and mic updates are no-ops
 * for a viewer.
 */
package com.eldanex.live.sdk.room;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;

import com.eldanex.live.sdk.room.event.MicEvents;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.medialibrary.ijklive.AbstractPlayer;
import com.eldanex.medialibrary.mic.RoomMicUserInfo;
import com.eldanex.medialibrary.player.KSYPlayWrapper;
import com.eldanex.player.RtpSDKVideoSurfaceView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放器管理器
 * 
 */
public class PlaybackController extends LiveRoomBase {


	private static final String TAG = PlaybackController.class.getSimpleName();
	private AbstractPlayer<SurfaceView> player;

	public PlaybackController(Activity context, RtpSDKVideoSurfaceView videoSurfaceView) {
		super(context);
		// 创建播放器对象
		player = new KSYPlayWrapper<SurfaceView>(context, videoSurfaceView, this);

	}
	
	

	/**
	 * Close-room runs on an EventBus async thread, unlike the lifecycle callbacks, and destroys
	 * the player the same way stop() does.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventRoomLogicCloseRoom(MicEvents.EnableMic earlyMics) {
		logEvent(getClass(), "onEventRoomLogicCloseRoom", "finishRoom room");
		if (player != null) {
			player.destroy();
		}
	}

	@Override
	public void onActivityPause2() {
		if (player != null) {
			logEvent(getClass(), "onActivityPause", "onActivityPause");
			player.onActivityPause();
		}
	}

	@Override
	public void onActivityResume2() {
		if (player != null) {
			logEvent(getClass(), "onActivityResume", "onActivityResume");
			player.onActivityResume();
		}
	}

	@Override
	public void onActivityStop2() {

		if (player != null) {
			logEvent(getClass(), "onActivityStop", "onActivityStop");
			player.onActivityStop();
		}

	}

	@Override
	public void onActivityStart2() {

		if (player != null) {
			logEvent(getClass(), "onActivityStart", "onActivityStart");
			player.onActivityStart();
		}

	}

	@Override
	public void onActivityDestroy2() {

		if (player != null) {
			logEvent(getClass(), "onActivityDestroy", "onActivityDestroy");
			player.onActivityDestroy();
		}

	}

	@Override
	public void restoreState(Bundle state) {
		logEvent(getClass(), "initControllerConfig", "");
		// No null check here; this relies on the constructor having set player.
		player.initialize(state);
	}

	/**
	 * Nothing to start here; the only initialize call on the player is in restoreState.
	 */
	@Override
	public void start() {

	}

	@Override
	public void stop() {
		if (player != null) {
			player.destroy();
		}
	}

	@Override
	public void updateMics(List<RoomMicUserInfo> MicUserInfos, short mUserStartMicShowStartIndex) {

	}

	/**
	 * The type argument is ignored; every entry uses this class's simple name as tag and is
	 * formatted as method,param.
	 */
	public static void logEvent(Class type, String method, String param) {
		RoomLogger.logMediaPlayer(TAG, method + "," + param);
	}
	
	@Override
	public void mediaRegister(long roomID, int sessionkey) {

	}

	@Override
	public void mediaUnRegister() {

	}

	@Override
	public void startCall(String userID) {

	}

	@Override
	public void stopCall() {

	}

	@Override
	public void answerCall() {

	}

	@Override
	public void rejectCall() {

	}

}
