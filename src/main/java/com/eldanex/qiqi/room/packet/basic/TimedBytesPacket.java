/*
 * Decodes a header, an int type, a long time, an int flag and a short-prefixed byte block, in that
 * fixed order.
 */
package com.eldanex.qiqi.room.packet.basic;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;

public class TimedBytesPacket extends HeaderPacket {
    private static final long serialVersionUID = 1L;

    public int type;
    public long time;
    public int flag;
    public short length;
    public byte[] data;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        super.read(buffer);
        type = buffer.readInt();
        time = buffer.readLong();
        flag = buffer.readInt();
        // A negative length throws before allocation, and a length of zero gives an empty data
        // array and reads nothing more.
        length = buffer.readShort();
        if (length < 0)
            throw new IOException("Invalid length: " + length);
        data = new byte[length];
        buffer.read(data, 0, length);
    }
}
