/*
 * Stand-in for the RLSP room server (7210, handed out by navigate): users enter a room, get its
 * user list, see others come and go, and room actions with text are passed on to every member as
 * chat lines.
 */
package standin.showroom;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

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
            case 110: {
                int flags = in.getInt();
                in.getShort(); // length of the command
                if (flags == 1607 && in.getShort() == 321) {
                    roomAction(conn, in);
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
        conn.sendPack(capacity(result).i32(0).toBytes());

        // the others learn of the newcomer; the newcomer gets the whole list, 10 users a message
        byte[] newcomer = seat(new Out(), conn).toBytes();
        for (Conn member : room.members) {
            member.sendPack(new Out().i16(301).i8(1).bytes(newcomer).toBytes());
        }
        room.members.add(conn);
        List<Conn> members = room.members;
        for (int from = 0; from < members.size(); from += 10) {
            int to = Math.min(members.size(), from + 10);
            Out list = new Out().i16(112).i64(userId).i64(roomId).i8(to == members.size() ? 1 : 0)
                    .i8(to - from).i32(from);
            for (int i = from; i < to; i++) {
                seat(list, members.get(i));
            }
            conn.sendPack(list.toBytes());
        }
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
        byte[] line = new Out().i16(106).i64(conn.userId).i64(conn.roomId).i32(0)
                .i64(System.currentTimeMillis()).str8(text).toBytes();
        for (Conn member : room.members) {
            member.sendPack(line);
        }
    }

    /** One user-list entry: version, user id, sort key (the client's), capacity, nickname. */
    private static Out seat(Out out, Conn user) {
        return capacity(out.i64(1).i64(user.userId).i64(0)).str8(user.nick);
    }

    private static Out capacity(Out out) {
        return out.i64(0).i64(0).i32(0).i8(0).i8(0).i8(0).i16(0).i16(0).i16(0).bytes(new byte[8]);
    }
}
