/*
 * Runs a live room with one viewer on the mic: it builds the video surfaces and a cancel button,
 * starts a room engine, and drives a mic command handler that logs in to a CMS server and enters
 * mic users. setupViews must run before onReady, because onReady copies the surface list into the
 * engine and then calls loginCmsServer, which needs the micUserInfo that initMicUserInfo has just
 * built. Selecting a user asks to connect the mic; confirming in the popup or a disconnect
 * re-enters a user through attachMicUser. Anchor toggles replace the pending mic list and show the
 * cancel button. Network and resume events log in again, and release tears the session down.
 */
package com.eldanex.live.sdk.room.control;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.LiveController;
import com.eldanex.live.sdk.room.MediaCmdHandler;
import com.eldanex.live.sdk.room.protocol.response.MicUserCallback;
import com.eldanex.live.sdk.room.protocol.response.RegisterResponsePacket;
import com.eldanex.live.sdk.room.event.RoomMessages;
import com.eldanex.live.sdk.room.log.RadixUtils;
import com.eldanex.live.sdk.room.receiver.NetWorkStateChangeReceiver;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.medialibrary.event.ConfigEvent;
import com.eldanex.medialibrary.event.LiveControllerEvent;
import com.eldanex.medialibrary.ijklive.inter.IEventCapacity;
import com.eldanex.medialibrary.inter.ICMSServerCall;
import com.eldanex.medialibrary.mic.RoomMicUserInfo;
import com.eldanex.player.RtpMobilePlayer;
import com.eldanex.player.RtpSDKVideoSurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicRoomController extends LiveEventController implements IEventCapacity, ICMSServerCall {
    private final String tag;
    /**
     * Reused list that onAnchorMicConnect clears and refills; the same instance is then stored in
     * micUsers, so clearing it also empties micUsers.
     */
    private List<RoomMicUserInfo> pendingMicUsers;
    /**
     * Surfaces handed to the room engine in slot order; setupViews fills it.
     */
    private List<RtpSDKVideoSurfaceView> videoViews;
    private List<RoomMicUserInfo> micUsers;
    private RtpSDKVideoSurfaceView mainVideo;
    private RtpSDKVideoSurfaceView subVideoLeft;
    private RtpSDKVideoSurfaceView subVideoRight;
    private RoomMicUserInfo micUserInfo;
    private ImageButton cancelMicButton;
    private MediaCmdHandler liveController;
    private LinearLayout micVideoContainer;
    /**
     * Wall-clock milliseconds of the last DISABLE network state; it stays 0 until one arrives.
     */
    private long disconnectTime;

    public MicRoomController() {
        this.tag = MicRoomController.class.getSimpleName();
        this.videoViews = new ArrayList<RtpSDKVideoSurfaceView>();
        this.pendingMicUsers = new ArrayList<RoomMicUserInfo>();
    }

    /**
     * Keeps the list by reference rather than copying it, then forwards it to the engine. Fails if
     * onReady has not yet created roomEngine.
     */
    public void updateMicUsers(final List<RoomMicUserInfo> micUsers, final short downloadConfig) {
        this.micUsers = micUsers;
        this.roomEngine.updateMics(micUsers, downloadConfig);
    }

    @Override
    public boolean release() {
        super.release();
        if (this.roomEngine != null) {
            this.eventBus.commit(this.roomEngine);
            this.roomEngine.stop();
        }
        this.getLiveController().sendMicControl((byte) 1);
        this.getLiveController().reset();
        if (this.currentUser != null) {
            this.attachMicUser(this.buildMicUserInfo(this.currentUser));
        }
        return false;
    }

    @Override
    public void onReady() {
        this.initMicUserInfo();
        // The engine receives the local mic identity and the surfaces in index order; with an
        // empty list it would get a zero-length array.
        this.roomEngine = new LiveController(this.activity, this.micUserInfo, this.videoViews.toArray(new RtpSDKVideoSurfaceView[this.videoViews.size()]));
        ((LiveController) this.roomEngine).showWaterMark(true, 0, 0, 368, 640, "water_mark_90x30.png");
        // The engine is handed to discard here and to commit in release, so the two calls pair up
        // across the engine's lifetime.
        this.eventBus.discard(this.roomEngine);
        this.roomEngine.setDelegate(this);
        this.roomEngine.start();
        Logger2.info(this.tag, "init qiju live module");
        this.loginCmsServer();
    }

    @Override
    public void registerNetReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        NetWorkStateChangeReceiver.addListener(this);
        this.netReceiver = new NetWorkStateChangeReceiver();
        this.activity.registerReceiver(this.netReceiver, filter);
    }

    @Override
    public void unregisterNetReceiver() {
        // The null check and reset make a second unregister call a no-op instead of unregistering
        // the receiver twice.
        if (this.netReceiver != null) {
            NetWorkStateChangeReceiver.removeListener(this);
            this.activity.unregisterReceiver(this.netReceiver);
            this.netReceiver = null;
        }
    }

    @Override
    public void setupViews(final Activity activity, final ViewGroup contentView, final ViewGroup container) {
        this.container = container;
        this.contentView = contentView;
        this.activity = activity;
        this.onActivityCreate();
        // Assumes the content view sits in a FrameLayout; the cast fails for any other parent.
        final FrameLayout.LayoutParams contentViewLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        contentViewLayoutParams.width = DisplayUtil.getScreenWidth(this.activity);
        contentViewLayoutParams.height = DisplayUtil.getScreenHeight(this.activity);
        this.contentView.setLayoutParams(contentViewLayoutParams);
        this.mainVideo = new RtpSDKVideoSurfaceView(activity);
        this.subVideoLeft = new RtpSDKVideoSurfaceView(activity);
        this.subVideoRight = new RtpSDKVideoSurfaceView(activity);
        final RelativeLayout.LayoutParams videolayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(activity), DisplayUtil.getScreenHeight(activity));
        // Rules 12 and 10 are RelativeLayout's align-parent-bottom and align-parent-top, so the
        // main video is pinned to both edges at full screen size.
        videolayoutParams.addRule(12);
        videolayoutParams.addRule(10);
        this.mainVideo.setLayoutParams(videolayoutParams);
        // Side videos start at 1x1 pixels inside a wrap-content row, which keeps them effectively
        // hidden.
        final LinearLayout.LayoutParams subVideoParams = new LinearLayout.LayoutParams(1, 1);
        this.subVideoLeft.setLayoutParams(subVideoParams);
        this.subVideoRight.setLayoutParams(subVideoParams);
        this.micVideoContainer = new LinearLayout(activity);
        final RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-2, -2);
        this.micVideoContainer.setLayoutParams(containerParams);
        this.micVideoContainer.addView(this.subVideoLeft);
        this.micVideoContainer.addView(this.subVideoRight);
        contentView.addView(this.micVideoContainer);
        contentView.addView(this.mainVideo);
        this.cancelMicButton = new ImageButton(activity);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.bottomMargin = DisplayUtil.dip2px(activity, 190.0f);
        // place the cancel button at the right edge, level with the mic video
        final int[] screenDimens = this.getRealScreenSize();
        // Integer division runs first, so the height scales in whole multiples of 390: on a 1920
        // px screen, 1920/640 = 3 gives 1170, while 2340 px also gives 3 and 1170. Taking off a
        // 126 px navigation bar gives 1044, and a 72 px status bar adds min(72, 20) = 20, for
        // 1064.
        int videoHeight = screenDimens[1] / 640 * 390;
        final int statusBarHeight = this.getStatusBarHeight();
        videoHeight -= screenDimens[1] - this.getScreenHeight();
        videoHeight += Math.min(statusBarHeight, 20);
        layoutParams.bottomMargin = DisplayUtil.dip2px(this.activity, 190.0f);
        // The left margin puts the button 36 dp from the right screen edge, and the computed
        // height becomes the top margin. setMargins also overwrites bottomMargin with 0.
        layoutParams.setMargins(screenDimens[0] - DisplayUtil.dip2px(this.activity, 36.0f), videoHeight, 0, 0);
        this.cancelMicButton.setBackgroundResource(AppResources.DrawableRes.connect_mic_cancel_img);
        this.cancelMicButton.setLayoutParams(layoutParams);
        container.addView(this.cancelMicButton);
        this.cancelMicButton.setVisibility(View.GONE);
        this.cancelMicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                MicRoomController.this.showPopup(MicRoomController.this.cancelMicButton);
            }
        });
        // Fixed slot order: 0 is the main video, 1 the left sub video, 2 the right sub video.
        // onReady copies this list into an array, so setupViews must run first or the array
        // is empty.
        this.videoViews.add(0, this.mainVideo);
        this.videoViews.add(1, this.subVideoLeft);
        this.videoViews.add(2, this.subVideoRight);
    }

    @Override
    public void onRoomServerAddress(final ConfigEvent.RoomServerAddressBro event) {
    }

    /**
     * The object is built once, with index 0, session key 0 and random channel IDs, but the CMS
     * address is reapplied on every call, so later room params can change the server.
     */
    public void initMicUserInfo() {
        if (this.micUserInfo == null) {
            (this.micUserInfo = new RoomMicUserInfo()).roomID = this.roomParams.roomId;
            this.micUserInfo.userID = LiveSDKManager.getInstance().getUserId();
            this.micUserInfo.micIndex = 0;
            this.micUserInfo.sessionKey = 0;
            this.micUserInfo.nick = this.roomParams.nickName;
            this.micUserInfo.audioChannelID = Math.abs(RadixUtils.randomId());
            this.micUserInfo.videoChannelID = Math.abs(RadixUtils.randomId());
            this.micUserInfo.micChannelID = Math.abs(RadixUtils.randomId());
        }
        if (this.roomParams.serverAddress != null && !TextUtils.isEmpty(this.roomParams.serverAddress.csHost)) {
            this.micUserInfo.cmsIP = this.roomParams.serverAddress.csHost;
            this.micUserInfo.cmsPort = this.roomParams.serverAddress.csPort;
        } else {
            // fall back to the default CMS server
            this.micUserInfo.cmsIP = "203.0.113.10";
            this.micUserInfo.cmsPort = 9222;
        }
    }

    /**
     * Remote users map their three contribution fields onto the audio, video and mic channel IDs
     * and use index 1 and session key 1. No nick or CMS address is set here.
     */
    protected RoomMicUserInfo buildMicUserInfo(final RoomUserInfo user) {
        final RoomMicUserInfo res = new RoomMicUserInfo();
        res.audioChannelID = user.contribution;
        res.videoChannelID = user.weekContribution;
        res.micChannelID = user.totalContribution;
        res.micIndex = 1;
        res.micType = 0;
        res.sessionKey = 1;
        res.userID = user.uid;
        res.roomID = this.roomParams.roomId;
        return res;
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
    }

    @Override
    public void onActivityStart() {
        if (this.roomEngine != null) {
            this.roomEngine.onActivityStart2();
        }
    }

    @Override
    public void onActivityResume() {
        if (this.roomEngine != null) {
            this.roomEngine.onActivityResume2();
        }
    }

    @Override
    public void onActivityPause() {
        if (this.roomEngine != null) {
            this.roomEngine.onActivityPause2();
        }
    }

    @Override
    public void onActivityStop() {
        if (this.roomEngine != null) {
            this.roomEngine.onActivityStop2();
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (this.roomEngine != null) {
            this.roomEngine.onActivityDestroy2();
        }
        // Sub videos come out of their row before the row leaves the content view.
        // micVideoContainer is not nulled, so it stays referenced after this.
        if (this.mainVideo != null) {
            this.contentView.removeView(this.mainVideo);
            this.mainVideo = null;
        }
        if (this.subVideoLeft != null) {
            this.micVideoContainer.removeView(this.subVideoLeft);
            this.subVideoLeft = null;
        }
        if (this.subVideoRight != null) {
            this.micVideoContainer.removeView(this.subVideoRight);
            this.subVideoRight = null;
        }
        if (this.micVideoContainer != null) {
            this.contentView.removeView(this.micVideoContainer);
        }
    }

    @Override
    public void onUserSelected(final RoomUserInfo currentUser) {
        // Saved for the later confirm click and for disconnect handling, which both reuse it.
        this.currentUser = currentUser;
        if (DisplayUtil.isNetworkAvailable((Context) this.activity)) {
            // Needs micUserInfo from onReady. Passes the local user's channel IDs.
            this.requestMicConnectWithPid(true, currentUser.uid, this.micUserInfo.audioChannelID, this.micUserInfo.videoChannelID, this.micUserInfo.micChannelID);
        } else {
            ToastUtil.showToast(this.activity, AppResources.StringRes.li_net_error);
        }
    }

    @Override
    public void connectUser(final RoomUserInfo user, final boolean reqFailed) {
        this.configurePlayer();
        this.attachMicUser(this.buildMicUserInfo(user));
        this.cancelMicButton.setVisibility(View.GONE);
        this.requestMicConnectWithPid(false, user.uid, this.micUserInfo.audioChannelID, this.micUserInfo.videoChannelID, this.micUserInfo.micChannelID);
        if (!reqFailed) {
            this.setChanged();
            this.notifyObservers(new ConnectStateEvent(1));
        }
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == AppResources.Id.tvConfirm) {
            if (DisplayUtil.isNetworkAvailable((Context) this.activity)) {
                MessageDispatcher.getInstance().post(new LiveControllerEvent.LiveDevTypeEvent((byte) 0));
                this.connectUser(this.currentUser, false);
                this.dismissPopup();
            } else {
                ToastUtil.showToast(this.activity, AppResources.StringRes.li_net_error);
            }
        }
    }

    @Override
    public void postEvent(final Object event) {
        this.eventBus.post(event);
    }

    private void ensureLiveController() {
        if (this.liveController == null) {
            this.liveController = new MediaCmdHandler();
        }
    }

    public void loginCmsServer() {
        // Called from several entry points, some before onReady; it throws rather than logging in
        // without a mic identity.
        if (this.micUserInfo == null) {
            throw new NullPointerException("必须创建上麦用户信息");
        }
        Logger2.info(this.tag, "Start login CMSP!!!" + this.micUserInfo.toString());
        // Room info is set before connecting, and registration is sent after the socket connect;
        // the registration reply arrives through onEventRegister.
        this.getLiveController().setCurrentMicRoomInfo(this.micUserInfo);
        this.getLiveController().connectSocket(this.micUserInfo.cmsIP, (short) this.micUserInfo.cmsPort);
        this.getLiveController().sendRegister();
    }

    /**
     * Lazily creates the handler, so callers never see null; the null check in attachMicUser
     * therefore always passes.
     */
    public MediaCmdHandler getLiveController() {
        if (this.liveController == null) {
            this.ensureLiveController();
        }
        return this.liveController;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRegister(final RegisterResponsePacket rec) {
        // A loginResult of 0 is the only success case; it opens mic control with 0, the
        // counterpart of the 1 sent in release. Other results are ignored without logging.
        if (rec.loginResult == 0) {
            RoomLogger.logMicConnect(this.tag, "注册成功 loginResult:" + (int) rec.loginResult + "," + rec.detail + ",");
            this.getLiveController().sendMicControl((byte) 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCmspSpeakerChannelChange(final MicUserCallback rep) {
        RoomLogger.logMicConnect(this.tag, "onEventCmspSpeakerChannelChange :" + rep);
    }

    protected void attachMicUser(final RoomMicUserInfo userInfo) {
        if (this.getLiveController() != null) {
            this.getLiveController().sendMicEnter(userInfo);
        }
    }

    private void configurePlayer() {
        // Identical speaker and mix setup is applied before each mic enter in connectUser and
        // onMicDisconnect, with a 256x390 mix size.
        RtpMobilePlayer.getInstance().setSpeakerInfo((byte) 0, (short) 1, 0L, 0L, 0L);
        RtpMobilePlayer.getInstance().setMixVideoConfigInfo((byte) 0, 1, 256, 390, false, false);
    }

    /**
     * Runs on a background thread, so the login after a resume happens off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventResumeLiveReLoginCmsServer(final LiveControllerEvent.HandleLiveResume rep) {
        this.loginCmsServer();
    }

    @Override
    public void onNetworkStateChanged(final NetWorkStateChangeReceiver.NetworkState state) {
        if (state == NetWorkStateChangeReceiver.NetworkState.DISABLE) {
            this.disconnectTime = System.currentTimeMillis();
        } else if (state == NetWorkStateChangeReceiver.NetworkState.ENABLE) {
            // Whole seconds since the last DISABLE. For example, a disable at 10,000 ms and an
            // enable at 40,500 ms gives 30, so the room logs in again; an enable at 70,000 ms
            // gives 60, and nothing happens. If no DISABLE has come yet, disconnectTime is 0, so
            // the gap is huge and no login follows.
            final long duration = (System.currentTimeMillis() - this.disconnectTime) / 1000L;
            if (duration < 55L) {
                this.setChanged();
                this.notifyObservers(new ConnectStateEvent(2));
                this.loginCmsServer();
            }
        }
    }

    @Override
    public void onAnchorMicMessage(final RoomMessages.Code code) {
    }

    @Override
    public void onAnchorUserList(final RoomMessages.UserList userList) {
    }

    @Override
    public void onMicDisconnect(final RoomMessages.Session session) {
        // Resets to a single-video layout: the cancel button is hidden, the player is
        // reconfigured, the selected user is entered again, and device type 0 is posted. Fails if
        // no user was ever selected.
        this.cancelMicButton.setVisibility(View.GONE);
        this.configurePlayer();
        this.attachMicUser(this.buildMicUserInfo(this.currentUser));
        MessageDispatcher.getInstance().post(new LiveControllerEvent.LiveDevTypeEvent((byte) 0));
    }

    @Override
    public void onAnchorMicConnect(final RoomMessages.Toggle toggle) {
        // Only an enabled toggle at index 0 does anything; disabled toggles and other indexes are
        // ignored.
        if (toggle.enabled) {
            switch (toggle.index) {
                case 0: {
                    // Like buildMicUserInfo, but it also carries the CMS address, with the same
                    // fallback as initMicUserInfo, and the user's nick.
                    final RoomMicUserInfo info = new RoomMicUserInfo();
                    info.roomID = this.roomParams.roomId;
                    info.userID = this.currentUser.uid;
                    info.micIndex = 1;
                    info.sessionKey = 1;
                    if (this.roomParams.serverAddress != null && !TextUtils.isEmpty(this.roomParams.serverAddress.csHost)) {
                        info.cmsIP = this.roomParams.serverAddress.csHost;
                        info.cmsPort = this.roomParams.serverAddress.csPort;
                    } else {
                        info.cmsIP = "203.0.113.10";
                        info.cmsPort = 9222;
                    }
                    info.nick = this.currentUser.nickname;
                    info.audioChannelID = this.currentUser.contribution;
                    info.videoChannelID = this.currentUser.weekContribution;
                    info.micChannelID = this.currentUser.totalContribution;
                    // The pending list always holds exactly this one entry before it is sent with
                    // download config 1, followed by device type 2 and the cancel button being
                    // shown.
                    this.pendingMicUsers.clear();
                    this.pendingMicUsers.add(info);
                    this.updateMicUsers(this.pendingMicUsers, (short) 1);
                    MessageDispatcher.getInstance().post(new LiveControllerEvent.LiveDevTypeEvent((byte) 2));
                    this.cancelMicButton.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    @Override
    public void connectCmsServer() {
        this.loginCmsServer();
    }

    @Override
    public void disconnectCmsServer() {
    }
}
