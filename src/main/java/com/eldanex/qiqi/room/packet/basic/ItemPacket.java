/*
 * Reads one item record of int id, short level and int amount with no header of its own;
 * ItemListPacket reads these back to back after its header.
 */
package com.eldanex.qiqi.room.packet.basic;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class ItemPacket extends RoomPacket {
    private static final long serialVersionUID = 1L;

    public int itemId;
    public short level;
    public int amount;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        itemId = buffer.readInt();
        level = buffer.readShort();
        amount = buffer.readInt();
    }
}
