package standin.liveroom;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mic link's CMS server (UDP 9222 on this machine, handed out by
 * cgi/room/getRoomServer), speaking the little-endian packets of live.sdk.room.MediaCmdHandler:
 * a register (96) puts the user on their mic of the room and is answered 97 with result 0; a
 * keep-alive (98) of a registered user is answered 98; a mic command (91) keeps whether the user
 * asks to speak and is answered 92 with result 0. Audio and video are not relayed.
 */
public final class CmsServer {
    public static final int PORT = 9222;
    private static final int MIC = 91, MIC_REPLY = 92, REGISTER = 96, REGISTER_REPLY = 97, ALIVE = 98;

    /** A user registered on a mic of a room, and what they sent since. */
    public static final class Mic {
        public final long uid;
        public final int index;
        public int keepAlives;
        /** The last mic command's speak byte, or -1 before any. */
        public int speak = -1;

        Mic(long uid, int index) {
            this.uid = uid;
            this.index = index;
        }
    }

    private static DatagramSocket socket;
    private static final Map<Long, Map<Long, Mic>> rooms = new LinkedHashMap<>();

    private CmsServer() {
    }

    /** Starts the server once. */
    public static synchronized void start() throws IOException {
        if (socket != null) {
            return;
        }
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread reader = new Thread(CmsServer::serve, "live-cms-server");
        reader.setDaemon(true);
        reader.start();
    }

    /** The users registered in a room, in the order they registered. */
    public static synchronized List<Mic> mics(long roomId) {
        Map<Long, Mic> mics = rooms.get(roomId);
        return mics == null ? new ArrayList<Mic>() : new ArrayList<>(mics.values());
    }

    private static void serve() {
        byte[] buffer = new byte[2048];
        while (true) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] reply = answer(ByteBuffer.wrap(buffer, 0, packet.getLength()).order(ByteOrder.LITTLE_ENDIAN));
                if (reply != null) {
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException | RuntimeException e) {
                // a datagram that can't be read is dropped
            }
        }
    }

    private static synchronized byte[] answer(ByteBuffer in) {
        switch (in.getShort()) {
            case REGISTER: {
                in.getLong();
                long roomId = in.getInt() & 0xFFFFFFFFL;
                long uid = in.getInt() & 0xFFFFFFFFL;
                in.getInt();
                in.get();
                int index = in.getShort();
                rooms.computeIfAbsent(roomId, k -> new LinkedHashMap<>()).put(uid, new Mic(uid, index));
                byte[] detail = "registered".getBytes(StandardCharsets.UTF_8);
                return ByteBuffer.allocate(11 + detail.length).order(ByteOrder.LITTLE_ENDIAN).putShort((short) REGISTER_REPLY)
                        .put((byte) 0).putInt((int) roomId).putInt((int) uid).put(detail).array();
            }
            case ALIVE: {
                Mic mic = mic(in.getInt() & 0xFFFFFFFFL, in.getInt() & 0xFFFFFFFFL);
                if (mic == null) {
                    return null;
                }
                mic.keepAlives++;
                return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) ALIVE).array();
            }
            case MIC: {
                in.getLong();
                in.getInt();
                in.getLong();
                long uid = in.getInt() & 0xFFFFFFFFL;
                long roomId = in.getLong();
                in.position(in.position() + 1 + 12 + 4);
                Mic mic = mic(roomId, uid);
                if (mic == null) {
                    return null;
                }
                mic.speak = in.get();
                return ByteBuffer.allocate(3).order(ByteOrder.LITTLE_ENDIAN).putShort((short) MIC_REPLY).put((byte) 0)
                        .array();
            }
            default:
                return null;
        }
    }

    private static Mic mic(long roomId, long uid) {
        Map<Long, Mic> mics = rooms.get(roomId);
        return mics == null ? null : mics.get(uid);
    }
}
