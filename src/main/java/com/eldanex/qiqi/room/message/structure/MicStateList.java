/*
 * Decodes the header, a signed one-byte count and then that many MicState records in order.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;

import java.io.IOException;

public class MicStateList extends HeaderedMessage
{

    private static final long serialVersionUID = 1L;
    public byte               count;
    public MicState[]         items;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        super.read(buffer);
        count = buffer.readByte();
        // Negative counts are rejected; 0 produces an empty items array and leaves the buffer just
        // past the count.
        if (count < 0)
        {
            throw new IOException("invalid count: " + count);
        }
        items = new MicState[count];
        for (int i = 0; i < count; i++)
        {
            items[i] = new MicState();
            items[i].read(buffer);
        }
    }
}
