package com.eldanex.live.sdk.bean;

/** A user who became the anchor's guard, waiting for the guard animation. */
public class OpenGuardBean {
    public int guardLevel;
    public RoomUserInfo user;
    public String userName;
    public String anchorName;

    public OpenGuardBean(int guardLevel, RoomUserInfo user, String userName, String anchorName) {
        this.guardLevel = guardLevel;
        this.user = user;
        this.userName = userName;
        this.anchorName = anchorName;
    }
}
