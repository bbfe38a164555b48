/*
 * Decodes a present event in wire order from the shared buffer. It reads three 1-byte values, the
 * room id, goods id, count and amount, and a UTF-16LE name with a 1-byte character count. Three
 * extension fields follow.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class PresentEventInfo extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public short level;
    public short flag;
    public long roomId;
    public short type;
    public int goodsId;
    public int count;
    public int amount;
    public short nameLength;
    public String name;
    public long ext1;
    public long ext2;
    public int ext3;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        // Each single byte is sign-extended into a short, so a wire value of 0xFF becomes -1
        // rather than 255.
        level = (short) source.readByte();
        flag = (short) source.readByte();
        roomId = source.readLong();
        type = (short) source.readByte();
        goodsId = source.readInt();
        count = source.readInt();
        amount = source.readInt();
        nameLength = (short) (source.readByte() * 2);
        if (nameLength < 0) {
            throw new IOException("Invalid name length: " + nameLength);
        }
        byte buf[] = new byte[nameLength];
        source.read(buf, 0, nameLength);
        name = new String(buf, "UTF-16LE");
        ext1 = source.readLong();
        ext2 = source.readLong();
        ext3 = source.readInt();
    }

}
