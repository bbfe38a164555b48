/*
 * Switches a room's video between plain playback and a mic-connection session, and drives the
 * signalling for joining and leaving the mic. setupViews builds a full-screen primary surface, two
 * 1x1 auxiliary surfaces and a cancel button, then calls switchMode, which stops the current
 * engine and starts either a PlaybackController or a LiveController on freshly built surfaces.
 * Signalling goes through a lazily created MediaCmdHandler: connectCmsServerLogin connects and
 * registers, a successful RegisterResponsePacket triggers a mic-control message, and a
 * speaker-channel change with resultCode 0 moves the controller into MIC mode. currentMode,
 * roomEngine, micUserInfo and the view fields are shared by every callback. setupViews must run
 * before the other callbacks, because they use the views it creates and the micUserInfo it
 * initialises.
 */
package com.eldanex.live.sdk.room.control;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.LiveController;
import com.eldanex.live.sdk.room.MediaCmdHandler;
import com.eldanex.live.sdk.room.PlaybackController;
import com.eldanex.live.sdk.room.protocol.response.MicUserCallback;
import com.eldanex.live.sdk.room.protocol.response.RegisterResponsePacket;
import com.eldanex.live.sdk.room.event.RoomMessages;
import com.eldanex.live.sdk.room.log.RadixUtils;
import com.eldanex.live.sdk.room.receiver.NetWorkStateChangeReceiver;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.live.sdk.ui.MicConnectDialog;
import com.eldanex.medialibrary.event.ConfigEvent;
import com.eldanex.medialibrary.event.LiveControllerEvent;
import com.eldanex.medialibrary.event.PlayControllerEvent;
import com.eldanex.medialibrary.ijklive.inter.IEventCapacity;
import com.eldanex.medialibrary.mic.RoomMicUserInfo;
import com.eldanex.player.RtpMobilePlayer;
import com.eldanex.player.RtpSDKVideoSurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomMicController extends PlayController implements
		IEventCapacity {

	/**
	 * Held inside surfaceContainer at 1x1 size and handed to LiveController as the second view in
	 * MIC mode. release removes it and sets it to null.
	 */
	private RtpSDKVideoSurfaceView auxSurfaceFirst;
	/**
	 * Rebuilt at full display size on every switchMode and added straight to contentView, not to
	 * surfaceContainer.
	 */
	private RtpSDKVideoSurfaceView primarySurface;
	private RtpSDKVideoSurfaceView auxSurfaceSecond;
	private RoomMicUserInfo micUserInfo;
	/**
	 * Built on first use by getCmspManager. disconnectCmsServer sets it to null, so the next
	 * access creates a new handler.
	 */
	private MediaCmdHandler cmspManager;
	private final String logTag = RoomMicController.class.getSimpleName();

	/**
	 * Holds the previous primary surface from the moment switchMode picks it up until
	 * releaseOldTexture detaches it.
	 */
	private View oldTextureView;
	private ControlMode currentMode = ControlMode.NORMAL;
	/**
	 * The order is fixed: index 0 is the primary surface, then the first and second auxiliary
	 * surfaces. LiveController receives the views in this order.
	 */
	private List<View> surfaceList = new ArrayList<View>();
	/**
	 * Filled in onAnchorAuthorized with the anchor's entry and passed to updateMics once MIC mode
	 * starts.
	 */
	private List<RoomMicUserInfo> micUserList = new ArrayList<RoomMicUserInfo>();
	private RoomMicUserInfo pendingMicInfo;
	private ImageButton cancelButton;
	private RelativeLayout surfaceContainer;

	@Override
	public void onUserSelected(RoomUserInfo userInfo) {
	}

	@Override
	public void connectUser(RoomUserInfo userInfo, boolean connect) {
	}

	/**
	 * Publishes state code 5 to observers, then calls requestMicConnect with false and this user's
	 * three channel ids. It needs micUserInfo, which initMicUserInfo creates.
	 */
	private void resetMicChannels() {
		setChanged();
		notifyObservers(new ConnectStateEvent(5));
		requestMicConnect(false, micUserInfo.audioChannelID,
				micUserInfo.videoChannelID, micUserInfo.micChannelID);
	}

	@Override
	public void onActivityCreate() {
		super.onActivityCreate();
	}

	@Override
	public void onActivityStart() {
		if (roomEngine != null) {
			roomEngine.onActivityStart2();
		}
	}

	@Override
	public void onActivityResume() {
		if (roomEngine != null) {
			roomEngine.onActivityResume2();
		}
	}

	@Override
	public void onActivityPause() {
		if (roomEngine != null) {
			roomEngine.onActivityPause2();
		}
	}

	@Override
	public void onActivityStop() {
		if (roomEngine != null) {
			roomEngine.onActivityStop2();
		}
	}

	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();
		if (roomEngine != null) {
			roomEngine.onActivityDestroy2();
		}
	}

	/**
	 * Teardown runs only while ready is false, and the flag is set before any work, so a second
	 * call only repeats super.release. Views come off before their containers. The primary surface
	 * releases its video resource, and the engine is committed to eventBus before it stops.
	 */
	@Override
	public boolean release() {
		super.release();
		if (!ready) {
			ready = true;
			if (auxSurfaceFirst != null) {
				surfaceContainer.removeView(auxSurfaceFirst);
				auxSurfaceFirst = null;
			}
			if (auxSurfaceSecond != null) {
				surfaceContainer.removeView(auxSurfaceSecond);
				auxSurfaceSecond = null;
			}
			if (surfaceContainer != null) {
				contentView.removeView(surfaceContainer);
			}
			if (primarySurface != null) {
				contentView.removeView(primarySurface);
				primarySurface.releaseVideoResource();
				primarySurface = null;
			}
			if (roomEngine != null) {
				eventBus.commit(roomEngine);
				roomEngine.stop();
			}
		}
		return true;
	}

	/**
	 * Each switch discards the old primary surface and creates a new one rather than reusing it.
	 * Example, NORMAL to MIC: the engine stops, observers get state 4, the old surface is removed
	 * and released, and LiveController starts with [new primary, aux first, aux second].
	 */
	private void switchMode(ControlMode mode) {
		if (roomEngine != null) {
			roomEngine.stop();
		}
		setChanged();
		notifyObservers(new ConnectStateEvent(4));
		// surfaceList is still empty on the first call from setupViews, so nothing is released
		// then.
		if (surfaceList.size() > 0) {
			oldTextureView = surfaceList.get(0);
			releaseOldTexture();
		}
		primarySurface = new RtpSDKVideoSurfaceView(activity);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				DisplayUtil.getDisplayWidth(activity), DisplayUtil.getDisplayHeight(activity));
		primarySurface.setLayoutParams(lp);
		contentView.addView(primarySurface);
		surfaceList.clear();
		surfaceList.add(0, primarySurface);
		surfaceList.add(1, auxSurfaceFirst);
		surfaceList.add(2, auxSurfaceSecond);
		if (ControlMode.NORMAL == mode) {
			cancelButton.setVisibility(View.GONE);
			startPlayer(primarySurface);
		} else {
			startMicConnection(micUserInfo,
					surfaceList.toArray(new RtpSDKVideoSurfaceView[surfaceList
							.size()]));
		}
	}

	/**
	 * The engine is registered on eventBus so events reach it, and it reports back to this
	 * controller as delegate. An empty liveUrl is replaced by one built from anchorId with an .flv
	 * suffix and stored back into roomParams, so later calls reuse it.
	 */
	public void startPlayer(RtpSDKVideoSurfaceView view) {
		roomEngine = new PlaybackController(activity, view);
		eventBus.register(roomEngine);
		roomEngine.setDelegate(this);
		Bundle options = new Bundle();
		if (TextUtils.isEmpty(this.roomParams.liveUrl)) {
			this.roomParams.liveUrl = "http://media.example/live/"
					+ this.roomParams.anchorId + ".flv";
		}
		options.putString("live_url", this.roomParams.liveUrl);
		roomEngine.restoreState(options);
	}

	private void startMicConnection(RoomMicUserInfo micUserInfo,
			RtpSDKVideoSurfaceView... surfaceViews) {
		roomEngine = new LiveController(activity, micUserInfo, surfaceViews);
		eventBus.register(roomEngine);
		roomEngine.setDelegate(this);
		roomEngine.start();
		Logger2.info("connect_mic", "initLiveConfig RoomLogicManager");
	}

	/**
	 * Does nothing when no old view is held. Only RtpSDKVideoSurfaceView instances have video
	 * resources to free.
	 */
	private void releaseOldTexture() {
		if (oldTextureView != null) {
			contentView.removeView(oldTextureView);
			if (oldTextureView instanceof RtpSDKVideoSurfaceView) {
				((RtpSDKVideoSurfaceView) oldTextureView).releaseVideoResource();
			}
			oldTextureView = null;
		}
	}

	/**
	 * Only the confirm button is handled. With a network it returns to NORMAL, rebuilds the views,
	 * resets the channels, sends mic control 1 and resets the handler. Without one it only shows a
	 * toast and currentMode stays as it was.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == AppResources.Id.tvConfirm) {
			boolean ret = DisplayUtil.isNetworkAvailable(activity);
			if (ret) {
				configureRtpPlayer();
				currentMode = ControlMode.NORMAL;
				releaseOldTexture();
				switchMode(currentMode);
				resetMicChannels();
				dismissPopup();
				getCmspManager().sendMicControl((byte) 1);
				getCmspManager().reset();
			} else {
				ToastUtil.showToast(activity,
						AppResources.StringRes.li_net_error);
			}
		}
	}

	/**
	 * Sends mic-enter for this user, then pushes fixed speaker and mixed-video settings to the
	 * shared RtpMobilePlayer instance.
	 */
	private void configureRtpPlayer() {
		setMicInfo(micUserInfo);
		RtpMobilePlayer.getInstance().setSpeakerInfo((byte) 0, (short) 1, 0, 0,
				0);
		RtpMobilePlayer.getInstance().setMixVideoConfigInfo((byte) 0, 1, 256,
				390, false, false);
	}

	private void setMicInfo(RoomMicUserInfo micUserInfoTemp) {
		getCmspManager().sendMicEnter(micUserInfoTemp);
	}

	/**
	 * The user record is built only once, with non-negative random channel ids. The server host
	 * and port are re-read on every call, so a later address update reaches the existing record;
	 * when no host is known, a fixed host and port are used.
	 */
	private void initMicUserInfo() {
		if (micUserInfo == null) {
			micUserInfo = new RoomMicUserInfo();
			micUserInfo.roomID = roomParams.roomId;
			micUserInfo.userID = LiveSDKManager.getInstance().getUserId();
			micUserInfo.micIndex = 1;
			micUserInfo.sessionKey = 1;
			micUserInfo.audioChannelID = Math.abs(RadixUtils.randomId());
			micUserInfo.videoChannelID = Math.abs(RadixUtils.randomId());
			micUserInfo.micChannelID = Math.abs(RadixUtils.randomId());
			micUserInfo.nick = "";
		}
		if (roomParams.serverAddress != null
				&& !TextUtils.isEmpty(roomParams.serverAddress.csHost)) {
			micUserInfo.cmsIP = roomParams.serverAddress.csHost;
			micUserInfo.cmsPort = roomParams.serverAddress.csPort;
		} else {
			micUserInfo.cmsIP = "203.0.113.10";
			micUserInfo.cmsPort = 9222;
		}
	}

	/**
	 * contentView's layout params are cast to FrameLayout.LayoutParams, so its parent must be a
	 * FrameLayout or the cast throws. The order is: store the views, build micUserInfo, size
	 * contentView to the display, add the surfaces and the cancel button, then start in
	 * currentMode.
	 */
	@Override
	public void setupViews(Activity activity, ViewGroup contentView,
			ViewGroup container) {
		this.activity = activity;
		RoomRequest rr = new RoomRequest();
		rr.getSwitch(roomParams.roomId);
		onActivityCreate();
		this.container = container;
		this.contentView = contentView;
		initMicUserInfo();
		ViewGroup.LayoutParams vglp = contentView.getLayoutParams();
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vglp;
		lp.width = DisplayUtil.getDisplayWidth(this.activity);
		lp.height = DisplayUtil.getDisplayHeight(this.activity);
		this.contentView.setLayoutParams(lp);
		auxSurfaceFirst = new RtpSDKVideoSurfaceView(this.activity
				.getApplicationContext());
		auxSurfaceSecond = new RtpSDKVideoSurfaceView(this.activity
				.getApplicationContext());
		auxSurfaceFirst.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
		auxSurfaceSecond.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
		surfaceContainer = new RelativeLayout(this.activity
				.getApplicationContext());
		surfaceContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		// A later child is drawn above an earlier one, so the first auxiliary surface is drawn
		// over the second.
		surfaceContainer.addView(auxSurfaceSecond);
		surfaceContainer.addView(auxSurfaceFirst);
		this.contentView.addView(surfaceContainer);
		cancelButton = new ImageButton(this.activity.getApplicationContext());
		FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		int[] screenSize = getRealScreenSize();
		// Uses integer division. For a real height of 1920 and a screen height of 1800:
		// 1920/640=3, 3*390=1170, 1170-120=1050. Adding a status bar capped at 20 gives a top
		// margin of 1070.
		int bottomExtra = screenSize[1] / 640 * 390 - (screenSize[1]- getScreenHeight());
		int topExtra = Math.min(getStatusBarHeight(), 20);
		int topMargin = bottomExtra + topExtra;
		llp.bottomMargin = DisplayUtil.dpToPx(this.activity,190);
		// setMargins sets all four margins and places the button 36dp in from the right edge of
		// the screen.
		llp.setMargins(screenSize[0] - DisplayUtil.dpToPx(this.activity,36), topMargin, 0, 0);
		cancelButton
				.setBackgroundResource(AppResources.DrawableRes.connect_mic_cancel_img);
		cancelButton.setLayoutParams(llp);
		container.addView(cancelButton);
		cancelButton.setVisibility(View.GONE);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopup(cancelButton);
			}
		});
		// The first call starts in NORMAL, so playback begins at once.
		switchMode(currentMode);

	}

	/**
	 * Updates the shared server address, then re-runs initMicUserInfo so the existing micUserInfo
	 * takes the new host and port; its channel ids stay the same.
	 */
	@Override
	public void onRoomServerAddress(
			ConfigEvent.RoomServerAddressBro roomServerAddressBro) {
		Logger2.info(logTag, roomServerAddressBro.toString());
		roomParams.serverAddress.csHost = roomServerAddressBro.csIp;
		roomParams.serverAddress.csPort = roomServerAddressBro.csPort;
		initMicUserInfo();
	}

	@Override
	public void onNetworkStateChanged(NetWorkStateChangeReceiver.NetworkState state) {
		setChanged();
		notifyObservers(new ConnectStateEvent(3, state));
	}

	/**
	 * Runs on a background thread. Only loginResult 0 leads to mic control 0; any other result is
	 * ignored.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventRegister(RegisterResponsePacket registerResponse) {
		if (registerResponse.loginResult == 0) {
			RoomLogger.logMicConnect(this.logTag, "注册成功 loginResult:"
					+ registerResponse.loginResult + "," + registerResponse.detail + ",");
			getCmspManager().sendMicControl((byte) 0);
		}
	}

	/**
	 * Runs on the main thread because it changes views. The listener is told of every change. Only
	 * resultCode 0, when not already in MIC mode, rebuilds the views for MIC and passes
	 * micUserList to the new LiveController.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCmspSpeakerChannelChange(
			MicUserCallback micUserCallback) {
		RoomLogger.logMicConnect(logTag, "onEventCmspSpeakerChannelChange :"+micUserCallback);
		if (micUserCallback != null && callback != null) {
			((PlayEventListener) callback).onMicUserChanged(micUserCallback);
			if (null != micUserCallback && micUserCallback.resultCode == 0) {
				if (currentMode != ControlMode.MIC) {
					currentMode = ControlMode.MIC;
					switchMode(currentMode);
					roomEngine.updateMics(micUserList,(short)1);
					cancelButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Logs in to the signalling server again after the live stream resumes.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventResumeLiveReLoginCmsServer(LiveControllerEvent.HandleLiveResume resume) {
		connectCmsServerLogin();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventPlayStartBro(PlayControllerEvent.PlayStartBro playStartBro) {
		if (callback != null) {
			((PlayEventListener) callback).onPlayStart(playStartBro);
		}
	}

	private void createCmspManager() {
		if (cmspManager == null) {
			cmspManager = new MediaCmdHandler();
		}
	}

	/**
	 * Throws NullPointerException when there is no micUserInfo. The port is cast to short for
	 * connectSocket. The answer to sendRegister arrives in onEventRegister.
	 */
	public void connectCmsServerLogin() {
		if (micUserInfo == null) {
			throw new NullPointerException("必须创建上麦用户信息");
		}
		Logger2.info(logTag, "Start login CMSP!!!" + micUserInfo.toString());
		getCmspManager().setCurrentMicRoomInfo(micUserInfo);
		getCmspManager()
				.connectSocket(micUserInfo.cmsIP, (short) micUserInfo.cmsPort);
		getCmspManager().sendRegister();
	}

	/**
	 * Synchronized on this, the same lock that disconnectCmsServer uses when it clears the field.
	 */
	public synchronized MediaCmdHandler getCmspManager() {
		if (cmspManager == null) {
			createCmspManager();
		}
		return cmspManager;
	}

	@Override
	public void postEvent(Object event) {
		eventBus.post(event);
	}

	/**
	 * NORMAL rebuilds the views only if MIC mode was active, then always resets the channels and
	 * the handler. REQUESTING sends a connect request with true and publishes state 6 only when
	 * the network is up. CONNECTING changes nothing.
	 */
	@Override
	public void onStatusChanged(MicConnectDialog.ConnectStatus status) {
		RoomLogger.logMicConnect(this.logTag, "currentMode:" + currentMode);
		if (status == MicConnectDialog.ConnectStatus.NORMAL) {
			if (currentMode == ControlMode.MIC) {
				switchMode(ControlMode.NORMAL);
			}
			currentMode = ControlMode.NORMAL;
			resetMicChannels();
			getCmspManager().reset();
		} else if (status == MicConnectDialog.ConnectStatus.REQUESTING) {
			// 请求上麦中
			if (DisplayUtil.isNetworkAvailable(activity)) {
				requestMicConnect(true, micUserInfo.audioChannelID,
						micUserInfo.videoChannelID, micUserInfo.micChannelID);
				setChanged();
				notifyObservers(new ConnectStateEvent(6));
			} else {
				ToastUtil.showToast(activity,
						AppResources.StringRes.li_net_error);
			}
		} else if (status == MicConnectDialog.ConnectStatus.CONNECTING) {
			// do nothing
		}
	}

	/**
	 * Returns to playback: reconfigures the player, hides the cancel button, rebuilds the views
	 * and closes the popup.
	 */
	@Override
	public void onMicDisconnect(RoomMessages.Session session) {
		currentMode = ControlMode.NORMAL;
		configureRtpPlayer();
		cancelButton.setVisibility(View.GONE);
		switchMode(currentMode);
		dismissPopup();
	}

	/**
	 * Outside MIC mode, builds the anchor's entry from the message's channel ids, with the mix
	 * channel as the mic channel, replaces micUserList with it and logs in. In MIC mode it only
	 * sets currentMode to NORMAL, without rebuilding the views.
	 */
	@Override
	public void onAnchorAuthorized(RoomMessages.AnchorConnect anchorConnect) {
		if (currentMode != ControlMode.MIC) {
			pendingMicInfo = new RoomMicUserInfo();
			pendingMicInfo.userID = roomParams.anchorId;
			pendingMicInfo.micIndex = 0;
			pendingMicInfo.sessionKey = 0;
			if (roomParams.serverAddress != null
					&& !TextUtils.isEmpty(roomParams.serverAddress.csHost)) {
				pendingMicInfo.cmsIP = roomParams.serverAddress.csHost;
				pendingMicInfo.cmsPort = roomParams.serverAddress.csPort;
			} else {
				pendingMicInfo.cmsIP = "203.0.113.10";
				pendingMicInfo.cmsPort = 9222;
			}
			pendingMicInfo.audioChannelID = anchorConnect.audioChannelId;
			pendingMicInfo.videoChannelID = anchorConnect.videoChannelId;
			pendingMicInfo.micChannelID = anchorConnect.mixChannelId;
			micUserList.clear();
			micUserList.add(pendingMicInfo);
			connectCmsServerLogin();
		}else{
			currentMode = ControlMode.NORMAL;
		}
	}

	/**
	 * Value 0 with the flag disabled hides the cancel button. Value 2 with the flag enabled resets
	 * the channels. Other values are ignored.
	 */
	@Override
	public void onConnectMicCallback(RoomMessages.Flag flag) {
		switch (flag.value) {
		case 0:
			if (!flag.enabled) {
				cancelButton.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (flag.enabled) {
				resetMicChannels();
			}
			break;
		}
	}

	@Override
	public void connectCmsServer() {
		connectCmsServerLogin();
	}

	/**
	 * Acts only in MIC mode. After leaving the mic it resets the handler and drops it under the
	 * same lock as getCmspManager, so the next access builds a new MediaCmdHandler.
	 */
	@Override
	public void disconnectCmsServer() {
		if (currentMode == ControlMode.MIC) {
			getCmspManager().sendMicControl((byte) 1);
			configureRtpPlayer();
			currentMode = ControlMode.NORMAL;
			switchMode(currentMode);
			resetMicChannels();
			dismissPopup();
			cancelButton.setVisibility(View.GONE);
			getCmspManager().reset();
			synchronized (this) {
				cmspManager = null;
			}
		}
	}

}
