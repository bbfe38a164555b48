package com.eldanex.live.sdk.room.protocol.response;

import com.eldanex.live.base.StreamWritable;
import com.eldanex.live.lib.util.ByteArrayBuffer;

import java.io.IOException;

/** Reply 92 of the mic command channel to a request to speak: 0 means the mic is granted. */
public class MicUserCallback extends StreamWritable {
    private static final long serialVersionUID = 1L;

    public int resultCode;

    /** Reads the reply's fields from the packet, after its type. */
    @Override
    public void write(ByteArrayBuffer buf) throws IOException {
        resultCode = buf.readByte();
    }

    @Override
    public String toString() {
        return "MicUserCallback{resultCode=" + resultCode + "}";
    }
}
