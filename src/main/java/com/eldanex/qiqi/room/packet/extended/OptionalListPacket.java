/*
 * Decodes a long id, two short counts and a list of SizedBytesEntry records whose length is
 * itemCount; groupCount only decides whether the list is built.
 */
package com.eldanex.qiqi.room.packet.extended;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class OptionalListPacket extends RoomPacket {
    private static final long serialVersionUID = 1L;

    public long id;
    public int groupCount;
    public int itemCount;
    public SizedBytesEntry[] items;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        id = buffer.readLong();
        groupCount = buffer.readShort();
        itemCount = buffer.readShort();
        if (itemCount < 0)
            throw new IOException("Invalid count: " + itemCount);
        // If neither count is positive, items stays null rather than becoming an empty array. For
        // example, groupCount 2 with itemCount 0 yields an empty array, but 0 and 0 leaves items
        // null.
        if (groupCount > 0 || itemCount > 0) {
            items = new SizedBytesEntry[itemCount];
            for (int j = 0; j < itemCount; j++) {
                items[j] = new SizedBytesEntry();
                items[j].read(buffer);
            }
        }
    }
}
