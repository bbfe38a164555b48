/*
 * Reads two longs, an int, a flag byte, a long, another byte and a long in fixed order. A null
 * buffer leaves every field unchanged.
 */
package com.eldanex.qiqi.room.packet.extended;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class FlagPacket extends RoomPacket {

    public long first;
    public long second;
    public int third;
    public byte flag;
    public long fourth;
    public byte otherFlag;
    public long fifth;

    @Override
    public void read(ByteArrayBuffer apacketbuffer) throws IOException {
        // A null buffer is tolerated here, and read returns without touching any field.
        if (apacketbuffer != null) {
            first = apacketbuffer.readLong();
            second = apacketbuffer.readLong();
            third = apacketbuffer.readInt();
            flag = apacketbuffer.readByte();
            fourth = apacketbuffer.readLong();
            otherFlag = apacketbuffer.readByte();
            fifth = apacketbuffer.readLong();
        }
    }
}
