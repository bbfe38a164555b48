/*
 * Reads the header, then a time value, a NamedRecord, a UserCapacityInfo and a 4-byte count. Each
 * nested record advances the same buffer in turn, so this sequence fixes the byte layout.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.user.UserCapacityInfo;

import java.io.IOException;

public class ChannelMessage extends HeaderedMessage
{

    private static final long  serialVersionUID = 1L;
    public long                time;
    public NamedRecord         detail;
    public UserCapacityInfo    stream;
    public int                 count;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        super.read(buffer);
        time = buffer.readLong();
        detail = new NamedRecord();
        detail.read(buffer);
        stream = new UserCapacityInfo();
        stream.read(buffer);
        count = buffer.readInt();
    }
}
