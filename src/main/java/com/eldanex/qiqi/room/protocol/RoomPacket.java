/*
 * Base type for every decoded message: subclasses implement read to fill their public fields from
 * a ByteArrayBuffer, and each is Serializable.
 */
package com.eldanex.qiqi.room.protocol;

import com.eldanex.modules.util.ByteArrayBuffer;

import java.io.IOException;
import java.io.Serializable;

public abstract class RoomPacket implements Serializable {
    private static final long serialVersionUID = 1L;

    public abstract void read(ByteArrayBuffer source)
            throws IOException;
}
