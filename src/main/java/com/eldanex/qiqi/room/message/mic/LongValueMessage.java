/*
 * Decodes a packet made of exactly one long, read with readLong into value, with no length or
 * count before it.
 */
package com.eldanex.qiqi.room.message.mic;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class LongValueMessage extends RoomPacket
{
    private static final long serialVersionUID = 1L;
    public long value;

    @Override
    public void read(ByteArrayBuffer buf)
            throws IOException
    {
        value = buf.readLong();
    }

}
