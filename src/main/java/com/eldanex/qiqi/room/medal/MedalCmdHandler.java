/*
 * Keeps a lazily opened TCP connection for medal commands and relays replies to a weakly held
 * IMedalListener. setRoomId turns the room id into the server's IPv4 address, and the first send
 * after construction or close calls connect, which builds the TcpClient, a PacketDispatcher and
 * the RoomRequests sender. onData feeds incoming bytes to the dispatcher, which also holds the
 * inner Handler; that Handler's handleMessage maps codes 1 and 5 to the listener. Without
 * setRoomId first, no connection is made and the first send returns false.
 */
package com.eldanex.qiqi.room.medal;

import android.os.Handler;
import android.os.Message;

import com.eldanex.modules.util.Logger2;
import com.eldanex.net.TcpClient;
import com.eldanex.net.TcpListener;
import com.eldanex.qiqi.room.bean.RankItem;
import com.eldanex.qiqi.room.callback.IMedalListener;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;

/**
 * 勋章Socket连接
 */
public class MedalCmdHandler implements TcpListener, ProtocolConstants {
    private static final String TAG = "MedalCmdHandler";
    /**
     * Null until connect runs and again after close; each send method reconnects when it finds it
     * null.
     */
    private TcpClient socket = null;

    private PacketDispatcher packetHandler;
    /**
     * Weak, so this object does not keep the listener alive.
     */
    private WeakReference<IMedalListener> medalCallback;

    private String ip;
    private int roomId;
    private RankItem roomUser;

    /**
     * Created only by connect and left untouched by close. roomId reaches it only at connect time,
     * while setRoomUser also updates it directly.
     */
    private RoomRequests medalClient;

    private MessageHandler handler;


    public MedalCmdHandler() {
        Logger2.debug(TAG, "qiqitcp new instance MedalCmdHandler");
        // Handler's no-argument constructor binds to the calling thread's Looper, so this object
        // must be constructed on a thread that has one; listener callbacks then run on that
        // thread.
        handler = new MessageHandler(this);
    }

    public void setRoomId(int id) {
        this.roomId = id;
        ip = intToIp(roomId);
    }

    public void setRoomUser(RankItem roomUser) {
        this.roomUser = roomUser;
        if (medalClient != null) {
            medalClient.setRoomUser(roomUser);
        }
    }

    private void connect() {
        // ip is null before setRoomId is called, or if the conversion failed, and then nothing is
        // created.
        if (ip != null) {
            try {
                Logger2.info(TAG, "qiqitcp socketInit medal ip = " + ip + ":" + 29100);
                socket = new TcpClient(ip, 29100);
                socket.blockingSend = true;
                socket.readMode = 1;
                socket.setTcpListener(this);
                packetHandler = new PacketDispatcher(this, handler);
                medalClient = new RoomRequests(socket);
                medalClient.setRoomId(roomId);
                medalClient.setRoomUser(roomUser);
            } catch (Exception e1) {
                Logger2.error(e1);
            }
        }
    }

    /**
     * Queued Handler messages are dropped first, so replies that were already posted do not reach
     * the listener. A repeat call finds socket null and only clears the Handler again.
     */
    public synchronized void close() {

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (socket != null) {
            socket.setTcpListener(null);
            socket.disconnect();
            Logger2.debug(TAG, "qiqitcp socketClient close::");
            socket = null;

        }
    }

    public void setMedalCallBack(IMedalListener medalListener) {
        this.medalCallback = new WeakReference<>(medalListener);
    }


    /**
     * Returns false when no sender exists or the send throws. The final argument is 5 here, versus
     * 1 in sendMedalRequest.
     */
    public boolean sendMedalCommand(long medalId, int medalGrade) {
        boolean success = false;
        if (socket == null) {
            connect();
        }
        if (medalClient != null) {
            try {
                success = medalClient.sendSeatRequest(medalId, medalGrade, 5);
            } catch (Exception e1) {
                Logger2.error(e1);
            }
        }
        return success;
    }

    /**
     * Same flow as sendMedalCommand, with grade 0 and a final argument of 1.
     */
    public boolean sendMedalRequest(long medalId) {
        boolean success = false;
        if (socket == null) {
            connect();
        }
        if (medalClient != null) {
            try {
                success = medalClient.sendSeatRequest(medalId, 0, 1);
            } catch (Exception e1) {
                Logger2.error(e1);
            }
        }
        return success;
    }

    public boolean sendMedalById(int gift_id) {
        boolean success = false;
        if (socket == null) {
            connect();
        }
        if (medalClient != null) {
            try {
                success = medalClient.sendWearRequest(gift_id);
            } catch (Exception e1) {
                Logger2.error(e1);
            }
        }
        return success;
    }

    /**
     * A null or empty frame calls close and does not reach the dispatcher. An IOException closes
     * through onReceiveError; any other exception is logged and also closes through onReceiveError.
     */
    @Override
    public void onData(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            close();
            return;
        }
        try {
            packetHandler.feed(bytes);
        } catch (IOException e) {
            Logger2.error(e);
            onReceiveError(0, "");
        } catch (Exception e) {
            Logger2.error(e);
            onReceiveError(0, "");
        }
    }

    /**
     * Both error callbacks ignore errorCode and close the connection; because close sets socket to
     * null, the next send reconnects.
     */
    @Override
    public void onSendError(int errorCode, String message) {
        Logger2.info(TAG, "qiqitcp " + "onDisconnect 链接断开：" + message);
        close();
    }

    @Override
    public void onReceiveError(int errorCode, String message) {
        Logger2.info(TAG, "qiqitcp " + "onError 链接失败:" + message);
        close();

    }

    private IMedalListener getMedalCallback() {
        if (medalCallback != null) {
            return medalCallback.get();
        }
        return null;
    }

    /**
     * 讲int 类型的ip转换为String类型的ip
     */
    private String intToIp(int i) {
        // The lowest byte becomes the first octet: 16777343 (0x0100007F) gives bytes 7F 00 00 01,
        // which yields 127.0.0.1. Masking each byte with 0xff keeps negative ids correct.
        long ip = i;
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (ip & 0xff);
        bytes[1] = (byte) ((ip >> 8) & 0xff);
        bytes[2] = (byte) ((ip >> 16) & 0xff);
        bytes[3] = (byte) ((ip >> 24) & 0xff);
        String ipStr = null;
        try {
            ipStr = InetAddress.getByAddress(bytes).getHostAddress();
        } catch (Exception e) {
        }
        return ipStr;
    }

    protected static class MessageHandler extends Handler {

        private MedalCmdHandler owner;

        private MessageHandler(MedalCmdHandler owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast runs before the switch, so every message sent here must carry a RspBody or
            // null in obj, whatever its code.
            RspBody rspBody = (RspBody) msg.obj;
            switch (msg.what) {
                case 1:
                    if (owner.getMedalCallback() != null) {
                        owner.getMedalCallback().onMedalAdded(rspBody);
                    }
                    break;
                case 5:
                    if (owner.getMedalCallback() != null) {
                        owner.getMedalCallback().onMedalRemoved(rspBody);
                    }
                    break;
            }
        }

    }


}
