package com.eldanex.live.sdk.room.protocol.response;

import com.eldanex.live.base.StreamWritable;
import com.eldanex.live.lib.util.ByteArrayBuffer;

import java.io.IOException;

/**
 * Reply 97 of the mic command channel to a register: the result (0 means registered), the room
 * and user it was for, and the server's text.
 */
public class RegisterResponsePacket extends StreamWritable {
    private static final long serialVersionUID = 1L;

    public byte loginResult;
    public long roomID;
    public long userID;
    public String detail = "";

    /** Reads the reply's fields from the packet, after its type. */
    @Override
    public void write(ByteArrayBuffer buf) throws IOException {
        loginResult = buf.readByte();
        roomID = buf.readInt() & 0xFFFFFFFFL;
        userID = buf.readInt() & 0xFFFFFFFFL;
        java.io.ByteArrayOutputStream rest = new java.io.ByteArrayOutputStream();
        for (int b; (b = buf.read()) >= 0; ) {
            rest.write(b);
        }
        detail = rest.toString("UTF-8");
    }
}
