/*
 * Decodes the IdPair header followed by one 2-byte value kept as a short in rank, so negative
 * values stay negative.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;

import java.io.IOException;

public class ShortValueMessage extends HeaderedMessage
{
    private static final long serialVersionUID = 1L;
    public short              rank;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        super.read(buffer);
        rank = buffer.readShort();

    }
}
