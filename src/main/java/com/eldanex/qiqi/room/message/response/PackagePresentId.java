/*
 * Decodes a package-based present record. It reads the ids of the room, sender, receiver and both
 * packs, two nicknames, two capacity blocks, goods figures, a reason text and two extra longs.
 * Every field comes from one pass over the shared buffer, so the order of statements is the wire
 * layout, and moving one shifts every field after it. toString gives a labelled summary of a
 * subset of the fields.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.protocol.user.LengthPrefixedString;
import com.eldanex.qiqi.room.protocol.user.UserCapacityInfo;

import java.io.IOException;

public class PackagePresentId extends RoomPacket {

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
    public long id;
    public int baseGoodsId;
    public int goodsCount;
    public int consumedAmount;
    public short reasonLength;
    public String reason;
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
        recvNick = new LengthPrefixedString();
        recvNick.read(source);
        sendCap = new UserCapacityInfo();
        sendCap.read(source);
        recvCap = new UserCapacityInfo();
        recvCap.read(source);
        id = source.readLong();
        baseGoodsId = source.readInt();
        goodsCount = source.readInt();
        consumedAmount = source.readInt();
        // The length byte counts UTF-16 characters, so it is doubled to a byte count. A byte read
        // as -3 gives -6 and is rejected below, while 10 gives a 20-byte read.
        reasonLength = (short) (source.readByte() * 2);
        if (reasonLength < 0) {
            throw new IOException("Invalid reason length: " + reasonLength);
        }
        byte buf[] = new byte[reasonLength];
        source.read(buf, 0, reasonLength);
        // Decoding as UTF-16LE turns those 20 bytes into 10 characters; a zero count yields an
        // empty string.
        reason = new String(buf, "UTF-16LE");
        ext1 = source.readLong();
        ext2 = source.readLong();
    }

    @Override
    public String toString() {
        return "STRU_RLS_PACKAGE_PRESENT_ID{" + "m_i64RoomID=" + roomId + ", m_i64SendUserID=" + sendUserId
                + ", m_i64SendPackID=" + sendPackId + ", m_i64ID=" + id + ", m_iBaseGoodsID=" + baseGoodsId
                + ", m_iGoodsCount=" + goodsCount + ", m_iConsumedAmount=" + consumedAmount + ", m_szReason='" + reason
                + '\'' + ", m_i64RecvPackID=" + recvPackId + '}';
    }
}
