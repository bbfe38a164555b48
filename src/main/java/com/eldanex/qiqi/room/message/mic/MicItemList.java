/*
 * Decodes a signed byte count followed by that many FlagEntry structures, each reading its own
 * bytes from the shared buffer in sequence.
 */
package com.eldanex.qiqi.room.message.mic;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.message.structure.FlagEntry;

import java.io.IOException;

public class MicItemList extends RoomPacket
{
    private static final long serialVersionUID = 1L;
    public byte count;
    public FlagEntry[] items;

    @Override
    public void read(ByteArrayBuffer buf) throws IOException {
        count = buf.readByte();
        // Negative counts, which the signed byte gives for wire values 0x80 to 0xFF, throw before
        // allocation; zero leaves an empty items array.
        if (count < 0)
            throw new IOException("Invalid item count: " + count);
        items = new FlagEntry[count];
        for (int i = 0; i < count; i++)
        {
            items[i] = new FlagEntry();
            items[i].read(buf);
        }
    }
}
