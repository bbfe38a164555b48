/*
 * Decodes the IdPair header followed by one 4-byte int stored in seq.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;

import java.io.IOException;

public class SeqIntMessage extends HeaderedMessage
{

    private static final long serialVersionUID = 1L;

    public int seq;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        super.read(buffer);
        seq = buffer.readInt();
    }

}
