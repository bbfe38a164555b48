/*
 * Decodes a header, a long key, a 16-bit count and then count item records, each read in turn by
 * its own ItemPacket.
 */
package com.eldanex.qiqi.room.packet.basic;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;

public class ItemListPacket extends HeaderPacket {
    private static final long serialVersionUID = 1L;

    public long key;
    public short count;
    public ItemPacket[] items;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        super.read(buffer);
        key = buffer.readLong();
        // A negative count is rejected before allocation, and a count of zero yields an empty
        // array with no item reads.
        count = buffer.readShort();
        if (count < 0)
            throw new IOException("Invalid count: " + count);
        items = new ItemPacket[count];
        for (int i = 0; i < count; i++) {
            items[i] = new ItemPacket();
            items[i].read(buffer);
        }
    }
}
