/*
 * Decodes a fixed record of five long fields followed by one int, read in declaration order, so
 * the field order here must match the sender's layout exactly.
 */
package com.eldanex.qiqi.room.message.battle;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class BattleRecord extends RoomPacket
{
	private static final long serialVersionUID = 1L;
	public long dstRoomId;
	public long srcUserId;
	public long dstUserId;
	public long beginTime;
	public long timeLength;
	public int masterMicIndex;

	@Override
	public void read(ByteArrayBuffer buf) throws IOException {
		dstRoomId = buf.readLong();
		srcUserId = buf.readLong();
		dstUserId = buf.readLong();
		beginTime = buf.readLong();
		timeLength = buf.readLong();
		// The last field is read as an int, unlike the single byte read for the same-named field
		// in RoomBattleMap.
		masterMicIndex = buf.readInt();
	}	
}
