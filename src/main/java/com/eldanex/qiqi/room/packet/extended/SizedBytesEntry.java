/*
 * Reads an int type, a short length and that many bytes, and a negative length throws. The layout
 * matches SizedBytesPacket, without its conversion or writing helpers.
 */
package com.eldanex.qiqi.room.packet.extended;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class SizedBytesEntry extends RoomPacket {
    private static final long serialVersionUID = 1L;

    public int type;
    public int length;
    public byte[] data;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        type = buffer.readInt();
        length = buffer.readShort();
        if (length < 0)
            throw new IOException("Invalid length: " + length);
        data = new byte[length];
        buffer.read(data, 0, length);
    }
}
