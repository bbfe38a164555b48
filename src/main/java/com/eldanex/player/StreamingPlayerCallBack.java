package com.eldanex.player;

/**
 * Hears the player's state events: RtpMobilePlayer.playerStateCallBack hands on the event type
 * and its parameter (for most events the mic index).
 */
public interface StreamingPlayerCallBack {
    void videoStatus(int type, int msg);
}
