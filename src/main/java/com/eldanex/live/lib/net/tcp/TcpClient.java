package com.eldanex.live.lib.net.tcp;

import com.eldanex.live.lib.util.Logger2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Arrays;

/**
 * A TCP connection on a SocketChannel: connect starts a thread that connects and then reads,
 * handing every chunk that arrives to the listener; send writes at once on the caller's thread.
 */
public class TcpClient {

	private volatile TcpNioListener listener;
	private volatile SocketChannel channel;
	private Thread thread;
	private volatile boolean closed;

	public void setTcpNioListener(TcpNioListener listener) {
		this.listener = listener;
	}

	public synchronized void connect(final String host, final int port) {
		closed = false;
		thread = new Thread("TcpClient " + host + ":" + port) {
			@Override
			public void run() {
				connectAndRead(host, port);
			}
		};
		thread.start();
	}

	private void connectAndRead(String host, int port) {
		try {
			channel = SocketChannel.open(new InetSocketAddress(host, port));
		} catch (IOException e) {
			fail("connect " + host + ":" + port + " failed", e);
			return;
		}
		if (closed) {
			closeChannel();
			return;
		}
		TcpNioListener l = listener;
		if (l != null) {
			l.onConnect(this);
		}
		ByteBuffer buffer = ByteBuffer.allocate(8192);
		try {
			while (!closed) {
				buffer.clear();
				int n = channel.read(buffer);
				if (n < 0) {
					throw new IOException("closed by the server");
				}
				l = listener;
				if (n > 0 && l != null) {
					l.onSocketData(this, Arrays.copyOf(buffer.array(), n));
				}
			}
		} catch (IOException e) {
			if (!closed) {
				fail("connection to " + host + ":" + port + " lost", e);
			}
		}
	}

	private void fail(String message, Throwable error) {
		Logger2.error("TcpClient", message, error);
		closeChannel();
		TcpNioListener l = listener;
		if (l != null && !closed) {
			l.onConnectError(this, message, error);
		}
	}

	/**
	 * Writes the data, or drops it when the connection is not up.
	 */
	public void send(byte[] data) {
		SocketChannel c = channel;
		if (c == null || !c.isConnected()) {
			Logger2.info("TcpClient", "not connected, " + data.length + " bytes dropped");
			return;
		}
		try {
			synchronized (this) {
				ByteBuffer buffer = ByteBuffer.wrap(data);
				while (buffer.hasRemaining()) {
					c.write(buffer);
				}
			}
		} catch (IOException e) {
			fail("send failed", e);
		}
	}

	/**
	 * Closes the connection; with wait, returns once the client's thread has ended.
	 */
	public void close(boolean wait) {
		closed = true;
		closeChannel();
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
	 * Closes the connection and forgets the listener.
	 */
	public void destroy() {
		listener = null;
		close(false);
	}

	private void closeChannel() {
		SocketChannel c = channel;
		channel = null;
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Logger2.logException(e);
			}
		}
	}
}
