/*
 * Decodes the common header and then a single int value, in that order, from the same buffer.
 */
package com.eldanex.qiqi.room.packet.basic;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;

public class IntPacket extends HeaderPacket {
    private static final long serialVersionUID = 1L;

    public int value;

    @Override
    public void read(ByteArrayBuffer aPacketbuffer) throws IOException {
        super.read(aPacketbuffer);
        value = aPacketbuffer.readInt();
    }

}
