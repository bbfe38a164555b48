/*
 * Registers this client on a media channel and keeps the registration alive. connect stores the
 * target address and starts a MediaSocketClient, which sends each packet to that address.
 * reqRegister then posts regTask, which resends the command 103 registration every 5 seconds until
 * a 104 reply with flag 0 arrives. handlePacket parses replies and posts them to MediaHandler,
 * which records the session id, notifies the IRoomSession listener and starts the keep-alive loop.
 * Both loops share one Handler and clear its callbacks and messages before rescheduling, so
 * starting one cancels the other and any packet message still queued.
 */
package com.eldanex.qiqi.room;

import android.os.Handler;
import android.os.Message;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.bean.RankItem;
import com.eldanex.qiqi.room.callback.IRoomSession;
import com.eldanex.qiqi.room.media.MediaSocketClient;
import com.eldanex.qiqi.room.media.ReceiveListener;
import com.eldanex.qiqi.room.util.IpConverter;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.protocol.av.AvChannelBinding;
import com.eldanex.qiqi.room.protocol.av.AvChannelNotify;
import com.eldanex.qiqi.room.protocol.av.AvChannelStatus;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 音视频通道工具类
 *
 */
public class MediaCmdHandler implements ProtocolConstants, ReceiveListener {

    /**
     * If no 104, 97 or 98 reply has refreshed lastReceiveTime for 20 000 ms, checkKeepAlive
     * re-registers.
     */
    private static final int CHECK_RECEIVE_PERIOD = 20 * 1000;
    /**
     * A keep-alive is sent once the last reply is older than 3 000 ms. Checks run every 5 000 ms,
     * so most checks send one unless a reply arrived within the last 3 seconds.
     */
    private static final int CHECK_KEEP_ALIVE_PERIOD = 3 * 1000;
    /**
     * Static, so the session id from the latest successful binding is shared by every instance.
     * close resets it to 0.
     */
    public static long sessionId = 0;
    /**
     * A static counter shared across instances. Each registration packet increments it, and it is
     * not reset in this class.
     */
    public static long sequence = 0;
    private long roomId;
    private short micIndex;
    private RankItem roomUser;
    private short micState;
    private byte userType;
    private long keepAliveToken1;
    private long keepAliveToken2;
    private String ip;
    private short port;
    private MediaSocketClient socketClient;
    private WeakReference<IRoomSession> mediaCallBack;
    /**
     * Only MediaHandler sets this to true, on a 104 reply with flag 0. While it is false, regTask
     * keeps resending.
     */
    private boolean regFinished = false;
    /**
     * A value of 0 means no reply since construction or the last timeout. In that case
     * checkKeepAlive skips the timeout branch and sends a keep-alive.
     */
    private long lastReceiveTime;
    private MediaHandler handler;
    private boolean publishEnabled = false;

    private Runnable regTask = new Runnable() {

        @Override
        public void run() {
            // Does nothing once registered, and because it then does not reschedule itself, the
            // 5-second resend loop ends.
            if(!regFinished) {
                ByteArrayBuffer arrayBuffer = new ByteArrayBuffer();
                arrayBuffer.writeShort(Short.valueOf((short) 103));
                // sequence is post-incremented, so the first registration carries 0.
                arrayBuffer.writeLong(sequence++);
                arrayBuffer.writeInt((int) roomId);
                // setRoomUser must be called before this task runs, because roomUser.id and
                // roomUser.remark are read here.
                arrayBuffer.writeLong(roomUser.id);
                arrayBuffer.writeInt(0);
                arrayBuffer.write(userType);
                arrayBuffer.writeShort(micIndex);
                arrayBuffer.writeShort(micState);
                Logger2.info("MediaCmdHandler", "RoomManager.PRODUCT_ID :" + RoomManager.flags);
                arrayBuffer.writeLong(RoomManager.flags);

                // IpConverter turns the user's remark into bytes, which are written as a short
                // length followed by that many bytes.
                byte[] userRoomAddr = IpConverter.toBytes(roomUser.remark);
                short len = (short) userRoomAddr.length;
                arrayBuffer.writeShort(len);
                arrayBuffer.write(userRoomAddr, 0, len);
                sendPacket(arrayBuffer.toByteArray());
                Logger2.debug("MediaCmdHandler", "DVideoView MediaCmdHandler regTask micIndex = " + micIndex);
                // Clearing the handler before reposting stops the keep-alive loop, leaving this
                // resend, 5000 ms later, as the next scheduled task.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(this, 5000);
            }
        }
    };

