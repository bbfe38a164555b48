/*
 * Decodes the header, start and end times as 8-byte longs, a nested UserCapacityInfo and a closing
 * 4-byte count. It has the same layout as ChannelMessage, except that two time fields replace that
 * class's time and NamedRecord.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.user.UserCapacityInfo;

import java.io.IOException;

public class TimedMessage extends HeaderedMessage
{

    private static final long serialVersionUID = 1L;
    public long               startTime;
    public long               endTime;
    public UserCapacityInfo   info;
    public int                count;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        super.read(buffer);
        startTime = buffer.readLong();
        endTime = buffer.readLong();
        info = new UserCapacityInfo();
        info.read(buffer);
        count = buffer.readInt();
    }

}
