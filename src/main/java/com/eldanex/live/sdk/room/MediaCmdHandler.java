/*
 * Runs the UDP control channel for a mic session: registration, mic commands, and a heartbeat with
 * a reconnect watchdog. Callers set the room info, open the socket with connectSocket, then call
 * sendRegister. A successful register reply (type 97) starts a 5-second fixed-rate task that sends
 * alive packets while replies keep lastActiveTime fresh. The Handler message heartbeatWhat is the
 * watchdog: sendRegister arms it, replies of type 92, 97 and 98 cancel it, and when it fires a
 * HandleCmsHeartDead event is posted. Each received packet is parsed by type and posted on
 * MessageDispatcher; reset tears all of this down.
 */
package com.eldanex.live.sdk.room;

import android.os.Handler;
import android.os.Message;

import com.eldanex.live.base.StreamWritable;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.ByteArrayBuffer;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.room.protocol.response.AliveResponsePacket;
import com.eldanex.live.sdk.room.protocol.response.MicAckPacket;
import com.eldanex.live.sdk.room.protocol.response.MicUserCallback;
import com.eldanex.live.sdk.room.protocol.response.RegisterResponsePacket;
import com.eldanex.live.sdk.room.net.PacketReceiver;
import com.eldanex.live.sdk.room.net.UdpSocket;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.medialibrary.event.LiveControllerEvent;
import com.eldanex.medialibrary.mic.RoomMicUserInfo;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MediaCmdHandler implements PacketReceiver {


	
	/**
	 * Message code of the watchdog; removing it cancels a pending heart-dead notice.
	 */
	private final int heartbeatWhat = 0x10;
	public final String TAG = "MediaCmdHandler";
	private final int heartbeatDelayMs = 1000 * 5;
	private final int retryDelayMs = 1000 * 5;
	private final int timeoutMs = 1000 * 30;
	private Handler handler;
	private RoomMicUserInfo micRoomInfo;
	private String serverIp;
	private short serverPort;
	private UdpSocket udpSocket;
	private ScheduledExecutorService scheduler;

	/**
	 * True while the fixed-rate heartbeat task is installed; it stops a second scheduling and is
	 * checked again inside the task.
	 */
	public boolean scheduled;
	private boolean registered;
	/**
	 * Both counters are post-incremented, so the first register packet and the first mic packet
	 * each carry 0; sequence numbers register packets, and micSequence is shared by both mic
	 * command senders.
	 */
	public long sequence = 0;
	public long micSequence = 0;
	public long lastSendTime = 0L;

	/**
	 * Time of the last sign of life from the server; reset and the watchdog also refresh it, so
	 * the 50-second check starts over.
	 */
	private long lastActiveTime;

	public MediaCmdHandler() {
		if (handler != null) {
			handler.removeMessages(heartbeatWhat);
			handler.removeCallbacksAndMessages(null);
		}
		scheduled = false;
		registered = false;
		// Handler(Callback) binds to the Looper of the constructing thread, so this object must be
		// built on a thread that has one, and the watchdog callback runs there.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case heartbeatWhat:
					Logger2.log("connect_mic", "heart dead");
					// 重连
					lastActiveTime = System.currentTimeMillis();
					// lastActiveTime was refreshed just before this post, so checkHeartbeat, if
					// still scheduled, sends alive packets instead of re-arming the watchdog on
					// every tick until 50 more seconds pass.
					MessageDispatcher.getInstance().post(new LiveControllerEvent.HandleCmsHeartDead());
					break;
				}

				return true;
			}
		});

	}

	public void setCurrentMicRoomInfo(RoomMicUserInfo roomInfo) {
		this.micRoomInfo = roomInfo;
	}

	public void connectSocket(String ip, short port) {
		Logger2.log("connect_mic", "MediaCmdHandler socketInit" + " ip : " + ip + " , port : " + port);
		// The destination is replaced on every call, but the socket is opened and this object set
		// as its listener only when none exists, which is after construction or after reset.
		this.serverIp = ip;
		this.serverPort = port;
		if (udpSocket == null) {
			udpSocket = new UdpSocket();
			udpSocket.open();
			udpSocket.setReceiveListener(this);
		}

	}

	public void reset() {
		// shutdownNow stops future heartbeat ticks, and with scheduler null the next successful
		// registration builds a new executor.
		if (scheduler != null) {
			scheduler.shutdownNow();
			scheduler = null;
		}
		if (handler != null) {
			handler.removeMessages(heartbeatWhat);
			handler.removeCallbacksAndMessages(null);
		}
		scheduled = false;
		registered = false;
		lastActiveTime = System.currentTimeMillis();
		if (this.micRoomInfo != null) {

		}
		// Dropping the socket means the next connectSocket opens a fresh one.
		if (udpSocket != null) {
			udpSocket.setReceiveListener(null);
			udpSocket.close();
			udpSocket = null;
		}

	}

	public void sendRegister() {
		Logger2.log(TAG, " MediaCmdHandler sendReg mIsRegisterSuccess = " + registered);
		// The watchdog is armed for 5 s before sending, so if no type 97 reply arrives in time a
		// HandleCmsHeartDead event is posted; keepAliveTask runs synchronously on the caller's
		// thread and sends a single register packet.
		registered = false;
		handler.removeMessages(heartbeatWhat);
		handler.sendEmptyMessageDelayed(heartbeatWhat, retryDelayMs);
		keepAliveTask.run();
	}

	public void sendMicEnter(RoomMicUserInfo roomMicUserInfo) {
		// uShort：连麦命令(连麦上行0x005B)
		// uInt：序列ID
		// uInt：唯一包ID
		// uInt：会话key
		// uInt：用户ID
		// uInt：房间ID
		// uByte：麦序（由1、2、3...依次排序）
		// uInt：音频通道ID
		// uInt：麦通道ID
		// uInt：视频通道ID
		// uShort：视频宽度
		// uShort：视频高度
		// uByte：请求说话（1）
		// Byte ：麦类型
		if (roomMicUserInfo != null) {
			// Built from the argument rather than the stored micRoomInfo, and always requests to
			// speak (1); the writer calls set the actual field widths, with sequence, session key
			// and room ID written by writeLong.
			ByteArrayBuffer buf = new ByteArrayBuffer();
			buf.writeShort((short) 91);// 上行发送：0x005B:
			buf.writeLong(micSequence++);// 序列ID
			buf.writeInt(0);// 唯一包ID
			buf.writeLong(roomMicUserInfo.sessionKey);// 会话key
			buf.writeInt((int) roomMicUserInfo.userID);// 用户ID
			buf.writeLong(roomMicUserInfo.roomID);// 房间ID
			buf.writeByte((byte) roomMicUserInfo.micIndex);// 麦序（由1、2、3...依次排序）
			buf.writeInt((int) roomMicUserInfo.audioChannelID);// 音频通道ID
			buf.writeInt((int) roomMicUserInfo.micChannelID);// 麦通道ID
			buf.writeInt((int) roomMicUserInfo.videoChannelID);// 视频通道ID
			buf.writeShort((short) 0);// 视频宽度
			buf.writeShort((short) 0);// 视频高度
			buf.writeByte((byte) 1);// 请求说话（1）
			buf.writeByte(roomMicUserInfo.micType);

			byte[] sendData = buf.toByteArray();
			sendPacket(sendData);
		}
	}

	public void sendMicControl(byte byte1) {

		// uShort：连麦命令(连麦上行0x005B)
		// uInt：序列ID
		// uInt：唯一包ID
		// uInt：会话key
		// uInt：用户ID
		// uInt：房间ID
		// uByte：麦序（由1、2、3...依次排序）
		// uInt：音频通道ID
		// uInt：麦通道ID
		// uInt：视频通道ID
		// uShort：视频宽度
		// uShort：视频高度
		// uByte：请求说话（1）
		// Byte ：麦类型
		if (this.micRoomInfo != null) {
			// Same layout as sendMicEnter, but built from the stored room info with the caller's
			// byte in the request-speak slot; nothing is sent when no room info is set.
			ByteArrayBuffer buf = new ByteArrayBuffer();
			buf.writeShort((short) 91);// 上行发送：0x005B:
			buf.writeLong(micSequence++);// 序列ID
			buf.writeInt(0);// 唯一包ID
			buf.writeLong(this.micRoomInfo.sessionKey);// 会话key
			buf.writeInt((int) this.micRoomInfo.userID);// 用户ID
			buf.writeLong(this.micRoomInfo.roomID);// 房间ID
			buf.writeByte((byte) this.micRoomInfo.micIndex);// 麦序（由1、2、3...依次排序）
			buf.writeInt((int) this.micRoomInfo.audioChannelID);// 音频通道ID
			buf.writeInt((int) this.micRoomInfo.micChannelID);// 麦通道ID
			buf.writeInt((int) this.micRoomInfo.videoChannelID);// 视频通道ID

			buf.writeShort((short) 0);// 视频宽度
			buf.writeShort((short) 0);// 视频高度
			buf.writeByte(byte1);// 请求说话（1）
			buf.writeByte(this.micRoomInfo.micType);// 麦类型

			RoomLogger.logRtpMobilePlayer(TAG, byte1 + ":" + this.micRoomInfo.micIndex);
			byte[] sendData = buf.toByteArray();
			sendPacket(sendData);
		}
	}

	private void sendAlive() {
		// uShort：0x0062
		// uInt：直播间ID
		// uInt：用户ID
		// uLong：会话Key
		// uInt：音频通道ID
		// uInt：麦通道ID
		// uInt：视频通道ID
		if (this.micRoomInfo != null) {
			// Type 98 is also the type of the alive reply that handlePacket treats as activity;
			// room and user IDs are cast to int here.
			ByteArrayBuffer buf = new ByteArrayBuffer();
			buf.writeShort((short) 98);
			buf.writeInt((int) this.micRoomInfo.roomID);
			buf.writeInt((int) this.micRoomInfo.userID);
			buf.writeLong(this.micRoomInfo.sessionKey);

			buf.writeInt((int) this.micRoomInfo.audioChannelID);
			buf.writeInt((int) this.micRoomInfo.micChannelID);
			buf.writeInt((int) this.micRoomInfo.videoChannelID);
			byte[] sendData = buf.toByteArray();
			sendPacket(sendData);
			Logger2.log(TAG, "send alive data--->packType:98");
		}
	}

	private void sendPacket(final byte[] data) {
		// With no socket, for example before connectSocket or after reset, the packet is silently
		// dropped.
		if (udpSocket != null) {
			udpSocket.send(data, serverIp, serverPort, true, true);
		}
	}

	@Override
	public void onReceive(final byte[] data) {
		handlePacket(data);
	}

	public void handlePacket(byte[] data) {
		try {
			ByteArrayBuffer buf = new ByteArrayBuffer(data);
			// The first short selects the packet type, and the matching packet class reads the
			// rest of the buffer.
			short packType = buf.readShort();
			StreamWritable readable = null;
			Logger2.log(TAG, "packType------------------>>" + packType);
			switch (packType) {
			case 92:// 更新时间，重新计时
				// Mic user callbacks count as server activity and cancel the watchdog.
				handler.removeMessages(heartbeatWhat);
				lastActiveTime = System.currentTimeMillis();
				Logger2.log(TAG, "request speak" + packType);
				readable = new MicUserCallback();
				readable.write(buf);

				break;
			// Mic acks are parsed and dispatched but do not refresh lastActiveTime or touch the
			// watchdog.
			case 94: // 连麦ack数据// 服务器推送
				readable = new MicAckPacket();
				readable.write(buf);
				break;
			case 97: {
				handler.removeMessages(heartbeatWhat);// 注册返回包，则移除
				readable = new RegisterResponsePacket();
				readable.write(buf);
				RegisterResponsePacket resPacket = (RegisterResponsePacket) readable;
				lastActiveTime = System.currentTimeMillis();// 能收到注册回应，这里就开始计时
				// Only loginResult 0 marks registration and starts the heartbeat; any other result
				// leaves registered false with the watchdog already cancelled, so this request
				// produces no heart-dead event.
				if (resPacket.loginResult == 0) {
					lastActiveTime = System.currentTimeMillis();
					registered = true;
					Logger2.log(TAG, "regFinish" + " roomId:" + resPacket.roomID + ",userID:" + resPacket.userID);
					// 开启心跳
					startHeartbeat();
				}
				break;
			}
			case 98:
				// 心跳包，则更新时间，重新计时
				handler.removeMessages(heartbeatWhat);
				lastActiveTime = System.currentTimeMillis();
				readable = new AliveResponsePacket();
				readable.write(buf);

				break;

			// Unknown types leave readable null, and that null is still passed to post below.
			default:
				break;
			}
			MessageDispatcher.getInstance().post(readable);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void checkHeartbeat() {
		long now = System.currentTimeMillis();
		if (scheduled) {// 计时设置
			final long safeTime = now - lastActiveTime;
			// Whole seconds are compared: 50 999 ms gives 50 and still sends an alive packet,
			// while 51 000 ms gives 51 and arms the watchdog to fire 1 s later.
			if (safeTime / 1000 > 50) { // 心跳包超过50s，则重连
				handler.removeMessages(heartbeatWhat);
				handler.sendEmptyMessageDelayed(heartbeatWhat, 1000);
			} else {
				sendAlive();
			}
		}
	}

	private void startHeartbeat() {
		if (!scheduled) {
			scheduled = true;
			final Runnable task = new Runnable() {
				public void run() {
					if (scheduled) {
						checkHeartbeat();
					}
				}
			};
			if (scheduler == null) {
				scheduler = Executors.newSingleThreadScheduledExecutor();
			}
			// The initial delay is 0, so the first alive packet goes out right after registration,
			// then one every 5 s on the executor's single thread.
			scheduler.scheduleAtFixedRate(task, 0, 5, TimeUnit.SECONDS);// 定时任务，5s发送一次心跳包
		}
	}

	// 未注册成功时发送注册包
	private Runnable keepAliveTask = new Runnable() {
		@Override
		public void run() {
			// Does nothing once registered, so running it after a successful type 97 reply sends
			// no duplicate register packet.
			if (micRoomInfo != null && !registered) {
				ByteArrayBuffer buf = new ByteArrayBuffer();
				buf.writeShort((short) 96);
				buf.writeLong(sequence++);
				buf.writeInt((int) micRoomInfo.roomID);
				buf.writeInt((int) micRoomInfo.userID);
				buf.writeInt(micRoomInfo.sessionKey);
				buf.writeByte(micRoomInfo.micType);
				buf.writeShort(micRoomInfo.micIndex);
				buf.writeShort(micRoomInfo.clientVer);

				byte[] sendData = buf.toByteArray();
				sendPacket(sendData);
			}
		}
	};
}
