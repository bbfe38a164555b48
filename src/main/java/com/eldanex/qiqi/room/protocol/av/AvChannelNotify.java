/*
 * Decodes a channel notification: an embedded AvChannelInfo, then a 1-byte flag, audio and video
 * channel ids, and a 1-byte result. The nested read must come first because it advances the same
 * buffer past its 36 bytes.
 */
package com.eldanex.qiqi.room.protocol.av;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class AvChannelNotify extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public AvChannelInfo channel;
    public byte flag;
    public long audioChannelId;
    public long videoChannelId;
    public byte result;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        channel = new AvChannelInfo();
        channel.read(source);
        flag = source.readByte();
        audioChannelId = source.readLong();
        videoChannelId = source.readLong();
        result = source.readByte();
        // The result and both channel ids go to Logger2.log once decoding finishes.
        Logger2.log("", "QIQIAV: m_byResult = " + result + "m_i64AudioChannelID = " + audioChannelId
                + " m_i64VideoChannelID = " + videoChannelId);
    }

}
