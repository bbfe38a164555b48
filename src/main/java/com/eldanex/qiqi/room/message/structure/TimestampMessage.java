/*
 * Decodes the IdPair header, then a single 8-byte timestamp, matching LongValueMessage field for
 * field.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;

import java.io.IOException;

public class TimestampMessage extends HeaderedMessage
{

    private static final long serialVersionUID = 1L;
    public long               timestamp;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        super.read(buffer);
        timestamp = buffer.readLong();
    }

}
