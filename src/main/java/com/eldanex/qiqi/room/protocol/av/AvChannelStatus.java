/*
 * Decodes a channel status: the 36-byte AvChannelInfo read through its own read, followed by a
 * single result byte.
 */
package com.eldanex.qiqi.room.protocol.av;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class AvChannelStatus extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public AvChannelInfo channel;
    public byte result;

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        channel = new AvChannelInfo();
        channel.read(source);
        result = source.readByte();
    }

}
