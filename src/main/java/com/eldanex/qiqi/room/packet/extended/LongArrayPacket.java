/*
 * Decodes an int type, a short count and then that many longs into values.
 */
package com.eldanex.qiqi.room.packet.extended;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class LongArrayPacket extends RoomPacket {
    private static final long serialVersionUID = 1L;

    public int type;
    public short count;
    public long[] values;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        type = buffer.readInt();
        count = buffer.readShort();
        // The check runs before allocation, so a negative count fails with IOException rather than
        // with the array constructor's NegativeArraySizeException.
        if (count < 0)
            throw new IOException("Invalid count: " + count);
        values = new long[count];

        for (int i = 0; i < count; i++)
            values[i] = buffer.readLong();
    }
}
