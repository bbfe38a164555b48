/*
 * Decodes the header, a lock flag, a seat count, a 4-byte timestamp and then the MicSeatInfo
 * records, in that order.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;

import java.io.IOException;

public class SeatListMessage extends HeaderedMessage
{

    private static final long serialVersionUID = 1L;
    public boolean            locked;
    public byte               count;
    public int                timestamp;
    public MicSeatInfo[]      seats;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        super.read(buffer);
        // Only a byte equal to 1 means locked; 0, 2 or any other value reads as unlocked.
        locked = buffer.readByte() == 1 ? true : false;
        count = buffer.readByte();
        timestamp = buffer.readInt();
        if (count < 0)
        {
            throw new IOException("invalid count: " + count);
        }
        // 数量上限为 10
        if (count > 10)
        {
            // With a count of 12, count is overwritten to 10, only ten seats are read, and the
            // buffer is left just after the tenth.
            count = 10;
        }
        seats = new MicSeatInfo[count];
        for (int i = 0; i < count; i++)
        {
            seats[i] = new MicSeatInfo();
            seats[i].read(buffer);
        }
    }
}
