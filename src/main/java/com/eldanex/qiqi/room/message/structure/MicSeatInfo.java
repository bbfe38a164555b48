/*
 * Decodes one seat record: user id, start and end times, a nested UserCapacityInfo and a
 * length-prefixed profile string. SeatListMessage reads up to ten of these in a row. toString
 * joins selected values with commas.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.protocol.user.LengthPrefixedString;
import com.eldanex.qiqi.room.protocol.user.UserCapacityInfo;

import java.io.IOException;

public class MicSeatInfo extends RoomPacket
{

    private static final long  serialVersionUID = 1L;
    public long                userId;
    public long                startTime;
    public long                endTime;
    public UserCapacityInfo    stream;
    public LengthPrefixedString profile;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        userId = buffer.readLong();
        startTime = buffer.readLong();
        endTime = buffer.readLong();
        stream = new UserCapacityInfo();
        stream.read(buffer);
        profile = new LengthPrefixedString();
        profile.read(buffer);
    }

    /**
     * read must run first, because profile and stream stay null until then. Every value, the last
     * included, is followed by a comma, and the user id is not included.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(profile.value).append(",");
        sb.append(startTime).append(",");
        sb.append(endTime).append(",");
        sb.append(stream.starLevel).append(",");
        sb.append(stream.managerRoleId).append(",");
        sb.append(stream.nobleLevel).append(",");
        sb.append(stream.permission).append(",");
        return sb.toString();
    }
}
