/*
 * Decodes a 2-byte count, then that many RoomNameInfoAlt entries in order. After a successful
 * read, the array length always equals count.
 */
package com.eldanex.qiqi.room.protocol.gift;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.message.battle.RoomNameInfoAlt;

import java.io.IOException;

public class GiftPackageList extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public int count;
    public RoomNameInfoAlt[] packages;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        count = source.readShort();
        // Negative counts are rejected here, before allocation; otherwise creating the array with
        // a negative size would throw NegativeArraySizeException instead.
        if (count < 0) {
            throw new IOException("Invalid package count: " + count);
        }
        packages = new RoomNameInfoAlt[count];
        for (int i = 0; i < count; i++) {
            packages[i] = new RoomNameInfoAlt();
            packages[i].read(source);
        }
    }

}
