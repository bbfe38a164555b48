/*
 * Decodes a fixed-size channel entry: channel id, a 4-byte seat index, user id, session id and
 * room id, 36 bytes in all. AvChannelNotify and AvChannelStatus embed it as their first part.
 */
package com.eldanex.qiqi.room.protocol.av;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class AvChannelInfo extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public long channelId;
    public int seatIndex;
    public long userId;
    public long sessionId;
    public long roomId;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        channelId = source.readLong();
        seatIndex = source.readInt();
        userId = source.readLong();
        sessionId = source.readLong();
        roomId = source.readLong();
    }

}
