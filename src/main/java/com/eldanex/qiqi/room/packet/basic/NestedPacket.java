/*
 * Decodes the shared header, then a full NamedPacket inline, then an int. The trailing int is read
 * only after the nested string's variable length has been consumed.
 */
package com.eldanex.qiqi.room.packet.basic;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;

public class NestedPacket extends HeaderPacket {
    private static final long serialVersionUID = 1L;

    public NamedPacket nested;
    public int number;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        super.read(buffer);
        nested = new NamedPacket();
        nested.read(buffer);
        number = buffer.readInt();
    }
}
