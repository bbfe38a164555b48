/*
 * Decodes a goods-present notification carrying both parties' ids, pack ids, nicknames and
 * capacity blocks. After these come the goods ids, count, consumed amount, a UTF-16LE name and two
 * extension longs. read walks the shared buffer once in wire order, and nested structures advance
 * it themselves, so their reads must stay between the pack ids and the goods ids. An empty sender
 * nickname is reported through Logger2.log, but decoding continues.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.protocol.user.LengthPrefixedString;
import com.eldanex.qiqi.room.protocol.user.UserCapacityInfo;

import java.io.IOException;

public class PresentGoodsNotify extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public long roomId;
    public long sendUserId;
    public long recvUserId;
    public long sendPackId;
    public long recvPackId;
    public LengthPrefixedString sendNick;
    public LengthPrefixedString recvNick;
    public UserCapacityInfo sendCap;
    public UserCapacityInfo recvCap;
    public int goodsId;
    public int baseGoodsId;
    public int goodsCount;
    public int consumedAmount;
    public short nameLength;
    public String name;
    public long ext1;
    public long ext2;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        roomId = source.readLong();
        sendUserId = source.readLong();
        recvUserId = source.readLong();
        sendPackId = source.readLong();
        recvPackId = source.readLong();
        sendNick = new LengthPrefixedString();
        sendNick.read(source);
        // LengthPrefixedString stores the doubled byte count, so 0 means the wire prefix was 0
        // characters and value stays an empty string.
        if (sendNick.length == 0) {
            Logger2.log("STRU_RLS_PRESENT_GOODS_ID", "STRU_ROOM_USER_NICK sendername length is 0");
        }
        recvNick = new LengthPrefixedString();
        recvNick.read(source);
        sendCap = new UserCapacityInfo();
        sendCap.read(source);
        recvCap = new UserCapacityInfo();
        recvCap.read(source);
        goodsId = source.readInt();
        baseGoodsId = source.readInt();
        goodsCount = source.readInt();
        consumedAmount = source.readInt();
        // A prefix of 6 characters gives 12 bytes, which are decoded below as 6 UTF-16LE
        // characters.
        nameLength = (short) (source.readByte() * 2);
        if (nameLength < 0) {
            throw new IOException("Invalid name length: " + nameLength);
        }
        byte buf[] = new byte[nameLength];
        source.read(buf, 0, nameLength);
        name = new String(buf, "UTF-16LE");
        ext1 = source.readLong();
        ext2 = source.readLong();
    }

}
