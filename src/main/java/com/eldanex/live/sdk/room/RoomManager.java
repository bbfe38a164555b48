/*
 * Keeps one TCP session to a room server for a single room or live stream. It turns decoded server
 * messages into RoomMessages events, and outgoing RoomMessages events into packets. connectRoom or
 * connectLive stores the room parameters and schedules a request for the server address;
 * onRoomServerConfig then opens the socket, onConnect sends the enter packet, and the login reply
 * starts the heartbeat. Socket bytes go through RoomServerReader, whose onMessage callback cancels
 * the pending failure timers before reposting each message on the shared MessageDispatcher. All
 * timers are Handler messages on one dedicated HandlerThread, and they act only while autoLogin is
 * set, so the close methods stop them by clearing it.
 */
package com.eldanex.live.sdk.room;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.eldanex.live.room.RoomServerReader;
import com.eldanex.live.room.RoomServerWriter;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.net.tcp.TcpClient;
import com.eldanex.live.lib.net.tcp.TcpClientFactory;
import com.eldanex.live.lib.net.tcp.TcpNioListener;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.protocol.ChannelIdsResponse;
import com.eldanex.live.protocol.ChannelNumResponse;
import com.eldanex.live.protocol.DoLikeList;
import com.eldanex.live.protocol.ErrorCode;
import com.eldanex.live.protocol.GuardianInfo;
import com.eldanex.live.protocol.GuardianList;
import com.eldanex.live.protocol.GuardianStatus;
import com.eldanex.live.protocol.HotHallIndex;
import com.eldanex.live.protocol.ManagerNotify;
import com.eldanex.live.protocol.ManagerTimesNotify;
import com.eldanex.live.protocol.PBPlayer;
import com.eldanex.live.protocol.PlayerChat;
import com.eldanex.live.protocol.PlayerGuardInfo;
import com.eldanex.live.protocol.PlayerIdList;
import com.eldanex.live.protocol.PlayerJudgeMessage;
import com.eldanex.live.protocol.PlayerList;
import com.eldanex.live.protocol.PlayerListResponse;
import com.eldanex.live.protocol.PlayerListResponse2;
import com.eldanex.live.protocol.PlayerNotice;
import com.eldanex.live.protocol.PlayerRange;
import com.eldanex.live.protocol.PresentGiftPlayer;
import com.eldanex.live.protocol.ResultCode;
import com.eldanex.live.protocol.ResultCode2;
import com.eldanex.live.protocol.ServerTimeVideo;
import com.eldanex.live.protocol.StartLiveResponse;
import com.eldanex.live.protocol.StopLiveResponse;
import com.eldanex.live.protocol.TextMessage2;
import com.eldanex.live.protocol.TopListMessage;
import com.eldanex.live.protocol.TypedContentMessage;
import com.eldanex.live.protocol.IdMessage;
import com.eldanex.live.sdk.bean.GiftBean;
import com.eldanex.live.sdk.bean.RoomUserBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.event.MicEvents;
import com.eldanex.live.sdk.room.event.RoomMessages;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.medialibrary.event.LiveControllerEvent;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The socket, parser buffer and timers belong to whichever room was connected last, because each
 * connect call overwrites the stored room parameters instead of keeping one set per room.
 */
public class RoomManager implements RoomServerReader.OnMessageListener, TcpNioListener {
    public static final String TAG = RoomManager.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so the handler thread is started at that point too.
     */
    private static RoomManager instance = new RoomManager();

    /**
     * Bound to handlerThread's looper with handlerThread as the callback, so every timer code is
     * handled on that one thread, one at a time, in the order the codes come due.
     */
    private Handler handler;

