/*
 * Decodes a goods-present record in one pass: room id, goods id, a 2-byte count, sender and
 * receiver ids, a pack id, then both nicknames. Each nickname consumes its own prefix and text
 * from the same buffer.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.protocol.user.LengthPrefixedString;

import java.io.IOException;

public class PresentGoodsInfo extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public long roomId;
    public int goodsId;
    public short count;
    public long sendUserId;
    public long recvUserId;
    public long packId;
    public LengthPrefixedString sendNick;
    public LengthPrefixedString recvNick;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        roomId = source.readLong();
        goodsId = source.readInt();
        // count is stored as read, so its range is that of a signed short, -32768 to 32767.
        count = source.readShort();
        sendUserId = source.readLong();
        recvUserId = source.readLong();
        packId = source.readLong();
        sendNick = new LengthPrefixedString();
        sendNick.read(source);
        recvNick = new LengthPrefixedString();
        recvNick.read(source);
    }

}
