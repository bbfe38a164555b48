/*
 * Hosts the signed-in main screen: four fragment tabs (home, attention, personal, friend) plus the
 * startup work of the session. onCreate builds the tabs, fires profile, message-group, version and
 * other startup requests, binds two weakly linked callback objects that receive results, logs in
 * the live SDK and may start location reporting. The radio group drives the tab host, and each
 * checked change swaps the fragment and the tab icons. Back presses return to home before asking
 * to quit. A weak-referenced handler runs delayed retries and user-info refreshes until onDestroy
 * clears it.
 */
package com.eldanex.qiqi.ui.home;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.modules.app.ActivityStack;
import com.eldanex.modules.event.EventDispatcher;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.CallEvents;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.AppCallback;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.request.SystemRequest;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.database.MessageDao;
import com.eldanex.qiqi.event.GuideEvents;
import com.eldanex.qiqi.event.UserEvents;
import com.eldanex.qiqi.feature.FriendChatManager;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.NewbieTaskManager;
import com.eldanex.qiqi.feature.NotificationHelper;
import com.eldanex.qiqi.feature.SettingsPrefs;
import com.eldanex.qiqi.feature.SplashLogoManager;
import com.eldanex.qiqi.manager.NoviceTaskHelper;
import com.eldanex.qiqi.manager.PrivilegeFaceHelper;
import com.eldanex.qiqi.gifteffect.util.DensityUtils;
import com.eldanex.qiqi.model.DailyGoods;
import com.eldanex.qiqi.model.MenuConfig;
import com.eldanex.qiqi.model.MessageGroup;
import com.eldanex.qiqi.model.UserInfo2;
import com.eldanex.qiqi.model.VersionInfo;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.net2.OnlineStatsReporter;
import com.eldanex.qiqi.room.EventBusHelper;
import com.eldanex.qiqi.room.GatewayConfig;
import com.eldanex.qiqi.room.MediaServerConfig;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.RoomServerConfig;
import com.eldanex.qiqi.room.bean.RankItem;
import com.eldanex.qiqi.service.IllegalService;
import com.eldanex.qiqi.service.VersionUpdateService;
import com.eldanex.qiqi.ui.QiQiBaseFragmentActivity;
import com.eldanex.qiqi.ui.friend.FriendsFragment;
import com.eldanex.qiqi.ui.personal.SignDialog;
import com.eldanex.qiqi.utils.ActionBarUtils;
import com.eldanex.qiqi.utils.BaiduLocationManager;
import com.eldanex.qiqi.utils.PerfMonitor;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.utils.WeakHandler;
import com.eldanex.qiqi.widget.ConfirmDialog;
import com.eldanex.qiqi.widget.NewVersionDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * activity - 主界面
 */
