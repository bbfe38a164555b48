package com.ksyun.media.rtc.kit;

import android.app.Activity;

import com.ksyun.media.streamer.kit.KSYStreamer;

/**
 * Stand-in for the KSY streamer with RTC calls (the KSY SDK is not served by a registry): the
 * streamer stand-in with an RTCClient; the RTC screen layout and video codec settings are only
 * taken.
 */
public class KSYRtcStreamer extends KSYStreamer {

    private final RTCClient rtcClient = new RTCClient();

    public KSYRtcStreamer(Activity activity) {
        super(activity);
    }

    public RTCClient getRtcClient() {
        return rtcClient;
    }

    public void setRTCMainScreen(int screen) {
    }

    public void setRTCSubScreenRect(float left, float top, float width, float height, int mode) {
    }

    public void setVideoCodecId(int codecId) {
    }

    public void setVideoEncodeScene(int scene) {
    }

    public void setVideoEncodeProfile(int profile) {
    }
}
