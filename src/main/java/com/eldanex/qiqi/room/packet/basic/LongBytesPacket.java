/*
 * Decodes a header, a long key, a short-prefixed byte block and a trailing int.
 */
package com.eldanex.qiqi.room.packet.basic;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;

public class LongBytesPacket extends HeaderPacket {
    private static final long serialVersionUID = 1L;

    public long key;
    public short length;
    public byte[] data;
    public int extra;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        super.read(buffer);
        key = buffer.readLong();
        length = buffer.readShort();
        if (length < 0)
            throw new IOException("Invalid length: " + length);
        data = new byte[length];
        buffer.read(data, 0, length);
        // The trailing int follows the byte block, so it lands on the right offset only after
        // exactly length bytes have been consumed.
        extra = buffer.readInt();
    }
}
