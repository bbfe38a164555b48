/*
 * Keeps one TCP connection with two worker threads. Callers queue bytes with send, TcpSendThread
 * drains the queue and writes the bytes, and TcpReceiveThread reads data and reports it to the
 * listener. The send thread starts in the constructor, but the receive thread starts only when
 * connect gives it its input stream. This class and both threads all write the connected flag, and
 * disconnect stops both loops and closes the streams.
 */
package com.eldanex.net;

import android.support.v4.util.LruCache;

import com.eldanex.modules.util.Logger2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 
 * TCP Socket长连接常用的功能实现<br/>
 * 可现实的功能有: <br/>
 * 1 设置加解密方式; <br/>
 * 2 连接,断开 <br/>
 * 3 发送数据,接收数据 <br/>
 * 
 */
public class TcpClient {

	private String tag;

	private String host;

	private int port;

	/** 临时记录 connect 的 host 按照 LRU 的算法 */
	public static LruCache<String, String> connectCache = new LruCache<String, String>(
			10);

	public CipherConfig config;

	/** tcp远程连接 */
	public Socket socket;

	/** 连接标志 */
	public boolean connected = false;

	/** 接收消息监听器 */
	private TcpListener listener;

	/** 发送数据记录器，阻塞队列   */
	public final BlockingQueue<byte[]> sendQueue = new LinkedBlockingQueue<byte[]>();

	/**
	 * True makes the send thread wait up to one second on each poll; false makes it poll without
	 * waiting.
	 */
	public boolean blockingSend = false;

	/**
	 * A value of 1 makes the receive thread pass on raw reads; any other value makes it read
	 * framed packets.
	 */
	public int readMode = 2;

	/** Tcp消息接收线程 */
	private TcpReceiveThread receiveThread = null;

	/** Tcp消息发送线程 */
	private TcpSendThread sendThread = null;

	public TcpClient(String host, int port) {
		this(host, port, "TcpSocketClient");
	}

	public TcpClient(String host, int port, String tag) {
		this.host = host;
		this.port = port;
		this.tag = tag;

		sendThread = new TcpSendThread(this);
		sendThread.start();
		receiveThread = new TcpReceiveThread(this);
	}

	/**
	 * 设置状态监听器
	 * 
	 * @param listener
	 *            状态监听器
	 */
	public void setTcpListener(TcpListener listener) {
		this.listener = listener;
		// 重新设置监听的对象
		if (receiveThread != null) {
			receiveThread.setTcpListener(this.listener);
		}
		if (sendThread != null) {
			sendThread.setTcpListener(this.listener);
		}
	}

	/**
	 * A finished Thread cannot be restarted, so terminated workers are replaced. A new receive
	 * thread takes over the previous input stream, which connect has just set, and is started only
	 * while it is still NEW.
	 */
	private void ensureThreadsRunning() {
		if (sendThread.getState() == Thread.State.TERMINATED) {
			sendThread = new TcpSendThread(this);
			sendThread.start();
		}
		if (receiveThread.getState() == Thread.State.TERMINATED) {
			TcpReceiveThread old = receiveThread;
			receiveThread = new TcpReceiveThread(this);
			receiveThread.input = old.input;
			if (this.listener != null) {
				receiveThread.setTcpListener(this.listener);
			}
		}
		if (receiveThread.getState() == Thread.State.NEW) {
			receiveThread.start();
		}
	}

	/**
	 * 将数据放入发送队列
	 * 
	 * @param content
	 *            数据
	 * @throws Exception 
	 */
	public void send(byte[] content) throws Exception {
		sendQueue.put(content);
	}

	/** 连接服务器，并初始化 */
	public void connect() throws IOException {
		if (connected) {
			return;
		}
		// 关闭旧连接
		if (socket != null) {
			socket.close();
		}
		socket = null;

		if (this.listener != null) {
			sendThread.setTcpListener(this.listener);
			receiveThread.setTcpListener(this.listener);
		}
		// 关闭以后在新建Socket
		socket = new Socket();
		// 先将该服务器放入到临时缓存的 connectList 中
		connectCache.put(host, port + "");
		// 连接到服务器
		SocketAddress remoteAddr = new InetSocketAddress(host, port);
		socket.connect(remoteAddr);
		// 连接标识设为true
		connected = true;
		// The host leaves the cache only after socket.connect succeeds, so an entry stays behind
		// for a host whose attempt threw.
		connectCache.remove(host);
		if (!(connectCache == null || connectCache.size() <= 0)) {
			// connectList 中仍有其它 host 时输出日志
			Logger2.info("TcpSocketClient",
					"connectList is " + connectCache.snapshot().toString());
		}
		Logger2.info("TcpSocketClient", "TcpSocketClient : 连接成功 : " + tag);

		// the receive thread gets its stream before it starts (its loop would not see a later one)
		receiveThread.input = socket.getInputStream();
		ensureThreadsRunning();
		// 设置发送的输出流
		sendThread.output = socket.getOutputStream();
	}

	/** 关闭连接 */
	public void disconnect() {
		//发送和接收关闭
		if (receiveThread != null) {
			receiveThread.running = false;
		}
		if (sendThread != null) {
			sendThread.running = false;
		}
		// Queued data that was never sent is dropped, and config is cleared, so the next session
		// needs a new one.
		sendQueue.clear();
		config = null;

		if (socket != null) {
			if (!socket.isClosed()) {
				try {
					// 关闭socket中的IO流
					// 先关闭输出流, 再关闭输入流
					if (sendThread.output != null) {
						sendThread.output.close();
					}
					if (receiveThread.input != null) {
						receiveThread.input.close();
					}
					// 在关闭套接字
					socket.close();
				} catch (IOException e) {
					Logger2.error("TcpSocketClient",
							"TcpSocketClient IOException 关闭连接失败:"
									+ e.toString());
				} catch (Exception e) {
					Logger2.error("TcpSocketClient",
							"TcpSocketClient Exception 关闭连接失败:"
									+ e.toString());
				}
			}
		}
		connected = false;
	}
}
