/*
 * Decodes a signed byte count followed by that many MicSeatInfo structures, each parsed by its own
 * read from the shared buffer in turn; the layout and checks match MicSeatList.
 */
package com.eldanex.qiqi.room.message.mic;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.message.structure.MicSeatInfo;

import java.io.IOException;

public class AltMicSeatList extends RoomPacket {
    private static final long serialVersionUID = 1L;
    public byte count;
    public MicSeatInfo[] items;

    @Override
    public void read(ByteArrayBuffer buf)
            throws IOException
    {
        count = buf.readByte();
        // Because count is a byte, a wire value of 0x80 or above arrives negative and is rejected,
        // which caps the list at 127 items.
        if (count < 0)
            throw new IOException("Invalid item count: " + count);
        items = new MicSeatInfo[count];
        for (int i = 0; i < count; i++)
        {
            items[i] = new MicSeatInfo();
            items[i].read(buf);
        }
    }
}
