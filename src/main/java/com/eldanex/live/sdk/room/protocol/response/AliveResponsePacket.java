package com.eldanex.live.sdk.room.protocol.response;

import com.eldanex.live.base.StreamWritable;
import com.eldanex.live.lib.util.ByteArrayBuffer;

/** Reply 98 of the mic command channel to a keep-alive. */
public class AliveResponsePacket extends StreamWritable {
    private static final long serialVersionUID = 1L;

    @Override
    public void write(ByteArrayBuffer buf) {
    }
}
