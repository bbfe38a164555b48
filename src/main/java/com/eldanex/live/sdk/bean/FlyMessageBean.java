package com.eldanex.live.sdk.bean;

/** A chat line shown as a flying bubble in the room: who said it and what. */
public class FlyMessageBean {
    public long uid;
    public String head;
    public String name;
    public int level;
    public String msg;

    public FlyMessageBean(long uid, String head, String name, int level, String msg) {
        this.uid = uid;
        this.head = head;
        this.name = name;
        this.level = level;
        this.msg = msg;
    }
}
