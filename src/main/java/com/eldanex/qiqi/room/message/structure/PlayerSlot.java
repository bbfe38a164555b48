/*
 * Decodes a 4-byte user id widened to long and an 8-byte time. Both fields are package-private, so
 * only this package, for example PlayerList, can reach them.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class PlayerSlot extends RoomPacket
{

    private static final long serialVersionUID = 1L;
    long                      userId;
    long                      time;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        userId = buffer.readInt();
        time = buffer.readLong();

    }

}
