/*
 * Decodes a room notice: an 8-byte room id, a length-prefixed nickname, then notice text whose
 * 2-byte prefix counts UTF-16LE characters.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.protocol.user.LengthPrefixedString;

import java.io.IOException;

public class RoomNoticeInfo extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public long roomId;
    public LengthPrefixedString nick;
    public int length;
    public String text;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        roomId = source.readLong();
        nick = new LengthPrefixedString();
        nick.read(source);
        // length is kept in bytes, not characters: a prefix of 50 becomes 100 bytes, read into buf
        // and decoded to 50 characters.
        length = source.readShort() * 2;
        if (length < 0) {
            throw new IOException("Invalid text length: " + length);
        }
        byte buf[] = new byte[length];
        source.read(buf, 0, length);
        text = new String(buf, "UTF-16LE");
    }

}
