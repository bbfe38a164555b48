/*
 * Decodes a room's seat list: room and owner ids, a 2-byte seat count, then that many RoomSeatInfo
 * entries of 29 bytes each. A count of 3 consumes 18 + 87 = 105 bytes in all.
 */
package com.eldanex.qiqi.room.protocol.seat;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class RoomSeatList extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public long roomId;
    public long ownerId;
    public short count;
    public RoomSeatInfo[] seats;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        roomId = source.readLong();
        ownerId = source.readLong();
        count = source.readShort();
        if (count < 0) {
            throw new IOException("Invalid seat count: " + count);
        }
        seats = new RoomSeatInfo[count];
        for (int i = 0; i < count; i++) {
            seats[i] = new RoomSeatInfo();
            seats[i].read(source);
        }
    }

}
