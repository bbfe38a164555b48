/*
 * Decodes a signed byte count and then that many MicSeatInfo structures in sequence, with the same
 * layout and checks as AltMicSeatList.
 */
package com.eldanex.qiqi.room.message.mic;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.message.structure.MicSeatInfo;

import java.io.IOException;

public class MicSeatList extends RoomPacket {
    private static final long serialVersionUID = 1L;
    public byte count;
    public MicSeatInfo[] items;

    @Override
    public void read(ByteArrayBuffer buf)
            throws IOException
    {
        count = buf.readByte();
        // The count is a signed byte, so at most 127 entries are read, a negative count is
        // rejected and zero gives an empty items array.
        if (count < 0)
            throw new IOException("Invalid item count: " + count);
        items = new MicSeatInfo[count];
        for (int i = 0; i < count; i++)
        {
            // Each slot gets a freshly built instance before its read, so no element is shared
            // between slots.
            items[i] = new MicSeatInfo();
            items[i].read(buf);
        }
    }

}
