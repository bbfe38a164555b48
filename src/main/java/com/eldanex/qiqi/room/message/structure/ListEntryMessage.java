/*
 * Decodes the header, a 4-byte level and then a PrefixedBytes block. An IOException from the
 * nested read propagates out of this read.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;

import java.io.IOException;

public class ListEntryMessage extends HeaderedMessage
{

    private static final long serialVersionUID = 1L;
    public int                level;
    public PrefixedBytes      extra;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        super.read(buffer);
        level = buffer.readInt();
        extra = new PrefixedBytes();
        extra.read(buffer);
    }

}
