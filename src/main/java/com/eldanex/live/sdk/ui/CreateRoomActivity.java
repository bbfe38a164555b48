/*
 * Runs the anchor's live-broadcast screen. It builds the start overlays and bottom-bar menus,
 * looks up the device location, creates a room controller chosen from saved media preferences, and
 * reacts to controller callbacks, EventBus events and Observer updates from that controller.
 * Start-up goes through several steps: the start-live event opens a dialog with a 10 s timeout,
 * the room server address arrives and clears it, a countdown overlay runs, and then LiveStartBro
 * arrives. The bit set pendingFlags records which of these steps are still outstanding, and the
 * failure handlers use it to choose between a full exit with reports and a plain close with an
 * error dialog. Mic linking with an audience member is tracked in roomMicState, which changes how
 * server addresses and room-not-exist events are handled, and all teardown ends in finishRoom.
 */
package com.eldanex.live.sdk.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.net.request.RequestManager;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.util.PrefsUtil;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.lib.widget.ui.BaseDialog;
import com.eldanex.live.lib.widget.ui.CommonDialog;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.bean.ExchangeResultBean;
import com.eldanex.live.sdk.bean.LoggingBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.ServerBean;
import com.eldanex.live.sdk.events.ShareEvents;
import com.eldanex.live.sdk.presenter.LiveRoomPresenter;
import com.eldanex.live.sdk.presenter.RoomBasePresenter;
import com.eldanex.live.sdk.room.control.BaseRoomController;
import com.eldanex.live.sdk.room.control.ConnectStateEvent;
import com.eldanex.live.sdk.room.control.LiveEventListener;
import com.eldanex.live.sdk.room.control.RoomControllerFactory;
import com.eldanex.live.sdk.room.event.MediaEvents;
import com.eldanex.live.sdk.room.event.RoomMessages;
import com.eldanex.live.sdk.room.log.DebugLog;
import com.eldanex.live.sdk.stats.EventTracker;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.medialibrary.event.ConfigEvent;
import com.eldanex.medialibrary.event.LiveControllerEvent;
import com.eldanex.medialibrary.mic.MediaConstants;
import com.eldanex.medialibrary.mic.RoomMicUserInfo;
import com.eldanex.player.RtpSDKVideoSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播页面显示，主要用于控制直播相关的ui显示
 */
public class CreateRoomActivity extends RoomBaseActivity implements BDLocationListener, ViewContext, MicConnectDialog2.OnMicConnectListener, Observer {

    /**
     * Shown during setup in preloadGiftAnimations and dismissed 200 ms after a room server address
     * arrives outside mic mode; whether it is showing also gates the reconnect dialog in
     * onCmsHeartDead.
     */
    CreateRoomDialog loadingDialog;
    /**
     * Attached to rootLayout by resetRoomViews when the room is left; while it is attached,
     * onBackPressed finishes at once instead of asking for confirmation.
     */
    private LiveFinishedView topSurfaceOverlay;
    /**
     * onBackPressed checks whether this view is attached to rootLayout, in the same way as
     * topSurfaceOverlay, to skip the end-live confirmation.
     */
    private RoomForbidView bottomOverlay;
    /**
     * Built on the first heart-dead callback and then reused, so later callbacks show the same
     * message and listener without rebuilding them.
     */
    private CommonDialog.Builder errorDialogBuilder;
    /**
     * Most recently shown reconnect dialog; it is checked so that repeated heart-dead callbacks do
     * not stack a second dialog over a visible one.
     */
    private CommonDialog errorDialog;
    private LiveRoomPresenter roomPresenter;
    private LocationClient locationClient = null;
    /**
     * Filled from the location callback when it has an address; exitRoom2 sends it with the "down"
     * mic report.
     */
    private String address = "";
    /**
     * Camera sub-menu item whose label is rewritten by onEventLiveControllerEvent to offer the
     * opposite of the current flash state.
     */
    private RoomBottomBar.MenuItem2 lightingItem;
    /**
     * Camera sub-menu item whose label is rewritten by onEventLiveControllerEvent to offer the
     * opposite of the current beauty state.
     */
    private RoomBottomBar.MenuItem2 beautyItem;
    private boolean isTrackTurn = false;
    /**
     * Makes sure that only the first LiveStartBro triggers liveRoomServer; later ones only send
     * the "recover" stream change.
     */
    private boolean isLiveStartBro = false;
    /**
     * Set when the room server login event arrives; exitRoom2 reports the anchor leaving only when
     * this is true.
     */
    private boolean isLoginSuc = false;
    /**
     * 房间，视频surface
     */
    private List<RtpSDKVideoSurfaceView> surfaceViews = new ArrayList<RtpSDKVideoSurfaceView>();
    /**
     * 房间内，连麦列表dialog
     */
    private MicConnectDialog2 anchorConnectDialog;

