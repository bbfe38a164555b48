/*
 * Decodes a headerless record of two single bytes, a 4-byte int widened into the long sequence,
 * and an 8-byte value. Its fields are package-private, so only classes in this package read them.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class FlagEntry extends RoomPacket
{

    private static final long serialVersionUID = 1L;
    byte                      type;
    byte                      mode;
    long                      sequence;
    long                      value;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        type = buffer.readByte();
        mode = buffer.readByte();
        sequence = buffer.readInt();
        value = buffer.readLong();
    }

}
