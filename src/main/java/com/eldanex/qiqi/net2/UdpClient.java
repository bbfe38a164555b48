/*
 * Exchanges UDP datagrams with one host and port using two background threads. send only enqueues
 * a byte array; the send thread takes arrays from the blocking queue and transmits them, while the
 * receive thread copies each incoming datagram into a fresh array and hands it to the listener's
 * onData. Failures in creating the socket, sending or receiving are reported through the
 * listener's onReceiveError with code 0. Both loops share the running flag, and start returns
 * early while it is set.
 */
package com.eldanex.qiqi.net2;

import com.eldanex.net.TcpListener;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;

public class UdpClient {
	/**
	 * Reused by the receive loop for every packet; a datagram longer than 8192 bytes is cut to
	 * this size.
	 */
	private byte receiveBuffer[] = new byte[8192];
	private volatile boolean running;
	private LinkedBlockingQueue<byte[]> sendQueue = new LinkedBlockingQueue<byte[]>();
	private Thread sendThread;
	private Thread receiveThread;
	private DatagramSocket socket = null;
	private TcpListener listener;
	private String host;
	private int port;

	public void start(String host, int port) {
		if (running == true) {
			return;
		}
		this.host = host;
		this.port = port;
		running = true;
		try {
			socket = new DatagramSocket();
			startSendThread();
			startReceiveThread();
		} catch (Exception e) {
			if (listener != null) {
				listener.onReceiveError(0, e.getMessage());
			}
		}
	}

	public void stop() {
		running = false;
		sendQueue.clear();
		if (sendThread != null) {
			// The interrupt wakes a send thread blocked in take on an empty queue, so its loop can
			// see that running is false.
			sendThread.interrupt();
		}
		if (socket != null) {
			// Closing the socket makes a blocked receive throw, which lets the receive loop check
			// running again and end.
			socket.close();
		}
	}

	public void setListener(TcpListener listener) {
		this.listener = listener;
	}

	public void send(byte buffer[]) {
		sendQueue.add(buffer);
	}

	public void startSendThread() {
		sendThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (running) {
					byte buffer[] = null;
					try {
						buffer = sendQueue.take();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (buffer != null) {
						try {
							DatagramPacket packet = new DatagramPacket(buffer, 0, buffer.length, new InetSocketAddress(host, port));
							try {

								socket.send(packet);
							} catch (Exception e) {
								if (listener != null) {
									listener.onReceiveError(0, e.getMessage());
								}
							}
						} catch (Exception e) {
							if (listener != null) {
								listener.onReceiveError(0, e.getMessage());
							}
						}
					}
				}
			}
		});
		sendThread.start();
	}

	public void startReceiveThread() {
		receiveThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (running) {
					DatagramPacket packet = new DatagramPacket(receiveBuffer, receiveBuffer.length);
					try {
						socket.receive(packet);
						byte buffer[] = new byte[packet.getLength()];
						System.arraycopy(packet.getData(), 0, buffer, 0, packet.getLength());
						if (listener != null) {
							listener.onData(buffer);
						}
					} catch (Exception e) {
						if (listener != null) {
							listener.onReceiveError(0, e.getMessage());
						}
					}
				}
			}
		});
		receiveThread.start();
	}
}
