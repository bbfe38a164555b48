/*
 * Decodes a HeaderedMessage followed by a 4-byte flags value, a 2-byte byte count and that many
 * raw payload bytes.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;

import java.io.IOException;

public class ByteArrayMessage extends HeaderedMessage
{

    private static final long serialVersionUID = 1L;

    public int                flags;
    public int                length;
    public byte[]             payload;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        super.read(buffer);
        flags = buffer.readInt();
        length = buffer.readShort();
        // A negative count is rejected before allocation; a count of 0 yields an empty payload
        // array.
        if (length < 0)
        {
            throw new IOException("invalid payload length: " + length);
        }
        payload = new byte[length];
        buffer.read(payload, 0, length);
    }

}
