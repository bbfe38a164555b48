package com.eldanex.qiqi.room.message.mic;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.message.structure.MicState;

import java.io.IOException;

/**
 * The new state of one mic, sent when the user on it changes.
 */
public class MicSeatInfo extends RoomPacket
{
    private static final long serialVersionUID = 1L;
    public MicState info;

    @Override
    public void read(ByteArrayBuffer buf) throws IOException
    {
        info = new MicState();
        info.read(buf);
    }

}
