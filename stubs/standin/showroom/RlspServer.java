/*
 * Stand-in for the RLSP room server (7210, handed out by navigate): users enter a room, get its
 * user list (a hall room's anchor first, on the room's first mic) with each user's level, see
 * others come and go, room actions with text are passed on to every member as chat lines, a user's
 * room flags (the profile's status) are kept with the account, and a paid gift is told to its
 * sender and shown to the room.
 */
package standin.showroom;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.http.QiqiApi;
import standin.http.QiqiApiStore;

class RlspServer extends FrameServer {
    RlspServer() {
        super(ShowRoomServers.RLSP_PORT, PACK);
    }

    @Override
    void onFrame(Conn conn, byte[] head, byte[] body) throws IOException {
        ByteBuffer in = in(body);
        short type = in.getShort();
        in.getInt(); // sequence
        in.getLong(); // room id of the header
        switch (type) {
            case 139:
            case 141:
                enter(conn, in, type == 139 ? 140 : 142);
                break;
            case 105:
                leave(conn);
                break;
            case 111:
                list(conn);
                break;
            case 110: {
                int flags = in.getInt();
                in.getShort(); // length of the command
                short command = flags == 1607 ? in.getShort() : 0;
                if (command == 321) {
                    roomAction(conn, in);
                } else if (command == 315 && in.getShort() == 2) {
                    roomFlags(conn, in);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    void onClose(Conn conn) {
        leave(conn);
    }

    private void enter(Conn conn, ByteBuffer in, int reply) throws IOException {
        in.position(in.position() + 16); // three zero ints, product flags
        long userId = in.getLong();
        long roomId = in.getLong();
        in.position(in.position() + 32);
        in.get(new byte[in.getShort()]); // login key
        in.get(new byte[in.getShort()]); // password
        String nick = utf16(in, in.getShort());
        leave(conn);
        conn.userId = userId;
        conn.roomId = roomId;
        conn.nick = nick;
        ShowRoomServers.Room room = ShowRoomServers.room(roomId);

        // login result: header, time, record, capacity, result 0
        Out result = new Out().i16(reply).i64(userId).i64(roomId).i64(System.currentTimeMillis())
                .i64(roomId).i64(0).i64(0).i64(0).i32(0).i16(0);
        conn.sendPack(capacity(result, 0, 0).i32(0).toBytes());

        // the others learn of the newcomer
        byte[] newcomer = seat(new Out(), userId, 0, level(userId), nick).toBytes();
        for (Conn member : room.members) {
            member.sendPack(new Out().i16(301).i8(1).bytes(newcomer).toBytes());
        }
        room.members.add(conn);
    }

    /** The room request of a member: the whole user list, 10 users a message, and the mics. */
    private void list(Conn conn) throws IOException {
        ShowRoomServers.Room room = ShowRoomServers.rooms.get(conn.roomId);
        if (room == null || !room.members.contains(conn)) {
            return;
        }
        long userId = conn.userId;
        long roomId = conn.roomId;
        List<byte[]> seats = new ArrayList<byte[]>();
        QiqiApiStore.Room hall = hallRoom(roomId);
        if (hall != null) {
            seats.add(seat(new Out(), Long.parseLong(hall.anchorId), 1, 0, hall.anchorName).toBytes());
        }
        for (Conn member : room.members) {
            seats.add(seat(new Out(), member.userId, 0, level(member.userId), member.nick).toBytes());
        }
        for (int from = 0; from < seats.size(); from += 10) {
            int to = Math.min(seats.size(), from + 10);
            Out list = new Out().i16(112).i64(userId).i64(roomId).i8(to == seats.size() ? 1 : 0)
                    .i8(to - from).i32(from);
            for (int i = from; i < to; i++) {
                list.bytes(seats.get(i));
            }
            conn.sendPack(list.toBytes());
        }
        // a hall room's anchor is on its first mic: index, version, start, user, channels
        if (hall != null) {
            long channel = roomId * 8;
            conn.sendPack(new Out().i16(116).i64(userId).i64(roomId).i8(1).i16(0).i64(1).i64(0)
                    .i64(Long.parseLong(hall.anchorId)).i64(channel).i64(channel + 1).toBytes());
        }
    }

    /** The hall's room of that id, whose anchor is in it, or null (or no hall server). */
    private static QiqiApiStore.Room hallRoom(long roomId) {
        QiqiApiStore store = QiqiApi.store();
        for (int i = 0; store != null && i < store.rooms.size(); i++) {
            if (store.rooms.get(i).roomId.equals(String.valueOf(roomId))) {
                return store.rooms.get(i);
            }
        }
        return null;
    }

    /** The level the user's account has (0 without the account server). */
    private static int level(long userId) {
        QiqiApiStore.Account a = QiqiApi.store() == null ? null : QiqiApi.store().byId(String.valueOf(userId));
        return a == null ? 0 : a.level;
    }

    private void leave(Conn conn) {
        ShowRoomServers.Room room = ShowRoomServers.rooms.get(conn.roomId);
        if (room == null || !room.members.remove(conn)) {
            return;
        }
        for (Conn member : room.members) {
            try {
                member.sendPack(new Out().i16(302).i8(1).i64(conn.userId).toBytes());
            } catch (IOException ignored) {
            }
        }
    }

    /** The user's room flags (the profile's status): the flags, then which of them are set; kept with the account. */
    private void roomFlags(Conn conn, ByteBuffer in) {
        in.getShort(); // length
        long flags = in.getLong();
        long mask = in.getLong();
        QiqiApiStore.Account a = QiqiApi.store() == null ? null : QiqiApi.store().byId(String.valueOf(conn.userId));
        if (a != null) {
            a.roomFlags = (a.roomFlags & ~mask) | (flags & mask);
        }
    }

    /** A room action: target user, avatar, text and more; its text goes to the room as chat. */
    private void roomAction(Conn conn, ByteBuffer in) throws IOException {
        in.getShort();
        in.getLong();
        in.getLong(); // target user
        utf16(in, in.get() & 0xff); // avatar
        String text = utf16(in, in.get() & 0xff);
        if (text.length() > 127) {
            text = text.substring(0, 127);
        }
        ShowRoomServers.Room room = ShowRoomServers.rooms.get(conn.roomId);
        if (room == null || !room.members.contains(conn)) {
            return;
        }
        // the room's message broadcast (RLS 358): speaker, target, the speaker's capacity and
        // nickname, then the message (room, speaker, kind, nickname in 32 bytes, text)
        byte[] nick = conn.nick.getBytes(StandardCharsets.UTF_16LE);
        byte[] msg = new Out().i16(358).i16(0).i64(conn.roomId).i64(conn.userId).i64(0).i64(0)
                .bytes(capacity(new Out(), 0, level(conn.userId)).toBytes()).str8(conn.nick).str8("")
                .i32((int) conn.roomId).i32((int) conn.userId).i16(0)
                .bytes(java.util.Arrays.copyOf(nick, 32)).i16(text.length())
                .bytes(text.getBytes(StandardCharsets.UTF_16LE)).i64(System.currentTimeMillis()).i64(0).toBytes();
        broadcast(room, msg);
    }

    /**
     * A paid gift in a room (the pay server's word): the sender gets the result (RLS 322, or 323
     * for a gift from the depot), every member sees it (RLS 326, or 344).
     */
    static void present(long roomId, long senderId, String senderNick, long anchorId, String anchorNick,
            int goodsId, int count, int amount, long packId) {
        ShowRoomServers.Room room = ShowRoomServers.rooms.get(roomId);
        if (room == null) {
            return;
        }
        for (Conn member : room.members) {
            if (member.userId == senderId) {
                Out rs = packId > 0
                        ? new Out().i16(323).i8(level(senderId)).i8(0).i64(roomId).i64(senderId).i32(goodsId)
                                .i32(count).i32(amount).str8(senderNick).str8(anchorNick).str8("")
                        : new Out().i16(322).i8(level(senderId)).i8(0).i64(roomId).i8(0).i32(goodsId)
                                .i32(count).i32(amount).str8(anchorNick);
                send(member, rs.i64(0).i64(0).i32(0).toBytes());
            }
        }
        Out id = new Out().i16(packId > 0 ? 344 : 326).i64(roomId).i64(senderId).i64(anchorId).i64(packId).i64(0)
                .str8(senderNick).str8(anchorNick).bytes(capacity(new Out(), 0, level(senderId)).toBytes())
                .bytes(capacity(new Out(), 1, 0).toBytes());
        id = packId > 0 ? id.i64(packId).i32(goodsId) : id.i32(goodsId).i32(goodsId);
        broadcast(room, id.i32(count).i32(amount).str8("").i64(0).i64(0).toBytes());
    }

    /** An RLS message, in the frame (110, flags 1607) that carries it, to every member. */
    private static void broadcast(ShowRoomServers.Room room, byte[] rls) {
        for (Conn member : room.members) {
            send(member, rls);
        }
    }

    private static void send(Conn member, byte[] rls) {
        try {
            member.sendPack(new Out().i16(110).i64(member.userId).i64(member.roomId).i32(1607).i16(rls.length)
                    .bytes(rls).toBytes());
        } catch (IOException ignored) {
            // the member went away
        }
    }

    /** One user-list entry: version, user id, sort key (the client's), capacity, nickname. */
    private static Out seat(Out out, long userId, int starLevel, int level, String nick) {
        return capacity(out.i64(1).i64(userId).i64(0), starLevel, level).str8(nick);
    }

    /** A user's capacity: rights, alias, product, anchor level, level, noble level, roles. */
    private static Out capacity(Out out, int starLevel, int level) {
        return out.i64(0).i64(0).i32(0).i8(starLevel).i8(level).i8(0).i16(0).i16(0).i16(0).bytes(new byte[8]);
    }
}
