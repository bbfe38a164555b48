/*
 * Decodes room, sender and receiver ids from 8 bytes each, then a count from 2 bytes widened to a
 * long, and finally one length-prefixed nickname.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.protocol.user.LengthPrefixedString;

import java.io.IOException;

public class PresentNickInfo extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public long roomId;
    public long sendUserId;
    public long recvUserId;
    public long count;
    public LengthPrefixedString userNick;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        roomId = source.readLong();
        sendUserId = source.readLong();
        recvUserId = source.readLong();
        // A negative 2-byte count stays negative after widening, so 0xFFFF becomes -1.
        count = source.readShort();
        userNick = new LengthPrefixedString();
        userNick.read(source);
    }

}
