package com.eldanex.live.lib.net.tcp;

/**
 * Hears what happens on a TcpClient's connection; called on the client's own thread.
 */
public interface TcpNioListener {

	void onConnect(TcpClient socket);

	/** Bytes as they arrive; a frame may come in pieces or several at once. */
	void onSocketData(TcpClient socket, byte[] data);

	/** The connection could not be made or broke off. */
	void onConnectError(TcpClient conn, String message, Throwable error);
}
