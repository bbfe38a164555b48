/*
 * Holds the base HTTP playback address, a log tag and the string name for the play URL setting.
 */
package com.eldanex.medialibrary.constants;

/*************************
 * 直播间配置设置
 */
public class RoomPlayConstants {
    public static final String BASE_PLAY_URL = "http://download.streaming.example/live/";
    public static final String LOG_TAG = "KSY_LOG_LIVE";

    public static class KSYPlayerC {
        /**
         * This holds the same string as RoomLiveConstants.KSYStreamerC.LIVE_URL.
         */
        public static final String PLAY_URL = "live_url";
    }
}
