/*
 * Growable byte array used both as an output buffer and as a reader over existing bytes, with
 * helpers for little-endian shorts, ints and longs and for big-endian shorts. Writes and reads
 * share one position cursor: writes store at position and grow the array, and reads consume from
 * position up to limit. Only the array-wrapping constructor sets limit; with the capacity
 * constructors it stays 0, so reads report end of data. Multi-byte values pass through the scratch
 * arrays writeBuffer and readBuffer.
 */
package com.eldanex.live.lib.util;

import java.io.EOFException;
import java.io.IOException;

public class ByteArrayBuffer {
	/**
	 * Scratch space reused by each writeShort, writeShortBE, writeInt and writeLong call.
	 */
	private byte[] writeBuffer = new byte[8];
	private byte[] buffer;
	private int position;

	public ByteArrayBuffer() {
		this(64);
	}

	public ByteArrayBuffer(int capacity) {
		buffer = new byte[capacity];
		position = 0;
	}

	/**
	 * Wraps the given array without copying, so reads see its contents and writes overwrite it
	 * until growth replaces it.
	 */
	public ByteArrayBuffer(byte[] array) {
		buffer = array;
		position = 0;
		limit = array.length;
	}

	/**
	 * Zero-fills when growing and truncates when shrinking; e.g. a 3-byte array copied to length 5
	 * ends with two zeros.
	 */
	public static byte[] copyOfLength(byte[] original, int newLength) {
		byte[] copy = new byte[newLength];
		System.arraycopy(original, 0, copy, 0,
				Math.min(original.length, newLength));
		return copy;
	}

	public synchronized void writeByte(byte b) {
		int newCount = position + 1;
		// Doubles the capacity, or uses the exact size needed when doubling is not enough, e.g.
		// when the capacity is 0.
		if (newCount > buffer.length) {
			buffer = copyOfLength(buffer, Math.max(buffer.length << 1,
					newCount));
		}
		buffer[position] = b;
		position = newCount;
	}

	/**
	 * The offset + len < 0 test catches int overflow of the sum. Example: a 64-byte buffer at
	 * position 60 that receives 10 bytes grows to max(128, 70) = 128.
	 */
	public synchronized void write(byte[] buffer, int offset, int len) {
		if (offset < 0 || offset > buffer.length || len < 0
				|| offset + len > buffer.length || offset + len < 0) {
			throw new IndexOutOfBoundsException();
		} else if (len == 0) {
			return;
		}

		int newCount = position + len;
		if (newCount > this.buffer.length) {
			this.buffer = copyOfLength(this.buffer, Math.max(
					this.buffer.length << 1, newCount));
		}
		System.arraycopy(buffer, offset, this.buffer, position, len);
		position = newCount;
	}



	/**
	 * Little-endian, low byte first: 0x1234 is written as 0x34, 0x12.
	 */
	public void writeShort(Short value) {
		writeBuffer[0] = (byte) (value & 255);
		writeBuffer[1] = (byte) ((value & 65280) >>> 8);
		write(writeBuffer, 0, 2);
	}

	/**
	 * Big-endian counterpart of writeShort: 0x1234 is written as 0x12, 0x34.
	 */
	public void writeShortBE(Short value) {
		writeBuffer[0] = (byte) ((value & 65280) >>> 8);
		writeBuffer[1] = (byte) (value & 255);
		write(writeBuffer, 0, 2);
	}

	/**
	 * Lowest byte first: 0x12345678 becomes 78 56 34 12.
	 */
	public final void writeInt(int value) {
		this.writeBuffer[0] = (byte) (value & 255);
		this.writeBuffer[1] = (byte) ((value & 65280) >>> 8);
		this.writeBuffer[2] = (byte) ((value & 16711680) >>> 16);
		this.writeBuffer[3] = (byte) ((value & -16777216) >>> 24);
		this.write(this.writeBuffer, 0, 4);
	}

