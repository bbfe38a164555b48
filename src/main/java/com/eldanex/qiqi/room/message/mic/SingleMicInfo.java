/*
 * Wraps one MicEntry: read builds a new instance and lets it consume the buffer, so the packet's
 * layout is that of MicEntry alone.
 */
package com.eldanex.qiqi.room.message.mic;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.message.structure.MicEntry;

import java.io.IOException;

public class SingleMicInfo extends RoomPacket
{
    private static final long serialVersionUID = 1L;
    public MicEntry info;

    @Override
    public void read(ByteArrayBuffer buf) throws IOException
    {
        info = new MicEntry();
        info.read(buf);
    }

}
