/*
 * Takes byte arrays from the client's send queue and writes each to the current output stream,
 * connecting first when the socket is not connected.
 */
package com.eldanex.net;

import com.eldanex.modules.util.Logger2;

import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class TcpSendThread extends Thread {

	private TcpClient client;

	private TcpListener listener;

	public OutputStream output;

	public volatile boolean running = true;

	public TcpSendThread(TcpClient socketClient) {
		super("TcpSendThread");
		client = socketClient;
	}

	public void setTcpListener(TcpListener l) {
		this.listener = l;
	}

	@Override
	public void run() {
		BlockingQueue<byte[]> queue = client.sendQueue;
		byte[] data;
		while (running) {
			try {
				if (client.blockingSend) {
					data = queue.poll(1000L, TimeUnit.MILLISECONDS);
				} else {
					//不阻塞,从队列中取元素
					data = queue.poll();
				}
				// 如果从队列中取到数据,则发送
				if (data != null) {
					// A socket that is still connected after the client was marked disconnected is
					// closed and replaced, so the check below starts a fresh connect.
					if (client.socket == null) {
						client.socket = new Socket();
					} else if (!client.connected && client.socket.isConnected()) {
						// 连接已断开,关闭旧socket后重新创建
						client.socket.close();
						client.socket = new Socket();
					}
					if (!client.socket.isConnected()) {
						client.connect();
						// 连接标识设为true
						client.connected = true;
					}
					output.write(data);
					output.flush();
				}
			} catch (Throwable e) {
				// Any Throwable marks the client disconnected and reports code 1; the polled data
				// is not put back in the queue.
				handleFailure(e);
			}

		}
	}

	/**
	 * 处理发送失败
	 * 
	 * @param e
	 *            异常
	 */
	private void handleFailure(Throwable e) {
		Logger2.error("TcpSendThread", "TcpSendThread 连接异常:" + e.toString());
		client.connected = false;
		if (listener != null) {
			listener.onSendError(1, e.toString());
		}

	}

}
