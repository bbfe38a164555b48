/*
 * Decodes the header, a signed one-byte count and then that many PlayerSlot records; negative
 * counts are rejected and 0 yields an empty items array.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;

import java.io.IOException;

public class PlayerList extends HeaderedMessage
{

    private static final long serialVersionUID = 1L;

    public byte               count;

    public PlayerSlot[]       items;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        super.read(buffer);
        count = buffer.readByte();
        if (count < 0)
        {
            throw new IOException("invalid count: " + count);
        }
        // Each PlayerSlot consumes a 4-byte and an 8-byte value, so the count fixes how far this
        // read advances.
        items = new PlayerSlot[count];
        for (int i = 0; i < count; i++)
        {
            items[i] = new PlayerSlot();
            items[i].read(buffer);
        }
    }

}