public class MainTabActivity extends QiQiBaseFragmentActivity implements
        RadioGroup.OnCheckedChangeListener, TabHost.OnTabChangeListener,
        PersonalFragment.SignStateListener {
    private static final String TAG = "MainTabActivity";
    /**
     * Delay in milliseconds between checkVersionUpdate deciding an update prompt is due and the
     * dialog actually appearing.
     */
    private static final long DOWNLOAD_START_INTERVAL = 5000; // 下载任务开始的间隔
    /**
     * Minimum gap before a non-forced update prompt returns: 3 × 24 × 60 × 60 × 1000 = 259,200,000
     * ms.
     */
    private static final long DOWNLOAD_CHECK_TIME = 3 * 24 * 60 * 60 * 1000L; // 版本检测时间间隔,单位为毫秒
    /**
     * Message code that hands homeTabListener to the home fragment, re-posting itself every 2000
     * ms until that fragment exists.
     */
    private static final int WHAT_SHOW_NEWBIE_TASK_GUIDE = 1;
    /**
     * Each UpdateUserInfoEvent leads to at most two delayed fetches under this code; UiHandler
     * keeps the count.
     */
    private static final int WHAT_UPDATE_USER_INFO = 2; // 更新用户信息

    // 成员变量
    private QiQiFragmentTabHost tabHost;
    private RadioGroup tabGroup;
    private FrameLayout tabContent;
    private LayoutInflater layoutInflater; // 布局填充器
    /**
     * mainNewMsgTip is driven by updateMessageTip; friendsNewMsgTip by the stored friend unread
     * count and new-message events.
     */
    private View mainNewMsgTip, friendsNewMsgTip, mainNewMsgTipLayout;

    private DisplayMetrics displayMetrics;

    /**
     * Replaced each time the quit dialog is shown, so homeTabListener reports on the latest one.
     */
    private ConfirmDialog quitDialog;

    /**
     * Created in onCreate before the callbacks are bound, so callback code that reaches it through
     * the activity finds it set.
     */
    private PersonalRequest mainPresenter;
    private InputMethodManager inputMethodManager;

    /**
     * Set when the personal tab is chosen, and cleared again by OnNoticeListFinish whenever a
     * non-empty message list arrives, so the main dot is re-evaluated from the unread count.
     */
    private boolean personalTabVisited = false; // 「我的」页面己访问过
    /**
     * Plain main-thread handler used for the delayed version dialog and for deferring the socket
     * close on quit.
     */
    private Handler postHandler = new Handler();

    /**
     * Each callback holds the activity only through a WeakReference, so a result arriving after
     * the activity is collected changes nothing on screen.
     */
    private MainDataCallback dataCallback;
    private MainEventCallback eventCallback;

    /**
     * onDestroy removes its messages and sets it to null, after which scheduleUserInfoRefresh does
     * nothing.
     */
    private UiHandler uiHandler = new UiHandler(this);

    /**
     * When true, needsSignDialog treats the user as not yet signed today.
     */
    private boolean signDisabled = false;

    /**
     * Recomputed by every needsSignDialog call from the stored last sign day.
     */
    private boolean signedToday; // 今日是否签到
    private SignDialog personalDialog;// 签到弹出框
    /**
     * Non-null when the activity was recreated from saved state; showNewbieTaskGuide uses that to
     * allow the guide even when a roomid extra is present.
     */
    private Bundle savedBundle;
    /**
     * Read before super.onCreate to pick the theme, and in initViews and backToHomeTab to choose
     * between the radio group and the action-bar tabs.
     */
    private boolean useSmartbar;
    /**
     * Counts user-info fetches the handler has made in the current refresh cycle; reset to 0 after
     * the second.
     */
    private int updateCount = 0;

    /**
     * 对外的回调接口
     */
    private static class MainDataCallback extends AppCallback.AppCallbackStub {
        /**
         * Each override that uses the activity checks get() for null first.
         */
        private WeakReference<MainTabActivity> activityRef;

        public MainDataCallback(WeakReference<MainTabActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onCheckVersionFinish() {
            // The dialog decision runs only while the activity still exists; the version data
            // itself is read from the application inside checkVersionUpdate.
            MainTabActivity activity = activityRef.get();
            if (activity != null) {
                activity.checkVersionUpdate();
            }
        }

        @Override
        public void onCheckVersionFail(int errorCode, String errorMessage) {
            super.onCheckVersionFail(errorCode, errorMessage);
        }

        @Override
        public void onGetActionsIdFinish() {
            super.onGetActionsIdFinish();
        }

        @Override
        public void onGetActionsIdFail(int errorCode, String errorMessage) {
            super.onGetActionsIdFail(errorCode, errorMessage);
        }

        @Override
        public void onGetBottomMenuInfo(MenuConfig bottomMenuConfig) {
            super.onGetBottomMenuInfo(bottomMenuConfig);
            // The super call runs first; then, if the activity is alive, it stores the config and
            // repaints the tab icons and titles.
            MainTabActivity activity = activityRef.get();
            if (activity != null) {
                activity.applyBottomMenu(bottomMenuConfig);
            }
        }

        @Override
        public void onGetBottomMenuInfoFail(int errorCode, String errorMessage) {
            super.onGetBottomMenuInfoFail(errorCode, errorMessage);
        }
    }

    /**
     * 界面回调接口
     */
    private static class MainEventCallback extends ResultCallback.Stub {
        private WeakReference<MainTabActivity> activityRef;

        public MainEventCallback(WeakReference<MainTabActivity> activityRef) {
            this.activityRef = activityRef;
        }

        /** 消息列表返回 */
        @Override
        public void OnNoticeListFinish(ArrayList<MessageGroup> messageGroups,
                String num) {
            // A null or empty list leaves personalTabVisited as it was, so a dot already hidden by
            // visiting the personal tab stays hidden; a non-empty list lets the unread count
            // decide again.
            MainTabActivity activity = activityRef.get();
            if (activity != null) {
                if (messageGroups != null && messageGroups.size() > 0) {
                    activity.personalTabVisited = false; // 有消息列表，设置「我的」页面未访问标志
                }
                activity.updateMessageTip();
            }
        }

        @Override
        public void onSignStateFinish(List<DailyGoods> signStates, int nextTog) {
            super.onSignListFinish(signStates, nextTog);
            MainTabActivity activity = activityRef.get();
            // The dialog opens only when needsSignDialog finds no sign record for today and some
            // entry has type 2; the loop stops at the first match, so showPersonalDialog is called
            // at most once per result.
            if (activity != null && activity.needsSignDialog()) {
                for (DailyGoods state : signStates) {
                    if (state.type == 2) {
                        activity.showPersonalDialog(false, signStates);
                        break;
                    }
                }
            }
        }

        @Override
        public void onUserInfoFinish(UserInfo2 userInfo2) {
            super.onUserInfoFinish(userInfo2);
            // The room user's title follows the new nickname even when the activity is gone,
            // because RoomManager is reached as a singleton.
            if (RoomManager.getInstance().getRoomUser() != null) {
                RoomManager.getInstance().getRoomUser().title = userInfo2.nickname;
            }
            // 没有好友聊天 token 时请求 token
            MainTabActivity activity = activityRef.get();
            if (activity != null) {
                Logger2.debug("PersonalCallBack",
                        "FriendChatManager.getInstance().hasToken() :"
                                + FriendChatManager.getInstance().hasToken());
                // Requests the friend-chat token only when FriendChatManager has none, passing the
                // freshly received nickname and face.
                if (!FriendChatManager.getInstance().hasToken()) {
                    activity.mainPresenter.getImToken(
                            userInfo2.nickname, userInfo2.face);
                }
            }
        }

        @Override
        public void onGetFriendToken() {
            super.onGetFriendToken();
        }

        @Override
        public void onGetFriendTokenFail(int errorCode, String errorMessage) {
            super.onGetFriendTokenFail(errorCode, errorMessage);
        }

        @Override
        @EventDispatcher.Subscribe2(code = 732)
        public void onGetSweepstakeInit(Integer open, String broadcastUrl) {
            Logger2.info("疯狂抽奖", "疯狂抽奖:抽奖初始化信息返回 : open :" + open
                    + ",broadcastUrl :" + broadcastUrl);
            // open must be non-null because intValue() unboxes it. Any value other than 1 leaves
            // UiUtils.sEnabled unchanged, so this callback can turn the flag on but never off; the
            // broadcast text is cached either way.
            if (open.intValue() == 1) {
                UiUtils.sEnabled = true;
            }
            UiUtils.sCachedText = broadcastUrl;
        }

        @Override
        @EventDispatcher.Subscribe2(code = 733)
        public void onGetSweepstakeInitFail(int errorCode, String errorMessage) {
        }
    }

    /**
     * Runs the delayed messages; WeakHandler passes the referenced activity into onMessage as ref.
     */
    private static class UiHandler extends WeakHandler<MainTabActivity> {

        public UiHandler(MainTabActivity ref) {
            super(ref);
        }

        @Override
        protected void onMessage(MainTabActivity ref, Message msg) {
            switch (msg.what) {
                case WHAT_SHOW_NEWBIE_TASK_GUIDE:
                    // The retry has no limit: it re-posts itself every 2000 ms until a
                    // HomeTabFragment is found under the tag home, or until onDestroy removes
                    // pending messages.
                    Fragment fragment = ref
                            .getSupportFragmentManager()
                            .findFragmentByTag("home");
                    // The found fragment receives homeTabListener, so it can ask whether the sign
                    // or quit dialog is visible, and then handleActivityResult runs.
                    if (fragment != null && fragment instanceof HomeTabFragment) {
                        Logger2.warn(TAG, "fragment != null");
                        ((HomeTabFragment) fragment).setListener(ref.homeTabListener);
                        ((HomeTabFragment) fragment).handleActivityResult();
                    } else {
                        // 首页 fragment 尚未就绪，稍后重试
                        ref.uiHandler.sendEmptyMessageDelayed(WHAT_SHOW_NEWBIE_TASK_GUIDE, 2000);
                    }
                    break;
                case WHAT_UPDATE_USER_INFO: // 更新用户信息，最多连续两次
                    Logger2.debug(TAG, "handleMessage WHAT_UPDATE_USER_INFO");
                    // The login values are read when the message fires, not when it was scheduled.
                    if (ref.mainPresenter != null) {
                        ref.mainPresenter.getUserInfo(LoginState.getUserId(), LoginState
                                .getAccessToken(), LoginState.getUserName(),
                                LoginState.getUserId(), LoginState.getOpenId());
                    }
                    // Example cycle: an event schedules the first fetch 180 s later; the count
                    // becomes 1 and another fetch is scheduled. 180 s after that, the second fetch
                    // makes the count 2, which resets it to 0 and stops. A new event in mid-cycle
                    // only restarts the timer, so the count carries over and the cycle still ends
                    // after two fetches in total.
                    ref.updateCount++;

                    if (ref.updateCount < 2) {
                        ref.scheduleUserInfoRefresh();
                    } else {
                        ref.updateCount = 0;
                    }
                    break;
            }
        }
    }

    /**
     * Icon bounds in pixels, both 23 dp. They are set in applyBottomMenu together with
     * bottomMenuInfo, so any icon load that passes loadTabIcon's null check sees non-zero sizes.
     */
    private int tabIconWidth;
    private int tabIconHeight;

    /**
     * Server tab menu, null until onGetBottomMenuInfo delivers one. While it is null or isShow is
     * false, loadTabIcon and refreshTabTexts leave the buttons untouched.
     */
    private MenuConfig bottomMenuInfo;

    private RadioButton homeTabButton;
    private RadioButton attentionTabButton;
    private RadioButton friendTabButton;
    private RadioButton personalTabButton;

    /**
     * Lets HomeTabFragment ask whether the sign dialog (primary) or the quit dialog (secondary) is
     * on screen; each answer is false while its dialog has never been created.
     */
    private HomeTabFragment.TabBackListener homeTabListener = new HomeTabFragment.TabBackListener() {
        @Override
        public boolean isPrimaryShowing() {
            return personalDialog != null && personalDialog.isShowing();
        }

        @Override
        public boolean isSecondaryShowing() {
            return quitDialog != null && quitDialog.isShowing();

        }
    };

    /**
     * Maps action-bar tab selection onto the tab host by position. Positions 0 to 3 follow the
     * order in which initSmartbar adds the tabs, which matches the host order home, attention,
     * personal, friend.
     */
    @TargetApi(11)
    private class SmartbarTabListener implements ActionBar.TabListener {
        /**
         * 智能栏-标签选取
         */
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            if (tab != null) {
                tabHost.setCurrentTab(tab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

    }

    /**
     * Sends the version, actions-id and init requests once in onCreate; it is tagged with this
     * activity's toString() rather than TAG.
     */
    private SystemRequest dataReporter;

    /**
     * Order matters here. The saved bundle is kept for showNewbieTaskGuide, and debug host
     * overrides are applied before any room setup. The theme is chosen before super.onCreate, and
     * initViews runs after setContentView so its findViewById calls resolve. The requests,
     * bindings, SDK login and location start then follow.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        savedBundle = savedInstanceState;
        PerfMonitor.mark("MainTabActivity onCreate start");
        PerfMonitor.setMonitorEndTime("AppInitTime");
        if (Logger2.isDebug) {
            JPushInterface.setDebugMode(true);
            // 调试模式下使用调试页设置的服务器地址
            if (DebugActivity.DebugConfig.getInstance().testRoomEnabled) {
                // Only in debug builds with the test-room switch on; these replace the static
                // hosts for the rest of the process.
                RoomServerConfig.host = DebugActivity.DebugConfig.upUrl;
                GatewayConfig.host = DebugActivity.DebugConfig.navUrl;
                MediaServerConfig.host = DebugActivity.DebugConfig.roomUrl;
            }
        } else {
            JPushInterface.setDebugMode(false);
        }
        JPushInterface.init(this);
        // The push alias is the user id. The result callback ignores the outcome, so a failed
        // alias is not retried here.
        JPushInterface.setAlias(this, LoginState.getUserId(), new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
            }
        });
        Logger2.info(TAG,
                "registerId:" + JPushInterface.getRegistrationID(this) + "," + JPushInterface.getUdid(this));
        useSmartbar = false;
        // setTheme only takes effect before super.onCreate and setContentView, which is why the
        // choice is made at this point.
        if (useSmartbar) {
            setTheme(R.style.tab_smartbar_theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_tabmain);
        initViews();

        // Each request reads the current login state. queryGroupList also passes the last update
        // time stored for this user under lastupdatetime plus the user id, and onResume sends the
        // same query again.
        mainPresenter = new PersonalRequest(TAG);
        mainPresenter.getUserAwardList(LoginState.getOpenId(), LoginState.getAccessToken());
        mainPresenter.getUserInfo(LoginState.getUserId(), LoginState.getAccessToken(),
                LoginState.getUserName(), LoginState.getUserId(), LoginState.getOpenId());
        mainPresenter.getLotteryInit();
        mainPresenter.getPopDialog();
        mainPresenter.queryGroupList(LoginState.getUserId(), LoginState.getOpenId(),
                LoginState.getAccessToken(),
                PrefsUtil.getString(this, "qiqi", "lastupdatetime" + LoginState.getUserId()));

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Each callback wraps the activity weakly and is handed to the binder field, which is how
        // the asynchronous results reach this screen.
        dataCallback = new MainDataCallback(new WeakReference<>(this));
        binder.bind(new IInterface[] { dataCallback });
        eventCallback = new MainEventCallback(new WeakReference<>(this));
        binder.bind(new IInterface[] { eventCallback });

        dataReporter = new SystemRequest(toString());
        // Reports the platform name and the app's version string for the version check.
        dataReporter.checkVersion("Android", NetworkUtils.getAppVersion(this));
        dataReporter.requestActionsId(QiQiApplication.channel);
        dataReporter.requestInitFull();

        startIllegalService();
        Analytics.onEvent(this, "enterHomeSuccess");

        // Built from the login state and given to both the online stats reporter and RoomManager
        // before RoomManager.init.
        RankItem roomUser = LoginState.toUserRecord();
        OnlineStatsReporter.getInstance().setRoomUser(roomUser);
        RoomManager roomManager = RoomManager.getInstance();
        roomManager.setRoomUser(roomUser);
        roomManager.init("", RoomServerConfig.defaultHost);

        // The room is entered from the roomid extra only on a fresh start. When the activity is
        // recreated from saved state the extra is still present but ignored, so the user is not
        // sent into the room twice.
        String roomId = getIntent().getStringExtra("roomid");
        Logger2.info(TAG,
                "mainttab activity start " + roomId + ", savedInstanceState = " + savedInstanceState);
        SplashLogoManager.INSTANCE.preloadLogo();
        // For a new user the three guide flags are reset to 0 on every creation of this activity;
        // showNewbieTaskGuide later writes 1 for the recommend flag after showing its dialog.
        if (SettingsPrefs.isNewUser()) {
            SettingsPrefs.setShowNoviceGuide(0);
            SettingsPrefs.setShowRecommendAnchor(0);
            SettingsPrefs.setShowCompleteAllTaskGuide(0);
        }
        // 从外部带房间号启动时直接进入房间
        if (!TextUtils.isEmpty(roomId) && savedInstanceState == null) {
            LogAgent.getInstance().channel = 2;
            UiUtils.enterRoom(this, roomId, "", "", "", "", "", "",
                    "\u624b\u673aQQ-\u751f\u6d3b\u670d\u52a1");
        }
        PrivilegeFaceHelper.getInstance().resetHelper();
        NoviceTaskHelper.INSTANCE.ensureTasksLoaded();

        // Starts IllegalService through the application context; startIllegalService above only
        // sets its alarm.
        Intent intent = new Intent(QiQiApplication.getInstance2(), IllegalService.class);
        QiQiApplication.getInstance2().startService(intent);
        PerfMonitor.mark("MainTabActivity onCreate end");
        NewbieTaskManager.getInstance().resumeTasks();
        new PersonalRequest("").uploadDataPoint(0, 0);

        // Fallback display name used when LoginState has no nickname; only the live SDK login
        // below uses it.
        String nickname = "\u9f50\u9f50\u8fbe\u4eba";
        if (!TextUtils.isEmpty(LoginState.getNickname())) {
            nickname = LoginState.getNickname();
        }
        // Clears any user the live SDK still holds before logging in again.
        LiveSDK.getInstance().clearUser();
        UserInfo2 userInfo = LoginState.getCachedUserInfo();
        String loginType = PrefsUtil.getString(QiQiApplication.getInstance2(), "QQUserInfo", "LoginType");
        // Token choice: an empty login type or QQ uses the access token, and any other type, phone
        // included, uses the cached QQ user's web token.
        String token = TextUtils.isEmpty(loginType) ? LoginState.getAccessToken()
                : loginType.equals("QQ") ? LoginState.getAccessToken() : LoginState.getCachedQQUser().webToken;
        // Phone binding is checked for every login type except phone; a phone login only sets
        // LoginState.isPhoneLogin.
        if (!TextUtils.equals(loginType, "phone")) {
            mainPresenter.checkPhoneBind();
        } else {
            LoginState.isPhoneLogin = true;
        }
        // Long.valueOf throws NumberFormatException if the user id is not a decimal number; the
        // avatar is empty when no cached profile exists.
        LiveSDK.getInstance().login(Long.valueOf(LoginState.getUserId()).longValue(),
                LoginState.getUserName(), nickname, userInfo == null ? "" : userInfo.face,
                LoginState.getOpenId(), token);
        // Pairs with the unregister in onDestroy; the @Subscribe methods of this class receive
        // events only in between.
        EventBusHelper.getInstance().register(this);
        LiveSDK.getInstance().setShareAppIds("WX_APP_ID", "SDK_APP_ID", "QQ_APP_ID");
        LiveSDK.getInstance().start();
        LiveSDK.getInstance().setShareWeiboHint(getResources().getString(R.string.qiqi_share_weibo_not_support));
        SettingsPrefs.setHomeTipState(0);
        SettingsPrefs.setPersonalTipState(0);
        QiQiApplication.getInstance2().reportPushToken();

        // Location keeps running until a city with the expected suffix is reported or the
        // activity is destroyed. A result without that suffix does not stop it.
        if (LoginState.needLocation()) {
            final BaiduLocationManager locationManager = BaiduLocationManager.getInstance();
            locationManager.setListener(new com.baidu.location.b_2() {
                @Override
                public void a(BDLocation location) {
                    // A null location is ignored, and the listener keeps waiting for the next
                    // result.
                    if (location != null) {
                        String city = location.o();
                        // 上报去掉“市”字的城市名，成功后停止定位
                        if (!TextUtils.isEmpty(city) && city.endsWith("\u5e02") && mainPresenter != null) {
                            // substring drops exactly one trailing character, which the endsWith
                            // check has proved is the expected suffix; for example, a
                            // four-character value becomes three characters. Reporting also needs
                            // mainPresenter, and the stop happens only in this branch.
                            String cityName = city.substring(0, city.length() - 1);
                            mainPresenter.uploadAnchorLocation(cityName);
                            locationManager.stop();
                        }
                    }
                }
            });
            locationManager.start();
        }
    }

    /**
     * Adds one fragment tab. ensureTabHost sets up the host on first use, the indicator is a
     * TextView inflated without a parent and given the label, and the fragment class is passed
     * with no arguments. The id becomes the tab tag used by onCheckedChanged, setCurrentTab and
     * the home fragment lookups.
     */
    private void addTab(String id, String indicator, Class<? extends Fragment> fragment) {
        ensureTabHost();
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(id);
        TextView indicatorText = (TextView) layoutInflater.inflate(
                R.layout.qiqi_activity_tabmain_indicator, null);
        indicatorText.setText(indicator);
        tabSpec.setIndicator(indicatorText);
        tabHost.addTab(tabSpec, fragment, null);
    }

    /**
     * Back first returns to the home tab from any other tab. On home the fragment may consume it,
     * and the quit dialog appears only when that fragment is missing or handleBackPressed returns
     * true. The dialog is kept in quitDialog for homeTabListener.
     */
    @Override
    public void onBackPressed() {
        boolean isProcessed = backToHomeTab();
        if (!isProcessed) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                    "home");
            if (fragment == null || !(fragment instanceof HomeTabFragment)
                    || ((HomeTabFragment) fragment).handleBackPressed()) {
                String message = getString(R.string.qiqi_home_quit_app_confirm);
                String cancelString = getString(R.string.btn_cancel);
                quitDialog = UiUtils.showConfirmDialog(this, message,
                        getString(R.string.btn_ok), cancelString,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // BUTTON1 is the positive button. Friend chat disconnects and
                                    // a logout is sent at once, while closing the socket and
                                    // restarting the app are posted to run after this click
                                    // handler returns.
                                    case DialogInterface.BUTTON1:
                                        FriendChatManager.getInstance().disconnect();
                                        RoomManager.getInstance().getRequestSender().sendLogout();
                                        postHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                RoomManager.getInstance().getRequestSender()
                                                        .closeSocket();
                                                QiQiApplication.getInstance2().restartApp();
                                            }
                                        });
                                        break;
                                }
                            }
                        }, null, true);
            }
        }
    }

    /**
     * Returns true when the current tab was not home and a switch to home was made. Checking the
     * home radio fires onCheckedChanged, which moves the tab host. On home it returns false and
     * changes nothing.
     */
    private boolean backToHomeTab() {
        boolean result = false;
        if (!tabHost.getCurrentTabTag().equals("home")) {
            if (!useSmartbar) {
                tabGroup.check(R.id.main_tab_home);
            } else {
                selectFirstTab();
            }
            result = true;
        }
        return result;
    }

    /**
     * 打开签到面版
     */
    public void showPersonalDialog(boolean isSign, List<DailyGoods> signStates) {
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // calls made while it is open are ignored and the first dialog's isSign and list stay.
        // signStates is null when the call comes from onSignStateChanged.
        if (personalDialog == null || !personalDialog.isShowing()) {
            personalDialog = new SignDialog(this, isSign, signStates);
            personalDialog.setCancelable(true);
            personalDialog.setCanceledOnTouchOutside(true);
            personalDialog.show();
        }
    }

    /**
     * Implements PersonalFragment.SignStateListener by opening the sign dialog without a state
     * list.
     */
    @Override
    public void onSignStateChanged(boolean isSign) {
        showPersonalDialog(isSign, null);
    }

    /**
     * Returns true when today has no sign record. The day stored for this user under last_sign_day
     * plus the user id is compared with today formatted as yyyy-MM-dd in the default time zone. An
     * empty or different stored value means not signed, and signDisabled forces the same result.
     * signedToday is updated as a side effect.
     */
    private boolean needsSignDialog() {
        String time = PrefsUtil.getString(this, "qiqi",
                "last_sign_day" + LoginState.getUserId());
        if (!TextUtils.isEmpty(time)) {
            String now = new SimpleDateFormat("yyyy-MM-dd")
                    .format(new Date());
            if (time.equals(now)) {
                signedToday = true;
            } else {
                signedToday = false;
            }
        } else {
            signedToday = false;
        }
        if (signDisabled) {
            signedToday = false;
        }
        return !signedToday;
    }

    /**
     * Decides the main tab's new-message dot. A visited personal tab hides it. If the personal tab
     * is checked now, it is marked visited and the dot hidden. Otherwise the dot shows only when
     * the message DAO exists and reports unread rows, so a null DAO counts as no unread messages.
     */
    private void updateMessageTip() {
        if (personalTabVisited) {
            mainNewMsgTip.setVisibility(View.GONE);
        } else {
            if (tabGroup.getCheckedRadioButtonId() == R.id.main_tab_personal) {
                personalTabVisited = true;
                mainNewMsgTip.setVisibility(View.GONE);
            } else {
                MessageDao dao = (MessageDao) DatabaseManager.getInstance()
                        .getDao(BaseDao.TableType.MESSAGE);
                boolean hasNew = dao != null && (dao.getUnreadCount() > 0);
                if (mainNewMsgTip != null) {
                    mainNewMsgTip.setVisibility(hasNew ? View.VISIBLE
                            : View.GONE);
                }
            }
        }
    }

    /**
     * Shows the update dialog only for a new version with an empty category id, and only if the
     * update is forced or more than DOWNLOAD_CHECK_TIME has passed since record_update_time.
     * Example: a stored time two days old gives 172,800,000 ms, below 259,200,000, so a non-forced
     * update stays silent.
     */
    private void checkVersionUpdate() {
        final VersionInfo info = QiQiApplication.getInstance2()
                .getUserSession();
        if (info.hasNewVersion() && TextUtils.isEmpty(info.getCategoryId())) {
            long time = PrefsUtil.getLong(QiQiApplication.getInstance2(),
                    "qiqi", "record_update_time");
            long currentTime = System.currentTimeMillis();
            if (info.isForceUpdate()
                    || (currentTime - time) > DOWNLOAD_CHECK_TIME) {
                // The dialog is posted 5000 ms later and attached to whatever activity tops
                // ActivityStack at that moment, which may not be this one.
                postHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Resources resources = getResources();
                        DialogInterface.OnDismissListener dismissListener = null;
                        CharSequence cancelText = null;
                        // A forced update has no negative button and restarts the app when
                        // dismissed; otherwise the negative button offers the later option. Either
                        // way, back and outside touches cannot cancel the dialog.
                        if (info.isForceUpdate()) {
                            dismissListener = new UpdateDismissListener();
                        } else {
                            cancelText = resources
                                    .getText(R.string.qiqi_text_update_later);
                        }
                        Activity currentActivity = ActivityStack.top();
                        NewVersionDialog dialog = new NewVersionDialog(
                                currentActivity);
                        dialog.setNewVersionCode(info.getNewVersion());
                        dialog.setNewVersionMsg(info.getDesc());
                        dialog.setUrl(info.getUrl());
                        dialog.setNegativeBtn(cancelText);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.setOnDismissListener(dismissListener);
                        dialog.setOnClickListener(new UpdateDialogListener(info
                                .getUrl(), info.isForceUpdate()));
                        dialog.setForceUpdate(info.isForceUpdate());
                        dialog.show();
                    }
                }, DOWNLOAD_START_INTERVAL);
            }
        }
    }

    /**
     * Stores the server menu, fixes the icon size at 23 dp square in pixels, then loads the icons
     * and texts. A later menu from the callback replaces an earlier one.
     */
    private void applyBottomMenu(MenuConfig bottomMenuInfo) {
        this.bottomMenuInfo = bottomMenuInfo;
        tabIconWidth = DensityUtils.dp2px(this, 23f);
        tabIconHeight = DensityUtils.dp2px(this, 23f);

        // The currently selected tab gets its checked icon and the others get their normal
        // icons.
        int checkedId = tabGroup.getCheckedRadioButtonId();
        loadTabIcon(checkedId == R.id.main_tab_home ? "HOME_CHECKED" : "HOME_NORMAL");
        loadTabIcon(checkedId == R.id.main_tab_attention ? "ATTENTION_CHECKED" : "ATTENTION_NORMAL");
        loadTabIcon(checkedId == R.id.main_tab_personal ? "MINE_CHECKED" : "MINE_NORMAL");
        loadTabIcon(checkedId == R.id.main_tab_friend ? "FRIEND_CHECKED" : "FRIEND_NORMAL");

        refreshTabTexts();
    }

    /**
     * Only when a menu is present and isShow is true, each button gets its own sub-menu's colours
     * and trimmed title.
     */
    private void refreshTabTexts() {
        MenuConfig info = bottomMenuInfo;
        if (info != null && info.isShow()) {
            homeTabButton.setTextColor(buildTabColors(info.homeMenu));
            homeTabButton.setText(info.homeMenu.title.trim());

            attentionTabButton.setTextColor(buildTabColors(info.activeMenu));
            attentionTabButton.setText(info.activeMenu.title.trim());

            personalTabButton.setTextColor(buildTabColors(info.meMenu));
            personalTabButton.setText(info.meMenu.title.trim());

            friendTabButton.setTextColor(buildTabColors(info.mobFriendMenu));
            friendTabButton.setText(info.mobFriendMenu.title.trim());
        }
    }

    /**
     * Resolves the type key to one menu icon URL and its button: CHECKED keys use iconClick and
     * NORMAL keys use iconCommon. The image then loads asynchronously. On completion the bitmap
     * becomes the button's top drawable, sized tabIconWidth by tabIconHeight. A failed or
     * cancelled load leaves the previous icon.
     */
    private void loadTabIcon(String type) {
        MenuConfig info = bottomMenuInfo;
        if (info != null && info.isShow()) {
            String url = "";
            final RadioButton tabButton;
            if (type.equals("HOME_NORMAL")) {
                url = info.homeMenu.iconCommon;
                tabButton = homeTabButton;
            } else if (type.equals("HOME_CHECKED")) {
                url = info.homeMenu.iconClick;
                tabButton = homeTabButton;
            } else if (type.equals("ATTENTION_NORMAL")) {
                url = info.activeMenu.iconCommon;
                tabButton = attentionTabButton;
            } else if (type.equals("ATTENTION_CHECKED")) {
                url = info.activeMenu.iconClick;
                tabButton = attentionTabButton;
            } else if (type.equals("MINE_NORMAL")) {
                url = info.meMenu.iconCommon;
                tabButton = personalTabButton;
            } else if (type.equals("MINE_CHECKED")) {
                url = info.meMenu.iconClick;
                tabButton = personalTabButton;
            } else if (type.equals("FRIEND_NORMAL")) {
                url = info.mobFriendMenu.iconCommon;
                tabButton = friendTabButton;
            } else if (type.equals("FRIEND_CHECKED")) {
                url = info.mobFriendMenu.iconClick;
                tabButton = friendTabButton;
            } else {
                tabButton = null;
            }

            ImageLoader.getInstance().loadImage(url,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUrl, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
                        }

                        @SuppressWarnings("deprecation")
                        @Override
                        public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
                            if (bitmap != null) {
                                Drawable drawable = new BitmapDrawable(bitmap);
                                drawable.setBounds(0, 0, tabIconWidth, tabIconHeight);
                                tabButton.setCompoundDrawables(null, drawable, null, null);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUrl, View view) {
                        }
                    });
        }
    }

    /**
     * ColorStateList uses the first state set that matches. A checked and enabled button therefore
     * takes titleClick, and every other state, down to the empty catch-all set, takes titleCommon.
     * Menu values are hex digits without the leading #, so FF3366 becomes #FF3366.
     * Color.parseColor throws IllegalArgumentException for text it cannot parse.
     */
    private ColorStateList buildTabColors(MenuConfig.MenuItem2 menu) {
        int[] colors = new int[6];
        colors[0] = Color.parseColor("#" + menu.titleClick);
        colors[1] = Color.parseColor("#" + menu.titleCommon);
        colors[2] = Color.parseColor("#" + menu.titleCommon);
        colors[3] = Color.parseColor("#" + menu.titleCommon);
        colors[4] = Color.parseColor("#" + menu.titleCommon);
        colors[5] = Color.parseColor("#" + menu.titleCommon);

        int[][] states = { { android.R.attr.state_checked, android.R.attr.state_enabled },
                { android.R.attr.state_enabled, android.R.attr.state_focused },
                { android.R.attr.state_enabled }, { android.R.attr.state_focused },
                { android.R.attr.state_window_focused }, {}, };

        return new ColorStateList(states, colors);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Central tab switch. Every radio change resets all four icons to normal, then logs the click,
     * moves the tab host to the matching tag and loads that tab's checked icon. The personal tab
     * also hides the main dot, and the friend tab hides the friend dot. Icon loads do nothing
     * until a server menu is present.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        loadTabIcon("HOME_NORMAL");
        loadTabIcon("ATTENTION_NORMAL");
        loadTabIcon("MINE_NORMAL");
        loadTabIcon("FRIEND_NORMAL");

        switch (checkedId) {
            case R.id.main_tab_home: // “首页”标签
                LogAgent.getInstance().onClick(group,
                        MainTabActivity.class.toString(), 4, "首页", 2, 1);
                tabHost.setCurrentTabByTag("home"); // 切换到标签 HOME
                loadTabIcon("HOME_CHECKED");
                break;
            case R.id.main_tab_attention: // 「关注」标签
                LogAgent.getInstance().onClick(group,
                        MainTabActivity.class.toString(), 4, "关注", 2, 1);
                tabHost.setCurrentTabByTag("attention"); // 切换到标签 ATTENTION
                loadTabIcon("ATTENTION_CHECKED");
                break;
            case R.id.main_tab_personal: // 「我的」标签
                LogAgent.getInstance().onClick(group,
                        MainTabActivity.class.toString(), 4, "我的", 2, 1);
                tabHost.setCurrentTabByTag("personal"); // 切换到标签 PERSONAL
                personalTabVisited = true; // 设置「我的」己访问标志
                updateMessageTip(); // 更新新消息提示图标
                loadTabIcon("MINE_CHECKED");
                break;
            case R.id.main_tab_friend: // 「好友」标签
                LogAgent.getInstance().onClick(group,
                        MainTabActivity.class.toString(), 4, "交友", 2, 1);
                friendsNewMsgTip.setVisibility(View.GONE);
                tabHost.setCurrentTabByTag("friend"); // 切换到标签FRIEND
                loadTabIcon("FRIEND_CHECKED");
                break;
        }

    }

    /**
     * Only sets the service's foreground alarm with this value; the service itself is started
     * later in onCreate.
     */
    private void startIllegalService() {
        IllegalService.setForegroundAlarm(3600000L);
    }

    /**
     * Finds and sets up the tab host once, with fragments placed in real_content. The change
     * listener is cleared here and set only in initViews after all four tabs exist, so adding tabs
     * does not call onTabChanged.
     */
    private void ensureTabHost() {
        if (tabHost == null) {
            tabHost = (QiQiFragmentTabHost) this.findViewById(android.R.id.tabhost);
            tabHost.setOnTabChangedListener(null);
            tabHost
                    .setup(this, getSupportFragmentManager(), R.id.real_content);
        }
    }

    @Override
    protected boolean isTitleEnabled() {
        return false;
    }

    /**
     * Switches tab from the tab extra. The intent is not passed to setIntent, so getIntent
     * elsewhere still returns the launch intent and its roomid.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Logger2.info(TAG, "onNewIntent");
        String tag = intent.getStringExtra("tab");
        setCurrentTab(tag);
        super.onNewIntent(intent);
    }

    public void setCurrentTab(String tag) {
        // Checking a radio fires onCheckedChanged, which does the real switch; checking the one
        // already checked fires nothing. friend, null and unknown tags keep the current tab.
        if (tag != null) {
            if (tag.equals("home")) {
                tabGroup.check(R.id.main_tab_home);
            } else if (tag.equals("attention")) {
                tabGroup.check(R.id.main_tab_attention);
            } else if (tag.equals("personal")) {
                tabGroup.check(R.id.main_tab_personal);
            }
        }
    }

    @Override
    protected void onPause() {
        Logger2.info(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger2.info(TAG, "onStop ");
        // Leaving the screen while on the friend tab closes the time span that onResume or
        // onTabChanged opened.
        if (tabHost.getCurrentTabTag().equals("friend")) {
            FriendChatManager.getInstance().recordExitTime();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger2.info(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger2.info(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending retries and the scheduled user-info refresh are dropped, and the null field
        // turns later scheduleUserInfoRefresh calls into no-ops.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        // 注销EventBus事件总线订阅
        EventBusHelper.getInstance().unregister(this);

        OnlineStatsReporter.getInstance().stop();
        NotificationHelper.getInstance().cancelNotification();
        // Stopping location and clearing its listener releases the anonymous listener from
        // onCreate, which refers to this activity.
        BaiduLocationManager.getInstance().stop();
        BaiduLocationManager.getInstance().setListener(null);
    }

    /**
     * Each user-info update event restarts the 180-second timer instead of fetching at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateUserInfo(UserEvents.UpdateUserInfoEvent event) {
        Logger2.debug(TAG, "onEventUpdateUserInfo");
        scheduleUserInfoRefresh();
    }

    private void scheduleUserInfoRefresh() {
        // removeMessages runs first, so a burst of events leaves only one pending refresh;
        // UiHandler limits a cycle to two fetches.
        if (uiHandler != null) {
            uiHandler.removeMessages(WHAT_UPDATE_USER_INFO);
            uiHandler.sendEmptyMessageDelayed(WHAT_UPDATE_USER_INFO,
                    180000L); // 180秒后更新用户信息
        }
    }

    @Override
    protected void onResumeFragments() {
        Logger2.info(TAG, "onResumeFragments");
        super.onResumeFragments();
    }

    /**
     * Tracks time on the friend tab. Selecting it records an enter time, and selecting any other
     * tab records an exit time even when the friend tab was not the previous one.
     */
    @Override
    public void onTabChanged(String tabId) {
        Logger2.info(TAG, "ontabchanged " + tabId);
        if (tabId.equals("friend")) {
            FriendChatManager.getInstance().recordEnterTime();
        } else {
            FriendChatManager.getInstance().recordExitTime();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One-shot: when LogAgent's enabled flag is set, the page-leave report is sent and the
        // flag cleared, so it fires once for each time the flag is set.
        if (LogAgent.getInstance().enabled) {
            LogAgent.getInstance().reportPageLeave();
            LogAgent.getInstance().enabled = false;
        }

        // The group list is queried again on every resume with the last update time stored for
        // this user.
        if (mainPresenter != null) {
            mainPresenter.queryGroupList(LoginState.getUserId(),
                    LoginState.getOpenId(), LoginState.getAccessToken(),
                    PrefsUtil.getString(this, "qiqi", "lastupdatetime" + LoginState.getUserId()));
        }

        // Returning to the screen on the friend tab reopens the time span closed in onStop.
        if (tabHost.getCurrentTabTag().equals("friend")) {
            FriendChatManager.getInstance().recordEnterTime();
        }
        // 是否有新的朋友消息
        int unreadNum = PrefsUtil.getInt(this, "qiqi",
                LoginState.getUserId(), "friend_message_unread");
        // The friend dot follows the stored unread count on each resume, so it is hidden again
        // once that count is zero.
        if (unreadNum > 0) {
            friendsNewMsgTip.setVisibility(View.VISIBLE);
        } else {
            friendsNewMsgTip.setVisibility(View.GONE);
        }
    }

    /**
     * 点击焦点 View 以外的区域时清除焦点并隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected. The focused view's on-screen rectangle is compared with
        // the touch point; outside it, focus is cleared and the keyboard hidden before the event
        // is dispatched as usual. Any exception during the check or the dispatch is caught, and
        // the method then returns false.
        boolean isSuccessful = false;
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                boolean active = inputMethodManager.isActive(); // InputMethodManager 是否激活
                if (active) {
                    View focus = getWindow().getDecorView().findFocus(); // 取得获得焦点的View
                    if (focus != null) {
                        Rect rect = new Rect();
                        focus.getGlobalVisibleRect(rect);
                        int x = (int) ev.getX();
                        int y = (int) ev.getY();
                        // 判断点击区域是否在有效区内
                        if (!rect.contains(x, y)) {
                            focus.clearFocus(); // 如果点击区域不在有效区内，清除焦点
                            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                        }
                    }
                }
            }
            isSuccessful = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        }
        return isSuccessful;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Request code 1 hands homeTabListener to the home fragment and lets it handle the result. If
     * that fragment does not exist yet, the same work is retried through
     * WHAT_SHOW_NEWBIE_TASK_GUIDE every 2000 ms. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.info(TAG, "onActivityResult");
        switch (requestCode) {
            case 1: {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("home");
                if (fragment != null && fragment instanceof HomeTabFragment) {
                    ((HomeTabFragment) fragment).setListener(homeTabListener);
                    ((HomeTabFragment) fragment).handleActivityResult();
                    break;
                }
                uiHandler.sendEmptyMessageDelayed(WHAT_SHOW_NEWBIE_TASK_GUIDE, 2000L);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Attached only to forced updates; dismissing the dialog restarts the app.
     */
    private static class UpdateDismissListener implements
            DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            QiQiApplication.getInstance2().restartApp();
        }

    }

    /**
     * Handles the update dialog buttons with the URL and force flag captured when the dialog was
     * built.
     */
    private class UpdateDialogListener implements
            DialogInterface.OnClickListener {
        private String apkUrl;
        private boolean forceUpdate;

        public UpdateDialogListener(String url, boolean isForce) {
            apkUrl = url;
            forceUpdate = isForce;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The positive button resets record_update_time to 0, so a later check is not held
            // back by the interval. It starts VersionUpdateService only when the URL is non-empty
            // and a network is available; otherwise it shows a network error toast, or does
            // nothing for an empty URL. The negative button stores the current time, which keeps
            // non-forced prompts away for DOWNLOAD_CHECK_TIME.
            if (which == DialogInterface.BUTTON1) {
                PrefsUtil.putLong(QiQiApplication.getInstance2(),
                        "qiqi", "record_update_time",
                        0L);
                if (TextUtils.isEmpty(apkUrl)) {
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(MainTabActivity.this)) {
                    Intent intent = new Intent(MainTabActivity.this,
                            VersionUpdateService.class);
                    intent.putExtra("isForce", forceUpdate);
                    intent.putExtra("url", apkUrl);
                    QiQiApplication.getInstance2().startService(intent);
                } else {
                    ToastUtils.show(MainTabActivity.this,
                            R.string.qiqi_live_net_error);
                }
            } else if (which == DialogInterface.BUTTON2) {
                PrefsUtil.putLong(QiQiApplication.getInstance2(),
                        "qiqi", "record_update_time",
                        System.currentTimeMillis());
            }

        }

    }

    /**
     * Runs on the main thread for each guide event. The recommend dialog is considered only when
     * the activity was not opened with a roomid extra, or was recreated. A new user then sees it
     * once, after which the flag is written as shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNewbieTaskGuide(GuideEvents.NewbieGuideEvent event) {
        final String roomId = getIntent().getStringExtra("roomid");
        if (TextUtils.isEmpty(roomId) || savedBundle != null) {
            LogAgent.getInstance().channel = 1;
            if (SettingsPrefs.isNewUser()) {
                if (!SettingsPrefs.isShowRecommendAnchor()) {
                    // 显示推荐弹窗
                    AnchorRecommendDialog dialog = AnchorRecommendDialog.newInstance();
                    dialog.show(getSupportFragmentManager(), "");
                    SettingsPrefs.setShowRecommendAnchor(1);
                }
            }
        }
    }

    /**
     * Marks unseen friend messages with the dot unless the friend tab is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFriendNewMessage(CallEvents.MessageEvent event) {
        if (tabGroup.getCheckedRadioButtonId() != R.id.main_tab_friend) {
            friendsNewMsgTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Builds four action-bar tabs in the same order as the tab host, selecting the first, so
     * SmartbarTabListener can drive the host by position. Display options are cleared and tab
     * navigation mode is switched on.
     */
    @TargetApi(11)
    private void initSmartbar() {
        ActionBar actionBar = getActionBar();
        SmartbarTabListener tabListener = new SmartbarTabListener();
        actionBar.addTab(
                actionBar
                        .newTab()
                        .setIcon(R.drawable.qiqi_maintab_home_smartbar_pic_selector)
                        .setTabListener(tabListener), 0, true);
        actionBar.addTab(
                actionBar
                        .newTab()
                        .setIcon(R.drawable.qiqi_maintab_attention_smartbar_pic_selector)
                        .setTabListener(tabListener), false);
        actionBar.addTab(
                actionBar
                        .newTab()
                        .setIcon(R.drawable.qiqi_maintab_personal_smartbar_pic_selector)
                        .setTabListener(tabListener), false);
        actionBar.addTab(actionBar
                .newTab()
                .setIcon(R.drawable.qiqi_maintab_friends_smartbar_pic_selector)
                .setTabListener(tabListener), false);
        ActionBarUtils.setEmbeddedTabs(actionBar, true);
        actionBar.setDisplayOptions(0);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }

    /**
     * Selecting tab 0 fires onTabSelected, which moves the tab host to home.
     */
    @TargetApi(11)
    private void selectFirstTab() {
        ActionBar actionBar = getActionBar();
        actionBar.selectTab(actionBar.getTabAt(0));
    }

    /**
     * Must run after setContentView. It adds the four tabs, with the first call also setting up
     * the host, then attaches this activity as tab-change and radio listener and looks up the tip
     * views and tab buttons that later methods use.
     */
    private void initViews() {
        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 添加标签
        addTab("home", getResources().getString(R.string.qiqi_maintab_home),
                HomeTabFragment.class);
        addTab("attention", getResources().getString(R.string.qiqi_maintab_attention),
                AttentionAnchorFragment.class);
        addTab("personal", getResources().getString(R.string.qiqi_maintab_personal),
                PersonalFragment.class);
        addTab("friend",
                getResources().getString(R.string.qiqi_maintab_friends), FriendsFragment.class);

        // Attached only now, after every tab has been added.
        tabHost.setOnTabChangedListener(this);
        tabGroup = (RadioGroup) findViewById(R.id.main_tab);
        tabContent = (FrameLayout) findViewById(R.id.main_tab_layout);
        tabGroup.setOnCheckedChangeListener(this);
        if (useSmartbar) {
            // 隐藏标签栏和radio
            tabHost.getTabWidget().setVisibility(View.GONE);
            tabGroup.setVisibility(View.GONE);
            initSmartbar();
        }

        mainNewMsgTipLayout = findViewById(R.id.main_new_msg_tip_layout);
        friendsNewMsgTip = findViewById(R.id.friends_new_msg_tip);
        mainNewMsgTip = findViewById(R.id.main_new_msg_tip);

        homeTabButton = (RadioButton) findViewById(R.id.main_tab_home);
        attentionTabButton = (RadioButton) findViewById(R.id.main_tab_attention);
        personalTabButton = (RadioButton) findViewById(R.id.main_tab_personal);
        friendTabButton = (RadioButton) findViewById(R.id.main_tab_friend);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }
}
