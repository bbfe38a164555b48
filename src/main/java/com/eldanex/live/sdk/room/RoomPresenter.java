/*
 * Coordinates one live room between its Activity and the rest of the SDK: outgoing requests
 * (login, report, chat, barrage, user paging, camera toggles) are posted as message objects on the
 * shared MessageDispatcher, and server replies come back through the @Subscribe handlers. attach
 * must run before the room methods, because login, report and the room getters read roomParams
 * without a null check, and closeRoom sets it back to null. Background handlers merge server user
 * pages into userList under lock and then post a MicEvents.Slot carrying userCount, while
 * main-thread handlers show toasts through the held activity. hasLogin lets the live report go out
 * once per room until switchRoom resets it. silenceEndTime, in epoch seconds, blocks type-0 chat
 * and barrage.
 */
package com.eldanex.live.sdk.room;

import android.app.Activity;
import android.text.TextUtils;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.ListUtils;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.util.PrefsUtil;
import com.eldanex.live.lib.widget.toast.WCToastUtil;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.bean.RoomUserBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.live.sdk.room.log.DebugLog;
import com.eldanex.live.sdk.room.event.MediaEvents;
import com.eldanex.live.sdk.room.event.MicEvents;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.room.event.RoomMessages;
import com.eldanex.live.sdk.room.event.UserEvents;
import com.eldanex.live.sdk.ui.RoomActivity;
import com.eldanex.medialibrary.event.LiveControllerEvent;
import com.eldanex.medialibrary.ijklive.inter.IEventCapacity;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间业务presenter层，主要联络视图和底层逻辑，控制房间的生命周期和内部状态，上层通过操作本类来调用逻辑控制
 */

/**
 * 注意！！！
 * 全局本类持有直播间Activity对象，千万注意！不要让直播间activity在线程中非正常存在，造成内存泄漏。
 *
 */

public class RoomPresenter implements IEventCapacity {

    /**
     * Also used as the tag of every logRoomEvent call, whatever class is passed in.
     */
    public static final String TAG = RoomPresenter.class.getSimpleName();
    /**
     * Set by attach and nulled by closeRoom; toasts and screen-width lookups read it, so it must
     * be released on close to avoid holding the Activity.
     */
    private Activity activity; //直播间Activity,切忌不要持有

    private MessageDispatcher eventBus = MessageDispatcher.getInstance(); //eventBus注册

    /**
     * Written by background handlers from server counts and read by the poster threads, hence
     * volatile; it is reset to 0 only in closeRoom.
     */
    private volatile int userCount = 0;//用户总数

    private ArrayList<RoomUserInfo> userList; //在线用户
    private ArrayList<RoomUserBean> itemList; //在线用户信息
    /**
     * Guards userList and itemList; every structural change and the copy in getUserList take it,
     * because the handlers run on the background poster thread.
     */
    private final Object lock = new Object();  //userList锁
    /**
     * Turns a user's total and weekly rankings into the mode value attached to each mic, speaker
     * and chat event.
     */
    private ModeTable levelCalculator; //用户等级计算器
    /**
     * Epoch seconds; compared with System.currentTimeMillis() / 1000, so a value of 1000 blocks
     * sending while the clock reads 999 s and frees it at 1000 s.
     */
    private int silenceEndTime; //禁言结束时间。

    private long userId; //userId缓存
    private RoomParams roomParams; //直播间参数
    private RoomUserInfo currentUser; //访问用户信息(即当前登陆用户)

    private LiveRoomBase lifecycleHelper; //生命周期helper，主要传递activity状态
    /**
     * Set only by liveRoomServer and cleared by switchRoom; it stops a second report, and a login
     * request, once a report has been sent.
     */
    private boolean hasLogin; //是否已经登陆房间服务器


