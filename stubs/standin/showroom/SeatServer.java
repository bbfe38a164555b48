/*
 * Stand-in for the seat server (GRT) on grt-server.example:9909: answers "enter room" with the
 * room's four mic seats and who sits on them. Each seat carries the address of the room's medal
 * server.
 */
package standin.showroom;

import java.io.IOException;
import java.nio.ByteBuffer;

class SeatServer extends FrameServer {
    SeatServer() {
        super(ShowRoomServers.SEAT_PORT, PACK);
    }

    @Override
    void onFrame(Conn conn, byte[] head, byte[] body) throws IOException {
        ByteBuffer in = in(body);
        if (in.getShort() != 105) {
            return;
        }
        in.getLong();
        in.getLong();
        long roomId = in.getInt();
        ShowRoomServers.Room room = ShowRoomServers.room(roomId);
        Out out = new Out().i16(106).i64(roomId).i64(room.mics[0]).i16(room.mics.length);
        for (int i = 0; i < room.mics.length; i++) {
            out.i8(0).i32(i).i32(ShowRoomServers.LOOPBACK).i32(room.mics[i] != 0 ? 1 : 0)
                    .i64(room.mics[i]).i64(0);
        }
        conn.sendPack(out.toBytes());
    }
}
