/*
 * Decodes a composite packet: a nested BattleRecord header, then three longs and two shorts, then
 * as many length-prefixed RawBlobMessage entries as the second short says.
 */
package com.eldanex.qiqi.room.message.battle;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class BattleRoomDetail extends RoomPacket
{
    private static final long serialVersionUID = 1L;
    BattleRecord header;
    public long roomId;
    public long ownerId;
    public long timestamp;
    public int flag;
    public int count;
    public RawBlobMessage[] entries;

    @Override
    public void read(ByteArrayBuffer buf) throws IOException
    {
        header = new BattleRecord();
        header.read(buf);
        roomId = buf.readLong();
        ownerId = buf.readLong();
        timestamp = buf.readLong();
        flag = buf.readShort();
        // The entry count comes from a short; a negative value is rejected before the array is
        // allocated, and zero yields an empty array.
        count = buf.readShort();
        if (count < 0)
            throw new IOException("Invalid entry count: " + count);

        entries = new RawBlobMessage[count];
        // Entries are read back to back, and each consumes its own length-prefixed payload, so
        // entry i+1 starts right where entry i ended.
        for (int i = 0; i < count; i++)
        {
            entries[i] = new RawBlobMessage();
            entries[i].read(buf);
        }
    }


}
