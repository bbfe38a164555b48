/*
 * Decodes a type, a short length and a byte block. asLong reinterprets data as one long, and
 * writeTo emits the same layout that read consumes.
 */
package com.eldanex.qiqi.room.packet.extended;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class SizedBytesPacket extends RoomPacket {
    private static final long serialVersionUID = 1L;

    public int type;
    public int length;
    public byte[] data;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        type = buffer.readInt();
        length = buffer.readShort();
        if (length < 0)
            throw new IOException("Invalid length: " + length);
        data = new byte[length];
        buffer.read(data, 0, length);
    }

    /**
     * If building the buffer or reading from it throws, asLong returns 0 instead of propagating
     * the exception.
     */
    public long asLong() {
        long value = 0;
        try {
            ByteArrayBuffer buffer = new ByteArrayBuffer(data);
            value = buffer.readLong();
        }
        catch (Exception e) {
        }
        return value;
    }

    public void writeTo(ByteArrayBuffer buffer) {
        buffer.writeInt(type);
        // length is narrowed to short to match the 16-bit field that read expects.
        buffer.writeShort((short) length);
        buffer.write(data, 0, length);
    }
}
