/*
 * Serves as the base for the header-led structures: read always starts by decoding a fresh IdPair.
 * Subclasses call super.read before their own fields so that the header comes first.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class HeaderedMessage extends RoomPacket
{

    private static final long serialVersionUID = 1L;
    public IdPair             header;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        header = new IdPair();
        header.read(buffer);
    }

}
