package com.eldanex.modules.util;

/**
 * The room packets' little-endian buffer (live.lib's), with write(byte) for single bytes.
 */
public class ByteArrayBuffer extends com.eldanex.live.lib.util.ByteArrayBuffer {

	public ByteArrayBuffer() {
		super();
	}

	public ByteArrayBuffer(int capacity) {
		super(capacity);
	}

	public ByteArrayBuffer(byte[] array) {
		super(array);
	}

	public void write(byte b) {
		writeByte(b);
	}
}
