/*
 * Sends periodic UDP heartbeat packets carrying the room user id to a statistics server. connect
 * decodes the address, stops any running loop and sends the first heartbeat. Each heartbeat
 * re-posts itself on a main-looper Handler until stop clears that Handler's queue. The UDP client
 * is created on the first heartbeat after a stop, and the receive and error callbacks only log.
 */
package com.eldanex.qiqi.net2;

import android.os.Handler;

import com.eldanex.modules.app.QiQiBaseApplication;
import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.net.TcpListener;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.room.bean.RankItem;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;

import java.net.InetAddress;

public class OnlineStatsReporter implements TcpListener, ProtocolConstants {
	private static OnlineStatsReporter instance = new OnlineStatsReporter();
	private UdpClient udpClient = null;
	private Handler handler = null;
	private Runnable heartbeatTask;
	private RankItem roomUser;
	private String serverIp;
	private int serverPort;
	private int heartbeatSeconds;
	private int clientType;

	private OnlineStatsReporter() {
		// Heartbeats run on the main thread because this Handler uses the application's main
		// looper.
		handler = new Handler(QiQiApplication.getInstance2().getMainLooper());
		heartbeatTask = new Runnable() {
			@Override
			public void run() {
				sendHeartbeat();
			}
		};
	}

	public static OnlineStatsReporter getInstance() {
		return instance;
	}

	public void setRoomUser(RankItem roomUser) {
		this.roomUser = roomUser;
	}

	/**
	 * Removing every callback ends the heartbeat loop; the client is dropped so that the next
	 * heartbeat builds a new one.
	 */
	public synchronized void stop() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (udpClient != null) {
			udpClient.setListener(null);
			udpClient.stop();
			udpClient = null;
		}
	}

	@Override
	public void onData(byte[] data) {
		Logger2.info("OnlineStatistics", "online UDP receive");
	}

	@Override
	public void onSendError(int code, String error) {
		Logger2.info("OnlineStatistics", "online UDP onDisconnect 链接断开：" + error);
	}

	@Override
	public void onReceiveError(int code, String error) {
		Logger2.info("OnlineStatistics", "online UDP onError 链接失败:" + error);
	}

	public void connect(long serverIp, int serverPort,int heartbeatSeconds, int clientType) {
		this.serverIp = buildServerIp(serverIp, serverPort);
		this.serverPort = serverPort;
		// Intervals under 10 seconds are raised to 10; for example, 5 becomes 10, giving a 10000
		// ms delay.
		this.heartbeatSeconds = heartbeatSeconds >= 10 ? heartbeatSeconds : 10;
		this.clientType = clientType;
		// Stopping before the first send keeps the previous loop and client from running alongside
		// the new ones.
		stop();
		sendHeartbeat();
	}

	private void sendHeartbeat() {
		// Null until connect has decoded an address, and also when decoding failed.
		if (serverIp == null) {
			return;
		}
		if (udpClient == null) {
			udpClient = new UdpClient();
			udpClient.setListener(this);
			udpClient.start(serverIp, serverPort);
		}
		if (roomUser != null) {
			byte[] channel = QiQiBaseApplication.channel.getBytes();
			ByteArrayBuffer buffer = new ByteArrayBuffer();
			buffer.writeInt(201410100);
			buffer.writeInt(clientType); // 客户端类型
			// The length field is 16 + 4 plus the channel byte count; for example, a 3-byte
			// channel gives 23.
			buffer.writeInt(16 + 4 + channel.length); // 数据包长度
			buffer.writeInt((int) roomUser.id); //用户id
			buffer.writeInt(15); // 超时时间
			buffer.write(channel,0,channel.length);
			try {
				udpClient.send(buffer.toByteArray());
				Logger2.info("OnlineStatistics","online UDP send");
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.postDelayed(heartbeatTask,heartbeatSeconds * 1000);
		}else{
			// roomUser为空时每5s重新检测
			handler.postDelayed(heartbeatTask,5000L);
		}
	}

	/**
	 * Subtracts extraKey, shifts right by 2 and writes the low 32 bits big-endian as an IPv4
	 * address. Example: 67636320 with extraKey 80 gives 16909060, which is 1.2.3.4. Returns null
	 * if the conversion throws.
	 */
	private String buildServerIp(long serverIp, int extraKey) {
		String serverHost = null;
		byte[] serverBytes = new byte[4];
		long serverTemp = (serverIp - extraKey) >> 2;
		serverBytes[0] = (byte) (serverTemp >> 24);
		serverBytes[1] = (byte) (serverTemp >> 16);
		serverBytes[2] = (byte) (serverTemp >> 8);
		serverBytes[3] =  (byte) serverTemp;
		try {
			serverHost = InetAddress.getByAddress(serverBytes).getHostAddress();
		} catch (Exception e) {
		}
		return serverHost;
	}
}
