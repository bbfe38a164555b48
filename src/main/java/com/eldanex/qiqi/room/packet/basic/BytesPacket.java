/*
 * Decodes the shared header, then a 16-bit length and that many raw bytes. A negative length fails
 * with IOException before any array is allocated.
 */
package com.eldanex.qiqi.room.packet.basic;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;

public class BytesPacket extends HeaderPacket {
    private static final long serialVersionUID = 1L;

    public int count;
    public byte data[];

    @Override
    public void read(ByteArrayBuffer apacketbuffer) throws IOException {
        super.read(apacketbuffer);
        count = apacketbuffer.readShort();
        if (count < 0)
            throw new IOException("Invalid length: " + count);
        data = new byte[count];
        apacketbuffer.read(data, 0, count);
    }

}