    /**
     * Gate for every timer: handleMessage does nothing for any code while this is false.
     * connectRoomServer sets it; closeRoom, closeRoomAndRelease and HANDLER_ABADON_CONNECT clear
     * it.
     */
    private boolean autoLogin;
    private RoomServerWriter packetBuilder;
    private MessageDispatcher eventDispatcher;
    private TcpClient socketClient;
    /**
     * Sent in every enter packet. It is false after connectRoomServer and true after a successful
     * login reply. Heartbeat loss does not reset it, so a reconnect after a dropped link sends
     * true.
     */
    private boolean loggedIn;
    /**
     * Volatile because the live start and pause subscribers write it from EventBus threads, while
     * the handler thread reads it when it builds each heartbeat.
     */
    private volatile int liveState;
    private RoomServerReader messageParser;
    /**
     * Last server time from the login reply or a heartbeat echo; it is 0 when the login reply
     * carries none.
     */
    private int heartBeatServerTime;
    /**
     * Emptied in closeRoom with clear(), which in RxJava 1 unsubscribes the held subscriptions but
     * leaves the composite usable for the next room.
     */
    private rx.subscriptions.CompositeSubscription requestTracker = new rx.subscriptions.CompositeSubscription();
    /**
     * A single worker thread, so closeRoomAndRelease can write the logout packet off its caller's
     * thread and wait for that one task.
     */
    private ExecutorService callExecutor = Executors.newSingleThreadExecutor();
    /**
     * Asked for the room server address by HANDLER_RELOGIN, and only when roomId is positive.
     */
    private RoomRequest roomRequester;

    /**
     * Address last given to onRoomServerConfig. The host stays empty and the port stays -1 until
     * the first call.
     */
    private String roomServerHost = "";
    private int roomServerPort = -1;
    /**
     * 连接类型
     */
    private int enterMode;

    private RoomHandlerThread handlerThread;
    /**
     * True once onRoomServerConfig has opened a socket. connectRoomServer uses it to choose
     * between reusing that socket and scheduling an address request.
     */
    private boolean serverConfigured = false;
    private String liveId;
    private int roomType;
    private long roomId;
    /**
     * ownerId and extraId are null for a plain room entry and set only by connectLive.
     */
    private String ownerId, extraId, roomToken;

