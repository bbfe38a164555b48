/*
 * Reads from the client's input stream in a loop and passes each result to the listener's onData.
 * client.readMode picks raw or framed reading. A frame has an 11-byte header, a body whose length
 * is in the header, and three trailing bytes that are read and discarded. An IOException,
 * including end of stream, marks the client disconnected and calls onReceiveError; other failures
 * are only logged and the loop goes on.
 */
package com.eldanex.net;

import com.eldanex.crypto.CipherType;
import com.eldanex.modules.util.Logger2;

import java.io.IOException;
import java.io.InputStream;

public class TcpReceiveThread extends Thread {

	/** 数据帧头长度 */
	private static int headerLength = 11;
	public TcpListener listener;
	private byte[] buffer = new byte[1024];

	public TcpClient client;
	public InputStream input;
	/**
	 * Volatile so that a disconnect on another thread stops the loop after the current iteration.
	 */
	public volatile boolean running = true;

	public TcpReceiveThread(TcpClient socketClient) {
		super("TcpReceiveThread");
		client = socketClient;
	}

	public void setTcpListener(TcpListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		while (this.running) {
			try {
				if (client.connected) {
					byte[] receivedData = readPacket();
					// 如果得到数据且监听器不为空, 则回调;
					if (receivedData != null && listener != null) {
						listener.onData(receivedData);
					}
				}
			} catch (IOException e) {
				Logger2.error("TcpReceiveThread", "TcpReceiveThread 掉线了:" + e.toString());
				handleFailure(e);
			} catch (Exception e) {
				Logger2.error("TcpReceiveThread", "TcpReceiveThread 读取数据失败:" + e.toString());
			} catch (AssertionError e) {
				Logger2.error("TcpReceiveThread", "TcpReceiveThread 读取数据失败:" + e.toString());
			} catch (Error e) {
				Logger2.error("TcpReceiveThread", "TcpReceiveThread 读取数据失败:" + e.toString());
			}
		}
	}

	/** 读取输入流的数据  */
	private byte[] readPacket() throws Exception {
		if (input == null) {
			return null;
		}
		return client.readMode == 1 ? readChunk() : readFramed();
	}

	
	/**
	 * 发生异常时处理
	 * @param e 异常
	 */
	private void handleFailure(Exception e) {
		// 此方法专门处理tcp掉线
		Logger2.error("TcpReceiveThread", "TcpReceiveThread 接收异常!");
		client.connected = false;
		if (listener != null) {
			// 调用回调类去处理
			listener.onReceiveError(0, e.toString());
		}
	}

	private byte[] readChunk() throws Exception {
		// Returns whatever one read delivers, up to 1024 bytes, so a single protocol message may
		// span several chunks or share one.
		int in_len = input.read(buffer, 0, buffer.length);
		if (in_len < 0) {
            throw new IOException();
        }
        
		byte[] chunk = new byte[in_len];
		System.arraycopy(buffer, 0, chunk, 0, in_len);
		return chunk;
	}

	/** 读取一帧数据: 帧头, 数据体, 校验位, 返回解密后的数据体 */
	private byte[] readFramed() throws Exception {
		byte[] header = new byte[headerLength];// 11
		int read = 0;
		do {
			int remaining = headerLength - read;// 剩下的字节
			int has_read = input.read(header, read, remaining);// 本次读取的字节数
			if (has_read < 0) {// 流已结束
				throw new IOException();
			}
			read += has_read;
		} while (read < headerLength);

		// version不解析。
		byte cipherCode = header[6];// 加密方式
		// Bytes 7 and 8 hold the body length, low byte first. 0x10 then 0x00 gives 16, and the
		// full frame is then 11 + 16 + 3 = 30 bytes.
		int bodyLength = ByteUtils.readUnsignedShort(header, 7);// 数据体的字节数
		byte[] msg = new byte[bodyLength];
		byte[] result;
		read = headerLength;// 数据帧头长度
		int total = headerLength+ bodyLength;// 帧头加数据体的字节数
		do {
			int remaining = total - read;
			// The body lands at msg offset read - 11, so partial reads fill it in order until all
			// bodyLength bytes are in.
			int has_read = input.read(msg, read - headerLength, remaining);
			if (has_read < 0) {
				throw new IOException();
			}
			read += has_read;
		} while (read < total);

		// An unknown code makes fromCode return null, so transform throws a NullPointerException,
		// which run logs without marking the client disconnected.
		CipherType cipherType = CipherType.fromCode(cipherCode);// 分析数据加密类型
		result = cipherType.transform(client.config.payload, msg);

		// checksum不予解析
		byte[] checksum = new byte[3];// 校验位
		read = headerLength + msg.length;// 整个块的长度
		total = read + checksum.length;// 在加上校验位的长度
		do {
			int remaining = total - read;
			int has_read = input.read(checksum, 0, remaining);
			if (has_read < 0) {
				throw new IOException();
			}
			read += has_read;
		} while (read < total);
		return result;
	}
}
