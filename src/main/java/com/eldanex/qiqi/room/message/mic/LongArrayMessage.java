/*
 * Decodes a signed byte count followed by that many longs, stored in values in wire order.
 */
package com.eldanex.qiqi.room.message.mic;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class LongArrayMessage extends RoomPacket {
    private static final long serialVersionUID = 1L;
    public byte count;
    public long[] values;

    @Override
    public void read(ByteArrayBuffer buf)
            throws IOException {
        count = buf.readByte();
        // A negative count throws, so as a signed byte the count is at most 127; zero yields an
        // empty array.
        if (count < 0)
            throw new IOException("Invalid value count: " + count);

        values = new long[count];
        for (int i = 0; i < count; i++)
            values[i] = buf.readLong();
    }
}
