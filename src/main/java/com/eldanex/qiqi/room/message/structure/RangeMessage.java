/*
 * Decodes the IdPair header, then two 4-byte ints in order, type before count, and stores both as
 * read.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;

import java.io.IOException;

public class RangeMessage extends HeaderedMessage
{

    private static final long serialVersionUID = 1L;
    public int                type;
    public int                count;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        super.read(buffer);
        type = buffer.readInt();
        count = buffer.readInt();
    }

}
