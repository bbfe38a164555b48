/*
 * Decodes the same five leading longs as BattleRecord but ends with a single byte, and renders all
 * six fields as one labelled string in toString.
 */
package com.eldanex.qiqi.room.message.battle;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

public class RoomBattleMap extends RoomPacket// STRU_RRDC_ROOM_BATTLE_MAP
{
    private static final long serialVersionUID = 1L;
    public long dstRoomId;
    public long srcUserId;
    public long dstUserId;
    public long beginTime;
    public long timeLength;
    /**
     * Kept as a signed byte, so a wire value of 0xFF is stored as -1.
     */
    public byte masterMicIndex;

    @Override
    public void read(ByteArrayBuffer buf) throws IOException {
        dstRoomId = buf.readLong();
        srcUserId = buf.readLong();
        dstUserId = buf.readLong();
        beginTime = buf.readLong();
        timeLength = buf.readLong();
        masterMicIndex = buf.readByte();
    }

    /**
     * Builds a single-line string with the labels shown; the byte is widened to int and prints as
     * a signed number, so a stored -1 prints as m_byMasterMicIndex=-1.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("STRU_RRDC_ROOM_BATTLE_MAP{");
        builder.append("m_i64DstRoomID=");
        builder.append(this.dstRoomId);
        builder.append(", ");
        builder.append("m_i64SrcUserID=");
        builder.append(this.srcUserId);
        builder.append(", ");
        builder.append("m_i64DstUserID=");
        builder.append(this.dstUserId);
        builder.append(", ");
        builder.append("m_i64BeginTime=");
        builder.append(this.beginTime);
        builder.append(", ");
        builder.append("m_i64TimeLength=");
        builder.append(this.timeLength);
        builder.append(", ");
        builder.append("m_byMasterMicIndex=");
        builder.append((int) this.masterMicIndex);
        builder.append("}");

        return builder.toString();
    }

}
