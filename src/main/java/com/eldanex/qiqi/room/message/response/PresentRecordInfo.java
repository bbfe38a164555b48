/*
 * Decodes a present record with both parties' ids, pack ids, nicknames and capacity blocks. These
 * are followed by the goods id, a 1-byte present type, base goods id, count, consumed amount and
 * one extra int. Everything is read in one forward pass over the shared buffer, and only the
 * nested string readers check lengths.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.protocol.user.LengthPrefixedString;
import com.eldanex.qiqi.room.protocol.user.UserCapacityInfo;

import java.io.IOException;

public class PresentRecordInfo extends RoomPacket {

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
    public byte presentType;
    public int baseGoodsId;
    public int goodsCount;
    public int consumedAmount;
    public int extra;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        roomId = source.readLong();
        sendUserId = source.readLong();
        recvUserId = source.readLong();
        sendPackId = source.readLong();
        recvPackId = source.readLong();
        sendNick = new LengthPrefixedString();
        sendNick.read(source);
        recvNick = new LengthPrefixedString();
        recvNick.read(source);
        sendCap = new UserCapacityInfo();
        sendCap.read(source);
        recvCap = new UserCapacityInfo();
        recvCap.read(source);
        goodsId = source.readInt();
        // The 1-byte type sits between 4-byte ints, so the tail after the capacity blocks is 4 + 1
        // + 4 + 4 + 4 + 4 = 21 bytes.
        presentType = source.readByte();
        baseGoodsId = source.readInt();
        goodsCount = source.readInt();
        consumedAmount = source.readInt();
        extra = source.readInt();
    }

}