    private List<RoomMicUserInfo> micUsers = new ArrayList<RoomMicUserInfo>();

    /**
     * The currently linked user passed to onMicConnect; it is disconnected when the anchor
     * confirms a switch to a new user.
     */
    private RoomUserInfo connectUserOld;

    /**
     * The user picked in onMicConnect; the confirm dialog's listener selects this user after
     * dropping the old one.
     */
    private RoomUserInfo connectUserNew;

    /**
     * NORMAL until onAnchorMicConnect gets index 0, then MIC; it returns to NORMAL on
     * onMicDisconnect or ConnectStateEvent type 1. In MIC mode, server address callbacks are
     * ignored and a room-not-exist event delays the exit by 60 s instead of exiting.
     */
    private BaseRoomController.ControlMode roomMicState = BaseRoomController.ControlMode.NORMAL;

    /**
     * Shown by onEventHandleStartLive while waiting for the room server address, and dismissed by
     * that callback or by the timeout task.
     */
    private BaseDialog startingDialog;
    /**
     * 10s无回调，超时处理
     */
    private Runnable startTimeoutTask;
    /**
     * Set in onMicConnect: true when an existing link is replaced, false when the first user is
     * linked.
     */
    private boolean connectingSwitch = false;

    /**
     * Last start-live event. onRoomServerAddress reads its name and enabled fields, so that event
     * must arrive before any server address.
     */
    private MediaEvents.Track startLiveEvent;

