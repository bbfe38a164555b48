/*
 * Reads two longs and an int. third starts at 1 for packets built locally, but read always
 * overwrites it with the wire value.
 */
package com.eldanex.qiqi.room.packet.extended;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class LongLongIntPacket extends RoomPacket {
    private static final long serialVersionUID = 1L;

    public long first;
    public long second;
    public int third = 1;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        first = buffer.readLong();
        second = buffer.readLong();
        third = buffer.readInt();
    }
}
