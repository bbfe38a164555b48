/*
 * Decodes a room entry of one long, six ints and a UTF-16LE name prefixed by its character count,
 * and gives value equality over the decoded fields. hashCode and equals cover the same nine
 * fields, so equal instances always hash alike and can serve as keys in hash collections.
 */
package com.eldanex.qiqi.room.message.battle;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class RoomNameInfo extends RoomPacket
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
     * Holds the name's size in bytes rather than characters, that is twice the count read from the
     * wire.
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
        // For example, a wire count of 3 gives nameLength 6, so 6 bytes are read and decoded as 3
        // UTF-16 code units; a negative count gives a negative byte length and is rejected here
        // before allocation.
        if (nameLength < 0)
            throw new IOException("Invalid name length: " + nameLength);
        byte[] output = new byte[nameLength];
        buf.read(output, 0, nameLength);
        name = new String(output, "UTF-16LE");
    }

    @Override
    public int hashCode()
    {
        int result = 1;
        // The unsigned shift binds tighter than the XOR, so this folds the long's high half into
        // its low half: a roomId of 1L<<32 contributes 1.
        result = 31 * result + (int)(this.roomId ^ this.roomId >>> 32);
        result = 31 * result + this.level;
        result = 31 * result + this.state;
        result = 31 * result + this.index;
        result = 31 * result + this.micIndex;
        result = 31 * result + this.flags;
        result = 31 * result + this.seatIndex;
        result = 31 * result + this.nameLength;
        result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class comparison means a RoomNameInfoAlt with identical field values is never
        // equal to this object.
        if (getClass() != obj.getClass())
            return false;
        RoomNameInfo other = (RoomNameInfo)obj;
        if (this.roomId != other.roomId)
            return false;
        if (this.level != other.level)
            return false;
        if (this.state != other.state)
            return false;
        if (this.index != other.index)
            return false;
        if (this.micIndex != other.micIndex)
            return false;
        if (this.flags != other.flags)
            return false;
        if (this.seatIndex != other.seatIndex)
            return false;
        if (this.nameLength != other.nameLength)
            return false;
        // Two null names count as equal; read always sets a non-null name, so null only arises if
        // the public field is set that way or read was never called.
        if (this.name == null)
        {
            if (other.name != null)
                return false;
        }
        else if (!this.name.equals(other.name))
            return false;
        return true;
    }

}
