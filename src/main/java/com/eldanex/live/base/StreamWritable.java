/*
 * Abstract serializable base; each subclass writes its own bytes into a ByteArrayBuffer that the
 * caller supplies, and may throw IOException.
 */
package com.eldanex.live.base;

import com.eldanex.live.lib.util.ByteArrayBuffer;

import java.io.IOException;
import java.io.Serializable;

public abstract class StreamWritable implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 输出流对象
     */
    public abstract void write(ByteArrayBuffer outBuf) throws IOException;
}
