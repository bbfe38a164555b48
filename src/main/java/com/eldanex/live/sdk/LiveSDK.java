package com.eldanex.live.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.eldanex.live.lib.net.HttpConfig;
import com.eldanex.live.lib.net.HttpConfigHolder;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.share.QqShareHelper;
import com.eldanex.live.sdk.share.SinaShareHelper;
import com.eldanex.live.sdk.share.WeChatShareHelper;
import com.eldanex.live.sdk.room.im.MSGManager;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.ui.CreateRoomActivity;

import io.rong.imkit.RongIM;

/**
 * The live SDK's entry for the host app: init once, log the host's user in, then enter a room
 * or start one's own broadcast.
 */
public class LiveSDK {
    private static final String TAG = "LiveSDK";

    /** The host app's id at the live servers (oem id), sent when entering a room. */
    public static int heartbeatInterval;

    private static final LiveSDK instance = new LiveSDK();

    /** Rates by which the SDK shows the amounts the servers report. */
    public final LiveConfig config = new LiveConfig();

    private boolean liveEnabled;
    private String rechargeClassName = "";
    private String shareTitle = "";
    private String shareContent = "";
    private String shareTitleUrl = "https://share.example/live/share.html?type=1&userid=%d";
    private String shareWeiboHint = "";

    /** Told how a request to start one's own broadcast went. */
    public interface LiveCallback {
        void onStart();

        void onAllowed(String roomId);

        void onDenied(String message);
    }

    public LiveSDK() {
    }

    public static LiveSDK getInstance() {
        return instance;
    }

    /**
     * Sets the SDK up for the host app. With {@code liveEnabled} the SDK runs inside another
     * room app: recharging is then left to that app (an event) rather than to a recharge screen.
     */
    public static void init(Application application, boolean liveEnabled) {
        LiveSDKManager.getInstance().setApplication(application);
        instance.liveEnabled = liveEnabled;
    }

    public boolean isLiveEnabled() {
        return liveEnabled;
    }

    public boolean isRechargeByEvent() {
        return liveEnabled;
    }

    public void setRechargeClassName(String className) {
        rechargeClassName = className;
    }

    public String getRechargeClassName() {
        return rechargeClassName;
    }

    public String getRechargeActivity() {
        return rechargeClassName;
    }

    /** Common parameters (device, channel...) that every request of the SDK carries. */
    public void setHttpConfig(HttpConfig httpConfig) {
        HttpConfigHolder.getInstance().setHttpConfig(httpConfig);
    }

    public void setFileLogPath(String path) {
        Logger2.setFileLogPath(path);
    }

    public void setShareAppIds(String weChatAppId, String weiboAppId, String qqAppId) {
        WeChatShareHelper.appId = weChatAppId;
        SinaShareHelper.appId = weiboAppId;
        QqShareHelper.appId = qqAppId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    /** Link of a shared room: a format with the anchor's id as its one argument. */
    public String getShareTitleUrl() {
        return shareTitleUrl;
    }

    public void setShareWeiboHint(String hint) {
        shareWeiboHint = hint;
    }

    public String getShareWeiboHint() {
        return shareWeiboHint;
    }

    /** Sets the host's user without logging in at the live servers. */
    public void initUser(long userId, String userName, String nickName, String head, String openId,
                         String accessToken) {
        LiveSDKManager.getInstance().setUser(userId, userName, nickName, head, openId, accessToken);
    }

    /**
     * Sets the host's user and logs in at the live servers with the host's open id and access
     * token; the reply's web token is kept for the room servers.
     */
    public void login(long userId, String userName, String nickName, String head, String openId,
                      String accessToken) {
        initUser(userId, userName, nickName, head, openId, accessToken);
        new RoomRequest().loginQxiu();
    }

    public void clearUser() {
        LiveSDKManager.getInstance().clearUser();
    }

    /**
     * Starts the SDK's own work for the logged-in user: private messages are received (through
     * the IM kit's listener, which the host app's own client listener leaves in place), and the
     * gift list is fetched (the account balance once the login has answered: LiveSDKManager).
     */
    public void start() {
        RongIM.setOnReceiveMessageListener(MSGManager.getInstance());
        new RoomRequest().getGiftList();
    }

    /**
     * Opens a live room for the host app, which names it by its anchor (UiUtils.enterLiveRoom):
     * the room the host knows as liveAnchorId, and the anchor's uid, nick name and avatar.
     */
    public void enterRoom(Context context, RoomParams params) {
        params.roomId = params.liveAnchorId;
        params.anchorId = params.uid;
        params.anchorName = params.nickName;
        params.anchorHead = params.header;
        LiveSDKManager.enterRoom(context, params);
    }

    /** A logged-in user may broadcast in their own room, whose id is their user id. */
    public void requestCreateRoom(Context context, LiveCallback callback) {
        callback.onStart();
        long userId = LiveSDKManager.getInstance().getUserId();
        if (userId > 0) {
            callback.onAllowed(String.valueOf(userId));
        } else {
            callback.onDenied(context.getString(R.string.li_sdk_login_first));
        }
    }

    /** Opens the broadcast screen for the user's own room. */
    public void createRoom(Context context, String roomId) {
        LiveSDKManager manager = LiveSDKManager.getInstance();
        RoomParams params = new RoomParams();
        params.roomId = Long.parseLong(roomId);
        params.anchorId = manager.getUserId();
        params.anchorName = manager.getNickName();
        params.anchorHead = manager.getUserHead();
        params.userId = manager.getUserId();
        params.userAccount = manager.getUserAccount();
        params.sessionKey = manager.getSessionKey();
        Intent intent = new Intent(context, CreateRoomActivity.class);
        intent.putExtra("room_params", params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        Logger2.info(TAG, "createRoom " + roomId);
    }
}
