/*
 * Starts the app from a launcher, QQ callback or room link, and sends the user on to the main tabs
 * or the login screen. onCreate takes the room id from the intent, caches any QQ openid and token
 * that came with it, and then either resets the activity stack or brings an existing task forward.
 * It then shows the optional splash image, records when the splash should end, and registers the
 * login callbacks. Finally it chooses a phone-token renew, a QQ third-party login, a direct entry
 * or the login screen. Success paths reset novice and SRP state, then wait out the remaining
 * splash time before MainTabActivity; failures lead to LoginActivity.
 */
package com.eldanex.qiqi.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.modules.app.ActivityStack;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.PhoneCallback;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.feature.FriendChatManager;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.SettingsPrefs;
import com.eldanex.qiqi.feature.SplashLogoManager;
import com.eldanex.qiqi.manager.NovicePacksHelper;
import com.eldanex.qiqi.manager.NoviceTaskHelper;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.model.LoginUserInfo;
import com.eldanex.qiqi.model.QqAuthInfo;
import com.eldanex.qiqi.model.SerializableRecord;
import com.eldanex.qiqi.model.UserInfo2;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.request.LoginRequest;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.request.PushRuleRequest;
import com.eldanex.qiqi.request.SystemRequest;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.ui.personal.LoginActivity;
import com.eldanex.qiqi.ui.room.RoomActivity;
import com.eldanex.qiqi.ui.room.UserStateManager;
import com.eldanex.qiqi.utils.ErrorReporter;
import com.eldanex.qiqi.utils.PerfMonitor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends Activity {

    /**
     * Runs the delayed navigation to the main tabs or to login; onDestroy clears every pending
     * runnable so a destroyed splash never starts another screen.
     */
    private Handler handler = new Handler();
    private Intent intent = null;
    private QqAuthInfo qqUser = null;
    private SerializableRecord roomDetail = null;
    private PersonalRequest loginHelper;
    private String roomId;
    /**
     * True only when a login already exists and the openid extra equals the cached QQ openid;
     * onCreate then skips the login request and goes straight to the main tabs.
     */
    private boolean autoLogin = false;
    /**
     * Absolute wall-clock milliseconds; getSplashDelay subtracts the current time from it.
     */
    private long splashEndTime;// 闪屏完成时间
    private ImageView logoView = null;
    private Bitmap splashBitmap = null;

    private ComponentBinder callbackRegistry;
    private LoginResultCallback loginCallback;
    private LoginFailCallback loginFailCallback;
    // 三方登录耗时统计
    private long thirdLoginStartTime;
    /**
     * Init request sent alongside the third-party login in the QQ branch of onCreate.
     */
    private SystemRequest thirdLoginRequest;

    private UserInfo2 loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_splash);
        PerfMonitor.log("SplashActivity onCreate start");

        intent = getIntent();
        LogAgent.getInstance().startTime = System.currentTimeMillis();
        if (intent != null) {
            roomId = intent.getStringExtra("roomid");
            if (!TextUtils.isEmpty(roomId)) {
                // 房间链接进入设为QQ登陆
                PrefsUtil.putString(QiQiApplication.getInstance2(),
                        "QQUserInfo", "LoginType",
                        "QQ");

            }
            Logger2.info("SplashActivity", "MainTabActivity.EXTRA_ROOMID : " + roomId);

            // A room record overrides the roomid extra, so a record id of 123 gives "123". Without
            // a record, a data URI replaces the extra with its roomid query value, which is null
            // when the URI has no such parameter.
            roomDetail = (SerializableRecord) intent.getSerializableExtra("extra_room_detail");
            if (roomDetail != null) {
                roomId = Long.toString(roomDetail.roomId);
            } else {
                Uri extra = intent.getData();
                if (extra != null) {
                    roomId = extra.getQueryParameter("roomid");
                }
            }
        }
        String pt = intent.getStringExtra("pt");
        String pf = intent.getStringExtra("pf");
        String openid = intent.getStringExtra("openid");
        String atk = intent.getStringExtra("at");
        String fromid = intent.getStringExtra("fromid");
        // The static is cleared to "" when fromid is absent, so a value from an earlier launch
        // does not carry over.
        if (!TextUtils.isEmpty(fromid)) {
            QiQiApplication.defaultValue = intent.getStringExtra("fromid");
        } else {
            QiQiApplication.defaultValue = "";
        }
        // 判断回调回来的帐号和上次登录帐号是不是同一个
        qqUser = LoginState.getCachedQQUser();
        if (LoginState.isLoggedIn() && qqUser != null) {
            if (openid != null && openid.equals(qqUser.openid)) {
                autoLogin = true;
                LogAgent.getInstance().channel = 2;
            }
        }
        // 将回调获取的openid和atk存入SP
        if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(atk)) {
            qqUser = new QqAuthInfo();
            qqUser.openid = openid;
            qqUser.accessToken = atk;
            qqUser.pt = pt;
            qqUser.pf = pf;
            qqUser.channel = "desktop_m_qq-10000144-android-2002-";
            LoginState.setQQuser(qqUser);
            // Expiry is in epoch seconds plus 2,592,000 (30 days), stored as text: a time of
            // 1,700,000,000 s gives "1702592000". It is set after setQQuser but before save, so
            // the saved record carries it.
            qqUser.expiresIn = (System.currentTimeMillis() / 1000 + 60 * 60 * 24 * 30)
                    + "";
            qqUser.save();
        }

        // With a room id, the stack is wiped unless the RoomActivity on it reports the same value.
        // If no RoomActivity is found, the call on null throws, the exception is swallowed, and
        // currentRoomId stays "", so the stack is still cleared.
        if (!ActivityStack.isEmpty()) {
            Activity room = ActivityStack
                    .findActivity(RoomActivity.class.getName());
            String currentRoomId = "";
            try {
                currentRoomId = String.valueOf(((RoomActivity) room)
                        .getSeatIndex());
            } catch (Exception e) {

            }
            if (!TextUtils.isEmpty(roomId)
                    && (room == null || !roomId.equals(currentRoomId))) {
                ActivityStack.finishAll();// 结束所有的Activity
            } else {
                // Without a new room, an existing task whose top is another activity is brought
                // forward by restarting that class, and this splash finishes without running any
                // login. If the top is a SplashActivity, startup continues below.
                if (!ActivityStack.top().getClass().equals(getClass())) {
                    Logger2.info("SplashActivity", "Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED");
                    Intent it = new Intent(SplashActivity.this, ActivityStack
                            .top().getClass());
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(it);
                    finish();// 需要finish当前的activity
                    return;
                }
            }
        }

        ActivityStack.push(this);
        logoView = (ImageView) findViewById(R.id.iv_splash_logo);

        // 统计开始
        Analytics.onEvent(this, "appStartSuccess");
        LogAgent.getInstance().startNetworkDelayCheck();

        FriendChatManager.getInstance().reportDuration();

        // ==========闪屏监测开始==========
        splashBitmap = SplashLogoManager.INSTANCE.getSplashBitmap();

        // The visibility set here later decides whether getSplashDelay waits at all; a missing
        // bitmap means no wait.
        if (splashBitmap != null) {
            logoView.setVisibility(View.VISIBLE);
            logoView.setImageBitmap(splashBitmap);

        } else {
            logoView.setVisibility(View.GONE);
        }

        // For example, a current time of 10,000 ms and a duration of 3,000 ms give an end time of
        // 13,000 ms.
        splashEndTime = System.currentTimeMillis()
                + SplashLogoManager.INSTANCE.getSplashDuration();
        // ==========闪屏监测结束==========

        callbackRegistry = new ComponentBinder(this);
        loginCallback = new LoginResultCallback();
        loginFailCallback = new LoginFailCallback();
        // Both callbacks stay bound until onDestroy releases the binder.
        callbackRegistry.bind(new IInterface[]{loginCallback});// 告诉UI component注册登录结果callback事件
        callbackRegistry.bind(new IInterface[]{loginFailCallback});// 告诉UI component注册登录结果失败callback事件

        // A room link forced LoginType to "QQ" above, so such launches always take the QQ branch.
        String type = PrefsUtil.getString(QiQiApplication.getInstance2(),
                "QQUserInfo", "LoginType");
        // 1.登录类型为qq且未登录，跳转到登录界面
        // 2.登录类型为qq，qq登录请求
        // 3.登录类型不为qq，手机号登录请求
        if (TextUtils.isEmpty(type) || !type.equals("QQ")) {
            String userToken = PrefsUtil.getString(QiQiApplication.getInstance2(),
                    "QQUserInfo", "webToken");

            String qiqi_uid = PrefsUtil.getString(QiQiApplication.getInstance2(),
                    "QQUserInfo", "QiQi_uid");
            // 手机号登录
            if (qiqi_uid != null && userToken != null
                    && !qiqi_uid.equals("") && !userToken.equals("")) {
                // Paired with the commit call in onDestroy.
                MessageDispatcher.getInstance().discard(this);
                new LoginRequest("SplashActivity").getInstance().requestRenew(qiqi_uid,
                        userToken);
            } else {
                // 跳转到登录界面
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        } else {
            // 如果没有登录则跳转到登录界面（自动登录失败）
            if (!LoginState.isLoggedIn()) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            } else if (autoLogin) {
                enterMainTab();
            } else {
                loginHelper = new PersonalRequest("SplashActivity");
                // 三方登录
                final String openId = LoginState.getOpenId();
                String accessToken = LoginState.getAccessToken();
                loginHelper.thirdLogin(openId, accessToken);

                // Taken after thirdLogin is issued; enterMainTab compares against it to drop the
                // splash wait when the login was slow.
                thirdLoginStartTime = System.currentTimeMillis();
                PerfMonitor.log("checkQQLogin start third login ");
                PerfMonitor.setMonitorStartTime("AppInitTime");

                thirdLoginRequest = new SystemRequest("SplashActivity");
                thirdLoginRequest.requestInit();
            }
        }
    }

    /**
     * The new intent is neither stored nor parsed, so a relaunch that reaches an existing instance
     * keeps the original room id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogAgent.getInstance().reportSession(this.getClass().toString(), 1);
    }

    @Override
    protected void onPause() {
        LogAgent.getInstance().packageName = this.getClass().toString();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // This activity treats the splash bitmap as its own and recycles it; the null check covers
        // launches that had no image.
        if (splashBitmap != null && !splashBitmap.isRecycled()) {
            splashBitmap.recycle();
            splashBitmap = null;
        }
        if (callbackRegistry != null) {
            callbackRegistry.release();
        }

        MessageDispatcher.getInstance().commit(this);
        ActivityStack.remove(this);
        super.onDestroy();
    }

    /**
     * The wait is whatever remains of the splash, or zero once a third-party login has taken
     * longer than the splash duration. With a 3,000 ms duration and a login that took 3,500 ms,
     * the main tabs open at once. Negative delays are clamped to 0 in postDelayed.
     */
    private void enterMainTab() {
        long splashDelay = getSplashDelay();
        long currentTime = System.currentTimeMillis();
        if (thirdLoginStartTime > 0 && currentTime - thirdLoginStartTime > SplashLogoManager.INSTANCE
                .getSplashDuration()) {
            splashDelay = 0;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this,
                        MainTabActivity.class);
                // The room id may be null here; it is passed on unchanged.
                intent.putExtra("roomid", roomId);
                startActivity(intent);
                SplashActivity.this.finish();
            }

        }, splashDelay > 0 ? splashDelay : 0);
    }

    // 保存登录信息后进入首页
    private void handleLogin(UserInfo2 info, boolean isThird) {
        if (info != null) {
            try {
                LoginState.setLogin(info);
                SettingsPrefs.setNewUser(info.isNew);
                this.sendBroadcast(new Intent("com.eldanex.qiqi.action.LOGINSECCESS"));// 登录成功Action
                new PushRuleRequest(toString()).fetchPushRule(); // 登录成功后重新请求推送规则
                enterMainTab();
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
    }

    /**
     * Runs on the main thread and does the same state reset as
     * LoginResultCallback.onThirdLoginFinish. It first builds a UserInfo2 from the event and
     * stores the token through setToken.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginResult(LoginUserInfo loginUserInfo) {
        UserInfo2 info = new UserInfo2();
        // the room-server key, as LoginActivity's sign-ins keep it: the room login sends it
        info.meck = loginUserInfo.meck;
        info.token = loginUserInfo.webToken;
        info.userId = loginUserInfo.userId + "";
        info.nickname = loginUserInfo.nickname;
        info.isNp = loginUserInfo.isNp;
        info.isNew = loginUserInfo.isNew;
        setToken(loginUserInfo);
        LogAgent.getInstance().reportRaw(104, 1,
                LoginState.getOpenId(), LoginState.getAccessToken());

        // 三方登录成功绑定网络在线
        UserStateManager.getInstance().reset();

        // 无论如何都需要重新恢复状态;
        Logger2.info("NoviceTask", "NoviceTask,CLASS SplashActivity,FUNC onThirdLoginFinish(),"
                + "新手任务标志位初始化, info.isNP:" + info.isNp);
        // All three flags are cleared first; isEnabled is then set to match isNp, so only new-user
        // logins enable novice tasks.
        NoviceTaskHelper.isFinished = false;
        NoviceTaskHelper.isLoaded = false;
        NoviceTaskHelper.isEnabled = false;

        if (info.isNp == true) {
            NoviceTaskHelper.isEnabled = true;
        } else {
            NoviceTaskHelper.isEnabled = false;
        }

        NovicePacksHelper.getInstance().reset();
        NoviceTaskHelper.INSTANCE.resetState();
        // 重置SRP配置状态
        SRPManager.INSTANCE.clearAll();

        handleLogin(info, true);
    }

    /**
     * Builds a fresh auth record: it keeps the cached openid when that is non-empty, otherwise it
     * takes the event's openId. The web token goes into both webToken and accessToken. Other
     * fields of the cached record, such as pt, pf or expiresIn, are not copied.
     */
    public void setToken(LoginUserInfo loginInfo) {

        QqAuthInfo info = LoginState.getCachedQQUser();
        QqAuthInfo auth = new QqAuthInfo();
        if (info.openid != null && !info.openid.equals("")) {
            auth.openid = info.openid;
        } else {
            auth.openid = loginInfo.openId;
        }
        auth.webToken = loginInfo.webToken;
        auth.accessToken = loginInfo.webToken;
        LoginState.setQQuser(auth);
        auth.save();
    }

    /**
     * Failure path that shows the error and goes to the login screen at once, without waiting for
     * the splash to end.
     */
    private class LoginFailCallback extends PhoneCallback.PhoneCallbackStub {

        @Override
        public void onThirdLoginFail(int state, String errMsg) {
            ErrorReporter.getInstance().report(
                    PrefsUtil.getString(QiQiApplication.getInstance2(),
                            "QQUserInfo",
                            "LoginType"), state + "-" + errMsg,
                    false);
            ToastUtils.show(SplashActivity.this, errMsg);
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            SplashActivity.this.finish();
        }

    }

    private class LoginResultCallback extends ResultCallback.Stub {

        @Override
        public void onThirdLoginFinish(UserInfo2 info) {
            // A null info is ignored, so the splash stays until another callback navigates away.
            if (info != null) {
                PerfMonitor.log("onThirdLoginFinish third login success");
                loginInfo = info;

                LogAgent.getInstance().reportRaw(
                        104, 1,
                        LoginState.getOpenId(), LoginState.getAccessToken());

                // 三方登录成功绑定网络在线
                UserStateManager.getInstance().reset();

                // 重置新手任务标志位
                // 登录成功后重置标志位（无论新老用户）, 只有新用户才为true;
                // 无论如何都需要重新恢复状态;
                Logger2.info(
                        "NoviceTask",
                        "NoviceTask,CLASS PersonalCallBack,FUNC onThirdLoginFinish(),"
                                + "新手任务标志位初始化, info.isNP:" + info.isNp);
                NoviceTaskHelper.isFinished = false;
                NoviceTaskHelper.isLoaded = false;
                NoviceTaskHelper.isEnabled = false;

                if (info.isNp == true) {
                    NoviceTaskHelper.isEnabled = true;
                } else {
                    NoviceTaskHelper.isEnabled = false;
                }

                NovicePacksHelper.getInstance().reset();
                NoviceTaskHelper.INSTANCE.resetState();
                // 重置SRP配置状态
                SRPManager.INSTANCE.clearAll();

                handleLogin(info, true);
            }
        }

        @Override
        public void onThirdLoginFail(int state, String errMsg) {
            PerfMonitor.log("onThirdLoginFinish third login fail");
            ErrorReporter.getInstance().report(
                    PrefsUtil.getString(QiQiApplication.getInstance2(),
                            "QQUserInfo",
                            "LoginType"), state + "-" + errMsg,
                    false);
            LogAgent.getInstance().reportRaw(
                    105, 1, new String[]{
                            LoginState.getOpenId(),
                            LoginState.getAccessToken(), state + ""});
            // The state, message and openid are packed as key<:>value pairs joined by <%>, for
            // example "state<:>3<%>errMsg<:>timeout<%>openid<:>abc".
            StringBuilder content = new StringBuilder();
            content.append("state").append("<:>").append(state);
            content.append("<%>");
            content.append("errMsg").append("<:>").append(errMsg);
            content.append("<%>");
            content.append("openid").append("<:>")
                    .append(LoginState.getOpenId());
            LogAgent.getInstance()
                    .reportCustom(4096,
                            content.toString());
            // Unlike LoginFailCallback, this path lets the splash image finish before showing the
            // login screen.
            long splashDelay = getSplashDelay();

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this,
                            LoginActivity.class));
                    SplashActivity.this.finish();
                }
            }, splashDelay > 0 ? splashDelay : 0);
        }
    }

    /**
     * Returns the time left until splashEndTime, but only while the logo is visible. It can be
     * negative once the splash is over: an end time of 13,000 ms at 14,000 ms gives -1,000, and
     * callers clamp that to 0.
     */
    private long getSplashDelay() {
        long splashDelay = 0;
        if (logoView != null && logoView.getVisibility() == View.VISIBLE) {
            splashDelay = splashEndTime - System.currentTimeMillis();
        }
        return splashDelay;
    }
}
