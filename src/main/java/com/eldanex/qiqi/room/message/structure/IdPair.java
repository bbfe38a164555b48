/*
 * Decodes the two 8-byte ids that open each HeaderedMessage, user id first and room id second.
 * Swapping the reads would silently swap the values.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class IdPair extends RoomPacket
{

    private static final long serialVersionUID = 1L;
    public long               userId;
    public long               roomId;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {

        userId = buffer.readLong();
        roomId = buffer.readLong();

    }

}
