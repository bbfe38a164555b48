/*
 * Reads a short length and then that many bytes one at a time, with no header. A negative length
 * throws before allocation.
 */
package com.eldanex.qiqi.room.packet.extended;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class ByteArrayPacket extends RoomPacket {
    private static final long serialVersionUID = 1L;

    public int length;
    public byte[] data;

    @Override
    public void read(ByteArrayBuffer apacketbuffer) throws IOException {
        length = apacketbuffer.readShort();
        if (length < 0)
            throw new IOException("Invalid length: " + length);
        data = new byte[length];
        // A length of zero leaves an empty array and reads nothing further.
        for (int i = 0; i < length; i++) {
            data[i] = apacketbuffer.readByte();
        }
    }

}
