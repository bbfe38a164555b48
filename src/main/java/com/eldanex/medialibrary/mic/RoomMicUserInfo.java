/*
 * Mutable holder for one user's mic-seat session: room, user, seat, CMS session key, audio and
 * video channel ids and server endpoint.
 */
package com.eldanex.medialibrary.mic;

public class RoomMicUserInfo {

    public long roomID;//房间号
    public long userID;//用户编号
    public int sessionKey;//用户密钥，cms提供
    /**
     * Starts at 0, the same value as MediaConstants.micType.
     */
    public byte micType = 0;//麦位types
    public short micIndex;//麦位号
    public String nick;//用户昵称
    public short clientVer;//用户类型：android, web, ios...
    public long audioChannelID;//音频频道号, >0表示使用, 否则为0
    public long videoChannelID;//视频频道号, >0表示使用, 否则为0
    public String cmsIP;//服务器IP
    public int cmsPort;//服务器端口
    public long micChannelID;//附加频道号，一般不用

    @Override
    public String toString() {
        // Leaves out nick, cmsIP and cmsPort, so the output shows only ids, seat, session key,
        // client version and channel numbers.
        return "RoomMicUserInfo{" +
                       "roomID=" + roomID +
                       ", userID=" + userID +
                       ", sessionKey=" + sessionKey +
                       ", micType=" + micType +
                       ", micIndex=" + micIndex +
                       ", clientVer=" + clientVer +
                       ", audioChannelID=" + audioChannelID +
                       ", videoChannelID=" + videoChannelID +
                       ", micChannelID=" + micChannelID +
                       '}';
    }
}
