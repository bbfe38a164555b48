package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class PrefixedBytes extends RoomPacket
{

    /**
     * A long time, a byte length in two-byte units, then the data.
     */
    private static final long serialVersionUID = 1L;
    public long               time;
    public byte               length;
    public byte[]             data;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        // Failures are passed on to the caller. On an early failure, data can stay null or come out
        // partly filled.
        try
        {
            time = buffer.readLong();
            length = buffer.readByte();
            if (length < 0)
            {
                throw new IOException("invalid length: " + length);
            }

            // The length counts two-byte units, so 4 means 8 bytes.
            data = new byte[length * 2];
            buffer.read(data, 0, length * 2);
        }
        catch (IOException e)
        {
            // 读取失败时抛给调用方
            throw e;
        }
    }
}
