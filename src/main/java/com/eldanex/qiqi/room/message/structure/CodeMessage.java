/*
 * Decodes the IdPair header through HeaderedMessage, then a single 4-byte int stored as code.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;

import java.io.IOException;

public class CodeMessage extends HeaderedMessage
{

    private static final long serialVersionUID = 1L;
    public int                code;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        super.read(buffer);
        code = buffer.readInt();
    }

}
