package com.eldanex.live.sdk.room.protocol.response;

import com.eldanex.live.base.StreamWritable;
import com.eldanex.live.lib.util.ByteArrayBuffer;

/** Packet 94 of the mic command channel: the server acknowledges a mic command. */
public class MicAckPacket extends StreamWritable {
    private static final long serialVersionUID = 1L;

    @Override
    public void write(ByteArrayBuffer buf) {
    }
}
