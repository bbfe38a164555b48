/*
 * Decodes the IdPair header, then a 2-byte count widened into an int, so it stays within short
 * range, negatives included.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;

import java.io.IOException;

public class CountMessage extends HeaderedMessage
{

    private static final long serialVersionUID = 1L;
    public int                count;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        super.read(buffer);
        count = buffer.readShort();
    }

}
