/*
 * Reads three consecutive longs with no header of its own. HeaderPacket reads one of these as the
 * leading block of every subclass.
 */
package com.eldanex.qiqi.room.packet.basic;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class TripleLongPacket extends RoomPacket {
    private static final long serialVersionUID = 1L;

    public long sessionId;
    public long second;
    public long flag;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        sessionId = buffer.readLong();
        second = buffer.readLong();
        flag = buffer.readLong();
    }
}
