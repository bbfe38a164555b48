/*
 * Decodes an audio/video channel binding: room id, seat index, audio and video channel ids and a
 * 1-byte flag. They are read in that order, 8 + 4 + 8 + 8 + 1 = 29 bytes.
 */
package com.eldanex.qiqi.room.protocol.av;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class AvChannelBinding extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public long roomId;
    public int seatIndex;
    public long audioChannelId;
    public long videoChannelId;
    public byte flag;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        roomId = source.readLong();
        seatIndex = source.readInt();
        audioChannelId = source.readLong();
        videoChannelId = source.readLong();
        flag = source.readByte();
    }

}
