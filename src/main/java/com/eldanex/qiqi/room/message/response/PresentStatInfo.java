/*
 * Decodes a statistics entry: a 2-byte type, a user id from 4 bytes widened to a long, then 8-byte
 * count and amount, 22 bytes in all.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class PresentStatInfo extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public short type;
    public long userId;
    public long count;
    public long amount;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        type = source.readShort();
        userId = source.readInt();
        count = source.readLong();
        amount = source.readLong();
    }

}
