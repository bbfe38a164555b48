/*
 * Reads two longs and an int when given a buffer. A null buffer is ignored and leaves all three
 * fields unchanged.
 */
package com.eldanex.qiqi.room.packet.extended;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class OptionalTriplePacket extends RoomPacket {
    public long first;
    public long second;
    public int third;

    @Override
    public void read(ByteArrayBuffer apacketbuffer) throws IOException {
        if (apacketbuffer != null) {
            first = apacketbuffer.readLong();
            second = apacketbuffer.readLong();
            third = apacketbuffer.readInt();
        }
    }
}