    public MediaCmdHandler() {
        // The handler binds to the constructing thread's Looper, so all registration and
        // keep-alive work runs there.
        handler = new MediaHandler(this);
    }

    public void setRoomUser(RankItem roomUser) {
        this.roomUser = roomUser;
    }

    public void setPublishEnabled(boolean publishEnabled) {
        this.publishEnabled = publishEnabled;
    }

    public void setMicIndex(short index) {
        this.micIndex = index;
    }

    public void setMediaCallBack(IRoomSession mCallBack) {
        this.mediaCallBack = new WeakReference(mCallBack);
    }

    /**
     * Socket初始化
     */
    public void connect(String ip, short port) {
        Logger2.debug("MediaCmdHandler", "MediaCmdHandler socketInit ip : " + ip + " , port : " + port);
        this.ip = ip;
        this.port = port;
        // A second connect only updates the target address and keeps the existing socket and
        // listener.
        if (socketClient == null) {
            socketClient = new MediaSocketClient();
            socketClient.start();
            socketClient.setReceiveListener(this);
        }
    }

    /**
     * 关闭通道并重置状态
     */
    public synchronized void close() {
        Logger2.info("MediaCmdHandler", "MediaCmdHandler close micIndex : " + this.micIndex);
        // Resets the registration and the static session id. roomUser, publishEnabled, sequence
        // and lastReceiveTime keep their values.
        this.regFinished = false;
        sessionId = 0;
        this.ip = "";
        this.port = 0;
        this.userType = 0;
        this.micIndex = 0;
        this.micState = 0;
        this.roomId = 0;
        this.keepAliveToken1 = 0;
        this.keepAliveToken2 = 0;

        if (socketClient != null) {
            socketClient.stop();
            socketClient = null;
        }
        // Cancels both the resend loop and the keep-alive loop, and drops packet messages not yet
        // delivered.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /** 請求註冊音視頻通道 */
    public synchronized void reqRegister(long roomId, String sessionKey, byte userType, short micIndex, short micState) {
        Logger2.info("MediaCmdHandler", "MediaCmdHandler reqRegister micIndex : " + this.micIndex);
        this.roomId = roomId;
        this.userType = userType;
        this.micIndex = micIndex;
        this.micState = micState;

        // Clearing the flag restarts resending even after an earlier success. The first send
        // happens later on the handler thread, not in this call.
        regFinished = false;
        handler.post(regTask);
    }

    /** 發送離開房間 */
    public void sendLeave() {
        ByteArrayBuffer arrayBuffer = new ByteArrayBuffer();
        arrayBuffer.writeShort(Short.valueOf((short) 99));
        arrayBuffer.writeInt((int) roomId);
        arrayBuffer.writeLong(roomUser.id);
        arrayBuffer.writeLong(sessionId);

        sendPacket(arrayBuffer.toByteArray());
    }

    /** 發送靜音 */
    public void changeMicMute(boolean isMute) {
        if (isMute) {
            // Both cases send state 7. Mute uses mode 0 and unmute uses mode 15.
            sendMicState((byte) 7, (byte) 0);
        } else {
            sendMicState((byte) 7, (byte) 15);
        }
    }

    /** 發送MIC狀態 */
    public void sendMicState(byte micState, byte micMode) {
        ByteArrayBuffer arrayBuffer = new ByteArrayBuffer();
        arrayBuffer.writeShort(Short.valueOf((short) 93));
        arrayBuffer.writeLong(System.currentTimeMillis());
        arrayBuffer.writeInt(0);
        arrayBuffer.writeLong(sessionId);
        arrayBuffer.writeLong(roomUser.id);
        // roomId is written as a full long here, whereas the registration, leave and keep-alive
        // packets truncate it to an int.
        arrayBuffer.writeLong(roomId);
        arrayBuffer.write(micState);
        arrayBuffer.write(micMode);
        arrayBuffer.writeInt(0);
        arrayBuffer.writeShort(Short.valueOf((short) 1));
        Logger2.debug("MediaCmdHandler", "DVideoView MediaCmdHandler changeMicState micIndex = " + micIndex);

        sendPacket(arrayBuffer.toByteArray());
    }

    private void sendKeepAlive() {
        ByteArrayBuffer arrayBuffer = new ByteArrayBuffer();
        arrayBuffer.writeShort(Short.valueOf((short) 98));
        arrayBuffer.writeInt((int) roomId);
        arrayBuffer.writeLong(roomUser.id);
        arrayBuffer.writeLong(sessionId);
        // These are whatever setKeepAliveTokens last stored. close resets both to 0.
        arrayBuffer.writeLong(keepAliveToken1);
        arrayBuffer.writeLong(keepAliveToken2);
        byte[] data = arrayBuffer.toByteArray();
        Logger2.info("MediaCmdHandler", "DVideoView MediaCmdHandler keepAlive micIndex = " + micIndex);
        sendPacket(data);
    }

    private void sendPacket(byte[] data) {
        // Packets are dropped without error before connect or after close.
        if (socketClient != null) {
            socketClient.send(data, ip, port, true, true);
        }
    }

    public void setKeepAliveTokens(long token1, long token2) {
        this.keepAliveToken1 = token1;
        this.keepAliveToken2 = token2;
    }

    /**
     * 消息处理
     *
     * @param mediaPacket
     */

    public void handlePacket(byte[] mediaPacket) {
        try {
            ByteArrayBuffer rsp = new ByteArrayBuffer(mediaPacket);
            short command = rsp.readShort();
            RoomPacket response = null;
            switch (command) {
                // Both 104 and 97 parse as AvChannelBinding and refresh lastReceiveTime, but
                // MediaHandler acts only on 104.
                case 104:
                    response = new AvChannelBinding();
                    response.read(rsp);
                    lastReceiveTime = System.currentTimeMillis();
                    break;
                case 98:
                    // A keep-alive reply has no body to parse. It only refreshes the timeout clock
                    // and posts a message whose obj is null.
                    Logger2.debug("MediaCmdHandler", "DVideoView MediaCmdHandler KeepAlive RS micIndex = " + micIndex);
                    lastReceiveTime = System.currentTimeMillis();
                    break;
                case 100:
                    // 发送离开房间命令离开，重新注册
                    sendLeave();
                    // Runs synchronously. It sends only while regFinished is false, so the flag
                    // is cleared first to register again after a successful registration.
                    regFinished = false;
                    regTask.run();
                    break;
                case 97:
                    response = new AvChannelBinding();
                    response.read(rsp);
                    lastReceiveTime = System.currentTimeMillis();
                    break;
                case 94:
                    response = new AvChannelStatus();
                    response.read(rsp);
                    break;
                case 92:
                    response = new AvChannelNotify();
                    response.read(rsp);
                    break;

            }
            // Every command is posted, including unknown ones and 98 or 100 with a null response,
            // and MediaHandler ignores the ones it does not handle.
            if (handler != null) {
                Message msg = handler.obtainMessage(command);
                msg.what = command;
                msg.obj = response;
                handler.sendMessage(msg);
            }
        } catch (IOException eio) {
            Logger2.info("MediaCmdHandler", "MediaCmdHandler handlePacket read error : " + eio);
        } catch (Exception e) {
            Logger2.info("MediaCmdHandler", "MediaCmdHandler handlePacket error : " + e);
        }
    }

    private void checkKeepAlive() {
        long now = System.currentTimeMillis();
        // Suppose the last reply was at 10 000 ms. At 31 000 ms, 30 000 < 31 000 holds, so the
        // client re-registers. At 14 000 ms the first test fails and 13 000 < 14 000 holds, so a
        // keep-alive is sent.
        if (lastReceiveTime != 0 && lastReceiveTime + CHECK_RECEIVE_PERIOD < now) {
            // 超过20s未收到KeepAlive反馈，重新注册
            Logger2.debug("MediaCmdHandler", "DVideoView MediaCmdHandler doSendKeepAlive timeout  !!!");
            // keepAliveTask has already reposted itself before calling this check, so clearing the
            // handler here is what stops that loop before regTask takes over.
            handler.removeCallbacksAndMessages(null);
            regFinished = false;
            lastReceiveTime = 0;
            handler.post(regTask);
        } else if (lastReceiveTime + CHECK_KEEP_ALIVE_PERIOD < now) {
            sendKeepAlive();
        }
    }

    private Runnable keepAliveTask = new Runnable() {

        @Override
        public void run() {
            // Rescheduling before the check lets a timeout inside checkKeepAlive remove this next
            // run and replace it with regTask.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this, 5000);
            checkKeepAlive();
        }
    };

    private void startKeepAlive() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // The first check runs 3000 ms after a successful binding, and later checks run every
            // 5000 ms.
            handler.postDelayed(keepAliveTask, 3000);
        }
    }

    /**
     * A static handler with a strong back-reference. It runs on the Looper of the thread that
     * created the MediaCmdHandler.
     */
    private static class MediaHandler extends Handler {

        private MediaCmdHandler cmdHandler;

        private MediaHandler(MediaCmdHandler cmdHandler) {
            this.cmdHandler = cmdHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            // Without a live listener every message is dropped, including a successful 104, so
            // regFinished stays false and regTask keeps resending.
            if (cmdHandler.mediaCallBack == null || cmdHandler.mediaCallBack.get() == null) {
                return;
            }

            Object result = msg.obj;
            switch (msg.what) {
                case 104:
                    AvChannelBinding channelBinding = (AvChannelBinding) result;
                    // With flag 0 the binding's videoChannelId becomes the static sessionId used
                    // by later leave, mic-state and keep-alive packets.
                    if (channelBinding.flag == 0) {
                        cmdHandler.regFinished = true;
                        sessionId = channelBinding.videoChannelId;
                        Logger2.debug("MediaCmdHandler", "DVideoView MediaCmdHandler regFinish micIndex = " + cmdHandler.micIndex);
                        cmdHandler.mediaCallBack.get().onSessionData(cmdHandler.micIndex, channelBinding, cmdHandler.publishEnabled);
                        cmdHandler.startKeepAlive();
                    } else {
                        Logger2.debug("MediaCmdHandler", "DVideoView MediaCmdHandler onRegFail micIndex = " + cmdHandler.micIndex + " result = " + channelBinding.flag);
                        // regFinished stays false here, so the regTask already scheduled resends
                        // the registration 5 seconds after its last send.
                        cmdHandler.mediaCallBack.get().onSessionId(cmdHandler.micIndex);
                    }
                    break;
                case 94:
                    cmdHandler.mediaCallBack.get().onChannelStatus((AvChannelStatus) result);
                    break;
                case 92:
                    cmdHandler.mediaCallBack.get().onChannelNotify((AvChannelNotify) result);
                    break;


            }
        }
    }

    @Override
    public void onReceive(byte[] buffer) {
        // Parsing runs on whatever thread MediaSocketClient calls back on. Only MediaHandler's
        // work moves to the handler thread.
        handlePacket(buffer);
    }
}
