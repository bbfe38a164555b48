/*
 * Decodes a header, an int, a long key and a short-prefixed byte block, and turns the block into
 * name. Equality and hashing cover every field, including the header.
 */
package com.eldanex.qiqi.room.packet.basic;

import java.io.IOException;
import java.util.Arrays;

import com.eldanex.modules.util.ByteArrayBuffer;

public class NamedBytesPacket extends HeaderPacket {
    private static final long serialVersionUID = 1L;

    public int number;
    public long key;
    public short length;
    public byte[] data;
    public String name;

    @Override
    public void read(ByteArrayBuffer aPacketbuffer) throws IOException {
        super.read(aPacketbuffer);
        number = aPacketbuffer.readInt();
        key = aPacketbuffer.readLong();
        length = aPacketbuffer.readShort();
        if (length < 0)
            throw new IOException("Invalid length: " + length);
        data = new byte[length];
        aPacketbuffer.read(data, 0, length);
        // name is derived from data with the platform default charset, so it carries nothing
        // beyond data and length.
        name = new String(data);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + number;
        // Folds the 64-bit key into 32 bits by xoring its high and low halves, the same mix
        // Long.hashCode uses.
        result = prime * result + (int) (key ^ (key >>> 32));
        // A null header contributes 0, which matches equals treating two null headers as equal.
        result = prime * result + ((header == null) ? 0 : header.hashCode());
        // Arrays.hashCode hashes the contents of data, so it agrees with the Arrays.equals check
        // in equals.
        result = prime * result + Arrays.hashCode(data);
        result = prime * result + length;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Using getClass rather than instanceof means a subclass instance never equals a
        // NamedBytesPacket, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        NamedBytesPacket other = (NamedBytesPacket) obj;
        if (number != other.number)
            return false;
        if (key != other.key)
            return false;
        if (header == null) {
            if (other.header != null)
                return false;
        } else if (!header.equals(other.header))
            return false;
        if (!Arrays.equals(data, other.data))
            return false;
        if (length != other.length)
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }
}
