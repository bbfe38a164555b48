/*
 * Reads an int type followed by four longs, with no header and no length fields, so the record has
 * a fixed layout and needs no validation.
 */
package com.eldanex.qiqi.room.packet.extended;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class FourLongPacket extends RoomPacket {
    private static final long serialVersionUID = 1L;

    public int type;
    public long first;
    public long second;
    public long third;
    public long fourth;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        type = buffer.readInt();
        first = buffer.readLong();
        second = buffer.readLong();
        third = buffer.readLong();
        fourth = buffer.readLong();
    }
}
