/*
 * Decodes a record of four longs, an int and a UTF-16LE name prefixed by its character count, and
 * defines value equality over all seven decoded fields. The int count is only stored; it does not
 * control how many bytes are read.
 */
package com.eldanex.qiqi.room.message.battle;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class RoomNameRecord extends RoomPacket
{
    private static final long serialVersionUID = 1L;
    public long roomId;
    public long ownerId;
    public long targetId;
    public long timestamp;
    public int count;
    /**
     * Byte length of the name, twice the character count read from the wire.
     */
    public int byteLength;
    public String name;

    @Override
    public void read(ByteArrayBuffer buf) throws IOException {
        this.roomId = buf.readLong();
        this.ownerId = buf.readLong();
        this.targetId = buf.readLong();
        this.timestamp = buf.readLong();
        this.count = buf.readInt();
        // 长度以字符计，UTF-16LE 每字符两字节
        this.byteLength = (buf.readShort() * 2);
        // A wire count of 4 gives 8 bytes and a four-unit string, a count of 0 gives an empty
        // name, and a negative count throws before the array is allocated.
        if (this.byteLength < 0)
            throw new IOException("Invalid name length: " + this.byteLength);
        byte[] output = new byte[this.byteLength];
        buf.read(output, 0, this.byteLength);
        this.name = new String(output, "UTF-16LE");
    }

    @Override
    public int hashCode()
    {
        int result = 1;
        // Each long is folded into an int by XORing its high 32 bits into its low 32 bits before
        // the multiply-by-31 step; the fields are combined in the same order that equals checks
        // them.
        result = 31 * result + (int)(this.timestamp ^ this.timestamp >>> 32);
        result = 31 * result + (int)(this.ownerId ^ this.ownerId >>> 32);
        result = 31 * result + (int)(this.targetId ^ this.targetId >>> 32);
        result = 31 * result + (int)(this.roomId ^ this.roomId >>> 32);
        result = 31 * result + this.count;
        result = 31 * result + this.byteLength;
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
        if (getClass() != obj.getClass())
            return false;
        RoomNameRecord other = (RoomNameRecord)obj;
        if (this.timestamp != other.timestamp)
            return false;
        if (this.ownerId != other.ownerId)
            return false;
        if (this.targetId != other.targetId)
            return false;
        if (this.roomId != other.roomId)
            return false;
        if (this.count != other.count)
            return false;
        if (this.byteLength != other.byteLength)
            return false;
        // Two null names are equal; read always sets a non-null name, so null only appears if the
        // public field is assigned that way or read was never called.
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
