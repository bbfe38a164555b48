package com.eldanex.live.sdk.events;

/** Events of sharing a live room. */
public class ShareEvents {

    /** The anchor's live room is to be shared. */
    public static class LiveShareEvent {
    }

    /** Sharing to WeChat failed because WeChat is not installed. */
    public static class WeChatNotInstalledEvent {
    }
}
