package com.eldanex.live.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.util.PrefsUtil;
import com.eldanex.live.sdk.bean.LiveRoomBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.TaskStatusBean;
import com.eldanex.live.sdk.bean.WebTokenBean;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.ui.BigPicActivity;
import com.eldanex.live.sdk.ui.GuardListActivity;
import com.eldanex.live.sdk.ui.PersonalMainActivity;
import com.eldanex.live.sdk.ui.RoomActivity;
import com.eldanex.live.sdk.ui.im.ConversationActivity;

import io.rong.imlib.model.Conversation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The SDK's state while the host app runs: the logged-in user (set by LiveSDK.login/initUser),
 * the web token of the live servers, the balances, the rooms that can be swiped through
 * ({@link #items}), and the screens the SDK opens for that user.
 */
public class LiveSDKManager {
    private static final String TAG = "LiveSDKManager";
    /** Words file of the host app's assets, shared with its own chat filter. */
    private static final String SENSITIVE_WORDS = "sensitive_words.txt";

    private static final LiveSDKManager instance = new LiveSDKManager();

    /** Rooms of the current list, in the order the room screen switches through them. */
    public final ArrayList<LiveRoomBean> items = new ArrayList<LiveRoomBean>();
    /** How the user logged in to the host, sent to web pages as the "logintype" cookie. */
    public String sourceTag = "";

    private Application application;
    private long userId;
    private String userAccount = "";
    private String nickName = "";
    private String userHead = "";
    private String openId = "";
    private String accessToken = "";
    private String webToken = "";
    private String coin = "";
    private String bean = "";
    private String userSign = "";
    private int userLevel;
    private boolean streaming;
    private boolean playing;
    private TaskStatusBean diamondFactoryStatus;
    private SensitiveWordFilter sensitiveWordFilter;

    private LiveSDKManager() {
    }

    public static LiveSDKManager getInstance() {
        return instance;
    }

    void setApplication(Application application) {
        this.application = application;
        MessageDispatcher.getInstance().register(this);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    /** The caller context handed to image requests. */
    public Object getCallerContext() {
        return application;
    }

    void setUser(long userId, String userAccount, String nickName, String userHead, String openId,
                 String accessToken) {
        this.userId = userId;
        this.userAccount = userAccount;
        this.nickName = nickName;
        this.userHead = userHead;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    /** Forgets the user, and the web token they had, kept or stored. */
    void clearUser() {
        setUser(0, "", "", "", "", "");
        webToken = "";
        if (application != null) {
            PrefsUtil.putString(application, "jufan", "jufan_web_token", "");
        }
        coin = "";
        bean = "";
    }

    public long getUserId() {
        return userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    /** The user's open id at the host's login provider. */
    public String getRoomTitle() {
        return openId;
    }

    /** The user's access token at the host's login provider. */
    public String getChannel() {
        return accessToken;
    }

    /** The host's session key of the user: the access token it logged in with. */
    public String getSessionKey() {
        return accessToken;
    }

    public String getUserSign() {
        return userSign;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getWebToken() {
        return webToken;
    }

    public void setWebToken(String webToken) {
        this.webToken = webToken;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public TaskStatusBean getDiamondFactoryStatus() {
        return diamondFactoryStatus;
    }

    public void setDiamondFactoryStatus(TaskStatusBean status) {
        this.diamondFactoryStatus = status;
    }

    /** The logged-in user as a room member. */
    public RoomUserInfo getCurrentUser() {
        RoomUserInfo user = new RoomUserInfo();
        user.uid = userId;
        user.nickname = nickName;
        user.headImgSmall = userHead;
        user.headImgMid = userHead;
        user.headImgBig = userHead;
        user.level = userLevel;
        user.coin = coin;
        return user;
    }

    public RoomUserInfo getRoomUserInfo() {
        return getCurrentUser();
    }

    /** The filter of the words in the host's sensitive-words asset; none when it has no such file. */
    public synchronized SensitiveWordFilter getSensitiveWordFilter() {
        if (sensitiveWordFilter == null && application != null) {
            List<String> words = new ArrayList<String>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    application.getAssets().open(SENSITIVE_WORDS), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    words.add(line);
                }
            } catch (IOException e) {
                Logger2.info(TAG, "no " + SENSITIVE_WORDS + ": " + e);
                return null;
            }
            sensitiveWordFilter = new SensitiveWordFilter(words);
        }
        return sensitiveWordFilter;
    }

    /** Opens the live room screen. */
    public static void enterRoom(Context context, RoomParams params) {
        Intent intent = new Intent(context, RoomActivity.class);
        intent.putExtra("room_params", params);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens a user's personal page. */
    public static void showPersonalPage(Context context, long uid) {
        Intent intent = new Intent(context, PersonalMainActivity.class);
        intent.putExtra("userId", uid);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUserHomePage(Context context, long uid, String userName) {
        showPersonalPage(context, uid);
    }

    /** Opens the guard list of an anchor. */
    public void openGuardianList(long anchorId) {
        Intent intent = new Intent(application, GuardListActivity.class);
        intent.putExtra("anchor_id", anchorId);
        intent.putExtra("isAnchor", anchorId == userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    /** The SDK has no screen of its own for a user's follow list: the request is only logged. */
    public void openAttentionList(long uid) {
        Logger2.info(TAG, "openAttentionList " + uid);
    }

    /** The SDK has no screen of its own for a user's fans: the request is only logged. */
    public void openFansList(long uid) {
        Logger2.info(TAG, "openFansList " + uid);
    }

    /** The personal page's private-message button (RoomEvents.Switch): the chat with that user. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPrivateMessage(RoomEvents.Switch event) {
        startConversation(application, Conversation.ConversationType.PRIVATE, String.valueOf(event.userId),
                event.nickname);
    }

    /** The live login's answer (LiveSDK.login): with its web token, the account balance is asked. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(WebTokenBean login) {
        if (login.isSuccess()) {
            new RoomRequest().getAccountBalance();
        }
    }

    /** Opens the private chat with a user. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId,
                                  String title) {
        Intent intent = new Intent(context, ConversationActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("conversationType", type.name());
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /** Shows the picked photos full screen, from the given 1-based position. */
    public void postGiftListEvent(int position, ArrayList<String> paths) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(BigPicActivity.EXTRA_PIC_URLS, paths);
        bundle.putInt(BigPicActivity.EXTRA_POSITION, position - 1);
        Intent intent = new Intent(application, BigPicActivity.class);
        intent.putExtra(BigPicActivity.EXTRA_BUNDLE, bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    /** A post of the user changed; the host registers nothing for it, so it is only logged. */
    public static void postUserMuteEvent(long postId) {
        Logger2.info(TAG, "post changed: " + postId);
    }
}