	/**
	 * Same little-endian order over eight bytes; each long mask selects one byte, from bits 32-39
	 * up to bits 56-63.
	 */
	public final void writeLong(long value) {
		this.writeBuffer[0] = (byte) ((value & 255) >> 0);
		this.writeBuffer[1] = (byte) ((value & 65280) >>> 8);
		this.writeBuffer[2] = (byte) ((value & 16711680) >>> 16);
		this.writeBuffer[3] = (byte) ((value & -16777216) >>> 24);
		this.writeBuffer[4] = (byte) ((value & 1095216660480L) >>> 32);
		this.writeBuffer[5] = (byte) ((value & 280375465082880L) >>> 40);
		this.writeBuffer[6] = (byte) ((value & 71776119061217280L) >>> 48);
		this.writeBuffer[7] = (byte) ((value & -72057594037927936L) >>> 56);
		this.write(this.writeBuffer, 0, 8);
	}

	/**
	 * Copies only the bytes up to position, not the whole backing array.
	 */
	public synchronized byte[] toByteArray() {
		return copyOfLength(buffer, position);
	}

	private final byte[] readBuffer = new byte[8];
	private int limit;

	/**
	 * Returns the next byte as 0..255, or -1 at limit; the mask keeps the byte value -1 apart from
	 * end of data.
	 */
	public synchronized int read() {
		return (position < limit) ? (buffer[position++] & 0xff) : -1;
	}

	public synchronized int read(byte[] buffer, int offset, int length) {
		if (buffer == null) {
			throw new NullPointerException();
		}
		// Force offset and count to be within bounds
		if (offset < 0 || length < 0 || length > buffer.length - offset) {
			throw new IndexOutOfBoundsException();
		}
		// Returns -1 only when nothing is left. Otherwise length is clipped to what remains, so
		// fewer bytes than asked may come back.
		if (position >= limit) {
			return -1;
		}

		if (position + length > limit) {
			length = limit - position;
		}
		if (length <= 0) {
			return 0;
		}
		System.arraycopy(this.buffer, position, buffer, offset, length);
		position += length;
		return length;
	}

	public final byte readByte() throws IOException {
		int ch = this.read();
		if (ch < 0)
			throw new EOFException();
		return (byte) (ch);
	}

	public final short readShort() throws IOException {

		// EOFException is raised when fewer than two bytes remain. readBuffer is read as
		// little-endian.
		if (this.read(readBuffer, 0, 2) < 2) {
			// A partial read has already moved position past the bytes it took before this
			// exception is thrown.
			throw new EOFException();
		}
		// Each byte is masked to 0..255 before combining so the low byte cannot sign-extend over
		// the high one; bytes 0x34 and 0x12 give 0x1234.
		return (short) ((short) (readBuffer[0] & 255) | ((short) (readBuffer[1] & 255) << 8));
	}

	public final short readShortBE() throws IOException {
		if (this.read(readBuffer, 0, 2) < 2) {
			throw new EOFException();
		}
		return (short) ((short) (readBuffer[1] & 0xff) | ((short) (readBuffer[0] & 255) << 8));
	}


	public final int readInt() throws IOException {
		if (this.read(readBuffer, 0, 4) < 4) {
			throw new EOFException();
		}
		// Inverse of writeInt: bytes 78 56 34 12 give 0x12345678.
		return (readBuffer[0] & 255) | (readBuffer[1] & 255) << 8
				| (readBuffer[2] & 255) << 16
				| (readBuffer[3] & 255) << 24;
	}

	public final long readLong() throws IOException {
		if (this.read(readBuffer, 0, 8) < 8) {
			throw new EOFException();
		}
		// The 255L masks make each term a long, so shifts of 32 and more keep their bits instead
		// of wrapping as int shifts would.
		return (readBuffer[0] & 255L) << 0
				| (readBuffer[1] & 255L) << 8
				| (readBuffer[2] & 255L) << 16
				| (readBuffer[3] & 255L) << 24
				| (readBuffer[4] & 255L) << 32
				| (readBuffer[5] & 255L) << 40
				| (readBuffer[6] & 255L) << 48
				| (readBuffer[7] & 255L) << 56
		;
	}
}
