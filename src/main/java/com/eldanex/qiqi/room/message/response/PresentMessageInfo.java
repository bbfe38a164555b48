/*
 * Decodes a present message: sender and receiver levels as single bytes, room and sender ids,
 * goods id, count and consumed amount, both nicknames, a room name and three extension fields.
 * read consumes each in wire order from one buffer. The nicknames and the room name each read
 * their own 1-byte character count before the text.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.protocol.user.LengthPrefixedString;

import java.io.IOException;

public class PresentMessageInfo extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public short sendLevel;
    public short recvLevel;
    public long roomId;
    public long sendUserId;
    public int goodsId;
    public int goodsCount;
    public int consumedAmount;
    public LengthPrefixedString sendNick;
    public LengthPrefixedString recvNick;
    public short nameLength;
    public String roomName;
    public long ext1;
    public long ext2;
    public int ext3;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        sendLevel = (short) source.readByte();
        recvLevel = (short) source.readByte();
        roomId = source.readLong();
        sendUserId = source.readLong();
        goodsId = source.readInt();
        goodsCount = source.readInt();
        consumedAmount = source.readInt();
        sendNick = new LengthPrefixedString();
        sendNick.read(source);
        recvNick = new LengthPrefixedString();
        recvNick.read(source);
        // Doubling the prefix gives bytes, so a room name of 4 characters needs 8 bytes. A
        // negative prefix byte aborts the read with an IOException.
        nameLength = (short) (source.readByte() * 2);
        if (nameLength < 0) {
            throw new IOException("Invalid name length: " + nameLength);
        }
        byte buf[] = new byte[nameLength];
        source.read(buf, 0, nameLength);
        roomName = new String(buf, "UTF-16LE");
        ext1 = source.readLong();
        ext2 = source.readLong();
        ext3 = source.readInt();
    }

}
