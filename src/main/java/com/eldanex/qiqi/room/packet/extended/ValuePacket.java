/*
 * A SizedBytesPacket whose payload is a single long: read decodes it into value. writeTo ignores
 * type, length and data, and always writes 101, 8 and value.
 */
package com.eldanex.qiqi.room.packet.extended;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;

public class ValuePacket extends SizedBytesPacket {
    private static final long serialVersionUID = 1L;

    public long value;

    public ValuePacket() {
    }

    public ValuePacket(long value) {
        this.value = value;
    }

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        super.read(buffer);
        value = asLong();
    }

    @Override
    public void writeTo(ByteArrayBuffer buffer) {
        buffer.writeInt(101);
        buffer.writeShort((short) 8);
        buffer.writeLong(value);
    }
}
