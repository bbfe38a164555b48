/*
 * Decodes a name reply: room and user ids read as 4-byte ints widened to long, a 2-byte code, a
 * fixed 32-byte UTF-16LE nickname, and then a UTF-16LE name counted in characters.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class NameResponse extends RoomPacket
{
    private static final long serialVersionUID = 1L;
    public long               roomId;
    public long               userId;
    public int                code;
    public String             nickname;
    public int                nameLength;
    public String             name;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        roomId = buffer.readInt();
        userId = buffer.readInt();
        code = buffer.readShort();
        // 昵称固定 32 字节
        byte[] nicknamebyte = new byte[32];
        buffer.read(nicknamebyte, 0, 32);
        // The 32 bytes always decode to 16 UTF-16 code units, including any trailing padding.
        nickname = new String(nicknamebyte, "UTF-16LE");
        // A count of 3 gives 6 bytes; counts from 16384 up wrap negative in the short cast and are
        // stopped by the check below.
        nameLength = (short) (buffer.readShort() * 2);
        if (nameLength < 0)
        {
            throw new IOException("invalid name length: " + nameLength);
        }
        byte[] namebyte = new byte[nameLength];
        buffer.read(namebyte, 0, nameLength);
        name = new String(namebyte, "UTF-16LE");
    }
}
