/*
 * Frames a room request body built with ByteArrayBuffer and sends it over a TcpClient, in the
 * layout PackFrameReader reads.
 */
package com.eldanex.qiqi.room;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.net.ByteUtils;
import com.eldanex.net.TcpClient;
import com.eldanex.qiqi.room.bean.RankItem;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;

public class PackWriter implements ProtocolConstants {
	protected TcpClient sender;
	protected RankItem roomUser;

	public PackWriter(TcpClient sender) {
		this.sender = sender;
	}

	public void setRoomUser(RankItem roomUser) {
		this.roomUser = roomUser;
	}

	/**
	 * Returns false on a null buffer or client, and after logging any exception, including the one
	 * for an oversize body.
	 */
	protected boolean sendPacket(ByteArrayBuffer packetWrite) {
		try {
			if (packetWrite == null || sender == null) {
				return false;
			}
			byte[] data = wrapPacket(packetWrite.toByteArray());
			sender.send(data);
			return true;
		} catch (Exception e) {
			Logger2.logException(e);
		}
		return false;
	}

	/** 打包 */
	private byte[] wrapPacket(byte[] packetWrite) throws Exception {
		// Frames over 2048 bytes are rejected, so a body may be at most 2038 bytes.
		if (packetWrite.length + 6 + 4 > 2048) {
			throw new IllegalArgumentException("打包包体长度："
					+ packetWrite.length + "");
		}
		byte[] data = new byte[packetWrite.length + 6 + 4];
		int position = 0;
		System.arraycopy(HEADER_TAG, 0, data, position, HEADER_TAG.length);
		position += HEADER_TAG.length;
		// 版本、类型
		data[position++] = 1;
		data[position++] = 6;
		ByteUtils.writeShort(data, position, (short) packetWrite.length);
		position += 2;
		System.arraycopy(packetWrite, 0, data, position, packetWrite.length);
		position += packetWrite.length;
		// The check field holds the total frame length. A 100-byte body gives 110, which
		// PackFrameReader compares with its own count.
		ByteUtils.writeShort(data, position,
				(short) (packetWrite.length + 10));
		position += 2;
		System.arraycopy(FOOTER_TAG, 0, data, position, FOOTER_TAG.length);
		return data;
	}
}
