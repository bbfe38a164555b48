/*
 * Base for packets that begin with a three-long header. read creates a fresh TripleLongPacket and
 * fills it, so subclasses call super.read before reading their own fields.
 */
package com.eldanex.qiqi.room.packet.basic;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class HeaderPacket extends RoomPacket {
    private static final long serialVersionUID = 1L;
    public TripleLongPacket header;

    @Override
    public void read(ByteArrayBuffer apacketbuffer) throws IOException {
        header = new TripleLongPacket();
        header.read(apacketbuffer);
    }

}
