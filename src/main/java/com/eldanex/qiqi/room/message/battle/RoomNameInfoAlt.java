/*
 * Decodes the same wire layout as RoomNameInfo, one long, six ints and a UTF-16LE name prefixed by
 * its character count, with its own value equality over the same nine fields.
 */
package com.eldanex.qiqi.room.message.battle;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class RoomNameInfoAlt extends RoomPacket
{
	private static final long serialVersionUID = 1L;
	public long roomId;
	public int micIndex;
	public int seatIndex;
	public int index;
	public int state;
	public int level;
	public int flags;
	/**
	 * Name size in bytes, twice the character count read from the wire.
	 */
	public int nameLength;
	public String name;

	@Override
	public void read(ByteArrayBuffer buf) throws IOException {
		roomId = buf.readLong();
		micIndex = buf.readInt();
		seatIndex = buf.readInt();
		index = buf.readInt();
		state = buf.readInt();
		level = buf.readInt();
		flags = buf.readInt();
		// 长度以字符计，UTF-16LE 每字符两字节
		nameLength = (buf.readShort() * 2);
		// A count of 5 yields 10 bytes decoded as 5 UTF-16 code units, a count of 0 gives an empty
		// name, and a negative count gives a negative byte length that throws before allocation.
		if (nameLength < 0)
			throw new IOException("Invalid name length: " + nameLength);
		byte[] output = new byte[nameLength];
		buf.read(output, 0, nameLength);

		name = new String(output, "UTF-16LE");
	}

	@Override
	public int hashCode() {
		int result = 1;
		// Fields are folded in a different order than in RoomNameInfo, so the same values hash
		// differently in the two classes; the parenthesised shift folds the long's two 32-bit
		// halves together.
		result = 31 * result + (int) (roomId ^ (roomId >>> 32));
		result = 31 * result + micIndex;
		result = 31 * result + state;
		result = 31 * result + index;
		result = 31 * result + seatIndex;
		result = 31 * result + level;
		result = 31 * result + flags;
		result = 31 * result + nameLength;
		result = 31 * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match is required, so subclass and RoomNameInfo instances never compare
		// equal to this one.
		if (getClass() != obj.getClass())
			return false;
		RoomNameInfoAlt other = (RoomNameInfoAlt) obj;
		if (roomId != other.roomId)
			return false;
		if (micIndex != other.micIndex)
			return false;
		if (state != other.state)
			return false;
		if (index != other.index)
			return false;
		if (seatIndex != other.seatIndex)
			return false;
		if (level != other.level)
			return false;
		if (flags != other.flags)
			return false;
		if (nameLength != other.nameLength)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}
}
