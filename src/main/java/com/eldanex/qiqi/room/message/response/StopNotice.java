/*
 * Decodes a stop notice (sequence, status byte, start time, user id, channel id). Once every field
 * is read and the status is 0, it posts a PacketKey(true) on the shared EventBusHelper instance,
 * so parsing itself notifies subscribers.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.EventBusHelper;
import com.eldanex.qiqi.room.PacketKey;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class StopNotice extends RoomPacket
{
    private static final long serialVersionUID = 1L;
    public int                sequence;
    public byte               status;
    public long               startTime;
    public long               userId;
    public long               channelId;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        sequence = buffer.readShort();
        status = buffer.readByte();
        startTime = buffer.readLong();
        userId = buffer.readLong();
        channelId = buffer.readLong();
        // Any nonzero status only fills the fields and posts nothing.
        if (status == 0)
        {
            EventBusHelper.getInstance().post(new PacketKey(true));
        }

    }
}
