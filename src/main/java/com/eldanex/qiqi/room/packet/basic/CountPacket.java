/*
 * Decodes the shared header and then one int count, in that order, from the same sequential
 * buffer.
 */
package com.eldanex.qiqi.room.packet.basic;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;

public class CountPacket extends HeaderPacket {
    private static final long serialVersionUID = 1L;
    
    public int count;

    @Override
    public void read(ByteArrayBuffer apacketbuffer) throws IOException {
        super.read(apacketbuffer);
        count = apacketbuffer.readInt();
    }

}
