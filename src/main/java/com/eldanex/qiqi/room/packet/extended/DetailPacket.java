/*
 * Decodes a user record of four longs, an int rank, a long score, an int kind, a capped UTF-16LE
 * name and a fixed four-byte tag.
 */
package com.eldanex.qiqi.room.packet.extended;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class DetailPacket extends RoomPacket {
    private static final long serialVersionUID = 1L;

    public long userId;
    public long starId;
    public long roomId;
    public long parentId;
    public int rank;
    public long score;
    public int kind;
    /**
     * After read, this is the kept byte count, from 0 to 32, not the count on the wire.
     */
    public int nameLen;
    public String name;
    public String tag;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        userId = buffer.readLong();
        starId = buffer.readLong();
        roomId = buffer.readLong();
        parentId = buffer.readLong();
        rank = buffer.readInt();
        score = buffer.readLong();
        kind = buffer.readInt();
        // The count in UTF-16 code units is doubled to bytes and capped at 32, so at most 16 units
        // are kept; any remaining name bytes are consumed and discarded.
        nameLen = buffer.readShort() * 2;
        if (nameLen < 0)
            throw new IOException("Invalid length: " + nameLen);
        int skipLen = 0;
        if (nameLen > 32) {
            skipLen = nameLen - 32;
            nameLen = 32;
        }
        byte bs[] = new byte[nameLen];
        buffer.read(bs, 0, nameLen);
        buffer.read(new byte[skipLen], 0, skipLen);
        name = new String(bs, "UTF-16LE");
        // The tag is always four bytes, which UTF-16LE decodes to two characters. It is read after
        // the skipped name bytes, so it starts at the right offset.
        byte bs0[] = new byte[4];
        buffer.read(bs0, 0, 4);
        tag = new String(bs0, "UTF-16LE");
    }
}
