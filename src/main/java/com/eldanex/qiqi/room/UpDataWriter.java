/*
 * Builds each outgoing packet in one buffer and hands it to sendPacket. Every packet starts with a
 * 2-byte type and then a 24-byte header: the next sequence id, the room user's id and the current
 * session key. The body depends on the type.
 */
package com.eldanex.qiqi.room;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.net.TcpClient;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;

import java.io.IOException;

public class UpDataWriter extends PackWriter implements ProtocolConstants {
	public UpDataWriter(TcpClient tcpClient) {
		super(tcpClient);
	}

	/*
	 * 请求header
	 */
	private long writeHeader(ByteArrayBuffer buffer) throws IOException {
		long packetId = RoomCmdHandler.packetSeq;
		buffer.writeLong(RoomCmdHandler.packetSeq++);
		long entityId = 0;
		if (this.roomUser != null) {
			entityId = this.roomUser.id;
		}
		buffer.writeLong(entityId);
		buffer.writeLong(RoomCmdHandler.sessionKey);
		return packetId;
	}

	/***
	 * 发送登录的信息
	 * 
	 * @throws IOException
	 */
	public void sendAuth() throws IOException {
		if (this.roomUser != null && roomUser.remark != null) {
			String remark = roomUser.remark;
			int flags = RoomManager.flags;
			byte[] extra = "00000000000000000000000000000000".getBytes();
			ByteArrayBuffer buffer = new ByteArrayBuffer();
			buffer.writeShort(Short.valueOf((short) 101));
			writeHeader(buffer);
			buffer.writeLong(0L);
			int textLen = remark.length() / 2;
			buffer.writeShort(Short.valueOf((short) textLen));
			// the remark is a hex string, written as raw bytes
			for (int i = 0; i < remark.length(); i += 2) {
				int n = Integer.parseInt(remark.substring(i, i + 2), 16);
				buffer.write((byte) n);
			}
			buffer.writeInt(0);
			buffer.writeInt(0);
			buffer.writeInt(flags);
			buffer.write(extra, 0, extra.length);
			this.sendPacket(buffer);

		}
	}

	/**
	 * 发送注销的请求
	 */
	public void sendLogoutPacket() throws IOException {
		ByteArrayBuffer buffer = new ByteArrayBuffer();
		buffer.writeShort(Short.valueOf((short) 103));
		this.writeHeader(buffer);
		this.sendPacket(buffer);
	}

	public void sendHeartbeatPacket() throws IOException {
		ByteArrayBuffer buffer = new ByteArrayBuffer();
		buffer.writeShort(Short.valueOf((short) 106));
		this.writeHeader(buffer);
		// The body is the current time in milliseconds followed by a zero long.
		buffer.writeLong(System.currentTimeMillis());
		buffer.writeLong(0L);
		this.sendPacket(buffer);
	}

	/**
	 * 发送登录房间的请求
	 * 
	 * @param roomId
	 * @param name
	 * @param remark
	 * @throws IOException
	 */
	public long sendLoginRoom(long roomId, String name, byte[] remark) throws IOException {
		byte[] nameBytes = name.getBytes();
		ByteArrayBuffer buffer = new ByteArrayBuffer();
		buffer.writeShort(Short.valueOf((short) 107));
		long packId = writeHeader(buffer);
		buffer.writeLong(roomId);
		buffer.write((byte) nameBytes.length);
		buffer.write(nameBytes, 0, nameBytes.length);
		buffer.writeShort(Short.valueOf((short) remark.length));
		buffer.write(remark, 0, remark.length);
		this.sendPacket(buffer);
		return packId;
	}

	public void sendPingPacket() throws IOException {
		Logger2.info("UpWriteData", "UpWriteData send _113");
		ByteArrayBuffer buffer = new ByteArrayBuffer();
		buffer.writeShort(Short.valueOf((short) 113));
		this.writeHeader(buffer);
		this.sendPacket(buffer);
	}

	/**
	 * The chunk body is an int 0, a long 0, the chunk type t and a short length before the data.
	 * Data longer than 32767 bytes gets a wrong length field because of the short cast.
	 */
	public void sendChunk(int t, byte[] noteData) throws IOException {
		ByteArrayBuffer buf = new ByteArrayBuffer();
		buf.writeShort(Short.valueOf((short) 115));
		writeHeader(buf);
		buf.writeInt(0);
		buf.writeLong(0L);
		buf.writeInt(t);
		buf.writeShort(Short.valueOf((short) noteData.length));
		buf.write(noteData, 0, noteData.length);
		sendPacket(buf);
	}
}
