package com.eldanex.live.lib.net.tcp;

import com.eldanex.live.lib.util.Logger2;
import com.eldanex.modules.util.IoUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A TCP connection on a non-blocking SocketChannel, run by a thread of its own: connect starts
 * the thread, which connects, hands every chunk it reads to the listener, and writes what send
 * put in the write buffer. Data sent before the connection is up waits in the write buffer.
 */
public class TcpClient {

	private volatile TcpNioListener listener;
	private final Queue<ByteBuffer> writeBuffer = new ConcurrentLinkedQueue<ByteBuffer>();
	private final ByteBuffer readBuffer = ByteBuffer.allocate(8192);
	private volatile Selector selector;
	private volatile boolean connected;
	private volatile boolean closed;
	private Thread thread;

	public void setTcpNioListener(TcpNioListener listener) {
		this.listener = listener;
	}

	public synchronized void connect(final String host, final int port) {
		closed = false;
		thread = new Thread("TcpClient " + host + ":" + port) {
			@Override
			public void run() {
				loop(host, port);
			}
		};
		thread.start();
	}

	private void loop(String host, int port) {
		SocketChannel channel = null;
		try {
			selector = Selector.open();
			channel = SocketChannel.open();
			channel.configureBlocking(false);
			channel.connect(new InetSocketAddress(host, port));
			SelectionKey key = channel.register(selector, SelectionKey.OP_CONNECT);
			while (!closed) {
				selector.select();
				if (closed) {
					break;
				}
				boolean ready = selector.selectedKeys().remove(key);
				if (ready && !connected && key.isConnectable() && channel.finishConnect()) {
					connected = true;
					key.interestOps(SelectionKey.OP_READ);
					TcpNioListener l = listener;
					if (l != null) {
						l.onConnect(this);
					}
				}
				if (ready && connected && key.isReadable()) {
					read(channel);
				}
				if (connected) {
					write(channel);
					key.interestOps(writeBuffer.isEmpty() ? SelectionKey.OP_READ
							: SelectionKey.OP_READ | SelectionKey.OP_WRITE);
				}
			}
		} catch (Exception e) {
			connected = false;
			if (!closed) {
				Logger2.error("TcpClient", host + ":" + port + " failed", e);
				TcpNioListener l = listener;
				if (l != null) {
					l.onConnectError(this, e.toString(), e);
				}
			}
		} finally {
			connected = false;
			IoUtils.closeQuietly(channel);
			IoUtils.closeQuietly(selector);
		}
	}

	private void read(SocketChannel channel) throws IOException {
		byte[] data;
		synchronized (readBuffer) {
			readBuffer.clear();
			int n = channel.read(readBuffer);
			if (n < 0) {
				throw new IOException("closed by the server");
			}
			data = Arrays.copyOf(readBuffer.array(), n);
		}
		TcpNioListener l = listener;
		if (data.length > 0 && l != null) {
			l.onSocketData(this, data);
		}
	}

	private void write(SocketChannel channel) throws IOException {
		ByteBuffer next;
		while ((next = writeBuffer.peek()) != null) {
			channel.write(next);
			if (next.hasRemaining()) {
				return;
			}
			writeBuffer.poll();
		}
	}

	/** Puts the data in the write buffer; it is written as soon as the connection takes it. */
	public void send(byte[] data) {
		writeBuffer.add(ByteBuffer.wrap(data));
		Selector s = selector;
		if (s != null) {
			s.wakeup();
		}
	}

	/** Drops the data not yet written. */
	public void clearWriteBuffer() {
		writeBuffer.clear();
	}

	/** Drops the bytes read and not yet handed on. */
	public void clearReadBuffer() {
		synchronized (readBuffer) {
			readBuffer.clear();
		}
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Closes the connection; with wait, returns once the client's thread has ended.
	 */
	public void close(boolean wait) {
		closed = true;
		Selector s = selector;
		if (s != null) {
			s.wakeup();
		}
		Thread t = thread;
		if (wait && t != null && t != Thread.currentThread()) {
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Closes the connection and forgets the listener and the data not yet written.
	 */
	public void destroy() {
		listener = null;
		writeBuffer.clear();
		close(false);
	}
}
