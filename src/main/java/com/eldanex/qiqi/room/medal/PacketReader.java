/*
 * Reassembles frames from a byte stream of arbitrary chunking. feed copies incoming bytes into a
 * fixed 16384-byte buffer, and unpack cuts out each complete frame and passes its head and body to
 * onPacket. Bytes left after a frame are shifted to the front of the buffer. A frame is 1 start
 * byte, a 4-byte big-endian head length, a 4-byte body length, the head, the body and 1 end byte.
 * The start and end bytes are skipped by position and never checked.
 */
package com.eldanex.qiqi.room.medal;

import android.os.Handler;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;

import java.io.EOFException;
import java.io.IOException;

public abstract class PacketReader implements ProtocolConstants {

	private byte[] buffer = new byte[16384];// 缓存数据

	private int bufferedBytes;
	protected Handler handler;

	public PacketReader(Handler handler) {
		this.handler = handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final void feed(byte[] t) throws IOException {
		int offset = 0;
		while (offset < t.length) {
			// Copies no more than the free space, then unpacks to make room. For example, with
			// 16000 bytes buffered and a 1000-byte chunk, 384 bytes go in first and the other 616
			// go in on the next pass.
			int count = Math.min(t.length - offset, buffer.length - bufferedBytes);
			System.arraycopy(t, offset, buffer, bufferedBytes, count);
			bufferedBytes += count;
			offset += count;
			unpack();
		}
	}

	private void unpack() {
		// 至少有帧头+2个包长度的长度
		while (this.bufferedBytes > 0) {
			if (bufferedBytes >= 9) {
				try {
					int headLen = readInt32(buffer, 1);
					int bodyLen = readInt32(buffer, 5);
					// Summed as a long so two large lengths cannot overflow int. For headLen 20
					// and bodyLen 100, the frame is 130 bytes.
					long frameLen = (long) headLen + bodyLen + 10;

					// A negative length, or a frame bigger than the buffer, could never complete.
					// Everything buffered is discarded and parsing restarts with the next bytes
					// fed.
					if (headLen < 0 || bodyLen < 0 || frameLen > buffer.length) {
						Logger2.log("PackReader",
								"qiqi invalid packet headLen : " + headLen
										+ ", bodyLen :" + bodyLen);
						bufferedBytes = 0;
						break;
					}

					// 判断当前包是否完整(帧头+两个包长度+头+身体+帧尾)
					if (bufferedBytes >= frameLen) {
						Logger2.log("PackReader",
								"qiqi unpack headLen : " + headLen
										+ ", bodyLen :" + bodyLen);
						byte[] head = new byte[headLen];
						byte[] body = new byte[bodyLen];
						// 剥去帧头+两个包长度占用的字节
						System.arraycopy(buffer, 9, head, 0,
								headLen);
						System.arraycopy(buffer, headLen + 9,
								body, 0, bodyLen);
						// Same value as frameLen, now as an int. That is safe because the check
						// above bounded it by the buffer length.
						int validLen = headLen + 10 + bodyLen;
						int rem = bufferedBytes - validLen;
						// 如果buffer中还有后面的包的数据, 拷贝到起始位置
						if (rem > 0) {
							System.arraycopy(buffer, validLen, buffer, 0, rem);
						}
						bufferedBytes = rem;
						// Called only after the buffer has been compacted, so any feed triggered
						// from onPacket sees a consistent buffer.
						onPacket(head, body);
					} else {
						// 包不完整
						break;
					}

				} catch (IOException ex) {
					Logger2.logException(ex);
					continue;
				}
			} else {
				// buffer数据不足
				break;
			}
		}
	}

	/**
	 * 从buffer中读取整数值
	 */
	private final int readInt32(byte[] buffer, int offset) throws IOException {
		// Bounds are checked against the array, not bufferedBytes. unpack reads offsets 1 and 5
		// only after confirming at least 9 bytes are buffered.
		if (buffer.length < offset + 4) {
			throw new EOFException();
		}

		return ((buffer[offset] & 0xff) << 24)
				+ ((buffer[offset + 1] & 0xff) << 16)
				+ ((buffer[offset + 2] & 0xff) << 8)
				+ ((buffer[offset + 3] & 0xff) << 0);
	}

	protected abstract void onPacket(byte[] h, byte[] b);

}