    /**
     * Built in preloadGiftAnimations and posted 60 s after a room-not-exist event in mic mode;
     * ConnectStateEvent type 2 or finishRoom removes it before it runs.
     */
    private Runnable roomNotExistTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isSupportSwitchRoom = false;
        sRunning = true;
        // The presenter gets its params before super.onCreate, so createRoomDataProvider, which
        // returns it, has a configured presenter to hand out if the base setup asks for it.
        RoomParams params = (RoomParams) getIntent().getSerializableExtra(
                "room_params");
        roomPresenter = new LiveRoomPresenter(this);
        roomPresenter.setRoomParams(params);
        super.onCreate(savedInstanceState);
        // Paired with commit(this) in finish and onDestroy.
        MessageDispatcher.getInstance().discard(this);
        // Runs after super.onCreate because it uses the inherited bottomBar, rootLayout and
        // freezeFrameView.
        preloadGiftAnimations();
    }

    /**
     * Builds the end and forbid overlays, the bottom-bar menus, the loading dialog, the location
     * client, the mic-list dialog and the delayed room-not-exist exit, and then covers the screen
     * with the start background.
     */
    private void preloadGiftAnimations() {
        topSurfaceOverlay = new LiveFinishedView(this);
        bottomOverlay = new RoomForbidView(this);
        startingDialog = new BaseDialog(this);
        initBottomBar();

        overridePendingTransition(AppResources.AnimRes.li_dialog_bottom_in, 0);
        loadingDialog = new CreateRoomDialog(this);
        loadingDialog.show();
        // The client is created, this listener is registered, options are applied in initLocation,
        // and only then is c() called; the results arrive in onReceiveLocation.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.b(this);
        initLocation();
        locationClient.c();
        anchorConnectDialog = new MicConnectDialog2(this);
        anchorConnectDialog.setAnchorConnectMicListener(this);
        // After the delayed exit runs, the flag is reset so that a later room-not-exist event
        // could schedule the exit again.
        roomNotExistTask = new Runnable() {
            @Override
            public void run() {
                exitRoom2();
                roomTimeoutScheduled = false;
            }
        };

        // The freeze frame covers the full screen with the start background until the countdown
        // overlay hides it; onBackPressed uses its visibility to tell whether the live stream has
        // started.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) freezeFrameView.getLayoutParams();
        params.width = DisplayUtil.getScreenWidth(this);
        params.height = DisplayUtil.getScreenHeight(this);
        freezeFrameView.setLayoutParams(params);
        freezeFrameView.setBackgroundResource(AppResources.DrawableRes.room_live_start_bg);
        freezeFrameView.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the room controller from saved media preferences and wires its callbacks; release()
     * posts this method to the handler. Example: with nothing stored, "mediaCapture" defaults to
     * the QIJU ordinal, so a live controller is built and labelled "capture:QIJU". Any other
     * unmatched value creates nothing here, and the setup below is skipped while roomStatusHolder
     * is still null.
     */
    protected void cancelBoatAnimations() {
        SharedPreferences mediaConfigPrefs = PrefsUtil.getMediaConfigPrefs(getApplicationContext());
        int captureType = mediaConfigPrefs.getInt("mediaCapture", MediaConstants.MediaCaptureType.QIJU_CAPTURE.ordinal());
        int connectableValue = mediaConfigPrefs.getInt("connectable", 1);
        captureTextView.setVisibility(View.VISIBLE);
        if (captureType == MediaConstants.MediaCaptureType.QIJU_CAPTURE.ordinal()) {
            roomStatusHolder = RoomControllerFactory.createLiveController();
            captureTextView.setText("capture:QIJU");
        } else if (captureType == MediaConstants.MediaCaptureType.KS_CAPTURE.ordinal()) {
            roomStatusHolder = RoomControllerFactory.createMicController();
            captureTextView.setText("capture:KSY");
        }
        // A stored "connectable" of 0 reveals the mic-list button (id 0) that initBottomBar hides;
        // the default of 1 keeps it hidden.
        if (connectableValue == 0) {
            bottomBar.getRightMenuContainer().findViewById(0).setVisibility(View.VISIBLE);
        }
        if (roomStatusHolder != null) {
            roomStatusHolder.setRoomParams(getRoomParams());
            roomStatusHolder.setupViews(this, videoParentLayout, rootLayout);
            // Registers this activity as an Observer, so the controller's connect-state changes
            // reach update().
            roomStatusHolder.addObserver(this);
            //设置相关监听
            roomStatusHolder.setLiveEventCallBackListener(new LiveEventListener() {
                @Override
                public void onCameraFail() {
                    // Uses the same dialog id, 10002, as the live-error dialogs; the camera and
                    // mic messages differ only in their string resource.
                    showFragmentDialog(10002, getString(AppResources.StringRes.li_sdk_room_allow_camera, getString(AppResources.StringRes.li_app_name)));
                }

                @Override
                public void onAudioFail() {
                    showFragmentDialog(10002, getString(AppResources.StringRes.li_sdk_room_allow_mic, getString(AppResources.StringRes.li_app_name)));
                }

                @Override
                public void onRoomServerAddress(ConfigEvent.RoomServerAddressBro roomServerAddress) {
                    // Skipped in mic mode, so a server address arriving during a mic link does not
                    // rerun the start-up steps.
                    if (roomMicState != BaseRoomController.ControlMode.MIC) {
                        ipTextView.setText("ip:" + roomServerAddress.csIp + ":" + roomServerAddress.csPort + "\nAddressLocal:false");
                        RoomLogger.logRoomServer("CreateRoomActivity", "" + roomServerAddress.address + ":" + roomServerAddress.port);
                        // Assumes onEventHandleStartLive has already stored startLiveEvent.
                        getRoomParams().roomName = startLiveEvent.name;
                        // serverAddress is filled only the first time; later addresses do not
                        // overwrite it.
                        if (getRoomParams().serverAddress == null) {
                            getRoomParams().serverAddress = new ServerBean();
                            getRoomParams().serverAddress.csHost = roomServerAddress.csIp;
                            getRoomParams().serverAddress.csId = roomServerAddress.csId;
                            getRoomParams().serverAddress.csPort = roomServerAddress.csPort;
                        }
                        if (startingDialog != null && startingDialog.isShowing()) {
                            startingDialog.dismiss();
                        }
                        // Cancels the 10 s start timeout now that a server has answered, and
                        // closes the loading dialog 200 ms later.
                        if (handler != null) {
                            handler.removeCallbacks(startTimeoutTask);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            }, 200);
                        }
                        // When the start event is enabled, bit 16 is marked pending, and the
                        // countdown waits until onResume or the share event clears it. Otherwise
                        // the countdown starts immediately.
                        if (startLiveEvent.enabled) {
                            setBottomBarVisibility(16);
                        } else {
                            showShareOverlay();
                        }
                    }
                }

                @Override
                public void onMicDisconnect(RoomMessages.Session session) {
                    //连麦断开
                    roomMicState = BaseRoomController.ControlMode.NORMAL;
                    // Ends the mic link locally: the list loses its current user, capture stops,
                    // and server addresses are handled again.
                    anchorConnectDialog.setCurrentUser(null);
                    stopCapture();
                    ToastUtil.showToast(getApplicationContext(), "对方已关闭");
                }

                @Override
                public void onAnchorMicMessage(RoomMessages.Code resultData) {
                    if (resultData != null) {
                        // Capture is stopped before the red-dot status is updated to the value
                        // received.
                        stopCapture();
                        if (bottomBar != null) {
                            bottomBar.setMicMessageStatus(resultData.value);
                        }
                    }
                }

                @Override
                public void onAnchorUserList(RoomMessages.UserList userList) {
                    anchorConnectDialog.setMicUserData(userList.users);
                }

                @Override
                public void onAnchorMicConnect(RoomMessages.Toggle data) {
                    // Only enabled toggles act. Index 0 closes the list and enters MIC mode; index
                    // 1 stops capture and shows a cancellation toast. Other indices are ignored.
                    if (data.enabled) {
                        switch (data.index) {
                            case 0: //开启连麦
                                anchorConnectDialog.dismiss();
                                roomMicState = BaseRoomController.ControlMode.MIC;
                                break;
                            case 1: //关闭连麦
                                stopCapture();
                                ToastUtil.showToast(getApplicationContext(), "对方已取消连麦");
                                break;
                            default:
                                break;
                        }
                    }

                }

                @Override
                public void onCmsHeartDead(LiveControllerEvent.HandleCmsHeartDead event) {
                    // The reconnect prompt shows when the end overlay is not attached or the
                    // loading dialog is not showing, so it is suppressed only while both are
                    // present.
                    if ((rootLayout.indexOfChild(topSurfaceOverlay) < 0 || (!loadingDialog.isShowing()))) {
                        if (errorDialogBuilder == null) {
                            errorDialogBuilder = new CommonDialog.Builder(CreateRoomActivity.this);
                            errorDialogBuilder.setMessage("媒体服务器连接失败,是否重连!");
                            errorDialogBuilder.setPositiveText("重连");
                            errorDialogBuilder.setNegativeText("退出房间");
                            errorDialogBuilder.setOnClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Logger2.info("CreateRoomActivity", "onBackPressed(),onClick()");
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        //重连
                                        roomStatusHolder.connectCmsServer();
                                    } else {//退出房间
                                        exitRoom2();
                                    }
                                }
                            });
                        }
                        if (errorDialog == null || (!errorDialog.isShowing())) {
                            errorDialog = errorDialogBuilder.show();
                        }
                    }
                }

            });
        }
    }

    @Override
    protected RoomBasePresenter createRoomDataProvider() {
        return roomPresenter;
    }

    /**
     * 直播不存在处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomNotExist(RoomMessages.Idle idle) {
        // In MIC mode the exit is delayed by 60 s and scheduled only once; ConnectStateEvent type
        // 2 cancels it. Outside MIC mode, noFlags chooses the path. For example, once LiveStartBro
        // has cleared bit 1, pendingFlags is 0 and exitRoom2 runs. If the countdown set bit 1 and
        // LiveStartBro never came, the room is closed with a timeout dialog.
        if (roomMicState == BaseRoomController.ControlMode.MIC) {
            if (!roomTimeoutScheduled) {
                handler.postDelayed(roomNotExistTask, 60000);
                roomTimeoutScheduled = true;
            }
        } else if (noFlags()) {
            exitRoom2();
        } else {
            finishRoom();
            showFragmentDialog(10002, getString(AppResources.StringRes.li_sdk_room_live_error_timeout));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (roomStatusHolder != null) {
            roomStatusHolder.onActivityResume();
        }
        // Returning to the screen while bit 16 is pending completes that step: the bit is cleared
        // and the countdown overlay is shown.
        if (buildShareBundle(16)) {
            shareIfFirstTime(16);
            showShareOverlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (roomStatusHolder != null) {
            roomStatusHolder.onActivityPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (roomStatusHolder != null) {
            roomStatusHolder.onActivityStart();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (roomStatusHolder != null) {
            roomStatusHolder.onActivityStop();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the static running flag that onCreate set, and plays the exit animation that
        // mirrors the entry animation in preloadGiftAnimations.
        sRunning = false;
        overridePendingTransition(0, AppResources.AnimRes.li_dialog_bottom_out);
        MessageDispatcher.getInstance().commit(CreateRoomActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (roomStatusHolder != null) {
            roomStatusHolder.onActivityDestroy();
        }
        // commit(this) is called here as well as in finish.
        MessageDispatcher.getInstance().commit(CreateRoomActivity.this);
        locationClient.d();
        locationClient.c(this);
    }

    @Override
    public void onBackPressed() {
        // When the room has already ended and an overlay is up, back closes the screen without
        // asking. Otherwise it asks the user to confirm ending the live stream.
        if (rootLayout.indexOfChild(topSurfaceOverlay) >= 0 || rootLayout.indexOfChild(bottomOverlay) >= 0) {
            finish();
        } else {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage("确定要结束直播吗");
            builder.setPositiveText("确定");
            builder.setNegativeText("取消");
            builder.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Logger2.info("CreateRoomActivity", "onBackPressed(),onClick()");
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // A visible freeze frame means the countdown has not finished, so the
                        // screen only closes. After the countdown, the full exitRoom2 path sends
                        // the mic and leave reports.
                        if (freezeFrameView.getVisibility() == View.VISIBLE) {
                            finish();
                        } else {
                            exitRoom2();
                        }
                    }
                }
            });
            builder.show();
        }
    }

    @Override
    protected void exitRoom() {
        // Routes the base exit request through the same confirmation as the back key.
        onBackPressed();
    }

    @Override
    protected void finishRoom() {
        // Removing every pending handler task first, including the start timeout and the delayed
        // room-not-exist exit, keeps them from running after the controller is released.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (roomStatusHolder != null) {
            roomStatusHolder.release();
        }
        super.finishRoom();
    }

    /**
     * 初始化，bottombar的menu
     */
    private void initBottomBar() {
        ArrayList<RoomBottomBar.MenuItem2> tempSubMenus = new ArrayList<RoomBottomBar.MenuItem2>();
        lightingItem = new RoomBottomBar.MenuItem2(502, AppResources.DrawableRes.bottom_icon_pop_delighting, "开闪光灯");
        beautyItem = new RoomBottomBar.MenuItem2(503, AppResources.DrawableRes.bottom_icon_pop_beauty, "关美颜");
        tempSubMenus.add(lightingItem);
        tempSubMenus.add(new RoomBottomBar.MenuItem2(501, AppResources.DrawableRes.bottom_icon_pop_camera_change, "翻转"));
        tempSubMenus.add(beautyItem);

        ArrayList<RoomBottomBar.MenuItem2> extendedMenus = new ArrayList<RoomBottomBar.MenuItem2>();
        extendedMenus.add(new RoomBottomBar.MenuItem2(4, AppResources.DrawableRes.bottom_icon_message));

        ArrayList<RoomBottomBar.MenuItem2> items = new ArrayList<RoomBottomBar.MenuItem2>();
        items.add(new RoomBottomBar.MenuItem2(0, AppResources.DrawableRes.mic_connect_icon));
        items.add(new RoomBottomBar.MenuItem2(5, AppResources.DrawableRes.bottom_icon_camera, tempSubMenus));
        bottomBar.setMenus(extendedMenus, items);
        // The mic-list button starts hidden; cancelBoatAnimations shows it when the "connectable"
        // preference is 0.
        bottomBar.getRightMenuContainer().findViewById(0).setVisibility(View.GONE);//关闭连麦互动
    }

    private void resetRoomViews() {
        // Clears animations, messages and any open dialog or popup before the end overlay is
        // shown, so nothing stays on top of it.
        clearAllAnim();
        if (mTopSurfaceView != null) {
            mTopSurfaceView.reset();
        }
        messagePanel.clearMessages();
        if (guardPurchaseDialog != null && guardPurchaseDialog.isShowing()) {
            guardPurchaseDialog.dismiss();
        }
        if (openGuardDialog != null && openGuardDialog.isShowing()) {
            openGuardDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (bottomBar.isPopupShowing()) {
            bottomBar.dismissPopup();
        }
        // The overlay is refreshed with the current room params each time, but it is added only if
        // it has no parent, so repeated exits do not attach it twice.
        topSurfaceOverlay.bindData(getRoomParams());
        if (topSurfaceOverlay.getParent() == null) {
            rootLayout.addView(topSurfaceOverlay);
        }
    }

    private void stopCapture() {
        if (roomStatusHolder != null) {
            roomStatusHolder.stopMicCapture();
        }
    }

    @Override
    protected boolean handleBottomBarClick(int id) {
        // Returns true for the ids handled here and defers any other id to the base class.
        switch (id) {
            case 0:
                // Opening the list also stops capture, asks the room server who wants the mic,
                // and clears the red dot.
                anchorConnectDialog.show();
                stopCapture();
                if (roomStatusHolder != null) {
                    roomStatusHolder.requestUserList();
                }
                bottomBar.setMicMessageStatus(0);//默认没有消息红点
                break;
            case 501:
                roomLogicManager.switchCameraType();
                break;
            case 502:
                roomLogicManager.switchCameraLight();
                break;
            case 503:
                roomLogicManager.switchCameraBeauty();
                break;
            default:
                return super.handleBottomBarClick(id);
        }
        return true;
    }

    /**
     * Full anchor exit: sends the "down" mic report with the location text, shows the end overlay,
     * closes the mic list, reports the anchor leaving only after a successful server login, and
     * then releases everything through finishRoom.
     */
    private void exitRoom2() {
        dismissUserInfoDialog();
        roomCommandSender.reportMic("down", getRoomParams().roomId, address, getRoomParams().roomName);
        resetRoomViews();
        if (anchorConnectDialog != null) {
            anchorConnectDialog.dismiss();
        }
        if (isLoginSuc) {
            roomCommandSender.reportAnchorLeave(LiveSDKManager.getInstance().getUserId(), getRoomParams().roomId);
        }
        finishRoom();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The base class handles the message first; this method returns true whether or not a case
        // matched.
        if (!super.handleMessage(msg)) {
            switch (msg.what) {
                case 4000://分享成功
                    ToastUtil.showToast(this, AppResources.StringRes.li_share_sucess);
                    break;
                case 4001:
                    // Requires msg.obj to be non-null. The toast is chosen by the exception's
                    // class simple name: two client-unavailable name groups get their own
                    // messages, and anything else gets the generic share failure.
                    String simpleName = msg.obj.getClass().getSimpleName();
                    if (simpleName.contains("WechatClientNotExistException")
                            || simpleName.contains("WechatTimelineNotSupportedException")
                            || simpleName.contains("WechatFavoriteNotSupportedException")
                    ) {
                        ToastUtil.showToast(this, AppResources.StringRes.li_ssdk_wechat_client_inavailable);
                    } else if (simpleName.contains("QQClientNotExistException")) {
                        ToastUtil.showToast(this, AppResources.StringRes.li_ssdk_qq_client_inavailable);
                    } else {
                        ToastUtil.showToast(this, AppResources.StringRes.li_share_fail);
                    }
                    break;
                case 4003:
                    ToastUtil.showToast(this, AppResources.StringRes.li_share_fail);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventonEventLiveStartBro(LiveControllerEvent.LiveStartBro event) {
        // LiveStartBro clears bit 1, which showShareOverlay set when the countdown began, so later
        // failures take the exitRoom2 path.
        shareIfFirstTime(1);
        if (!isLiveStartBro) {
            isLiveStartBro = true;
            roomLogicManager.liveRoomServer();
        }

        // "recover" is sent on every start broadcast; it is the counterpart of the "break" sent in
        // onEventLivePause.
        roomCommandSender.changeStream("recover");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveControllerEvent(LiveControllerEvent.CameraStatusBro cameraStatusBro) {
        // Each label offers the action the next tap would take. For example, with beauty on the
        // item reads as turning beauty off. A tracking call is made in both branches.
        if (cameraStatusBro.beauty) {
            beautyItem.text = "关美颜";
            EventTracker.getInstance().trackLiveSkin();
        } else {
            beautyItem.text = "开美颜";
            EventTracker.getInstance().trackLiveSkin();
        }
        if (cameraStatusBro.lighting) {
            lightingItem.text = "关闪光灯";
        } else {
            lightingItem.text = "开闪光灯";
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCamerLingtingNotSupportBro(LiveControllerEvent.CamerLingtingNotSupportBro event) {
        ToastUtil.showToast(this, "不支持前置闪光灯");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveFailBro(LiveControllerEvent.LiveFailBro event) {
        DebugLog.log("CreateRoomActivity", getClass(), "onEventLiveFailBro", "直播失败，关闭房间");
        // The same split as the room-not-exist handler outside mic mode: no pending flags means a
        // full exit with reports, otherwise a close with a timeout dialog.
        if (noFlags()) {
            exitRoom2();
        } else {
            finishRoom();
            showFragmentDialog(10002, getString(AppResources.StringRes.li_sdk_room_live_error_timeout));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLivePause(LiveControllerEvent.LivePause event) {
        RoomLogger.logRoomServer("CreateRoomActivity", "onEventLivePause()");
        // Posts the anchor-left system message as chat type 3 before switching the stream to
        // "break".
        roomLogicManager.sendChatWithType(getString(AppResources.StringRes.li_sdk_room_system_msg_anchor_leave), 3);
        roomCommandSender.changeStream("break");
        if (event.isNeedTipAnchor) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandleRoomReconnectBro(RoomMessages.Retry retry) {
        RoomLogger.logRoomServer("CreateRoomActivity", "onEventHandleRoomReconnectBro()");
        messagePanel.addSystemMessage(getString(AppResources.StringRes.li_sdk_room_system_msg_anchor_reconnect));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandleCloseLiveRoom(MediaEvents.Reset reset) {
        exitRoom2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandleLoginRoomServerSuccess(MediaEvents.Volume volume) {
        DebugLog.log("CreateRoomActivity", getClass(), "onEventHandleLoginRoomServerSuccess", "登录服务器成功，开始推流上报");
        // The volume level is truncated to an int for the hot index. The login flag that enables
        // the leave report in exitRoom2 is set here.
        hallGiftView.sethallHotIndex((int) volume.level);
        isLoginSuc = true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventReportCms(LoggingBean loggingBean) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandleStartLive(MediaEvents.Track track) {
        // Stores the event for onRoomServerAddress and opens the waiting dialog. A new timeout
        // task is created on each call, and it cancels all requests after 10 s if no server
        // address has arrived.
        this.startLiveEvent = track;
        startingDialog.show();
        startTimeoutTask = new Runnable() {
            @Override
            public void run() {
                RequestManager.getInstance().cancelAll();
                ToastUtil.showToast(getApplicationContext(), AppResources.StringRes.li_net_error);
                startingDialog.dismiss();
            }
        };
        RoomRequest roomRequest = new RoomRequest();
        roomRequest.getSwitch(0L);
        // onRoomServerAddress removes this task when the server answers in time.
        handler.postDelayed(startTimeoutTask, 10000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveShare(ShareEvents.LiveShareEvent liveShareEvent) {
        DebugLog.log(Cocos2dxActivity.class.getSimpleName(), getClass(), "onEventLiveShare", "分享回调执行了");
        if (buildShareBundle(16)) {
            shareIfFirstTime(16);
            showShareOverlay();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShareReport(ExchangeResultBean bean) {
        // Shows the toast only when the report's code equals this class's simple name
        // ("CreateRoomActivity") and effective is 1.
        if (this.getClass().getSimpleName().equals(bean.code) && bean.effective == 1) {
            ToastUtil.showToast(getApplicationContext(), AppResources.StringRes.li_task_have_experience_to_get);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandleCancleLive(MediaEvents.Stop event) {
        DebugLog.log("CreateRoomActivity", getClass(), "onEventHandleCancleLive", "cancle live");
        finish();
    }

    /**
     * Runs at most once, because shareOverlay is never cleared, and it is skipped while bit 16 is
     * pending. onReady is called before the countdown starts, and bit 1 stays set until
     * LiveStartBro arrives.
     */
    private void showShareOverlay() {
        if (shareOverlay == null && (!buildShareBundle(16))) {
            if (roomStatusHolder != null) {
                roomStatusHolder.onReady();
            }
            shareOverlay = new CountdownTextView(this, new CountdownTextView.CountdownListener() {
                @Override
                public void onCountdownFinish() {
                    // Hiding the freeze frame at the end of the countdown also switches
                    // onBackPressed from a plain finish to the full exitRoom2 path.
                    freezeFrameView.setVisibility(View.GONE);
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.bottomMargin = DisplayUtil.dp2px(this, 50.0F);
            // Centred in rootLayout and raised by a 50 dp bottom margin.
            rootLayout.addView(shareOverlay, params);
            shareOverlay.startCountdown();
            // Bit 1 marks the countdown as shown and stays set until LiveStartBro.
            setBottomBarVisibility(1);
        }
    }

    /**
     * Bit set of outstanding start-up steps: 16 means the share step is still pending, and 1 means
     * the countdown has started but LiveStartBro has not arrived. Example: 0 becomes 16 on an
     * enabled start, 0 after onResume, 1 when the countdown starts, and 0 after LiveStartBro.
     */
    private int pendingFlags = 0;

    /**
     * Only ORs the given bits into pendingFlags.
     */
    private void setBottomBarVisibility(int flags) {
        pendingFlags |= flags;
    }

    /**
     * Only clears the given bits from pendingFlags.
     */
    private void shareIfFirstTime(int flags) {
        pendingFlags &= ~flags;
    }

    /**
     * True only when every requested bit is set. For example, with pendingFlags 17 and flags 16,
     * 17 & 16 is 16, which is true.
     */
    private boolean buildShareBundle(int flags) {
        return (pendingFlags & flags) == flags;
    }

    /**
     * True while the 60 s room-not-exist exit is posted; it prevents that exit from being posted
     * twice.
     */
    private boolean roomTimeoutScheduled;

    /**
     * Also true before any step has set a bit, so a failure that early takes the exitRoom2 path.
     */
    private boolean noFlags() {
        return pendingFlags == 0;
    }

    private CountdownTextView shareOverlay;

    @Override
    public void onReceiveLocation(BDLocation location) {
        Logger2.info("CreateRoomActivity", "onReceiveLocation(),location.hasAddr() = " + location.l());
        if (location.l()) {//如果有地址信息
            // The text is kept both for the "down" mic report and in the room params' extraInfo;
            // without an address both stay unchanged.
            address = location.o();
            getRoomParams().extraInfo = address;
        }
        // The rest builds debug text only. The lines added depend on the integer returned by i(),
        // and nothing outside this method reads the text.
        StringBuffer sb = new StringBuffer(256);
        sb.append("BaiduLocationApiDem：：　time : ");
        sb.append(location.b());
        sb.append("\nerror code : ");
        sb.append(location.i());
        sb.append("\nlatitude : ");
        sb.append(location.c());
        sb.append("\nlontitude : ");
        sb.append(location.d());
        sb.append("\nradius : ");
        sb.append(location.g());
        if (location.i() == 61) {// GPS定位结果
            sb.append("\nspeed : ");
            sb.append(location.f());
            sb.append("\nsatellite : ");
            sb.append(location.j());
            sb.append("\nheight : ");
            sb.append(location.e());
            sb.append("\ndirection : ");
            sb.append(location.k());
            sb.append("\naddr : ");
            sb.append(location.n());
            sb.append("\ndescribe : ");
            sb.append("gps定位成功");
        } else if (location.i() == 161) {// 网络定位结果
            sb.append("\naddr : ");
            sb.append(location.n());
            //运营商信息
            sb.append("\noperationers : ");
            sb.append(location.r());
            sb.append("\ndescribe : ");
            sb.append("网络定位成功");
        } else if (location.i() == 66) {// 离线定位结果
            sb.append("\ndescribe : ");
            sb.append("离线定位成功，离线定位结果也是有效的");
        } else if (location.i() == 167) {
            sb.append("\ndescribe : ");
            sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
        } else if (location.i() == 63) {
            sb.append("\ndescribe : ");
            sb.append("网络不同导致定位失败，请检查网络是否通畅");
        } else if (location.i() == 62) {
            sb.append("\ndescribe : ");
            sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
        }
        Logger2.debug("BaiduLocationApiDem", sb.append("\nlocationdescribe : ").append(location.p()).toString());
        // d() is called after this single callback and again in onDestroy.
        locationClient.d();
    }

    private void initLocation() {
        // High-accuracy mode with the "gcj02" coordinate type. The option is applied before c() is
        // called in preloadGiftAnimations.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.a(0);
        option.a(true);
        option.b(true);
        option.c(false);
        option.e(false);
        option.g(false);
        option.i(true);
        option.h(false);
        option.j(false);
        locationClient.setLocOption(option);
    }

    /**
     * 弹出修改连麦角色对话框
     */
    @Override
    public void onMicConnect(RoomUserInfo newUser, RoomUserInfo oldUser) {
        // Both users are kept in fields so that the confirm dialog's listener can drop the old
        // one.
        connectUserNew = newUser;
        connectUserOld = oldUser;
        //正在连线
        if (oldUser != null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessage("正在连线,是否结束当前连线,并切换至新的连线观众?");
            builder.setPositiveText("确定");
            builder.setNegativeText("取消");
            builder.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Logger2.info("CreateRoomActivity", "onBackPressed(),onClick()");
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (DisplayUtil.isNetworkAvailable(getApplicationContext())) { //网络环境不为空
                            connectingSwitch = true;
                            if (roomStatusHolder != null) {
                                // The old user is disconnected before the new one is selected, so
                                // the two links are never requested in the opposite order.
                                roomStatusHolder.connectUser(connectUserOld,true);
                                roomStatusHolder.onUserSelected(newUser);
                            }
                            RoomLogger.logRtpMobilePlayer("断开用户:",oldUser.toString());
                            RoomLogger.logRtpMobilePlayer("连麦用户:",newUser.toString());
                            dismissUserInfoDialog();
                        }else {//网络
                            ToastUtil.showToast(getApplicationContext(), AppResources.StringRes.li_net_error);
                        }
                    }
                }
            });
            builder.show();
        } else {
            connectingSwitch = false;
            if (roomStatusHolder != null) {
                roomStatusHolder.onUserSelected(newUser);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only ConnectStateEvent values act. Type 1 ends the link as onMicDisconnect does, without
        // a toast. Type 2 in MIC mode cancels the pending 60 s room-not-exist exit and clears its
        // flag.
        if (data instanceof ConnectStateEvent) {
            switch (((ConnectStateEvent) data).type) {
                case 1://回显退出连麦
                    anchorConnectDialog.setCurrentUser(null);
                    stopCapture();
                    roomMicState = BaseRoomController.ControlMode.NORMAL;
                    break;
                case 2:
                    if (roomMicState == BaseRoomController.ControlMode.MIC){
                        handler.removeCallbacks(roomNotExistTask);
                        roomTimeoutScheduled = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void release() {
        // Controller creation and the anchor-info load are posted to the handler, so they run
        // later rather than inside this call; cancelBoatAnimations builds and wires
        // roomStatusHolder there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancelBoatAnimations();
                roomPresenter.loadAnchorInfo(getRoomParams().anchorId);
            }
        });
    }
}
