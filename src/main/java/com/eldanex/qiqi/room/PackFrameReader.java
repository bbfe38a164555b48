/*
 * Reassembles room protocol packets from a TCP stream as the counterpart of PackWriter. receive
 * feeds a 16 KB buffer, and unpack cuts frames of 6 header bytes, a body and 4 trailer bytes off
 * its front. Only bodies that pass the check and end-tag tests reach onPacket. IOException from
 * reading propagates out of receive.
 */
package com.eldanex.qiqi.room;

import android.os.Handler;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;

import java.io.IOException;

public abstract class PackFrameReader implements ProtocolConstants {
	private byte[] buffer = new byte[16 * 1024];
	private int bufferLength;
	protected Handler handler;

	public PackFrameReader(Handler handler) {
		this.handler = handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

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

	private void unpack() throws IOException {
		// A fresh reader is made on each pass because, after compaction, the current frame always
		// starts at index 0.
		while (bufferLength > 0 && bufferLength >= 6) {
			ByteArrayBuffer bab = new ByteArrayBuffer(buffer);
			//读取Header
			bab.readShort();
			//读取版本、类型
			bab.readByte();
			bab.readByte();
			//读取包体的长度。
			short bodyLen = bab.readShort();
			// A negative or oversized length causes all buffered bytes to be dropped, and parsing
			// restarts with the next data.
			if (bodyLen < 0 || bodyLen + 6 + 4 > buffer.length) {
				Logger2.log("PackReader", "" + (int) bodyLen + "");
				bufferLength = 0;
				break;
			}
			//分包处理：接收到的数据还不够一个包
			if (bufferLength < bodyLen + 6 + 4) {
				break;
			}
			//PackTag(2字节) + 版本(1字节) + 类型(1字节) + Length(2字节) + Body + Check(2字节) + PackTag(2字节)
			byte[] body = new byte[bodyLen];
			bab.read(body, 0, bodyLen);
			short checkSum = bab.readShort();
			byte[] footer = new byte[2];
			bab.read(footer, 0, 2);
			// Example: a 100-byte body makes a 110-byte frame, and its check field must read 110.
			int consumeCount = bodyLen + 6 + 4;
			bufferLength -= consumeCount;
			//把剩余的包内容向左移动，处于第一字节。
			if (bufferLength > 0) {
				System.arraycopy(buffer, consumeCount, buffer, 0, bufferLength);
			}
			// Rejected frames are already consumed, so continuing moves straight on to the next
			// frame.
			if (checkSum != consumeCount) {
				Logger2.log("PackReader", "" + (int) checkSum + "");
				continue;
			}
			if (footer[0] != FOOTER_TAG[0] || footer[1] != FOOTER_TAG[1]) {
				Logger2.log("PackReader",
						"" + (int) footer[0] + "" + (int) footer[1] + "");
				continue;
			}
			onPacket(body);
		}

	}

	protected abstract void onPacket(byte[] data);

}
