/*
 * Decodes the header, then a nested UserCapacityInfo and an 8-byte time. The info is read before
 * the time, so the time's position depends on how many bytes UserCapacityInfo.read consumes.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.user.UserCapacityInfo;

import java.io.IOException;

public class UserStampedMessage extends HeaderedMessage
{

    private static final long serialVersionUID = 1L;

    public UserCapacityInfo   info;
    public long               time;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        super.read(buffer);
        info = new UserCapacityInfo();
        info.read(buffer);
        time = buffer.readLong();
    }

}
