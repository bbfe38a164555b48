/*
 * Decodes a battle gift record: room, sender and receiver ids, both nicknames and capacity blocks,
 * a 1-byte present type, goods ids, count and consumed amount, and a room name. Unlike the other
 * name fields in these records, the room name's character count is a 2-byte value. read fills the
 * fields in a single pass over the buffer. toString prints every field with a label, using each
 * nested object's own toString.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.protocol.user.LengthPrefixedString;
import com.eldanex.qiqi.room.protocol.user.UserCapacityInfo;

import java.io.IOException;

public class RoomBattleGiftInfo extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public long roomId;
    public long sendUserId;
    public long recvUserId;
    public LengthPrefixedString sendNick;
    public LengthPrefixedString recvNick;
    public UserCapacityInfo sendCap;
    public UserCapacityInfo recvCap;
    public byte presentType;
    public int goodsId;
    public int baseGoodsId;
    public int sendGoodsCount;
    public int consumedAmount;
    public short roomNameLen;
    public String roomName;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        this.roomId = source.readLong();
        this.sendUserId = source.readLong();
        this.recvUserId = source.readLong();

        this.sendNick = new LengthPrefixedString();
        this.sendNick.read(source);

        this.recvNick = new LengthPrefixedString();
        this.recvNick.read(source);

        this.sendCap = new UserCapacityInfo();
        this.sendCap.read(source);

        this.recvCap = new UserCapacityInfo();
        this.recvCap.read(source);

        this.presentType = source.readByte();

        this.goodsId = source.readInt();
        this.baseGoodsId = source.readInt();
        this.sendGoodsCount = source.readInt();

        this.consumedAmount = source.readInt();
        // The 2-byte character count is doubled and cast back to a short. Counts up to 16383 give
        // a valid byte length (16383 gives 32766), while 16384 gives 32768, which wraps to -32768
        // and is rejected below.
        this.roomNameLen = ((short) (source.readShort() * 2));
        if (this.roomNameLen < 0) {
            throw new IOException("Invalid room name length: " + this.roomNameLen);
        }

        byte[] roomNameData = new byte[this.roomNameLen];
        source.read(roomNameData, 0, this.roomNameLen);

        // UTF-16LE decoding of n*2 bytes gives n characters; a zero count leaves an empty name.
        this.roomName = new String(roomNameData, "UTF-16LE");
    }

    @Override
    public String toString() {
        return "STRU_RLS_ROOM_BATTLE_GIFT_ID{" +
                "m_i64RoomID=" + this.roomId +
                ", m_i64SendUserID=" + this.sendUserId +
                ", m_i64RecvUserID=" + this.recvUserId +
                ", m_oSendNick=" + this.sendNick +
                ", m_oRecvNick=" + this.recvNick +
                ", m_oSendUserCap=" + this.sendCap +
                ", m_oRecvUserCap=" + this.recvCap +
                ", m_byPresentType=" + this.presentType +
                ", m_goodsID=" + this.goodsId +
                ", m_iBaseGoodsID=" + this.baseGoodsId +
                ", m_sendGoodsCount=" + this.sendGoodsCount +
                ", m_iConsumedAmount=" + this.consumedAmount +
                ", m_wRoomNameLen=" + this.roomNameLen +
                ", m_wzRoomName='" + this.roomName + '\'' +
                '}';
    }
}
