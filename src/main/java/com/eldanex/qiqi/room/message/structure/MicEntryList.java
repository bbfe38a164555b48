/*
 * Decodes the header, a one-byte entry count and then that many MicEntry records, read in sequence
 * from the same buffer.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;

import java.io.IOException;

public class MicEntryList extends HeaderedMessage
{
    private static final long serialVersionUID = 1L;
    public int                count;
    public MicEntry[]         items;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        super.read(buffer);
        count = buffer.readByte();
        // Because the count is a signed byte, at most 127 entries are read; a negative byte is
        // rejected and 0 gives an empty array.
        if (count < 0)
        {
            throw new IOException("invalid count: " + count);
        }
        items = new MicEntry[count];
        for (int i = 0; i < count; i++)
        {
            items[i] = new MicEntry();
            items[i].read(buffer);
        }

    }
}
