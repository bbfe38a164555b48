/*
 * Opens a TCP connection to a fixed host on port 9909, sends an enter-room request and turns
 * incoming command 106 frames into seat lists. sendEnterRoomRequest creates the socket lazily.
 * Received bytes go from onData to GrtPacketReader, which decodes them in the caller's context,
 * gives the seat list to RoomManager at once, then posts it to GrtHandler. GrtHandler calls the
 * weakly held listener on the Looper of the thread that built this object. A send or receive error
 * closes the socket, and nothing reopens it until the next enter-room request.
 */
package com.eldanex.qiqi.room;

import android.os.Handler;
import android.os.Message;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.net.TcpClient;
import com.eldanex.net.TcpListener;
import com.eldanex.qiqi.room.callback.IRoomEventListener;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.protocol.seat.RoomSeatList;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 专用于处理房间直播通道发过来的消息，断开后不重连。
 *
 */
public class GrtCmdHandler implements TcpListener, ProtocolConstants {

    /**
     * Static and mutable, so a change affects every later initSocket call on any instance.
     */
    public static String host ="grt-server.example";

    private TcpClient socketClient = null;

    /**
     * Held weakly so this object does not keep the listener alive. getRoomCallBack yields null
     * before setUpCallBack is called or after the listener is collected.
     */
    private WeakReference<IRoomEventListener> roomCallBack;

    // Packet sender and reader
    private GrtPacketSender packetSender;
    private GrtPacketReader packetReader;

    private GrtHandler handler;

    public GrtCmdHandler() {
        Logger2.info("GrtCmdHandler", "qiqitcp new instance GrtCmdHandler");
        // Created in the constructor, so the handler binds to the constructing thread's Looper,
        // and that thread must have one.
        this.handler = new GrtHandler(this);
    }

    /**
     * Socket 初始化
     */
    private void initSocket() {
        try {
            Logger2.debug("GrtCmdHandler", "GrtCmdHandler socketInit grt ip :" + host + ":9909" );
            socketClient = new TcpClient(host, 9909);
            socketClient.blockingSend = true;
            socketClient.readMode = 1;
            socketClient.setTcpListener(this);
            // The reader receives the Android handler so it can post decoded packets back to it.
            // The sender writes to the same socket.
            packetReader = new GrtPacketReader(handler);
            packetSender = new GrtPacketSender(socketClient);
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    public synchronized void close() {
        // Clearing pending messages first drops any seat list that has not yet been delivered to
        // the listener.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (socketClient != null) {
            // Detaching the listener before disconnecting stops further onData and error callbacks
            // from being routed here.
            socketClient.setTcpListener(null);
            socketClient.disconnect();
            Logger2.info("GrtCmdHandler", "qiqitcp socketClient close::");
            // Nulling the client makes the next sendEnterRoomRequest build a fresh connection.
            socketClient = null;
        }
    }

    public void setUpCallBack(IRoomEventListener mCallBack) {
        this.roomCallBack = new WeakReference(mCallBack);
    }

    @Override
    public void onData(byte[] buffer) {
        try {
            packetReader.receive(buffer);
        } catch (IOException ioe) {
            Logger2.error(ioe);
            // A parse failure is treated like a receive error and closes the connection.
            onReceiveError(0, "");
        } catch (Exception e) {
            Logger2.error(e);
            onReceiveError(0, "");
        }
    }

    @Override
    public void onSendError(int errorCode, String message) {
        Logger2.debug("GrtCmdHandler", "qiqitcp onDisconnect 链接断开：" + message);
        close();
    }

    @Override
    public void onReceiveError(int errorCode, String message) {
        Logger2.debug("GrtCmdHandler", "qiqitcp onError 链接失败:" +
                message);
        close();
    }

    private IRoomEventListener getRoomCallBack() {
        return this.roomCallBack != null ?
                this.roomCallBack.get() : null;
    }

    public void sendEnterRoomRequest(int roomId) {
        // This is the only place where a connection is opened, so a closed handler reconnects only
        // when another enter-room request is made.
        if (socketClient == null) {
            initSocket();
        }
        if (packetSender != null) {
            try {
                packetSender.sendEnterRoom(roomId);
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
    }

    public class GrtPacketReader extends PackFrameReader  {

        public GrtPacketReader(Handler h) {
            super(h);
        }

        @Override
        protected void onPacket(byte[] datas) {
            ByteArrayBuffer arrayBuffer = new ByteArrayBuffer(datas);
            try {
                // The first two bytes of each frame hold the command, and the remainder is the
                // body.
                short command = arrayBuffer.readShort();
                Logger2.info("GrtCmdHandler", "onReceiveData grt packType = " + command);
                RoomPacket response = null;
                boolean processed = false;
                switch (command) {
                    // For 106 the body is parsed and handed to RoomManager synchronously. The flag
                    // is then set so that the generic read below does not parse the consumed
                    // buffer a second time.
                    case 106:
                        response = new RoomSeatList();
                        response.read(arrayBuffer);
                        RoomManager.getInstance().handleSeatList((RoomSeatList) response);
                        processed = true;
                        break;

                }
                // Commands other than 106 leave response null and are dropped. A recognised packet
                // is also posted to GrtHandler for the listener callback.
                if (response != null) {
                    if (!processed) {
                        response.read(arrayBuffer);
                    }
                    if (handler != null) {
                        Message msg = handler.obtainMessage(command);
                        msg.what = command;
                        msg.obj = response;
                        handler.sendMessage(msg);
                    }
                }
            } catch (IOException e) {
                Logger2.error(e);
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
    }

    private class GrtPacketSender extends PackWriter implements ProtocolConstants {

        public GrtPacketSender(TcpClient client) {
            super(client);
        }

        /**
         * 发送进房间请求
         *
         * @param roomId
         */
        public void sendEnterRoom(int roomId) {
            // The request is laid out as the short command 105, two zero longs, then the int room
            // id, and the buffer is handed to PackWriter.sendPacket.
            ByteArrayBuffer arrayBuffer = new ByteArrayBuffer();
            arrayBuffer.writeShort(Short.valueOf((short) 105));
            arrayBuffer.writeLong(0);
            arrayBuffer.writeLong(0);
            arrayBuffer.writeInt(roomId);
            sendPacket(arrayBuffer);
        }


    }

    /**
     * A static nested handler with a strong back-reference to its GrtCmdHandler. It forwards
     * command 106 to the listener on the handler thread.
     */
    protected static class GrtHandler extends Handler {
        private GrtCmdHandler cmdHandler;

        private GrtHandler(GrtCmdHandler cmdHandler) {
            this.cmdHandler = cmdHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            Object result = msg.obj;
            switch (msg.what) {
                case 106:
                    // The listener may have been collected, so it is fetched and checked again for
                    // each message.
                    IRoomEventListener roomListener = cmdHandler.getRoomCallBack();
                    if (roomListener != null) {
                        roomListener.onRoomSeatList((RoomSeatList) result);
                    }
                    break;

            }
        }
    }
}
