/*
 * Reads a string stored as a 1-byte UTF-16 character count followed by that many UTF-16LE
 * characters. It keeps both the byte length and the decoded text.
 */
package com.eldanex.qiqi.room.protocol.user;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class LengthPrefixedString extends RoomPacket {

    private static final long serialVersionUID = 1L;

    /**
     * Before read runs, length is 0 and value is an empty string rather than null.
     */
    public short length = 0;
    public String value = "";

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        // The prefix counts UTF-16 characters; stored length is in bytes
        this.length = (short) (source.readByte() * 2);
        if (length < 0) {
            throw new IOException("Invalid string length: " + length);
        }
        byte buf[] = new byte[length];
        source.read(buf, 0, length);
        this.value = new String(buf, "UTF-16LE");
    }

}
