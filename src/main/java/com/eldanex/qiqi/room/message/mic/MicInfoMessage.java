/*
 * Wraps one MicState: read creates a fresh instance on every call and hands it the same buffer, so
 * the packet's layout is exactly that of MicState.
 */
package com.eldanex.qiqi.room.message.mic;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.message.structure.MicState;

import java.io.IOException;

public class MicInfoMessage extends RoomPacket {
    private static final long serialVersionUID = 1L;
    public MicState info;

    @Override
    public void read(ByteArrayBuffer buf) throws IOException
    {
        info = new MicState();
        info.read(buf);
    }
}
