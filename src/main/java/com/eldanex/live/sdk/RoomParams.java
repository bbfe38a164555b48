package com.eldanex.live.sdk;

import com.eldanex.live.sdk.bean.ServerBean;

import java.util.ArrayList;

/**
 * Everything a live room screen is opened with (extra "room_params"): the room, its anchor, the
 * viewer, and the servers to reach it on. The anchor's id, name and avatar are in BaseRoomInfo.
 */
public class RoomParams extends BaseRoomInfo {
    private static final long serialVersionUID = 1L;

    /** How the room was opened. */
    public enum OpenType {
        NORMAL, NOTIFICATION
    }

    public long roomId;
    public String roomName;
    public String roomCover;
    public int roomMode;
    public int anchorLevel;
    public String anchorNickname;
    public int weight;
    public OpenType openType;

    /** The viewer. */
    public long userId;
    public String userName;
    public String userAccount;
    public String meck;
    public String sessionKey;

    /**
     * The room as the host app names it (UiUtils.enterLiveRoom): the anchor's room in the host
     * app, and the anchor's uid, nick name and avatar; LiveSDK.enterRoom takes them as roomId,
     * anchorId, anchorName and anchorHead.
     */
    public int liveAnchorId;
    public long uid;
    public String nickName;
    public String header;

    /** Live (broadcast) side: live id and the owner's extra id sent when entering as anchor. */
    public String liveId;
    public String liveRoomId;
    /** Push address of the broadcast, and the bit rates (initial, max, min) it starts with. */
    public String roomType;
    public String liveUrl;
    public int sizeType;
    public int mode;
    public int level;
    public String extraInfo;

    /** Room servers; the first one is used. */
    public ArrayList<ServerBean> servers;
    /** The room's server and the media (cs/cms) server that mics connect to. */
    public ServerBean serverAddress;

    @Override
    public String toString() {
        return "RoomParams{roomId=" + roomId + ", anchorId=" + anchorId + ", anchorName=" + anchorName
                + ", userId=" + userId + ", roomName=" + roomName + "}";
    }
}