    public RoomPresenter() {
        // The presenter hands itself to the dispatcher at construction, so one instance spans
        // several attach/closeRoom cycles; closeRoom passes it to commit.
        eventBus.discard(this);
        userList = new ArrayList<RoomUserInfo>();
        itemList = new ArrayList<RoomUserBean>();
        levelCalculator = new ModeTable();
        // 初始化RoomManager
        RoomManager.getInstance();
        hasLogin = false;
    }

    /**
     * 房间环境bind
     *
     */
    public synchronized void attach(Activity activity, RoomParams params) {
        this.activity = null;
        this.activity = activity;
        // userId and currentUser are snapshots taken at attach time; a later account change in
        // LiveSDKManager is not seen until the next attach.
        this.userId = LiveSDKManager.getInstance().getUserId();
        this.roomParams = params;
        this.currentUser = LiveSDKManager.getInstance().getCurrentUser();
        logRoomEvent(getClass(), "attach", "进入房间：" + roomParams.toString());
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Reads roomParams directly, so like the other room getters it needs attach first and throws
     * after closeRoom.
     */
    public long getRoomId() {
        return roomParams.roomId;
    }

    public String getRoomName() { return roomParams.roomName; }

    public int getRoomMode() { return roomParams.roomMode; }

    public long getAnchorId() { return roomParams.anchorId; }

    public String getAnchorName() { return roomParams.anchorName; }

    public boolean isStreaming() {
        return LiveSDKManager.getInstance().isStreaming();
    }

    public boolean isPlaying() {
        return LiveSDKManager.getInstance().isPlaying();
    }


    /****************************************************房间业务逻辑**********************************************************/

    /**
     * 直播间关闭，清除内部状态，切断所有事件跟踪，等待activity重新绑定
     *
     */
    public void closeRoom() {
        // The activity check makes a repeated closeRoom a no-op, so EnableMic and commit run once
        // per attach.
        if (activity != null) {
            activity = null;
            roomParams = null;
            currentUser = null;

            eventBus.post(new MicEvents.EnableMic());
            logRoomEvent(getClass(), "closeRoom", "房间关闭，清除数据，发出logic关闭房间广播");

            // Count and both lists are cleared together under lock, so a background handler never
            // sees a reset count with stale users.
            synchronized (lock) {
                userCount = 0;
                userList.clear();
                itemList.clear();
            }
            eventBus.commit(this);
        }
    }

    /**
     * 切换直播间
     *
     * @param activity
     */
    public void switchRoom(RoomActivity activity) {
        RoomLogger.logTransRoom(TAG, "transSwitchRoom()");
        // Releases the current room through RoomManager, then clears hasLogin so the next room can
        // log in and report again; the activity argument is not used here.
        RoomManager.getInstance().closeRoomAndRelease(true);
        hasLogin = false;
    }

    /**
     * 登录聊天室，webToken为空时从SharedPreference读取
     */
    public void loginRoomServer() {
        RoomLogger.logRoomServer(TAG, "loginRoomServer(),hasLogin:" + hasLogin + ",mRoomParams.anchorId:" + roomParams.anchorId
                + ",TextUtils.isEmpty(LiveSDKManager.getInstance().getWebToken()):"
                + TextUtils.isEmpty(LiveSDKManager.getInstance().getWebToken()));
        String webToken = LiveSDKManager.getInstance().getWebToken();
        // When the SDK holds no token, the saved preference value is read and written back into
        // LiveSDKManager, so later calls find it without reading preferences.
        if (TextUtils.isEmpty(LiveSDKManager.getInstance().getWebToken())) {
            webToken = PrefsUtil.getString(LiveSDKManager.getInstance().getContext(), "jufan", "jufan_web_token");
            RoomLogger.logRoomServer(TAG, "loginRoomServer(),webToken is NULL,get SharedPreference webToken:"
                    + (TextUtils.isEmpty(webToken) ? "empty" : "***"));
            LiveSDKManager.getInstance().setWebToken(webToken);
        }

        // A request is posted only when no report has been sent, the anchor id is positive and a
        // token exists; for example anchorId 0 or an empty stored token logs "return" and sends
        // nothing.
        if (!hasLogin && roomParams.anchorId > 0 && !TextUtils.isEmpty(webToken)) {
            RoomLogger.logRoomServer(TAG, "enterRoom:" + "***" + ",anchorId:" + roomParams.anchorId);
            // The Alert carries the token, the SDK heartbeat interval, the anchor id and the
            // screen width as a string, so activity must still be attached here.
            eventBus.post(new RoomMessages.Alert(webToken, LiveSDK.heartbeatInterval, roomParams.anchorId, String.valueOf(DisplayUtil.getScreenWidth(activity))));
        } else {
            RoomLogger.logRoomServer(TAG, "loginRoomServer(),return");
        }
    }

    /**
     * 直播上报服务器，webToken为空时从SharedPreference读取
     */
    public void liveRoomServer() {
        String webToken = LiveSDKManager.getInstance().getWebToken();
        if (TextUtils.isEmpty(webToken)) {
            webToken = PrefsUtil.getString(LiveSDKManager.getInstance().getContext(), "jufan", "jufan_web_token");
            LiveSDKManager.getInstance().setWebToken(webToken);
        }
        RoomLogger.logRoomServer(TAG, "liveRoomServer(),TextUtils.isEmpty(webToken):" + TextUtils.isEmpty(webToken));
        // Same gate as the login, but hasLogin is set before posting, so only the first qualifying
        // call sends the Report with the live room and live ids.
        if (!hasLogin && roomParams.anchorId > 0 && !TextUtils.isEmpty(webToken)) {
            hasLogin = true;
            eventBus.post(new RoomMessages.Report(webToken, LiveSDK.heartbeatInterval, roomParams.anchorId, roomParams.liveRoomId, roomParams.liveId, String.valueOf(DisplayUtil.getScreenWidth(activity))));
        }
    }

    /**
     * 是否是主播
     *
     * @return
     */
    public boolean isAnchor() {
        // Null-safe, so it returns false after closeRoom instead of throwing; a user is the anchor
        // when the cached userId equals the room's anchorId.
        return roomParams != null && roomParams.anchorId == userId;
    }


    /**
     * 发送房间指令
     *
     * @param x
     * @param y
     * @param mode
     */
    public void sendRoomCommand(int x, int y, int mode) {
        eventBus.post(new RoomMessages.Position(x, y, mode));
    }


    /**
     * 发送公共消息
     *
     * @param msg
     */
    public void sendChatWithType(String msg, int type) {
        // Only type 0 is checked against the silence time; other types are always posted, as is
        // sendChat, which uses type 1 with no check.
        if (type == 0 && silenceEndTime > System.currentTimeMillis() / 1000) {
            WCToastUtil.showToast(activity, "您已经被禁言");
        } else {
            eventBus.post(new RoomMessages.Label(msg, type));
        }
    }

    /**
     * 发送公共消息
     *
     * @param msg
     */
    public void sendChat(String msg) {
        eventBus.post(new RoomMessages.Label(msg, 1));
    }

    /**
     * A system line shown on this user's own chat screen only (a system message of type 0).
     */
    public void addSystemMessage(String msg) {
        // Wraps the single text in an immutable one-item list on a Tags message of type 0.
        eventBus.post(new RoomMessages.Tags(0, Collections.singletonList(msg)));
    }

    /**
     * Platform roles (super admin, official admin, super manager) and the room admin right: no
     * reply of the live servers carries them, so the user holds none; the room's admin list
     * (RoomBaseActivity.isControlUser) grants the room admin actions.
     */
    public boolean isSuperAdmin() {
        return false;
    }

    public boolean isOfficialAdmin() {
        return false;
    }

    public boolean isSuperManager() {
        return false;
    }

    public boolean isRoomAdmin() {
        return false;
    }

    /**
     * 请求首页消息
     */
    public void requestFirstPage() {
        // Always asks for page 1.
        eventBus.post(new RoomMessages.Index(1));
    }

    /**
     * 发送弹幕
     *
     * @param msg
     */
    public void sendDanmu(String msg) {
        // Barrage is checked against the silence time for every message, unlike sendChatWithType.
        if (silenceEndTime > System.currentTimeMillis() / 1000) {
            WCToastUtil.showToast(activity, "您已经被禁言");
        } else {
            eventBus.post(new RoomMessages.Nickname(msg));
        }
    }

    /**
     * 拉取用户列表
     *
     * @param start
     * @param count
     */
    public void pullRoomUsers(int start, int count) {
        // Only posts the request; the reply arrives as RoomMessages.Page and is merged by
        // onEventRoomUsers.
        logRoomEvent(getClass(), "pullRoomUsers", "当前用户列表：" + userList.size() + " 获取" + start + "-" + count);
        eventBus.post(new RoomMessages.Pair(start, count));
    }

    /**
     * 获取用户列表拷贝,不要直接修改内部数据
     *
     * @return
     */
    public ArrayList<RoomUserInfo> getUserList() {
        synchronized (lock) {
            // ArrayList.clone is shallow: callers get their own list, but the RoomUserInfo objects
            // are shared with the presenter.
            return (ArrayList<RoomUserInfo>) userList.clone();
        }
    }

    /********************************************************* 生命周期 **********************************************************/

    /**
     * 进入后台，通知生命周期helper
     *
     */
    public void onActivityPause() {
        logRoomEvent(getClass(), "onActivityPause", "acitivityPause(" + this + ")");
        // Each lifecycle forwarder does nothing while no helper is set.
        if (lifecycleHelper != null)
            lifecycleHelper.onActivityPause2();
    }

    /**
     * 回到前台，通知生命周期helper
     *
     */
    public void onActivityResume() {
        logRoomEvent(getClass(), "onActivityResume", "onActivityResume(" + this + ")");
        if (lifecycleHelper != null)
            lifecycleHelper.onActivityResume2();
    }

    /**
     * 停止，通知生命周期helper
     *
     */
    public void onActivityStop() {
        logRoomEvent(getClass(), "onActivityStop", "onActivityStop(" + this + ")");
        if (lifecycleHelper != null)
            lifecycleHelper.onActivityStop2();
    }

    /**
     * 重新启动，通知生命周期helper
     *
     */
    public void onActivityStart() {
        logRoomEvent(getClass(), "onActivityStart", "onActivityStart(" + this + ")");
        if (lifecycleHelper != null)
            lifecycleHelper.onActivityStart2();
    }

    /**
     * 销毁直播间，释放生命周期helper
     */
    public void onActivityDestroy() {
        logRoomEvent(getClass(), "onActivityDestroy", "onActivityDestroy(" + this + ")");
        if (lifecycleHelper != null) {
            lifecycleHelper.onActivityDestroy2();
            // After the destroy callback the helper is passed to the dispatcher's commit and
            // dropped, so later lifecycle calls are no-ops.
            eventBus.commit(lifecycleHelper);
            lifecycleHelper = null;
        }
    }

    /**
     * 切换闪光
     */
    public void switchCameraLight() {
        // Camera toggles are fire-and-forget events; the presenter keeps no camera state.
        eventBus.post(new LiveControllerEvent.HandleSwitchCameraLight());
    }

    /**
     * 切换前置后置
     */
    public void switchCameraType() {
        eventBus.post(new LiveControllerEvent.HandleSwitchCameraType());
    }

    /**
     * 切换美颜
     */
    public void switchCameraBeauty() {
        eventBus.post(new LiveControllerEvent.HandleSwitchCameraBeauty());
    }

    /****************************************************具体接收逻辑**********************************************************/

    /**
     * 删除无用用户
     *
     * @param count 开始删除的位置
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomUsersDel(RoomEvents.Count count) {
        synchronized (lock) {
            int delLen = count.count;
            logRoomEvent(getClass(), "onEventRoomUsersDel", "删除无用用户:当前列表数据：" + userList.size() + " " + count.count + "条开始删除");
            // Trims userList from the given position onward; the count field is the start index,
            // not a length.
            ListUtils.removeFrom(userList, count.count);
        }
        // Reposts the current userCount unchanged, because trimming the displayed list does not
        // change the server total.
        eventBus.post(new MicEvents.Slot(userCount));
    }

    /**
     * 新用户进入直播间
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomUserComein(RoomMessages.Diff user) {
        // New users are merged at the head of the list, so the most recent arrivals are shown
        // first.
        if (user.added != null && user.added.size() >= 0) {
            synchronized (lock) {
                //合并用户到头部
                ListUtils.copyRange(userList, 0, user.added, 0, user.added.size());
            }
        }
        logRoomEvent(getClass(), "onEventRoomUserComein", "当前用户数：" + userList.size());
        // The total comes from the message's version field and replaces userCount before the Slot
        // is posted.
        userCount = (int) user.version;
        eventBus.post(new MicEvents.Slot(userCount));
        // Each user in the removed list gets a UserMic event with the mode resolved from its two
        // rankings, one event per user.
        for (int i = 0, size = user.removed.size(); i < size; i++) {
            RoomUserInfo info = user.removed.get(i);
            logRoomEvent(getClass(), "onEventRoomUserComein", "用户等级:" + info.level);
            eventBus.post(new MicEvents.UserMic(info, levelCalculator.resolveMode(info.topRanking, info.weekTopRanking)));
        }
    }

    /**
     * 用户退出直播间，刷新展示用户
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomUserLeave(RoomMessages.Selection user) {
        if (user.users != null && user.users.size() >= 0) {
            synchronized (lock) {
                //去除头部用户，合并用户到头部
                ListUtils.removeRange(userList, 0, 10);
                ListUtils.copyRange(userList, 0, user.users, 0, user.users.size());
            }
        }
        // The total here comes from the message's time field.
        userCount = (int) user.time;
        eventBus.post(new MicEvents.Slot(userCount));
    }


    /**
     * 拉取用户列表，刷新所有用户列表
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomUsers(RoomMessages.Page users) {
        logRoomEvent(getClass(), "onEventRoomUsers", "新增用户"+users.pageIndex+"-"+users.pageSize+"|"+users.items.size());
        //没拉到人，直接不刷新
        if (users.items.size() == 0) {
            return;
        }

        //合并用户到对应位置
        synchronized (lock) {
			// The page index is clamped to the list size; with pageIndex 30 and 20 users held, the
			// page is merged at index 20, extending the list instead of leaving a gap.
			int index = users.pageIndex > userList.size() ? userList.size() : users.pageIndex;
			ListUtils.copyRange(userList, index, users.items, 0, users.items.size());
        }
        eventBus.post(new MicEvents.Slot(userCount));
    }

    /**
     * 房间服务器关闭房间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomServerCloseRoom(RoomMessages.Title msg) {
        // Runs on the main thread so the server's close text can be toasted; the anchor then gets
        // a media Reset and a viewer a Logout.
        if (!TextUtils.isEmpty(msg.title) && activity != null) {
            WCToastUtil.showToast(activity, msg.title);
            Logger2.info(TAG, msg.title);
        }

        if (isAnchor()) {
            eventBus.post(new MediaEvents.Reset());
        } else {
            eventBus.post(new UserEvents.Logout());
        }

    }

    /**
     * 登录聊天室成功
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomServerLoginSuccess(RoomMessages.Batch loginInfo) {

        RoomLogger.logRoomServer(TAG, "onEventRoomServerLoginSuccess(),登录成功");

        // The login reply's total field becomes the silence end time, so a user already muted
        // stays muted after rejoining.
        silenceEndTime = loginInfo.total;
        // 更新聊天室用户
        if (loginInfo.users != null && loginInfo.users.size() > 0) {
            synchronized (lock) {
                //合并用户到头部
                ListUtils.copyRange(userList, 0, loginInfo.users, 0, loginInfo.users.size());
            }
            eventBus.post(new MicEvents.Slot(userCount));
        }

        // Anchors get a media event and viewers get a join event, both with the login timestamp.
        // The hot index (Offset) and Level follow in that order.
        if (isAnchor()) {
            eventBus.post(new MediaEvents.Volume(loginInfo.timestamp));

        } else {
            eventBus.post(new UserEvents.Join(loginInfo.timestamp));
        }

        // These two are posted after the anchor or viewer event, whichever role applies.
        eventBus.post(new RoomMessages.Offset(loginInfo.offset));

        eventBus.post(new RoomMessages.Level(loginInfo.limit));

    }

    /**
     * Socket 超时
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSocketTimeOut(RoomMessages.Empty socketTimeout) {
        // No activity check here, unlike the other main-thread handlers, so it relies on the room
        // still being attached.
        WCToastUtil.showToast(activity, "开播服务连接失败，请稍后重试");
    }

    /**
     * 被管理员禁言，房间内
     *
     * @param silence
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSilence(RoomMessages.Detail silence) {
        // Acts only when the message's createTime field equals this user's id, and stores its type
        // field as the new silence end.
        if (activity != null && userId == silence.createTime) {
            silenceEndTime = silence.type;
            WCToastUtil.showToast(activity, "您被管理员禁言");
        }
    }

    /**
     * 被管理员踢出房间
     *
     * @param silence
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventTiRen(RoomMessages.Summary silence) {
        // Matched on the createTime field like the silence message; a Resume is posted first, then
        // error code 4 with an anchor or viewer text.
        if (userId == silence.createTime) {
            eventBus.post(new RoomEvents.Resume());

            if (isAnchor()) {
                eventBus.post(new RoomEvents.ErrorEvent(4, "由于您的直播内容不当，直播已被关闭!"));
            } else {
                eventBus.post(new RoomEvents.ErrorEvent(4, "您被管理员踢出了房间!"));
            }
        }
    }

    /**
     * 用户升级广播
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomLevelUpBro(RoomMessages.Host user) {
        RoomUserInfo userinfo = user.user;
        // Level-up, public chat and barrage broadcasts all forward the message with the sender's
        // mode resolved from the same two rankings.
        eventBus.post(new MicEvents.SpeakerInfo(userinfo,
                levelCalculator.resolveMode(userinfo.topRanking, userinfo.weekTopRanking)));
    }

    /**
     * 用户发公屏消息广播
     *
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomSendPublicChatBro(RoomMessages.Announce announce) {

        RoomUserInfo userinfo = announce.user;
        eventBus.post(new MicEvents.MicUpdate(announce, levelCalculator.resolveMode(userinfo.topRanking, userinfo.weekTopRanking)));
    }

    /**
     * 用户发弹幕广播
     *
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomSendDanMuBro(RoomMessages.Invite mic) {

        RoomUserInfo user = mic.user;
        eventBus.post(new MicEvents.MicRequest(mic, levelCalculator.resolveMode(user.topRanking, user.weekTopRanking)));
    }


    /**
     * 发消息
     */
    @Override
    public void postEvent(Object event) {
        // Lets media-library code post through the same dispatcher via the IEventCapacity
        // interface.
        eventBus.post(event);
    }


    public static void logRoomEvent(Class cls, String method, String log) {
        // Always logs under the presenter's TAG, with the given class and method as context.
        DebugLog.log(TAG, cls, method, log);
    }

}
