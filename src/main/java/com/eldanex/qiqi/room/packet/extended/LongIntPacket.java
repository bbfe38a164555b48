/*
 * Reads a long key followed by an int value with no header; the layout is identical to
 * LongIntPairPacket.
 */
package com.eldanex.qiqi.room.packet.extended;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class LongIntPacket extends RoomPacket {
    private static final long serialVersionUID = 1L;

    public long key;
    public int value;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        key = buffer.readLong();
        value = buffer.readInt();
    }
}
