/*
 * Decodes one typed blob: an int type, a short length, then exactly that many raw bytes into data.
 */
package com.eldanex.qiqi.room.message.battle;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class RawBlobMessage extends RoomPacket
{
    private static final long serialVersionUID = 1L;
    public int type;
    public int dataLength;
    public byte[] data;

    @Override
    public void read(ByteArrayBuffer buf) throws IOException
    {
        type = buf.readInt();
        dataLength = buf.readShort();
        // A negative length is rejected; a length of 0 yields an empty data array and consumes no
        // payload bytes.
        if (dataLength < 0)
            throw new IOException("Invalid data length: " + dataLength);
        data = new byte[dataLength];
        buf.read(data, 0, dataLength);
    }
}
