/*
 * Decodes a battle settlement record from a ByteArrayBuffer by reading fixed-width numbers and
 * nested structures strictly in wire order. read takes a 2-byte type, four 8-byte ids, then a
 * capacity block, two nickname strings and a NameResponse, each advancing the same buffer itself,
 * and finally two 8-byte timestamps.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.protocol.user.LengthPrefixedString;
import com.eldanex.qiqi.room.protocol.user.UserCapacityInfo;

import java.io.IOException;

public class BattleSettleInfo extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public int battleType;
    public long roomId;
    public long userId;
    public long targetUserId;
    public long ext;
    public UserCapacityInfo sendCap;
    public LengthPrefixedString sendNick;
    public LengthPrefixedString recvNick;
    public NameResponse score;
    public long startTime;
    public long endTime;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        // The 2-byte value is widened into an int, so a negative short stays negative.
        battleType = source.readShort();
        roomId = source.readLong();
        userId = source.readLong();
        targetUserId = source.readLong();
        ext = source.readLong();
        sendCap = new UserCapacityInfo();
        sendCap.read(source);
        sendNick = new LengthPrefixedString();
        sendNick.read(source);
        recvNick = new LengthPrefixedString();
        recvNick.read(source);
        score = new NameResponse();
        score.read(source);
        startTime = source.readLong();
        endTime = source.readLong();
    }

}
