package com.eldanex.live.sdk.bean;

/** A super gift sent in the room, waiting for its full-screen animation. */
public class SuperGiftItem {
    public GiftBean gift;
    public long userId;
    public String userName;
    public String anchorName;
    public String userHead;

    public SuperGiftItem(GiftBean gift, long userId, String userName, String anchorName, String headUrl) {
        this.gift = gift;
        this.userId = userId;
        this.userName = userName;
        this.anchorName = anchorName;
        this.userHead = headUrl;
    }
}