    /**
     * getLooper() waits for the started thread's looper, so start() must come before the Handler
     * is built. The parser listener is set here so no decoded message can arrive before this
     * manager is wired in.
     */
    public RoomManager() {
        this.autoLogin = false;
        eventDispatcher = MessageDispatcher.getInstance();
        eventDispatcher.discard(this);
        handlerThread = new RoomHandlerThread("roomServerManager");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), handlerThread);
        messageParser = new RoomServerReader();
        packetBuilder = new RoomServerWriter();
        messageParser.setOnReceiveMessage(this);
        // Heartbeats report a paused live until a LiveStartBro event says otherwise.
        liveState = RoomManager.PAUSE_LIVE;
        roomRequester = new RoomRequest();
    }

    /**
     * Enters as a live, so result 3 in the login reply becomes a Deadline event.
     */
    public void connectLive(String liveId, int roomType, long roomId, String ownerId, String extraId, String roomToken) {
        connectRoomServer(liveId, roomType, roomId, ownerId, extraId, MSG_ENTER_LIVE, roomToken);

    }

    /**
     * Enters as a plain room with no owner or extra id, so result 3 becomes a Delay2 event.
     */
    public void connectRoom(String liveId, int roomType, long roomId, String roomToken) {
        connectRoomServer(liveId, roomType, roomId, null, null, MSG_ENTER_ROOM, roomToken);
    }

    /**
     * Records everything onConnect needs for the enter packet, then either reuses the open socket
     * or waits for a server address. loggedIn is reset so the first enter packet reports a fresh
     * login.
     */
    private void connectRoomServer(String liveId, int roomType, long roomId, String ownerId, String extraId, int enterMode, String roomToken) {
        RoomLogger.logRoomServer(TAG, "liveOrRoom()," + "#" + "1" + "#" + "连接房间服务器" + "(" + roomId + "," + ownerId + "," + extraId + "," + liveId + "," + roomType + ")");
        this.liveId = liveId;
        this.roomType = roomType;
        this.roomId = roomId;
        this.ownerId = ownerId;
        this.extraId = extraId;
        this.roomToken = roomToken;
        this.enterMode = enterMode;
        loggedIn = false;
        autoLogin = true;
        //first,请求房间服务器地址
        if (serverConfigured) {
            // With a socket already open, the previous room's heartbeat, login and loss timers are
            // dropped, and buffered bytes are discarded so nothing from the old room is parsed or
            // sent under the new one.
            handler.removeMessages(HANDLER_HEART);
            handler.removeMessages(HANDLER_LOGIN);
            handler.removeMessages(HANDLER_HEART_DEAD);
            //clear tcp buffer.
            socketClient.clearWriteBuffer();
            socketClient.clearReadBuffer();
            messageParser.clearBuffer();
        } else {
            // No address yet: ask for one in 3 s and give up after 18 s. Any server message or the
            // login reply cancels the 18 s timer before it fires.
            handler.sendEmptyMessageDelayed(HANDLER_ABADON_CONNECT, 18 * 1000);
            handler.sendEmptyMessageDelayed(HANDLER_RELOGIN, 3 * 1000);
        }
    }

    /**
     * 清除房间的所有信息，断开到服务器的连接
     */
    public void closeRoom() {
        // Tears down the session in place. The order of the steps matters: flags first so queued
        // timers become no-ops, then logout, then the socket.
        RoomLogger.logRoomServer(TAG, "closeRoom()");
        long c = SystemClock.currentThreadTimeMillis();
        // 取消重连的回调注册
        autoLogin = false;
        loggedIn = false;
        serverConfigured = false;
        liveState = RoomManager.PAUSE_LIVE;
        // The logout packet must go out here, while socketClient still exists; once the field is
        // null, sendData drops all data.
        sendData(packetBuilder.packLogout());
        // A null token removes pending messages of every code, not just the timer codes listed
        // above.
        handler.removeCallbacksAndMessages(null);
        // The listener is detached before close, so this manager gets no more socket callbacks
        // from the client being closed.
        if (socketClient != null) socketClient.setTcpNioListener(null);
        if (socketClient != null)
            socketClient.close(true);
        if (socketClient != null) {
            socketClient.destroy();
            socketClient = null;
        }
        messageParser.clearBuffer();
        long c_p = SystemClock.currentThreadTimeMillis() - c;
        requestTracker.clear();
    }

    /**
     * Unlike closeRoom, this waits until the logout is written, closes with the caller's wait flag
     * and does not call destroy. Timer messages stay queued, but they reach handleMessage with
     * autoLogin false and do nothing.
     */
    public void closeRoomAndRelease(boolean wait) {
        autoLogin = false;
        loggedIn = false;
        serverConfigured = false;
        liveState = RoomManager.PAUSE_LIVE;

        try {
            // get() blocks until the single executor thread has written the logout. A failure
            // inside the task comes back wrapped and is only logged, so teardown still goes ahead.
            callExecutor.submit(logoutTask).get();
        } catch (Exception e) {
            Logger2.error(TAG, "closeRoomAndRelease(),logout error...", e);
        }
        if (socketClient != null) socketClient.setTcpNioListener(null);
        if (socketClient != null) {
            socketClient.close(wait);
            socketClient = null;
        }
        messageParser.clearBuffer();
    }

    @Override
    public void onConnect(TcpClient socket) {
        RoomLogger.logRoomServer(TAG, "onConnect(),#" + "2" + "#" + "onSocketConnectSuccess,Send Login packet ");
        sendData(packetBuilder.packEnterRoom(liveId, this.roomType, this.roomId, ownerId, extraId, loggedIn, roomToken));

    }


    @Override
    public void onSocketData(TcpClient socket, byte[] data) {
        try {
            messageParser.feed(data);
        } catch (Exception e) {
            Logger2.error(TAG, "onSocketData(),error...", e);
            messageParser.clearBuffer();
        }
    }

    @Override
    public void onConnectError(TcpClient conn, String message, Throwable error) {
        RoomLogger.logRoomServerError(TAG, "onConnectError(),message:" + message, error);
        messageParser.clearBuffer();
        handler.sendEmptyMessage(HANDLER_HEART_DEAD);
    }

    /**
     * Replaces any existing socket with a new one and connects it. The old client is detached
     * before closing so it cannot call back into this manager.
     */
    public void onRoomServerConfig(String host, int port) {
        roomServerHost = host;
        roomServerPort = port;
        if (socketClient != null) {
            socketClient.setTcpNioListener(null);
            socketClient.close(false);
            socketClient = null;
        }
        socketClient = TcpClientFactory.create();
        socketClient.setTcpNioListener(this);
        socketClient.connect(roomServerHost, roomServerPort);

        // A one-shot check 15 s out. It is scheduled only if none is pending and is never
        // repeated; any server message cancels it.
        if (!handler.hasMessages(HANDLER_HEAR_TICKER)) {
            handler.sendEmptyMessageDelayed(HANDLER_HEAR_TICKER, 15 * 1000);
        }
        RoomLogger.logRoomServer(TAG, "onEventRoomServerConfig(),获取服务器地址" + roomServerHost + ":" + roomServerPort);
        serverConfigured = true;
        RoomLogger.logRoomServer(TAG, "onEventRoomServerConfig(),isAutoLogin:" + autoLogin);
        if (autoLogin) {
            // HANDLER_LOGIN only clears buffers. The enter packet itself goes out from onConnect
            // when the new socket connects, and a server message cancels the new 18 s abandon
            // timer.
            handler.sendEmptyMessage(HANDLER_LOGIN);
            handler.sendEmptyMessageDelayed(HANDLER_ABADON_CONNECT, 18 * 1000);
        }
    }

    @Override
    public void onMessage(Message msg) {
        RoomLogger.logRoomRecvMsg(TAG, "onReceive()," + "处理数据： " + msg);
        handler.removeMessages(HANDLER_RELOGIN);
        handler.removeMessages(HANDLER_LOGIN);
        handler.removeMessages(HANDLER_ABADON_CONNECT);
        handler.removeMessages(HANDLER_HEART_DEAD);
        handler.removeMessages(HANDLER_HEAR_TICKER);

        if (msg != null) eventDispatcher.post(msg);
    }

    /**
     * Silently drops data when there is no socket, for example before onRoomServerConfig or after
     * closeRoom.
     */
    public void sendData(byte[] data) {
        if (socketClient != null)
            socketClient.send(data);

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventHeart(ServerTimeVideo heartBeat) {
        if (heartBeat.serverTime != null) {
            heartBeatServerTime = heartBeat.serverTime;
            RoomLogger.logRoomServer(TAG, "onEventHeart(),heart beat server time " + heartBeatServerTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventEnterRoom(RoomMessages.Alert msg) {
        RoomLogger.logRoomServer(TAG, "onEventEnterRoom()");
        connectRoom(msg.text, msg.level, msg.time, msg.action);
        handler.sendEmptyMessageDelayed(HANDLER_RELOGIN, 1 * 1000);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLive(RoomMessages.Report msg) {
        connectLive(msg.reason, msg.code, msg.time, msg.url, msg.title, msg.extra);
        // As for a room entry: a connection made before the live's details arrived is logged in
        // again.
        handler.sendEmptyMessageDelayed(HANDLER_RELOGIN, 1 * 1000);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomClose(TextMessage2 msg) {
        eventDispatcher.post(new RoomMessages.Title(msg.msg));
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLoginRoomServer(PlayerListResponse2 msg) {
        // Clears the abandon timers, pending address requests and the 15 s ticker, then sends the
        // first heartbeat at once. This happens for every result code, including results that post
        // nothing below.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(HANDLER_HEART);
        // Both 0 and 4 count as a successful login.
        if (msg.result == 0 || msg.result == 4) {
            RoomLogger.logRoomServer(TAG, "onEventLoginRoomServer()," + "#" + "3" + "#" + "login back，login success！");
            RoomLogger.logRoomServer(TAG, "room judounumber:" + msg.judous);
            loggedIn = true;
            heartBeatServerTime = msg.serverTime == null ? 0 : msg.serverTime;

            // Null counters in the reply default to 0, and a null player list becomes an empty
            // list.
            eventDispatcher.post(new RoomMessages.Batch(
                    msg.forbidSpeak == null ? 0 : msg.forbidSpeak,
                    msg.judous == null ? 0 : msg.judous,
                    toUserList(msg.players),
                    msg.hotHallIndex == null ? 0 : msg.hotHallIndex,
                    msg.isGuardian == null ? 0 : msg.isGuardian));
        } else if (msg.result == 2) {
            eventDispatcher.post(new RoomMessages.Idle());
        } else if (msg.result == 1) {
            eventDispatcher.post(new RoomMessages.Noop());
        } else if (msg.result == 3) {
            // The kick-out time goes to a different event for a plain room than for a live, based
            // on the enterMode saved by connectRoomServer.
            if (enterMode == MSG_ENTER_ROOM) {
                eventDispatcher.post(new RoomMessages.Delay2(msg.kickoutTime));
            } else {
                eventDispatcher.post(new RoomMessages.Deadline(msg.kickoutTime));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventUsers(PlayerRange msg) {
        RoomMessages.Page page = new RoomMessages.Page(msg.start, msg.end, toUserList(msg.players));
        eventDispatcher.post(page);

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventUserComein(PlayerList msg) {
        // Forwards both player lists plus the count. Null or empty lists arrive as empty lists.
        eventDispatcher.post(new RoomMessages.Diff(toUserList(msg.players), toUserList(msg.player), msg.count));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventUserLeave(PlayerIdList msg) {
        // Departed players arrive as raw ids, together with a converted player list and the count.
        eventDispatcher.post(new RoomMessages.Selection(msg.playerIds, toUserList(msg.players), msg.count));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventGiftCallBack(ResultCode2 msg) {
        eventDispatcher.post(new RoomMessages.Rank(msg.code));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMsg(PlayerChat msg) {
        // A missing chat type is sent on as 0.
        RoomUserInfo user = new RoomUserInfo();
        user.copyFrom(msg.player);
        eventDispatcher.post(new RoomMessages.Announce(msg.chat.content, user, msg.chat.type == null ? 0 : msg.chat.type));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventTiRen(ManagerNotify msg) {
        // Null manager and player ids become 0, while the names pass through unchanged.
        eventDispatcher.post(new RoomMessages.Summary(
                msg.roomId,
                msg.managerId == null ? 0 : msg.managerId,
                msg.managerName,
                msg.playerId == null ? 0 : msg.playerId,
                msg.playerName));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSilence(ManagerTimesNotify msg) {
        // Same as the kick notice, with the times value added, which also defaults to 0 when null.
        eventDispatcher.post(new RoomMessages.Detail(
                msg.roomId,
                msg.managerId == null ? 0 : msg.managerId,
                msg.managerName,
                msg.playerId == null ? 0 : msg.playerId,
                msg.playerName, msg.times == null ? 0 : msg.times));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventPrise(DoLikeList msg) {
        eventDispatcher.post(new RoomMessages.Group(msg.doLikes));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventGift(PresentGiftPlayer msg) {
        RoomUserInfo user = new RoomUserInfo();
        user.copyFrom(msg.player);
        GiftBean gift = new GiftBean();
        // The gift item carries the goods id, the count sent and the sender's index.
        gift.goodId = String.valueOf(msg.presentGift.goods_id);
        gift.giftLevel = DisplayUtil.toInt(msg.presentGift.goods_count);
        int sourceId = DisplayUtil.toInt(msg.presentGift.goods_index);
        eventDispatcher.post(new RoomMessages.Notify(gift,
                user,
                msg.judous,
                sourceId));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDanmuCallBack(ResultCode msg) {
        eventDispatcher.post(new RoomMessages.Quality(msg.code));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDanmuBro(PlayerJudgeMessage msg) {
        RoomUserInfo user = new RoomUserInfo();
        user.copyFrom(msg.player);
        eventDispatcher.post(new RoomMessages.Invite(user, msg.msg.content, msg.judous));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSystemMessage(TypedContentMessage msg) {
        // The server's type is converted to an int before being forwarded with the content.
        eventDispatcher.post(new RoomMessages.Tags(DisplayUtil.toInt(msg.type), msg.content));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLevelUp(PlayerNotice msg) {
        RoomUserInfo user = new RoomUserInfo();
        user.copyFrom(msg.player);
        eventDispatcher.post(new RoomMessages.Host(user));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBangShou(TopListMessage msg) {
        RoomMessages.Sample packet = new RoomMessages.Sample(msg.id, msg.type, msg.top);
        eventDispatcher.post(packet);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventGuardin(GuardianList msg) {
        // Guardian entries are converted with toBeanList, so a null list arrives as an empty one.
        RoomMessages.Roster roster = new RoomMessages.Roster(msg.start, msg.end, toBeanList(msg.guardians));
        eventDispatcher.post(roster);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomHotIndex(HotHallIndex msg) {
        RoomMessages.Offset index = new RoomMessages.Offset(msg.hotHallIndex);
        eventDispatcher.post(index);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventGuardBuy(ErrorCode msg) {
        RoomMessages.Score m = new RoomMessages.Score(msg.code);
        eventDispatcher.post(m);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventGuardBroadcast(PlayerGuardInfo msg) {
        RoomUserInfo user = new RoomUserInfo();
        user.copyFrom(msg.player);
        RoomMessages.Broadcast broadcast = new RoomMessages.Broadcast(msg.guardLevel, user,
                msg.judous, user.guardLevel, ModeTable.resolveMode(user.topRanking, user.weekTopRanking));
        eventDispatcher.post(broadcast);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventOnlineGuarderStatus(GuardianStatus msg) {
        // Reports the guardian status carried by the server message.
        eventDispatcher.post(new RoomMessages.Level(msg.isGuardian));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLivePause(LiveControllerEvent.LivePause msg) {
        // Only the next heartbeat picks this up; no packet is sent right away.
        liveState = RoomManager.PAUSE_LIVE;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLiveStart(LiveControllerEvent.LiveStartBro msg) {
        liveState = RoomManager.START_LIVE;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventPrise(RoomMessages.Index event) {
        // Each Index event sends one praise packet with fixed arguments; the event's contents are
        // not read.
        sendData(packetBuilder.packPraise(0, 1));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDanMu(RoomMessages.Nickname event) {
        sendData(packetBuilder.packDanmu(event.nickname));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSendMessage(RoomMessages.Label event) {
        sendData(packetBuilder.packMessage(event.text, event.level));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSendMessage(RoomMessages.Position event) {
        sendData(packetBuilder.packSendGift(event.y, event.x, event.z));
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventCloseRoom(MicEvents.EnableMic event) {
        closeRoom();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventGetUsers(RoomMessages.Pair msg) {
        // Requests the audience range given by first and second; the answer comes back as a
        // PlayerRange page.
        sendData(packetBuilder.packAudiences(msg.first, msg.second));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventGuardBuy(RoomMessages.Size msg) {
        Logger2.info(TAG, "onEventGuardBuy(),handleGuardBuy.goodId:" + msg.width
                + ",handleGuardBuy.goodCount:" + msg.height);
        sendData(packetBuilder.packGuardBuy(msg.width, msg.height));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventGetUsers(RoomMessages.Range msg) {
        // Requests the guardian range from min to max; the answer arrives as a GuardianList
        // roster.
        sendData(packetBuilder.packGuardList(msg.min, msg.max));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventUserMicConnectRequest(RoomMessages.Timing msg) {
        // Sends a link request built from the event's active flag and its resume, pause and start
        // times.
        sendData(packetBuilder.packLinkRequest(msg.active, msg.resumeTime, msg.pauseTime, msg.startTime));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventGetMicUserList(RoomMessages.Closed msg) {
        sendData(packetBuilder.packLinkList());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventAnchorMicConnect(RoomMessages.Snapshot msg) {
        // Sends the reply to a link request, built from the event's ready flag and its four time
        // stamps.
        sendData(packetBuilder.packLinkReply(msg.ready, msg.startTime, msg.receiveTime, msg.sentTime, msg.endTime));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSSC000026(StartLiveResponse msg) {
        eventDispatcher.post(new RoomMessages.Flag(msg.result, msg.isStart));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSSC000027(ChannelNumResponse msg) {
        eventDispatcher.post(new RoomMessages.Code(msg.num));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSSC000028(PlayerListResponse msg) {
        eventDispatcher.post(new RoomMessages.UserList(toUserList(msg.player)));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSSC000029(StopLiveResponse msg) {
        // Stop-live result and state are passed on unchanged as a Toggle event.
        eventDispatcher.post(new RoomMessages.Toggle(msg.result, msg.isStart));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSSC000030(ChannelIdsResponse msg) {
        // Audio, video and maximum channel ids are passed on as an AnchorConnect event.
        eventDispatcher.post(new RoomMessages.AnchorConnect(msg.audioChannelId, msg.videoChannelId, msg.maxChannelId));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSSC000031(IdMessage msg) {
        eventDispatcher.post(new RoomMessages.Session(msg.id));
    }

    //callback messages
    public static final int HANDLER_HEART = 0x000;
    public static final int HANDLER_HEART_DEAD = 0x001;
    public static final int HANDLER_ABADON_CONNECT = 0x002;
    public static final int HANDLER_LOGIN = 0x003;
    public static final int HANDLER_RELOGIN = 0x004;
    public static final int HANDLER_HEAR_TICKER = 0x005;
    //heart beat
    public static final int RETRY_HEART_INTERVAL = 3 * 1000;
    public static final int HEART_INTERVAL = 3 * 1000;

    /**
     * Values for enterMode.
     */
    public static final int MSG_ENTER_ROOM = 0x001;
    public static final int MSG_ENTER_LIVE = 0x002;

    //Live constants
    public static final int PAUSE_LIVE = 0x001;
    public static final int START_LIVE = 0x000;

    /**
     * Owns the looper that the handler runs on, and also serves as that handler's callback.
     */
    private class RoomHandlerThread extends HandlerThread implements Handler.Callback {

        public RoomHandlerThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(android.os.Message msg) {
            if (autoLogin) {
                switch (msg.what) {
                    // Stops the heartbeat and discards buffered bytes before a new connection
                    // takes over.
                    case HANDLER_LOGIN:
                        RoomLogger.logRoomServer(TAG, "handleMessage()," + "HANDLER_LOGIN");
                        handler.removeMessages(HANDLER_HEART);
                        handler.removeMessages(HANDLER_LOGIN);
                        //reset read and write buffer
                        TcpClient loginClient = socketClient;
                        if (loginClient != null) {
                            loginClient.clearWriteBuffer();
                            loginClient.clearReadBuffer();
                        }
                        messageParser.clearBuffer();
                        break;
                    // Sends liveState and re-arms both the next heartbeat and the loss check 3 s
                    // ahead. A server message before then removes the loss check.
                    case HANDLER_HEART:
                        RoomLogger.logRoomServer(TAG, "handleMessage()," + "HANDLER_HEART");
                        sendData(packetBuilder.packHeartbeat(liveState));
                        handler.removeMessages(HANDLER_HEART);
                        handler.removeMessages(HANDLER_LOGIN);
                        handler.sendEmptyMessageDelayed(HANDLER_HEART,
                                HEART_INTERVAL);
                        handler.sendEmptyMessageDelayed(HANDLER_HEART_DEAD,
                                RETRY_HEART_INTERVAL);
                        break;
                    // Example: heartbeat at t=0, no reply. HEART_DEAD at t=3 s posts Retry, then
                    // queues RELOGIN now, HEART_DEAD at t=6 s and abandon at t=63 s. RELOGIN runs
                    // next and removes that t=6 s HEART_DEAD, so only abandon remains until a
                    // server message arrives.
                    case HANDLER_HEART_DEAD:
                        eventDispatcher.post(new RoomMessages.Retry());
                        RoomLogger.logRoomServer(TAG, "handleMessage()," +
                                "HANDLER_HEART_DEAD,10秒后重连");
                        handler.removeMessages(HANDLER_HEART);
                        handler.removeMessages(HANDLER_LOGIN);

                        handler.removeMessages(HANDLER_RELOGIN);
                        handler.removeMessages(HANDLER_HEART_DEAD);
                        handler.sendEmptyMessage(HANDLER_RELOGIN);
                        handler.sendEmptyMessageDelayed(HANDLER_HEART_DEAD, 3 * 1000);
                        handler.sendEmptyMessageDelayed(HANDLER_ABADON_CONNECT, 60 * 1000);
                        break;
                    case HANDLER_HEAR_TICKER:
                        // The field is read once, so the null check and isConnected use the same
                        // client. No socket at all posts nothing.
                        TcpClient tickerClient = socketClient;
                        if (tickerClient != null && !tickerClient.isConnected()) {
                            MessageDispatcher.getInstance().post(new RoomMessages.Empty());
                        }
                        break;
                    case HANDLER_RELOGIN:
                        // Clears every retry-related timer before asking for an address. With
                        // roomId 0 or less nothing is requested, and only an already queued
                        // abandon timer still acts.
                        RoomLogger.logRoomServer(TAG, "handleMessage(),HANDLER_RELOGIN,reconnect server,req room server address.");
                        handler.removeMessages(HANDLER_HEART);
                        handler.removeMessages(HANDLER_RELOGIN);
                        handler.removeMessages(HANDLER_LOGIN);
                        handler.removeMessages(HANDLER_HEART_DEAD);
                        if (roomId > 0) {
                            roomRequester.getRoomServer(roomId);
                        }
                        break;
                    case HANDLER_ABADON_CONNECT:
                        // Final failure: with all timers gone and autoLogin cleared, no further
                        // retry happens until connectRoom or connectLive runs again.
                        RoomLogger.logRoomServer(TAG, "handleMessage()," +
                                "HANDLER_ABADON_CONNECT 服务器连接失败，关闭连接，发送关闭房间广播");
                        handler.removeCallbacksAndMessages(null);
                        autoLogin = false; // stop logging in automatically
                        eventDispatcher.post(new RoomMessages.Title(null));
                        break;

                }
                return false;
            }
            return true;
        }

    }

    /**
     * Never returns null. Null or empty input gives a new empty list; otherwise there is one
     * RoomUserInfo per player, in order.
     */
    public static List<RoomUserInfo> toUserList(List<PBPlayer> players) {
        List<RoomUserInfo> list = new ArrayList<>();
        if (players == null || players.size() == 0) {
            return list;
        }
        for (int i = 0, size = players.size(); i < size; i++) {
            RoomUserInfo user = new RoomUserInfo();
            user.copyFrom(players.get(i));
            list.add(user);
        }
        return list;
    }

    /**
     * Never returns null. Null or empty input gives a new empty list; otherwise there is one
     * RoomUserBean per guardian, in order.
     */
    public static List<RoomUserBean> toBeanList(List<GuardianInfo> guardianInfos) {
        List<RoomUserBean> roomUserBeans = new ArrayList<>();
        if (guardianInfos == null || guardianInfos.size() == 0) {
            return roomUserBeans;
        }
        for (int i = 0, size = guardianInfos.size(); i < size; i++) {
            RoomUserBean bean = new RoomUserBean();
            bean.fillFrom(guardianInfos.get(i));
            roomUserBeans.add(bean);
        }
        return roomUserBeans;
    }

    /**
     * Returns the instance created when the class loaded.
     */
    public static RoomManager getInstance() {
        return instance;
    }

    /**
     * Run on callExecutor by closeRoomAndRelease. It returns true once the logout has been handed
     * to sendData, and any exception surfaces through the Future.
     */
    private Callable logoutTask = new Callable() {
        @Override
        public Object call() throws Exception {
            return sendLogout();
        }

        public Boolean sendLogout() throws Exception {
            sendData(packetBuilder.packLogout());
            return true;
        }
    };
}
