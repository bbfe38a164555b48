package com.eldanex.live.lib.net.tcp;

/**
 * Makes the TCP clients of the live room.
 */
public class TcpClientFactory {

	public static TcpClient create() {
		return new TcpClient();
	}
}
