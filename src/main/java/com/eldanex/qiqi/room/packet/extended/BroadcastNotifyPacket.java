/*
 * Decodes a notification record: an int type, two longs, a UTF-16LE name whose kept bytes are
 * capped at 32, a short level and two trailing longs. The bytes dropped by the cap are still
 * consumed, so level and the parameters are read from the right offset.
 */
package com.eldanex.qiqi.room.packet.extended;

import java.io.IOException;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

public class BroadcastNotifyPacket extends RoomPacket {
    private static final long serialVersionUID = 1L;

    public int type;
    public long userId;
    public long starId;
    /**
     * After read, this holds the byte count actually kept, at most 32, and not the count sent on
     * the wire.
     */
    public int fansOrgNameLen;
    public String fansOrgName;
    public short level;
    public long parameter1;
    public long parameter2;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException {
        type = buffer.readInt();
        userId = buffer.readLong();
        starId = buffer.readLong();
        // The wire count is in UTF-16 code units; it is doubled to bytes and capped at 32, e.g. 20
        // units become 40 bytes, of which 32 are kept and the other 8 read and discarded.
        fansOrgNameLen = buffer.readShort() * 2;
        if (fansOrgNameLen < 0)
            throw new IOException("Invalid length: " + fansOrgNameLen);
        int skipLen = 0;
        if (fansOrgNameLen > 32) {
            skipLen = fansOrgNameLen - 32;
            fansOrgNameLen = 32;
        }
        byte bs[] = new byte[fansOrgNameLen];
        buffer.read(bs, 0, fansOrgNameLen);
        // The excess must be consumed even though it is dropped; without this read, level would be
        // taken from the middle of the name.
        buffer.read(new byte[skipLen], 0, skipLen);
        fansOrgName = new String(bs, "UTF-16LE");
        level = buffer.readShort();
        parameter1 = buffer.readLong();
        parameter2 = buffer.readLong();
    }

    /**
     * The m_wFansOrgNameLen slot reports the capped byte count rather than the wire value.
     */
    @Override
    public String toString() {
        return "STRU_US_SVR_BROAD_NOTIFY{" +
                "m_dwType=" + type +
                ", m_i64UserID=" + userId +
                ", m_i64StarID=" + starId +
                ", m_wFansOrgNameLen=" + fansOrgNameLen +
                ", m_wchFansOrgName='" + fansOrgName + '\'' +
                ", m_dwLevel=" + level +
                ", m_i64Parameter1=" + parameter1 +
                ", m_i64Parameter2=" + parameter2 +
                '}';
    }
}
