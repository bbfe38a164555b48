/*
 * Reads a long id, an int type and then a nested FlagPacket. A null buffer skips everything.
 */
package com.eldanex.qiqi.room.packet.extended;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class NestedFlagPacket extends RoomPacket {
    public long id;
    public int type;
    public FlagPacket flag;

    @Override
    public void read(ByteArrayBuffer apacketbuffer) throws IOException {
        if (apacketbuffer != null) {
            id = apacketbuffer.readLong();
            type = apacketbuffer.readInt();
            // flag is created only when the buffer is non-null, so after read(null) it stays null
            // unless set earlier.
            flag = new FlagPacket();
            flag.read(apacketbuffer);
        }
    }
}
