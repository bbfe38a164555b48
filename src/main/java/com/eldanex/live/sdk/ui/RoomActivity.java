/*
 * Runs a viewer's live room screen. onCreate builds a PlayRoomPresenter from the "room_params"
 * intent extra, connects to and logs into the room server, and creates a play controller; the
 * activity observes that controller and receives its callbacks. connectMode is shared state:
 * controller callbacks switch it between NORMAL and MIC, and room-not-exist events, heartbeat loss
 * and network changes each act differently depending on it. EventBus subscribers handle sending
 * gifts and danmu, blacklist results, share rewards, timeouts and close events. On a room switch
 * the old controller is released, and messageHandler rebuilds a new one one second later.
 */
package com.eldanex.live.sdk.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DebugLog;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.util.PrefsUtil;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.lib.widget.ui.CommonDialog;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.bean.EmptyBean;
import com.eldanex.live.sdk.bean.ExchangeResultBean;
import com.eldanex.live.sdk.bean.GiftBean;
import com.eldanex.live.sdk.bean.LiveRoomBean;
import com.eldanex.live.sdk.bean.RsResultBean;
import com.eldanex.live.sdk.presenter.PlayRoomPresenter;
import com.eldanex.live.sdk.presenter.RoomBasePresenter;
import com.eldanex.live.sdk.room.control.BaseRoomController.ControlMode;
import com.eldanex.live.sdk.room.control.ConnectStateEvent;
import com.eldanex.live.sdk.room.control.PlayEventListener;
import com.eldanex.live.sdk.room.control.RoomControllerFactory;
import com.eldanex.live.sdk.room.event.RoomMessages.AnchorConnect;
import com.eldanex.live.sdk.room.event.RoomMessages.Flag;
import com.eldanex.live.sdk.room.event.RoomMessages.Idle;
import com.eldanex.live.sdk.room.event.RoomMessages.Label;
import com.eldanex.live.sdk.room.event.RoomMessages.Session;
import com.eldanex.live.sdk.room.event.UserEvents.Join;
import com.eldanex.live.sdk.room.event.UserEvents.Login;
import com.eldanex.live.sdk.room.event.UserEvents.Logout;
import com.eldanex.live.sdk.room.event.UserEvents.Profile;
import com.eldanex.live.sdk.room.protocol.response.MicUserCallback;
import com.eldanex.live.sdk.room.receiver.NetWorkStateChangeReceiver;
import com.eldanex.live.sdk.stats.EventTracker;
import com.eldanex.live.sdk.stats.EventTracker.AnchorInfo;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.live.sdk.ui.MicConnectDialog.ConnectStatus;
import com.eldanex.live.sdk.ui.RoomBottomBar.MenuItem2;
import com.eldanex.live.sdk.util.LiveMonitor;
import com.eldanex.medialibrary.event.ConfigEvent;
import com.eldanex.medialibrary.event.LiveControllerEvent;
import com.eldanex.medialibrary.event.PlayControllerEvent;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomActivity extends RoomBaseActivity implements
        View.OnClickListener, RoomViewContext, Observer {

    /**
     * Debug text overlay. onLog creates it on the first EmptyBean event and reuses it after that.
     */
    private TextView logView;

    /**
     * Main-thread handler created at the end of onCreate. release and the delayed room-not-exist
     * and INIT_MODULE work go through it, so none of them may run before onCreate finishes.
     */
    private Handler messageHandler;
    /**
     * Mic-connect dialog. Each cancelBoatAnimations call replaces it, and the callbacks use it
     * without null checks, so it must exist before the controller reports any event.
     */
    private MicConnectDialog micConnectView;

    /**
     * Built lazily on the first CMS heartbeat loss in MIC mode and reused after that. Its click
     * listener decides between reconnecting and leaving.
     */
    private CommonDialog.Builder connectFailBuilder;
    /**
     * The last dialog shown from connectFailBuilder. It is checked so that a second heartbeat loss
     * does not open another dialog while one is still showing.
     */
    private CommonDialog connectFailDialog;
    /**
     * Shared Runnable that runs showRoomNotExist. It is a single instance so that removeCallbacks
     * can cancel a delayed post of it when the network returns in time.
     */
    private Runnable roomNotExistTask;
    private RoomLoadingView previewView;

    private RoomFinishedView roomInfoView;
    /**
     * NORMAL until onAnchorAuthorized switches it to MIC. onMicDisconnect, update type 5, and a
     * second authorization switch it back.
     */
    private ControlMode connectMode = ControlMode.NORMAL;
    // 断开连接的时间
    private long disconnectTime;
    /**
     * Created before super.onCreate, so createRoomDataProvider already returns a non-null
     * presenter during that call.
     */
    private PlayRoomPresenter roomPresenter;
    /**
     * What value for messageHandler. It makes the handler rebuild the controller through
     * cancelBoatAnimations.
     */
    private final int INIT_MODULE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LiveMonitor.trace("RoomActivity::onCreate");
        // Set before super.onCreate and initViews. Both showRoomNotExist and initViews branch on
        // this flag.
        isSupportSwitchRoom = true;
        sTopVisible = true;
        // With no params the activity finishes at once. super.onCreate still has to run because
        // Android requires it. Calling finish in onCreate skips onStart and onResume, so the
        // lifecycle methods never touch the controller, which is never created. onDestroy relies
        // on roomPresenter being null here.
        RoomParams roomParams = (RoomParams) getIntent().getSerializableExtra("room_params");
        if (roomParams == null) {
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        roomPresenter = new PlayRoomPresenter(this);
        roomPresenter.setRoomParams(roomParams);
        RoomLogger.logTransRoom("RoomActivity", "onCreate(),roomId:" + roomParams.roomId);
        super.onCreate(savedInstanceState);
        // Step order: the presenter connects, cancelBoatAnimations builds the controller, the room
        // logic logs in, then the presenter state is cleared and all room info is requested. The
        // controller has to exist before onStart and onResume forward to it.
        MessageDispatcher.getInstance().discard(this);
        initViews();
        roomPresenter.connectRoomServer();
        cancelBoatAnimations();
        roomLogicManager.loginRoomServer();
        roomPresenter.clear();
        roomPresenter.requestAllInfo();
        roomNotExistTask = new Runnable() {

            @Override
            public void run() {
                showRoomNotExist();
            }
        };
        // Each activity has its own handler, made in onCreate. The no-looper constructor
        // binds it to the thread running onCreate, which is the main thread, so work posted here
        // touches views safely. onDestroy drops everything still queued on it.
        messageHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Only INIT_MODULE is acted on. Every message is reported as handled, so no
                // message falls through to other handling.
                switch (msg.what) {
                case INIT_MODULE:
                    Logger2.debug("handler", "initModule");
                    cancelBoatAnimations();
                    break;
                default:
                    break;
                }
                return true;
            }
        });
    }

    private void showRoomNotExist() {
        // All three branches end in finishRoom plus dialog 9, except one case. That case is a
        // switch in progress with anchors left, where the current anchor entry is disabled and the
        // pager moves instead of closing.
        if (isSupportSwitchRoom) {
            if (!isSwitchingRoom) {
                finishRoom();
                showFragmentDialog(9,
                        getString(AppResources.StringRes.li_sdk_room_live_no_exist));
            } else {
                // While switching with a non-empty anchor list, the room is not closed. When the
                // network is up and the room is not finished, the current entry is disabled and
                // the pager jumps to adjustedPageIndex. With no network nothing changes beyond a
                // toast.
                if (anchorAdapter.getAnchors().isEmpty()) {
                    finishRoom();
                    showFragmentDialog(9,
                            getString(AppResources.StringRes.li_sdk_room_live_no_exist));
                } else {
                    // preloadGiftAnimations is only a network check here. It also toasts when the
                    // network is down, and then the pager stays where it is.
                    if (preloadGiftAnimations() && !isRoomFinished) {
                        anchorAdapter.getAnchors().get(currentRoomIndex).enabled = false;
                        mViewPager.setCurrentItem(adjustedPageIndex, false);
                    }
                }
            }
        } else {
            finishRoom();
            showFragmentDialog(9,
                    getString(AppResources.StringRes.li_sdk_room_live_no_exist));
        }
    }

    @Override
    public void release() {
        SharedPreferences mediaPrefs = PrefsUtil.getMediaConfigPrefs(getApplicationContext());
        final int connectable = mediaPrefs.getInt("connectable", 1);
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connectable == 0) {
                    bottomBar.getRightMenuContainer().findViewById(0).setVisibility(View.VISIBLE);
                } else {
                    bottomBar.getRightMenuContainer().findViewById(0).setVisibility(View.GONE);
                }
            }
        });
    }

    private void initViews() {
        // Forces the video container to the full screen size in pixels, whatever size the layout
        // declared.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoParentLayout.getLayoutParams();
        params.width = DisplayUtil.getScreenWidth(this);
        params.height = DisplayUtil.getScreenHeight(this);
        videoParentLayout.setLayoutParams(params);
        previewView = new RoomLoadingView(this, getRoomParams().anchorHead);
        initBottomBar();
        roomInfoView = new RoomFinishedView(this);
        // The preview is always built, but it is attached at child index 1 only when room
        // switching is unsupported. setPreviewVisible uses the same condition, so the preview
        // never toggles while it is detached.
        if (!isSupportSwitchRoom) {
            rootLayout.addView(previewView, 1);
        }
    }

    /**
     * Despite its name, this builds a fresh play controller bound to the current room params and
     * layouts. It registers this activity as its Observer and event listener, and creates a new
     * MicConnectDialog wired to it. Each call replaces roomDataChannel and micConnectView.
     */
    protected void cancelBoatAnimations() {
        // The new controller replaces roomDataChannel without releasing the old one.
        // transSwitchRoom releases it first, before it schedules this rebuild.
        roomDataChannel = RoomControllerFactory.createPlayController();
        roomDataChannel.setRoomParams(getRoomParams());
        roomDataChannel.setupViews(this, videoParentLayout, rootLayout);
        roomDataChannel.addObserver(this);
        roomDataChannel.setPlayEventCallBackListener(new PlayEventListener() {
            @Override
            public void onMicUserChanged(MicUserCallback controlMode) {
                // Hides the loading preview as soon as the mic users change.
                setPreviewVisible(false);
            }

            @Override
            public void onConnectMicCallback(Flag flag) {
                // Flag values 0 and 1 reset the dialog depending on enabled. Values 3 and 4 toast
                // and reset, value 5 only resets, and value 6 only toasts when enabled. Any other
                // value is ignored.
                switch (flag.value) {
                case 0:
                    if (!flag.enabled) {
                        micConnectView.setViewStatus(ConnectStatus.NORMAL);
                    }
                    break;
                case 1:
                    micConnectView.setViewStatus(ConnectStatus.NORMAL);
                    if (flag.enabled) {
                        // Shown only for value 1 with enabled set: the dialog title says that too
                        // many users are requesting to connect.
                        micConnectView.setTvTitleText("请求连麦人数过多,请稍后");
                    }
                    break;
                case 3:
                    ToastUtil.showToast(getApplicationContext(), "等级不足");
                    micConnectView.setViewStatus(ConnectStatus.NORMAL);
                    break;
                case 4:
                    ToastUtil.showToast(getApplicationContext(), "主播等级不足");
                    micConnectView.setViewStatus(ConnectStatus.NORMAL);
                    break;
                case 5:
                    micConnectView.setViewStatus(ConnectStatus.NORMAL);
                    break;
                case 6:
                    if (flag.enabled) {
                        ToastUtil.showToast(getApplicationContext(), "对方使用版本过旧，不支持连麦");
                    }
                    break;
                }
            }

            @Override
            public void onAnchorAuthorized(AnchorConnect connect) {
                // Each authorization toggles the mode. From NORMAL it goes to MIC, posts a chat
                // Label announcing the connection and sets the dialog to CONNECTING. A second
                // authorization goes back to NORMAL. Pager swiping is disabled in both cases.
                if (connectMode != ControlMode.MIC) {
                    MessageDispatcher.getInstance().post(
                            new Label(LiveSDKManager.getInstance().getNickName() + "和主播开始连麦", 2));
                    connectMode = ControlMode.MIC;
                    micConnectView.setViewStatus(ConnectStatus.CONNECTING);
                } else {
                    connectMode = ControlMode.NORMAL;
                    micConnectView.setViewStatus(ConnectStatus.NORMAL);
                }
                mViewPager.setScrollable(false);

                // The dialog is dismissed after its status is set, so it shows the new status the
                // next time it opens.
                if (micConnectView != null && micConnectView.isShowing()) {
                    micConnectView.dismiss();
                }
                RoomRequest request = new RoomRequest();
                request.setCsServer(getRoomParams().serverAddress.csId, true);

            }

            @Override
            public void onCameraFail() {
                // Dialog 10002 asks the user to allow camera access, with the app name filled into
                // the string.
                showFragmentDialog(10002,
                        getString(AppResources.StringRes.li_sdk_room_allow_camera, 
                                getString(AppResources.StringRes.li_app_name)));
            }

            @Override
            public void onAudioFail() {
                showFragmentDialog(10002,
                        getString(AppResources.StringRes.li_sdk_room_allow_mic, 
                                getString(AppResources.StringRes.li_app_name)));
            }

            @Override
            public void onPlayStart(PlayControllerEvent.PlayStartBro playStart) {
                // The first played frame hides the preview and the frozen frame and shows the live
                // video container.
                setPreviewVisible(false);
                freezeFrameView.setVisibility(View.GONE);
                videoParentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRoomServerAddress(ConfigEvent.RoomServerAddressBro address) {
                // The IP overlay always shows "AddressLocal:false". The value is a fixed literal,
                // not computed.
                ipTextView.setText("ip:" + address.csIp + ":" + address.csPort + "\nAddressLocal:" + "false");
                Logger2.debug("address", address.address + ":" + getRoomParams().serverAddress.host);
                // A server address different from the one in the room params means the room moved
                // servers, so the room logic and message panel are refreshed; the params keep the
                // new address.
                if (!address.address.equals(getRoomParams().serverAddress.host)) {
                    getRoomParams().serverAddress.host = address.address;
                    roomLogicManager.loginRoomServer();
                    refreshMessagePanel();
                }
            }

            /**
             * cms心跳异常
             */
            @Override
            public void onCmsHeartDead(LiveControllerEvent.HandleCmsHeartDead dead) {
                // Heartbeat loss is ignored in NORMAL mode. Only a viewer who is connected on mic
                // gets the reconnect-or-leave prompt.
                if (connectMode == ControlMode.MIC) {
                    if (connectFailBuilder == null) {
                        connectFailBuilder = new CommonDialog.Builder(RoomActivity.this);
                        connectFailBuilder.setMessage("媒体服务器连接失败,是否重连!");
                        connectFailBuilder.setPositiveButton("重连");
                        connectFailBuilder.setNegativeButton("退出房间");
                        connectFailBuilder.setOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Logger2.debug("RoomActivity", "onBackPressed(),onClick()");
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // The positive button retries the CMS connection on the
                                    // current controller. Any other button closes the activity.
                                    roomDataChannel.connectCmsServer();

                                } else {
                                    finish();
                                }
                            }
                        });
                    }
                    if (null == connectFailDialog || !connectFailDialog.isShowing()) {
                        connectFailDialog = connectFailBuilder.show();
                    }
                }

            }

            @Override
            public void onMicDisconnect(Session session) {
                RoomLogger.logDebugTag("RoomActivity", "user mic disconnect:" + session.sessionId);
                // Resets the mode and dialog, toasts that the other side closed the connection,
                // and lets the pager swipe again. This undoes the lock set in onAnchorAuthorized.
                connectMode = ControlMode.NORMAL;
                micConnectView.setViewStatus(ConnectStatus.NORMAL);
                ToastUtil.showToast(getApplicationContext(), "对方已关闭");
                RoomRequest request = new RoomRequest();
                request.setCsServer(getRoomParams().serverAddress.csId, false);
                mViewPager.setScrollable(true);
            }

        });
        // A new dialog is made for each controller, so its listener always points at the
        // controller that was just built.
        micConnectView = new MicConnectDialog(this);
        micConnectView.setAnchorHeadImageUrl(getRoomParams());
        micConnectView.setMicConnectListener(roomDataChannel);
    }

    /**
     * Shows or hides the loading preview; only applies when switching rooms is not supported.
     */
    public void setPreviewVisible(boolean isVisible) {
        // Both branches check the same guard. A null preview, or supported room switching, makes
        // this a no-op.
        if (isVisible) {
            if (previewView != null && !isSupportSwitchRoom) {
                previewView.setVisibility(View.VISIBLE);
            }
        } else {
            if (previewView != null && !isSupportSwitchRoom) {
                previewView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected RoomBasePresenter createRoomDataProvider() {
        // Returns the presenter made in onCreate. It is null only in the early-finish path.
        return roomPresenter;
    }

    /**
     * 房间不存在；连麦时延迟 60000 毫秒后提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomNotExist(Idle event) {
        // 避免重复弹出提示框
        if (!isFragmentDialogShowing) {
            // In MIC mode the prompt waits 60 s. This gives update type 3 a window to cancel it if
            // the network returns within 55 s.
            if (connectMode == ControlMode.MIC) {
                messageHandler.postDelayed(roomNotExistTask, 60000l);
            } else {
                roomNotExistTask.run();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLog(EmptyBean event) {
        if (logView == null) {
            // A red, multi-line, scrollable text view is added at index 1 of the video container.
            // Its margins are 100 px left, 60 dp top, and 20 px right and bottom.
            logView = new TextView(this);
            logView.setMovementMethod(ScrollingMovementMethod.getInstance());
            logView.setTextColor(0xffff0000);
            logView.setTextSize(15);
            logView.setSingleLine(false);
            logView.setVerticalScrollBarEnabled(true);
            RelativeLayout.LayoutParams badgeState = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            badgeState.addRule(RelativeLayout.CENTER_HORIZONTAL);
            badgeState.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            badgeState.setMargins(100, DisplayUtil.dip2px(this, 60.0F), 20, 20);
            videoParentLayout.addView(logView, 1, badgeState);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.log("RoomActivity", "-----------------------------------------onResume()------------------------------------");
        // Forwards resume to the current controller, which is the one built most recently by
        // cancelBoatAnimations.
        roomDataChannel.onActivityResume();

    }

    @Override
    protected void onPause() {
        Logger2.debug("RoomActivity", "CLASS RoomActivity,FUNC onPause(),RUN...");
        DebugLog.log("RoomActivity", "-----------------------------------------onPause()------------------------------------");
        super.onPause();
        // The base pause runs before the controller is paused, which is the reverse of the order
        // in onResume.
        roomDataChannel.onActivityPause();
    }

    @Override
    public void finish() {
        // Clears the visibility flag and the SDK manager's shared items on every finish, including
        // the early finish when there are no params.
        sTopVisible = false;
        LiveSDKManager.getInstance().items.clear();
        super.finish();
        DebugLog.log("RoomActivity", "-----------------------------------------finish()------------------------------------");
    }

    private void initBottomBar() {
        setupBottomMenu();
    }

    /**
     * 重置房间UI
     */
    private void resetRoomViews() {
        // Tears down overlays and open dialogs. Then it binds and attaches roomInfoView with the
        // presenter's follow state; the parent check stops it being added twice.
        clearAllAnim();
        if (mTopSurfaceView != null) {
            mTopSurfaceView.clear();
        }
        if (rootLayout.indexOfChild(previewView) >= 0) {
            rootLayout.removeView(previewView);
        }
        messagePanel.clearMessages();
        if (openGuardDialog != null && openGuardDialog.isShowing()) {
            openGuardDialog.dismiss();
        }
        if (guardPurchaseDialog != null && guardPurchaseDialog.isShowing()) {
            guardPurchaseDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (hallGiftView != null) {
            // Only the hot popup of hallGiftView is dismissed, and no showing check is made first.
            hallGiftView.hotPopup.dismiss();
        }
        roomInfoView.bindData(getRoomParams(), roomPresenter.followed);
        if (roomInfoView.getParent() == null) {
            rootLayout.addView(roomInfoView);
        }
    }

    /**
     * 初始化底部菜单
     */
    private void setupBottomMenu() {
        ArrayList<MenuItem2> mLeftItems = new ArrayList<RoomBottomBar.MenuItem2>();
        // Ids tie each icon to a case in handleBottomBarClick. For example, 0 opens the mic
        // dialog, 1 is the gift button and 7 goes to recharge. Any other id goes to the base
        // class.
        mLeftItems.add(new MenuItem2(4, AppResources.DrawableRes.bottom_icon_message));

        ArrayList<MenuItem2> mRightItems = new ArrayList<RoomBottomBar.MenuItem2>();

        mRightItems.add(new MenuItem2(0, AppResources.DrawableRes.mic_connect_icon));
        mRightItems.add(new MenuItem2(7, AppResources.DrawableRes.bottom_icon_recharge));
        mRightItems.add(new MenuItem2(2, AppResources.DrawableRes.bottom_icon_share));
        mRightItems.add(new MenuItem2(1, AppResources.DrawableRes.bottom_icon_gift));
        bottomBar.setMenus(mLeftItems, mRightItems);
        // The mic item starts hidden, and release decides later whether to show it.
        bottomBar.getRightMenuContainer().findViewById(0).setVisibility(View.GONE);
    }

    @Override
    protected boolean handleBottomBarClick(int menuIndex) {
        // Cases 0, 1 and 7 are handled here and report true. Other indexes return whatever the
        // base class returns.
        boolean result = true;
        switch (menuIndex) {
        case 0:
            micConnectView.show();
            break;
        case 1:
            Logger2.debug("RoomActivity", "CLASS RoomActivity,FUNC onGiftBtnClick(),Run...");
            if (DisplayUtil.isNetworkAvailable(this)) {
                // The gift click is tracked only while the network is up. The guard dialog opens
                // in either case.
                EventTracker.getInstance().trackLiveGift(
                        new AnchorInfo(roomPresenter.getRoomParams().roomId, roomPresenter.getRoomParams().weight,
                                roomPresenter.getRoomParams().anchorName));
            }
            openGuardDialog.show();
            break;
        case 7:
            goRecharge();
            break;
        default:
            result = super.handleBottomBarClick(menuIndex);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // A tap on the room root requests the first page. The first tap since the presenter was
        // not ready also sends the "like" chat text once. transSwitchRoom clears ready, so each
        // new room gets one like.
        if (v.getId() == AppResources.Id.room_root_layout) {
            roomLogicManager.requestFirstPage();
            if (!roomPresenter.ready) {
                roomLogicManager.sendChat(getResources().getString(AppResources.StringRes.message_like));
                roomPresenter.ready = true;
            }
        }
        super.onClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsStranger(RsResultBean resultBean) {
        // Only successful results with rsCode 1 (you blocked this user) or 2 (this user blocked
        // you) close the room. Code 0 and other codes do nothing.
        if (resultBean.isSuccess()) {
            if (resultBean.rsCode != 0) {
                if (resultBean.rsCode == 1) {
                    finishRoom();
                    showFragmentDialog(9, "该用户已被您拉黑，无法观看TA的直播哦！个人主页-设置-黑名单解除拉黑。");
                } else if (resultBean.rsCode == 2) {
                    finishRoom();
                    showFragmentDialog(9, "该用户已把您拉黑，无法观看TA的直播哦！");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShareReport(ExchangeResultBean eventBus) {
        // Accepts only reports whose code equals this class's simple name and whose error code is
        // 0. effective 1 shows the diamond-reward toast; otherwise states 2, 3 and 4 show the
        // server message.
        if (getClass().getSimpleName().equals(eventBus.code) && eventBus.getErrorCode() == 0) {
            if (eventBus.effective == 1) {
                ToastUtil.showToast(getApplicationContext(), AppResources.StringRes.li_task_have_diamond_to_get);
            } else if (eventBus.state == 2 || eventBus.state == 3 || eventBus.state == 4) {
                ToastUtil.showToast(getApplicationContext(), eventBus.msg);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSendGift(Profile event) {
        long anchorId;
        if (event.userId <= 0) {
            anchorId = getRoomParams().anchorId;
        } else {
            anchorId = event.userId;
        }
        GiftBean gift = event.info;
        // Runs on a background thread. goodId must parse as an int, or Integer.parseInt throws
        // NumberFormatException there.
        roomLogicManager.sendRoomCommand(event.level, Integer.parseInt(event.info.goodId), event.flags);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSendDanMu(Login event) {
        // The danmu is sent first. Tracking is recorded afterwards and only while the network is
        // available.
        roomLogicManager.sendDanmu(event.name);
        if (DisplayUtil.isNetworkAvailable(RoomActivity.this)) {
            EventTracker.getInstance().trackRoomBarrage(
                    new AnchorInfo(roomPresenter.getRoomParams().roomId, roomPresenter.getRoomParams().weight,
                            roomPresenter.getRoomParams().anchorName), 0, event.name);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayOvertimeBro(PlayControllerEvent.PlayOvertimeBro event) {
        // A timeout closes play without the room reset, then shows dialog 10002 with the timeout
        // text.
        handleClosePlay(false);
        showFragmentDialog(10002, getString(AppResources.StringRes.li_sdk_room_live_error_timeout));
    }

    private void handleClosePlay(boolean over) {
        // Only a close coming from a Logout event passes true, and that path shows the
        // finished-room view.
        if (over) {
            // Playoverbro 不需要重置界面
            resetRoomViews();
        }
        if (micConnectView != null && micConnectView.isShowing()) {
            micConnectView.dismiss();
        }
        finishRoom();
    }

    @Override
    protected void finishRoom() {
        // The user-info dialog is dismissed before the base teardown. Every finishRoom call made
        // here goes through this override.
        dismissUserInfoDialog();
        super.finishRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandleClosePlayRoom(Logout event) {
        handleClosePlay(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandleLoginRoomServerSuccess(Join event) {
        // After a successful login to the room server, the gift view gets the logged-in user's id.
        hallGiftView.setUserId(event.userId);
    }

    @Override
    protected void onStart() {

        super.onStart();
        // The base start runs first, then the current controller is started.
        roomDataChannel.onActivityStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
        roomDataChannel.onActivityStop();

    }

    @Override
    protected void onDestroy() {
        Logger2.debug("RoomActivity", "CLASS RoomActivity,FUNC onDestroy(),Run...");
        // The controller is shut down before the handler is cleared. Clearing it drops a pending
        // roomNotExistTask and INIT_MODULE so neither runs after destroy.
        // Finished in onCreate without room params: none of these was made.
        if (roomPresenter != null) {
            // Disconnect, release and destroy are called in that order on the current controller.
            roomDataChannel.disconnectCmsServer();
            roomDataChannel.release();
            roomDataChannel.onActivityDestroy();
            messageHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The base class handles the message, but this always reports it as handled, whatever the
        // base returns.
        super.handleMessage(msg);
        return true;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Notifications from the controller that are not ConnectStateEvent are ignored. The cases
        // below are keyed on the event type.
        if (data instanceof ConnectStateEvent) {
            switch (((ConnectStateEvent) data).type) {
            case 6: {
                micConnectView.resetView();
            }
                break;
            case 5: {
                // Type 5: the mode and dialog status are reset only if the dialog is open. The CS
                // server flag is cleared and swiping is re-enabled in all cases.
                if (micConnectView.isShowing()) {
                    micConnectView.dismiss();
                    connectMode = ControlMode.NORMAL;
                    micConnectView.setViewStatus(ConnectStatus.NORMAL);
                }
                roomCommandSender.setCsServer(getRoomParams().serverAddress.csId, false);
                mViewPager.setScrollable(true);
            }
                break;
            case 4: {
                setPreviewVisible(true);
            }
                break;
            case 3: {
                // Type 3 carries the network state. On DISABLE in MIC mode it records the time and
                // sets isFragmentDialogShowing, so onEventRoomNotExist does nothing while that
                // flag stays true.
                if (((ConnectStateEvent) data).netState == NetWorkStateChangeReceiver.NetworkState.DISABLE) {
                    if (connectMode == ControlMode.MIC) {
                        ToastUtil.showToast(getApplicationContext(), "网络中断,已关闭");
                        disconnectTime = System.currentTimeMillis();
                        isFragmentDialogShowing = true;
                    }
                } else if (((ConnectStateEvent) data).netState == NetWorkStateChangeReceiver.NetworkState.ENABLE) {
                    if (connectMode == ControlMode.MIC) {
                        // Elapsed time in whole seconds, using integer division. For example,
                        // 54,999 ms gives 54, which is under 55, so the client logs in again,
                        // cancels the pending room-not-exist prompt and reconnects CMS. 55,000 ms
                        // gives 55, which only disconnects CMS.
                        long disconnect = (System.currentTimeMillis() - disconnectTime) / 1000;
                        if (disconnect < 55l) {

                            roomLogicManager.loginRoomServer();
                            messageHandler.removeCallbacks(roomNotExistTask);
                            roomDataChannel.connectCmsServer();
                        } else {
                            roomDataChannel.disconnectCmsServer();
                        }
                    } else if (!isRoomFinished) {
                        roomLogicManager.loginRoomServer();
                        refreshMessagePanel();
                    }
                }
            }
                break;
            }
        }
    }

    public boolean preloadGiftAnimations() {
        // Returns true when the network is available. When it is not, it toasts the network error
        // and returns false; it does no other work.
        boolean networkAvailable = true;
        if (!DisplayUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.showToast(getApplicationContext(), AppResources.StringRes.li_net_error);
            networkAvailable = false;
        }

        return networkAvailable;
    }

    @Override
    public void transSwitchRoom(LiveRoomBean roomBean, boolean isSwitching) {
        super.transSwitchRoom(roomBean, isSwitching);
        // Nothing extra happens unless a switch is in progress. Otherwise, after the base switch,
        // gift, praise and surface state is cleared and the dialogs and message panel are rebound
        // to the new params.
        if (isSwitching) {
            // destroy views
            flyLayout.removeAllViews();
            floatingMessageViews.clear();
            resetAnimationFlags();
            superGiftQueue.clear();
            stopAllAnim();
            // clear praise view
            clearPraiseView();
            hideTopSurface();
            giftShowContainer.reset();
            refreshMessagePanel();
            openGuardDialog.setRoomParams(getRoomParams());
            messagePanel.setAnchorInfo(getRoomParams().anchorId, getRoomParams().anchorName, getRoomParams().weight);
            preloadGiftAnimations();
            // The old controller is disconnected and released before the room logic reattaches and
            // logs in. The controller is rebuilt later by INIT_MODULE.
            roomDataChannel.disconnectCmsServer();
            roomDataChannel.release();
            roomLogicManager.attach(this, getRoomParams());
            connectRoomServer();
            roomLogicManager.loginRoomServer();
            roomPresenter.ready = false;
            // The pending rebuild is removed before a new one is queued, so rapid switches produce
            // one rebuild. For example, switches at 0 s and 0.5 s rebuild once, at 1.5 s.
            messageHandler.removeMessages(INIT_MODULE);
            messageHandler.sendEmptyMessageDelayed(INIT_MODULE, 1000L);

        }
    }

}
