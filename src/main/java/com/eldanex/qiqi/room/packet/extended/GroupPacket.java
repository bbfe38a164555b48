/*
 * Decodes a long group id, a short type and a short count, then count SizedBytesPacket entries,
 * each of which reads its own type, length and bytes.
 */
package com.eldanex.qiqi.room.packet.extended;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class GroupPacket extends RoomPacket {
    private static final long serialVersionUID = 1L;

    public long groupId;
    public int type;
    public int count;
    public SizedBytesPacket[] items;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        groupId = buffer.readLong();
        type = buffer.readShort();
        count = buffer.readShort();
        // A negative count throws, and a count of zero gives an empty items array.
        if (count < 0)
            throw new IOException("Invalid count: " + count);
        items = new SizedBytesPacket[count];
        for (int i = 0; i < count; i++) {
            items[i] = new SizedBytesPacket();
            items[i].read(buffer);
        }
    }
}
