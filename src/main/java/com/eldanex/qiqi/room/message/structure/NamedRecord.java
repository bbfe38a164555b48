/*
 * Decodes a record made of an 8-byte id, three 8-byte time values, 4-byte flags and a UTF-16LE
 * name whose length is given in characters. Only id and name are public; the other fields are
 * private and are read only to move the buffer past them.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class NamedRecord extends RoomPacket
{

    public long               id;
    private long              startTime;
    private long              endTime;
    private long              expireTime;
    private int               flags;
    private int               length;
    public String             name;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        id = buffer.readLong();
        startTime = buffer.readLong();
        endTime = buffer.readLong();
        expireTime = buffer.readLong();
        flags = buffer.readInt();
        // 字符数 * 2 = UTF-16LE 字节数
        length = buffer.readShort() * 2;
        // The product is computed in int here, so a count of 20000 gives 40000 bytes; only a
        // negative short count yields a negative length.
        if (length < 0)
        {
            throw new IOException("invalid name length: " + length);
        }
        byte[] nameByte = new byte[length];
        buffer.read(nameByte, 0, length);
        name = new String(nameByte, "UTF-16LE");
    }
}
