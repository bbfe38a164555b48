/*
 * Holds one mic's state decoded from the buffer: a 2-byte index, user id, start and end times, and
 * audio and video channel ids. MicStateList reads these in sequence. equals and hashCode use all
 * six fields, so two states decoded from identical bytes are equal and hash alike, which lets them
 * work as keys in hashed collections.
 */
package com.eldanex.qiqi.room.message.structure;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;

/**
 * 麦状态
 */
public class MicState extends RoomPacket
{

    private static final long serialVersionUID = 1L;
    public short              index;
    public long               userId;
    public long               startTime;
    public long               endTime;
    public long               audioChannelId;
    public long               videoChannelId;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        index = buffer.readShort();
        userId = buffer.readLong();
        startTime = buffer.readLong();
        endTime = buffer.readLong();
        // 音频通道房间ID
        audioChannelId = buffer.readLong();
        // 视频通道房间ID
        videoChannelId = buffer.readLong();
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Each long is folded to an int by XORing its high and low 32 bits, as Long.hashCode does;
        // for example, 5L folds to 5, because its high half is zero.
        result = prime * result + (int) (audioChannelId ^ (audioChannelId >>> 32));
        result = prime * result + (int) (startTime ^ (startTime >>> 32));
        result = prime * result + (int) (userId ^ (userId >>> 32));
        result = prime * result + (int) (endTime ^ (endTime >>> 32));
        result = prime * result + (int) (videoChannelId ^ (videoChannelId >>> 32));
        // The short index is widened and added last, so index 2 adds 2 to the accumulated value.
        result = prime * result + index;
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Requiring the exact class means a subclass instance never equals a MicState, which keeps
        // equals symmetric.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        MicState other = (MicState) obj;
        if (audioChannelId != other.audioChannelId)
        {
            return false;
        }
        if (userId != other.userId)
        {
            return false;
        }
        if (startTime != other.startTime)
        {
            return false;
        }
        if (endTime != other.endTime)
        {
            return false;
        }
        if (videoChannelId != other.videoChannelId)
        {
            return false;
        }
        if (index != other.index)
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "STRU_RLSP_SVR_MIC_STATE{" + "m_wMicIndex=" + index + ", m_i64State=" + userId + ", m_i64EndTime="
            + startTime + ", m_i64UserID=" + endTime + ", m_i64AudioChannelID=" + audioChannelId + ", m_i64VideoChannelID="
            + videoChannelId + '}';
    }
}
