/*
 * Reassembles navigate frames from a TCP byte stream: receive appends each incoming chunk to a 16
 * KB buffer, and unpack repeatedly cuts complete frames off the front and passes copies of their
 * head and body to the subclass's onPacket. A frame is '(' + head length + body length + head +
 * body + ')', the layout NavigatePackWriter produces. Bytes of an unfinished frame stay buffered
 * until later data completes it. The buffer and its fill count are shared, unsynchronized state,
 * so receive should be fed from one thread.
 */
package com.eldanex.qiqi.room;

import android.os.Handler;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;

import java.io.EOFException;
import java.io.IOException;

public abstract class NavigateFrameReader implements ProtocolConstants {
	private byte[] buffer = new byte[16 * 1024];
	private int bufferLength;
	protected Handler handler;

	public NavigateFrameReader(Handler handler) {
		this.handler = handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Copies at most the free space on each pass and unpacks after each copy, so input larger than
	 * the buffer is drained over several rounds.
	 */
	public final void receive(byte[] data) throws IOException {
		int offset = 0;
		while (offset < data.length) {
			int count = Math.min(data.length - offset, buffer.length
					- bufferLength);
			System.arraycopy(data, offset, buffer, bufferLength, count);
			bufferLength += count;
			offset += count;
			unpack();
		}
	}

	private void unpack() {
		// 头长度位于偏移1，体长度位于偏移5，数据从偏移9开始，末尾1字节结束标记
		while ((bufferLength > 0) && (bufferLength >= 9)) {
			try {
				int headLen = readInt(buffer, 1);
				int bodyLen = readInt(buffer, 5);
				if (headLen < 0 || bodyLen < 0
						|| (long) headLen + bodyLen + 10 > buffer.length) {
					Logger2.log("NavigatePackReader", "qiqi invalid headLen : "
							+ headLen + ", bodyLen :" + bodyLen);
					bufferLength = 0;
					break;
				}
				// Example: headLen 20 and bodyLen 30 need 60 bytes, with the head at 9..28, the
				// body at 29..58 and the end byte at 59.
				if (bufferLength >= headLen + 10 + bodyLen) {
					Logger2.log("NavigatePackReader", "qiqi unpack headLen : "
							+ headLen + ", bodyLen :" + bodyLen);
					byte[] headBuffer = new byte[headLen];
					byte[] bodyBuffer = new byte[bodyLen];
					System.arraycopy(buffer, 9, headBuffer, 0, headLen);
					System.arraycopy(buffer, 9 + headLen, bodyBuffer, 0,
							bodyLen);
					int consumeCount = headLen + 10 + bodyLen;
					bufferLength -= consumeCount;
					if (bufferLength > 0) {
						System.arraycopy(buffer, consumeCount,
								buffer, 0, bufferLength);
					}
					// Called after compaction, with fresh arrays that later buffer shifts cannot
					// overwrite.
					onPacket(headBuffer, bodyBuffer);
					continue;
				}
			} catch (IOException e) {
				Logger2.logException(e);
				continue;
			}
			/** 包不完整 */
			break;
		}
	}

	/** 读取int值 **/
	private final int readInt(byte[] data, int index) throws IOException {
		if (data.length < index + 4) {
			throw new EOFException();
		}
		// Big-endian: bytes 00 00 01 02 give 258.
		return ((data[index++] & 0xFF) << 24)
				+ ((data[index++] & 0xFF) << 16)
				+ ((data[index++] & 0xFF) << 8)
				+ (((data[index++] & 0xFF) << 0));
	}

	protected abstract void onPacket(byte[] header, byte[] body);
}
