/*
 * Decodes a room id from 8 bytes and then a user id from 2 bytes, the latter sign-extended into a
 * long.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class PresentIdInfo extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public long roomId;
    public long userId;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        roomId = source.readLong();
        userId = source.readShort();
    }

}
