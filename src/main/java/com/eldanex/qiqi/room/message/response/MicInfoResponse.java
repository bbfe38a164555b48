/*
 * Decodes the mic-up reply from a ByteArrayBuffer in a fixed order: slot index, start and end
 * times, user id, a nested UserCapacityInfo, audio and video channel ids, a length-prefixed
 * profile string, and finally a UTF-16LE name counted in characters. Each nested object reads its
 * own bytes from the same buffer, so the order of reads must match the byte layout exactly.
 */
package com.eldanex.qiqi.room.message.response;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;
import com.eldanex.qiqi.room.protocol.user.LengthPrefixedString;
import com.eldanex.qiqi.room.protocol.user.UserCapacityInfo;

import java.io.IOException;

/**
 * 上麦反馈
 */
public class MicInfoResponse extends RoomPacket
{

    private static final long serialVersionUID = 1L;
    public int                 index;
    public long                startTime;
    public long                endTime;
    public long                userId;
    public UserCapacityInfo    streamInfo;
    public long                audioChannelId;
    public long                videoChannelId;

    /** 主播信息 */
    public LengthPrefixedString userProfile;
    /** 主播名字长度 */
    public short               nameLength;
    /** 主播名字 */
    public String              name;

    @Override
    public void read(ByteArrayBuffer buffer) throws IOException
    {
        index = buffer.readShort();
        startTime = buffer.readLong();
        endTime = buffer.readLong();
        userId = buffer.readLong();
        streamInfo = new UserCapacityInfo();
        streamInfo.read(buffer);
        // 音频通道房间ID
        audioChannelId = buffer.readLong();
        // 视频通道房间ID
        videoChannelId = buffer.readLong();
        userProfile = new LengthPrefixedString();
        userProfile.read(buffer);
        // 名字长度（字符数 * 2 = 字节数）
        nameLength = (short) (buffer.readByte() * 2);
        // A count byte of -16 gives -32 here and is rejected before any array is allocated;
        // positive counts allow at most 127 characters, which is 254 bytes.
        if (nameLength < 0)
        {
            throw new IOException("invalid name length: " + nameLength);
        }
        // 名字
        byte[] data = new byte[nameLength];
        buffer.read(data, 0, nameLength);
        name = new String(data, "UTF-16LE");
    }
}
