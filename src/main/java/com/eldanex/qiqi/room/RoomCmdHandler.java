/*
 * Runs one TCP connection to the room server and the login state on top of it. The host name is
 * resolved on a background task, and then a TcpClient is built with an UpDataReceiver for input
 * and an UpDataWriter for output. Incoming bytes go from onData through the receiver, which posts
 * decoded packets to UpHandler; UpHandler updates the static login state and passes each packet on
 * to the weakly held listeners. The static fields are also read and written by the receiver and
 * writer. A send error, a receive error, a failed login reply or packet 104 closes the socket and
 * reconnects five seconds later. A room login needs loggedIn to be true, so until then a task
 * polls for it once a second.
 */
package com.eldanex.qiqi.room;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.net.TcpClient;
import com.eldanex.net.TcpListener;
import com.eldanex.qiqi.room.callback.IRoomEventListener;
import com.eldanex.qiqi.room.bean.RankItem;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;
import com.eldanex.qiqi.room.packet.extended.SizedBytesPacket;
import com.eldanex.qiqi.room.packet.extended.ValuePacket;
import com.eldanex.qiqi.room.packet.basic.CountPacket;
import com.eldanex.qiqi.room.packet.basic.ItemListPacket;
import com.eldanex.qiqi.room.packet.basic.LongBytesPacket;
import com.eldanex.qiqi.room.packet.basic.NamedBytesPacket;
import com.eldanex.qiqi.room.packet.basic.NestedPacket;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class RoomCmdHandler implements TcpListener, ProtocolConstants {
    /**
     * Set to true only when login reply 102 carries extra == 0. closeSocket clears it only if a
     * client existed.
     */
    public static boolean loggedIn;
    public static short port = 7200;
    public static String host = "roomserver.example";
    /**
     * Stays null until the first host resolution finishes. After that, initSocket connects to it
     * directly and never resolves again.
     */
    public static String ipAddress = null;
    /**
     * Post-incremented by UpDataWriter.writeHeader, so each outgoing packet gets the next id.
     */
    public static long packetSeq = 0;
    /**
     * Taken from the header flag of login reply 102 and zeroed by closeSocket. It is written into
     * every outgoing header, and the receiver uses it to drop packets from another session.
     */
    public static long sessionKey = 0;
    /**
     * Payload of the last login reply. It is sent back as the trailing bytes of the room-login
     * request.
     */
    public static byte[] extraData;

    private UsCmdDispatcher cmdBuilder;
    private UpDataReceiver upReader;
    private UpDataWriter upWriter;
    private TcpClient tcpClient;
    private UpHandler handler;
    private ArrayList<WeakReference<IRoomEventListener>> listeners;
    private String loginToken;
    private long roomId;
    private Runnable loginDetectTask;
    private RankItem roomUser;
    /**
     * Holds only key 107: the id of the last room-login request, so that reply 108 can be matched
     * to it.
     */
    private SparseArray<Long> packIdMap;
    /**
     * Non-null while a resolution is running, so a second sendLogin does not start another one.
     */
    private IpResolveTask ipResolveTask = null;

    public RoomCmdHandler() {
        tcpClient = null;
        ipResolveTask = null;
        listeners = new ArrayList<WeakReference<IRoomEventListener>>();
        packIdMap = new SparseArray<Long>();
        // The no-argument Handler binds to the constructing thread's Looper, so UpHandler and
        // every posted task run on that thread.
        handler = new UpHandler(this);
        // The dispatcher shares this same listener list, so add and remove also affect it.
        cmdBuilder = new UsCmdDispatcher(listeners);
    }

    /**
     * The writer may not exist yet, so the user is also kept here, and initSocket passes it to
     * each new writer.
     */
    public void setRoomUser(RankItem user) {
        this.roomUser = user;
        if (upWriter != null) {
            upWriter.setRoomUser(roomUser);
        }
    }

    /**
     * When the IP is still unknown, this only starts the resolution and returns with tcpClient and
     * upWriter still null; the login then continues from onIpResolved. Any exception while
     * building the client is logged, and the fields may be left only partly set.
     */
    private void initSocket() {
        try {
            if (ipAddress == null) {
                if (ipResolveTask == null) {
                    ipResolveTask = new IpResolveTask();
                    ipResolveTask.execute(host);
                }
            } else {
                Logger2.info("UpCmdHandler", "socketInit, ip address : " + ipAddress);
                tcpClient = new TcpClient(ipAddress, port);
                tcpClient.blockingSend = true;
                tcpClient.readMode = 1;
                tcpClient.setTcpListener(this);
                // The receiver posts to the same handler that runs the heartbeat and login tasks.
                upReader = new UpDataReceiver(handler);
                upReader.setUsCmdHandler(cmdBuilder);
                upWriter = new UpDataWriter(tcpClient);
                upWriter.setRoomUser(roomUser);
            }
        } catch (Exception e1) {
            Logger2.error(e1);
        }

    }

    public boolean isConnected() {
        if (tcpClient == null) {
            return false;
        }
        return tcpClient.connected;
    }

    /**
     * Zeroing sessionKey makes the receiver drop every header-checked packet until a new login
     * reply 102 sets it again.
     */
    public synchronized void closeSocket() {
        sessionKey = 0;
        cancelLoginDetect();
        stopHeartbeat();
        if (upReader != null) {
            // Detaches the receiver so that packets decoded after this point are not posted.
            upReader.setHandler(null);
        }
        if (handler != null) {
            // A null token removes every pending runnable and message: heartbeat, login retry,
            // login detect and any queued 20000 reconnect. Anything that must survive the close
            // has to be posted afterwards.
            handler.removeCallbacksAndMessages(null);
        }
        if (tcpClient != null) {
            Logger2.debug("UpCmdHandler", "UpCmdHandler socketClient close");
            tcpClient.setTcpListener(null);
            tcpClient.disconnect();
            tcpClient = null;
            upWriter = null;

            loggedIn = false;
        }
    }

    /**
     * Duplicates are allowed. Entries whose listener has been collected stay in the list, and the
     * dispatch loops skip them by checking for null.
     */
    public void addListener(IRoomEventListener listener) {
        if (listeners != null) {
            WeakReference<IRoomEventListener> ref = new WeakReference<IRoomEventListener>(listener);
            listeners.add(ref);
        }
    }

    /**
     * Removes only the first entry whose referent is the same object. Passing null removes the
     * first entry whose listener has already been collected.
     */
    public void removeListener(IRoomEventListener listener) {
        if (listeners != null) {
            int i = 0;
            for (int len = listeners.size(); i < len; i++) {
                if (listeners.get(i).get() == listener) {
                    listeners.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Any exception from the reader is logged and counts as a lost connection, which leads to a
     * reconnect in 5 s.
     */
    @Override
    public void onData(byte[] data) {
        try {
            upReader.receive(data);
        } catch (IOException e) {
            Logger2.error(e);
            onReceiveError(0, "");
        } catch (Exception e) {
            Logger2.error(e);
            onReceiveError(0, "");
        }
    }

    @Override
    public void onSendError(int errorCode, String description) {
        // Send and receive failures are handled the same way, through onConnectionLost.
        Logger2.info("UpCmdHandler", "UpCmdHandler onDisconnect 链接断开：" + description);
        onConnectionLost();
    }

    @Override
    public void onReceiveError(int errorCode, String description) {
        Logger2.info("UpCmdHandler", "UpCmdHandler onError 链接失败:" + description);
        onConnectionLost();
    }

    public void onRoomEvent(String event, short n) {
    }

    /**
     * doInBackground resolves the first name off the main thread, and onPostExecute delivers the
     * result on the thread that owns the task.
     */
    private class IpResolveTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return resolveHost(params);
        }

        protected void onPostExecute(String ip) {
            onIpResolved(ip);
        }

        protected String resolveHost(String... hostNames) {
            if (hostNames != null && hostNames.length > 0) {
                return toIpAddress(hostNames[0]);
            }
            return null;
        }

        /**
         * On UnknownHostException the host name itself is returned. For example, a failed lookup
         * of "roomserver.example" stores that string in ipAddress, and later connections are
         * attempted with it.
         */
        private String toIpAddress(String hostName) {
            String ipAddress = hostName;
            try {
                InetAddress address = InetAddress.getByName(hostName);
                if (address != null) {
                    ipAddress = address.getHostAddress();
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            return ipAddress;
        }

        /**
         * ipAddress is set before sendLogin, so the nested initSocket takes the connect branch
         * instead of starting another resolution.
         */
        protected void onIpResolved(String ip) {
            super.onPostExecute(ip);
            ipAddress = ip;
            Logger2.info("UpCmdHandler", "debugroom getIp = " + ipAddress);
            sendLogin();
            ipResolveTask = null;
        }
    }

    /**
     * On the first call initSocket only starts resolution, upWriter stays null, and nothing is
     * sent until the IP arrives. sendAuth itself sends nothing unless a room user with a remark is
     * set.
     */
    public void sendLogin() {//发送登录信息
        Logger2.info("UpCmdHandler", "UpCmdHandler send login");
        if (tcpClient == null) {
            initSocket();
        }
        if (upWriter != null) {
            try {
                upWriter.sendAuth();
            } catch (IOException e) {
                Logger2.error(e);
            }
        }

    }

    public void sendLogout() {//发送注销信息
        Logger2.info("UpCmdHandler", "UpCmdHandler send logout");
        if (tcpClient != null && upWriter != null) {
            try {
                upWriter.sendLogoutPacket();
            } catch (IOException e) {
                Logger2.error(e);
            }
        }
    }

    /**
     * In the shown code this is reached only from LoginDetectTask and loginRetryTask. When not
     * logged in, it restarts the whole connection and login and then polls until loggedIn is true.
     * When logged in, it sends request 107 and records its id.
     */
    private void loginRoom(long roomId, String loginToken) {
        Logger2.info("UpCmdHandler", "UpCmdHandler send loginRoom");
        if (loginToken == null) {
            loginToken = "";
        }
        this.roomId = roomId;
        this.loginToken = loginToken;
        if (tcpClient == null) {
            initSocket();
        }
        if (!loggedIn) {
            closeSocket();
            sendLogin();
            startLoginDetect(roomId, loginToken);
        } else if (upWriter != null) {
            try {
                // If extraData is null, the writer throws a non-IO exception here, which the
                // second catch ignores.
                long packId = upWriter.sendLoginRoom(roomId, loginToken, extraData);
                packIdMap.append(107, Long.valueOf(packId));
            } catch (IOException e) {
                Logger2.error(e);
            } catch (Exception e) {
            }

            // The retry is scheduled even if the send failed. It is cancelled only when a reply
            // 108 arrives, so without a reply the socket is closed and the room login is retried
            // after 8 s.
            this.scheduleLoginRetry();
        }
    }

    /**
     * Only clears the stored room and token; no packet is sent. A pending login retry would then
     * call loginRoom with room 0, and the null token is turned into "".
     */
    public void sendLogoutRoom(long roomId) {
        Logger2.info("UpCmdHandler", "qiqitcp send logoutRoom");
        this.loginToken = null;
        this.roomId = 0;

    }

    public void sendPing() {
        if (tcpClient == null) {
            initSocket();
        }
        if (upWriter != null) {
            try {
                upWriter.sendPingPacket();
            } catch (IOException e) {
                Logger2.error(e);
            }
        }

    }

    // sub-protocol section

    public void sendTags(long sessionId, int... indexArray) {
        if (upWriter != null) {
            try {
                ByteArrayBuffer buf = cmdBuilder.buildQueryRequest(sessionId, indexArray);
                upWriter.sendChunk(1602, buf.toByteArray());
            } catch (IOException e) {
                Logger2.error(e);
            }
        }
    }

    public void removeTags(long sessionId, int... indexArray) {
        // Unlike sendTags, a null index array here skips the send entirely.
        if (upWriter != null && indexArray != null) {
            try {
                ByteArrayBuffer buf = cmdBuilder.buildListRequest(sessionId, indexArray);
                upWriter.sendChunk(1602, buf.toByteArray());
            } catch (IOException e) {
                Logger2.error(e);
            }
        }
    }

    /**
     * Catches every Exception, not just IOException, so a failure while building the items is only
     * logged.
     */
    public void sendRequests(SizedBytesPacket... contents) {
        if (upWriter != null) {
            try {
                ByteArrayBuffer buf = cmdBuilder.buildSendItems(contents);
                upWriter.sendChunk(1602, buf.toByteArray());
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
    }

    public void sendUnsubscribe(long sessionId) {
        if (upWriter != null) {
            try {
                ByteArrayBuffer buf = cmdBuilder.buildCancelRequest(sessionId);
                upWriter.sendChunk(1602, buf.toByteArray());
            } catch (IOException e) {
                Logger2.error(e);
            }
        }
    }

    public void sendPair(long first, long second) {
        if (upWriter != null) {
            try {
                ByteArrayBuffer buf = cmdBuilder.buildPairRequest(first, second);
                upWriter.sendChunk(1602, buf.toByteArray());
            } catch (IOException e) {
                Logger2.error(e);
            }
        }
    }

    /**
     * Like sendPing, this can create the socket first. Before the IP is known, though, the
     * subscription is dropped.
     */
    public void sendSubscribe(long roomId) {
        if (tcpClient == null) {
            initSocket();
        }
        if (upWriter != null) {
            try {
                ByteArrayBuffer buf = cmdBuilder.buildAckRequest(roomId);
                upWriter.sendChunk(1602, buf.toByteArray());
            } catch (IOException e) {
                Logger2.error(e);
            }
        }
    }

    public void sendUnpair(long first, long second) {
        if (upWriter != null) {
            try {
                ByteArrayBuffer buf = cmdBuilder.buildSwapRequest(first, second);
                upWriter.sendChunk(1602, buf.toByteArray());
            } catch (IOException e) {
                Logger2.error(e);
            }
        }
    }

    public void sendUpdate(long first, long second) {
        if (upWriter != null) {
            try {
                ByteArrayBuffer buf = cmdBuilder.buildLinkRequest(first, second);
                upWriter.sendChunk(1602, buf.toByteArray());
            } catch (IOException e) {
                Logger2.error(e);
            }
        }
    }

    // end sub-protocol section

    void sendLeaveRoom(long roomId) {
        // Sends the room id wrapped in a single ValuePacket through the same chunk path.
        this.sendRequests(new SizedBytesPacket[] {new ValuePacket(roomId)});
    }

    /**
     * closeSocket must run first because it clears every queued message; the reconnect message
     * 20000 is posted after it so that it survives.
     */
    private boolean onConnectionLost() {
        Logger2.warn("UpCmdHandler", "qiqitcp 与服务器链接断开,5秒后尝试重新链接");
        this.closeSocket();
        this.handler.sendEmptyMessageDelayed(20000, 5000);
        return true;
    }

    /**
     * Any earlier detect task is removed first, so only one poll loop runs at a time.
     */
    private void startLoginDetect(long roomId, String loginToken) {
        Logger2.debug("UpCmdHandler", "startLoginDetectTask roomId = " + roomId);
        this.cancelLoginDetect();
        if (this.handler != null) {
            this.loginDetectTask = new RoomCmdHandler.LoginDetectTask(roomId, loginToken);
            this.handler.postDelayed(this.loginDetectTask, 1000);
        }
    }

    private void cancelLoginDetect() {
        if (this.handler != null && this.loginDetectTask != null) {
            this.handler.removeCallbacks(this.loginDetectTask);
        }
        this.loginDetectTask = null;
    }

    /**
     * Polls once a second until loggedIn is true, then sends the room login once and stops. The
     * userName field carries the loginToken it was given.
     */
    private class LoginDetectTask implements Runnable {
        private long roomId;
        private String userName;

        private LoginDetectTask(long roomId, String userName) {
            this.roomId = roomId;
            this.userName = userName;
        }

        public void run() {
            if (RoomCmdHandler.loggedIn) {
                RoomCmdHandler.this.loginRoom(this.roomId, this.userName);
                RoomCmdHandler.this.cancelLoginDetect();
            } else {
                // Reposts itself. The loop ends only when loggedIn becomes true or when
                // cancelLoginDetect or closeSocket removes it.
                RoomCmdHandler.this.handler.postDelayed(this, 1000);
            }

        }
    }

    private void scheduleLoginRetry() {
        if (this.handler != null) {
            this.handler.postDelayed(this.loginRetryTask, 8000);
        }
    }

    private void cancelLoginRetry() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.loginRetryTask);
        }
    }

    /**
     * closeSocket clears loggedIn, so loginRoom then takes the reconnect branch and starts login
     * detection again.
     */
    private Runnable loginRetryTask = new Runnable() {
        public void run() {
            RoomCmdHandler.this.closeSocket();
            RoomCmdHandler.this.loginRoom(RoomCmdHandler.this.roomId, RoomCmdHandler.this.loginToken);
        }
    };
    /**
     * Sends a heartbeat every 10 s for as long as a writer exists. An IOException does not stop
     * the loop, but once closeSocket nulls the writer the task stops rescheduling itself.
     */
    private Runnable heartbeatTask = new Runnable() {
        public void run() {
            if (upWriter != null) {
                try {
                    upWriter.sendHeartbeatPacket();
                } catch (IOException e1) {
                    Logger2.error(e1);
                }

                handler.postDelayed(this, 10000);
            }

        }
    };

    /**
     * Called only from a successful login reply 102.
     */
    private void startHeartbeat() {
        if (this.handler != null) {
            this.handler.postDelayed(this.heartbeatTask, 10000);
        }
    }

    private void stopHeartbeat() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.heartbeatTask);
        }
    }

    /**
     * Handles messages on the handler's Looper thread. msg.what is the packet type posted by
     * UpDataReceiver, or 20000 for the delayed reconnect. The owner is held by a strong reference.
     */
    protected static class UpHandler extends Handler {
        private RoomCmdHandler owner;

        private UpHandler(RoomCmdHandler owner) {
            this.owner = owner;
        }

        public void handleMessage(Message msg) {
            int i = 0;
            Object data = msg.obj;
            long packId;
            switch (msg.what) {
                case 102: {
                    LongBytesPacket bytesPacket = (LongBytesPacket) data;
                    packId = bytesPacket.key + 1;
                    RoomCmdHandler.sessionKey = bytesPacket.header.flag;
                    RoomCmdHandler.extraData = bytesPacket.data;
                    // With extra == 0 the login counts as successful: the heartbeat starts,
                    // loggedIn is set, the room state is reset and every live listener gets
                    // onEventReset. Any other value is logged and treated as a lost connection.
                    if (bytesPacket.extra == 0) {
                        owner.startHeartbeat();
                        RoomCmdHandler.loggedIn = true;
                        // Clears the stored room, so a later login retry targets room 0 until a
                        // new room login sets it again.
                        owner.roomId = 0;
                        RoomManager.getInstance().resetRoom();
                        for (int index = 0; index < owner.listeners.size(); index++) {
                            IRoomEventListener listener1 =
                                    owner.listeners.get(index).get();
                            if (listener1 != null) {
                                listener1.onEventReset();
                            }
                        }
                    } else {
                        Logger2.info("UpCmdHandler", "Up login error code = " + bytesPacket.extra);
                        owner.onConnectionLost();
                    }
                    break;
                }
                case 104: {
                    owner.onConnectionLost();
                    break;
                }
                // The retry is cancelled even when the reply does not match. The stored id
                // defaults to -1 when no request 107 has been recorded. For example, if request
                // 107 went out with packetSeq 42, only a reply whose header sessionId is 42
                // reaches the listeners.
                case 108: {
                    this.owner.cancelLoginRetry();
                    NestedPacket nestedData =
                            (NestedPacket) data;
                    long pid = owner.packIdMap.get(107, Long.valueOf(-1L))
                            .longValue();
                    if (pid == nestedData.header.sessionId) {
                        for (i = 0; i < owner.listeners.size(); i++) {
                            IRoomEventListener listener2 =
                                    owner.listeners.get(i).get();
                            if (listener2 != null) {
                                listener2.onNestedPacket(nestedData);
                            }
                        }
                    } else {
                        Logger2.debug("UpCmdHandler", "PACK_UP_SVR_LOGIN_ROOM_RS packId not match");
                    }
                    break;
                }
                // Packet types 110, 112 and 117 are forwarded unchanged to each live listener, in
                // the order the listeners were added.
                case 110: {
                    ItemListPacket rankBytesPacket =
                            (ItemListPacket) data;

                    while (i < owner.listeners.size()) {
                        IRoomEventListener listener2 =
                                owner.listeners.get(i).get();
                        if (listener2 != null) {
                            listener2.onItemListPacket(rankBytesPacket);
                        }

                        ++i;
                    }
                    break;
                }
                case 112: {
                    CountPacket countPacket =
                            (CountPacket) data;

                    while (i < owner.listeners.size()) {
                        IRoomEventListener listener2 = owner.listeners.get(i)
                                .get();

                        if (listener2 != null) {
                            listener2.onCountPacket(countPacket);
                        }

                        ++i;
                    }
                    break;
                }
                case 117: {
                    NamedBytesPacket namedBytesPacket =
                            (NamedBytesPacket) data;

                    while (i < owner.listeners.size()) {
                        IRoomEventListener listener2 = owner.listeners.get(i)
                                .get();
                        if (listener2 != null) {
                            listener2.onNamedBytesPacket(namedBytesPacket);
                        }

                        ++i;
                    }
                    break;
                }
                // The delayed reconnect posted by onConnectionLost: it closes again and restarts
                // the login.
                case 20000: {
                    this.owner.closeSocket();
                    this.owner.sendLogin();
                    break;
                }
            }

        }
    }
}
