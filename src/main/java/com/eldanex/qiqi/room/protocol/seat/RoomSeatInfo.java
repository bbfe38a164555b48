/*
 * Decodes one seat: a 1-byte seat type, three 4-byte ints for index, position and state, then user
 * and session ids. This is a fixed 1 + 12 + 16 = 29 bytes.
 */
package com.eldanex.qiqi.room.protocol.seat;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class RoomSeatInfo extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public byte seatType;
    public int seatIndex;
    public int position;
    public int state;
    public long userId;
    public long sessionId;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        seatType = source.readByte();
        seatIndex = source.readInt();
        position = source.readInt();
        state = source.readInt();
        userId = source.readLong();
        sessionId = source.readLong();
    }

}
