/*
 * Decodes four longs, an int and a length-prefixed UTF-16LE string, without the shared header.
 */
package com.eldanex.qiqi.room.packet.basic;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class NamedPacket extends RoomPacket {
    private static final long serialVersionUID = 1L;

    public long first;
    public long second;
    public long third;
    public long fourth;
    public int number;
    public String name;

    private int byteLength;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        first = buffer.readLong();
        second = buffer.readLong();
        third = buffer.readLong();
        fourth = buffer.readLong();
        number = buffer.readInt();
        // The wire count is in UTF-16 code units and is doubled to bytes; for example, 5 units
        // give 10 bytes and a 5-character name. A negative count stays negative after doubling and
        // is rejected.
        byteLength = buffer.readShort() * 2;
        if (byteLength < 0)
            throw new IOException("Invalid length: " + byteLength);
        byte bs[] = new byte[byteLength];
        buffer.read(bs, 0, byteLength);
        name = new String(bs, "UTF-16LE");
    }
}
