package com.eldanex.live.sdk.bean;

/** A user entering the room, waiting for the enter animation of their kind. */
public class RoomEnterBean {
    public String name;
    public int level;
    public int animType;
    public int userType;

    public RoomEnterBean(String name, int level, int animType, int userType) {
        this.name = name;
        this.level = level;
        this.animType = animType;
        this.userType = userType;
    }
}
