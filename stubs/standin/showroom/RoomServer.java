/*
 * Stand-in for the room ("UP") server on roomserver.example:7200: logs a user in with a session
 * key, hands out the signature for the medal server, and answers the user-info requests of the
 * sub-protocol (the fans group the user wears, the fans groups they are in: none here).
 */
package standin.showroom;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class RoomServer extends FrameServer {
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Long> wornGroups = new ConcurrentHashMap<Long, Long>();

    RoomServer() {
        super(ShowRoomServers.ROOM_PORT, PACK);
    }

    @Override
    void onFrame(Conn conn, byte[] head, byte[] body) throws IOException {
        ByteBuffer in = in(body);
        short type = in.getShort();
        long seq = in.getLong();
        long userId = in.getLong();
        in.getLong(); // session key
        if (type == 101) {
            long sessionKey = random.nextLong() | 1;
            byte[] signature = new byte[16];
            random.nextBytes(signature);
            ShowRoomServers.signatures.put(userId, signature);
            conn.userId = userId;
            conn.roomId = sessionKey;
            conn.sendPack(new Out().i16(102).i64(seq).i64(userId).i64(sessionKey).i64(0)
                    .i16(8).i64(sessionKey).i32(0).toBytes());
            conn.sendPack(new Out().i16(114).i64(0).i64(userId).i64(sessionKey)
                    .i16(signature.length).bytes(signature).toBytes());
        } else if (type == 115 && conn.userId != 0) {
            in.getInt();
            in.getLong();
            in.getInt(); // 1602
            in.getShort();
            byte[] reply = request(conn, in);
            if (reply != null) {
                conn.sendPack(new Out().i16(115).i64(0).i64(conn.userId).i64(conn.roomId).i32(0)
                        .i64(System.currentTimeMillis()).i32(0).i16(reply.length).bytes(reply).toBytes());
            }
        }
    }

    private byte[] request(Conn conn, ByteBuffer in) {
        short type = in.getShort();
        switch (type) {
            case 213: { // user info by keys; key 101 is the fans group worn
                long uid = in.getLong();
                int count = in.getShort();
                Out out = new Out().i16(214).i64(uid).i16(0).i16(count);
                for (int i = 0; i < count; i++) {
                    int key = in.getInt();
                    Long worn = wornGroups.get(uid);
                    out.i32(key).i16(8).i64(key == 101 && worn != null ? worn : 0);
                }
                return out.toBytes();
            }
            case 215: { // wear a fans group: result byte 0
                in.getShort();
                in.getInt();
                in.getShort();
                wornGroups.put(conn.userId, in.getLong());
                return new Out().i16(216).i16(1).i8(0).toBytes();
            }
            case 226: // the fans groups of a user
                return new Out().i16(227).i32(0).i16(0).toBytes();
            default:
                return null;
        }
    }
}
