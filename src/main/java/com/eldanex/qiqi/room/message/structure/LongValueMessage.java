/*
 * Decodes the IdPair header followed by a single 8-byte value stored in time.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;

import java.io.IOException;

public class LongValueMessage extends HeaderedMessage
{

    private static final long serialVersionUID = 1L;
    public long               time;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        super.read(buffer);
        time = buffer.readLong();
    }

}
