/*
 * Reads two values with readInt, in order, and widens each into a long field, so the buffer
 * advances by two ints, not two longs.
 */
package com.eldanex.qiqi.room.message.mic;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class LongPairMessage extends RoomPacket {
    private static final long serialVersionUID = 1L;
    public long first;
    public long second;

    @Override
    public void read(ByteArrayBuffer buf)
            throws IOException {
        first = buf.readInt();
        second = buf.readInt();
    }
}
