/*
 * Decodes one mic entry with no header: a 2-byte index, an 8-byte user id, a 2-byte slot, then
 * stream and channel ids as 8-byte longs. MicEntryList reads these back to back, so changing this
 * layout shifts every later entry.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class MicEntry extends RoomPacket
{

    private static final long serialVersionUID = 1L;

    public short              index;
    public long               userId;
    public short              slot;
    public long               streamId;
    public long               channelId;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        index = buffer.readShort();
        userId = buffer.readLong();
        slot = buffer.readShort();
        streamId = buffer.readLong();
        channelId = buffer.readLong();
    }
}
