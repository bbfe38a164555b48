/*
 * Decodes a packet holding one value read with readShort and stored in an int field; nothing else
 * is consumed from the buffer.
 */
package com.eldanex.qiqi.room.message.mic;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class IntValueMessage extends RoomPacket {
    private static final long serialVersionUID = 1L;
    public int value;

    @Override
    public void read(ByteArrayBuffer buf)
            throws IOException
    {
        value = buf.readShort();
    }
}
