/*
 * Decodes the state of a battle: a 2-byte type, room, user and target ids, two capacity blocks,
 * start and end times, score and bonus, both nicknames and a trailing raw byte block. read takes
 * them in wire order from one buffer. The raw block is kept as bytes and not decoded as text.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.protocol.user.LengthPrefixedString;
import com.eldanex.qiqi.room.protocol.user.UserCapacityInfo;

import java.io.IOException;

public class RoomBattleState extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public int battleType;
    public long roomId;
    public long userId;
    public long targetUserId;
    public UserCapacityInfo sendCap;
    public UserCapacityInfo recvCap;
    public long startTime;
    public long endTime;
    public long score;
    public long bonus;
    public LengthPrefixedString sendNick;
    public LengthPrefixedString recvNick;
    public int dataLength;
    public byte[] data;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        battleType = source.readShort();
        roomId = source.readLong();
        userId = source.readLong();
        targetUserId = source.readLong();
        sendCap = new UserCapacityInfo();
        sendCap.read(source);
        recvCap = new UserCapacityInfo();
        recvCap.read(source);
        startTime = source.readLong();
        endTime = source.readLong();
        score = source.readLong();
        bonus = source.readLong();
        sendNick = new LengthPrefixedString();
        sendNick.read(source);
        recvNick = new LengthPrefixedString();
        recvNick.read(source);
        // The 2-byte count is doubled as an int with no narrowing, so 32767 gives 65534 bytes.
        // Only a negative count such as -1, which gives -2, trips the check below.
        dataLength = source.readShort() * 2;
        if (dataLength < 0) {
            throw new IOException("Invalid data length: " + dataLength);
        }
        data = new byte[dataLength];
        source.read(data, 0, dataLength);
    }

}
