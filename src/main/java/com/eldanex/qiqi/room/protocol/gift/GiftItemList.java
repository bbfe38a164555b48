/*
 * Decodes a counted list: a 2-byte count, then that many RoomNameInfo entries, each read in turn
 * from the same buffer.
 */
package com.eldanex.qiqi.room.protocol.gift;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.message.battle.RoomNameInfo;

import java.io.IOException;

public class GiftItemList extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public int count;
    public RoomNameInfo[] items;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        count = source.readShort();
        // A count read as -1 throws before the array is made; 0 yields an empty array and reads
        // nothing more.
        if (count < 0) {
            throw new IOException("Invalid item count: " + count);
        }
        items = new RoomNameInfo[count];
        for (int i = 0; i < count; i++) {
            items[i] = new RoomNameInfo();
            items[i].read(source);
        }
    }

}
