/*
 * Decodes a full DetailPacket and then an int. Because the detail's name is variable length, the
 * int's offset depends on that name having been fully consumed.
 */
package com.eldanex.qiqi.room.packet.extended;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class ChildPacket extends RoomPacket {
    private static final long serialVersionUID = 1L;

    public DetailPacket detail;
    public int number;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        detail = new DetailPacket();
        detail.read(buffer);
        number = buffer.readInt();
    }
}
