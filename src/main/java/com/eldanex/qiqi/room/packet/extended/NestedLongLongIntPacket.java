/*
 * Reads a long id, an int type and an embedded LongLongIntPacket. The nested record is allocated
 * fresh on each read, replacing any earlier value.
 */
package com.eldanex.qiqi.room.packet.extended;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class NestedLongLongIntPacket extends RoomPacket {
    private static final long serialVersionUID = 1L;

    public long id;
    public int type;
    public LongLongIntPacket value;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        id = buffer.readLong();
        type = buffer.readInt();
        value = new LongLongIntPacket();
        value.read(buffer);
    }
}
