/*
 * Holds the base RTMP push address and the string names for the stream URL and bitrate settings.
 * Interface fields are implicitly public static final.
 */
package com.eldanex.medialibrary.constants;

public interface RoomLiveConstants {
    String BASE_LIVE_URL = "rtmp://upload.streaming.example/live/";

    interface KSYStreamerC {
        //直播地址
        String LIVE_URL = "live_url";
        //平均视频比特率
        String INIT_AVERAGE_VIDEO_BITRATE = "init_bitrate";
        String MAX_AVERAGE_VIDEO_BITRATE = "max_bitrate";
        String MIN_AVERAGE_VIDEO_BITRATE = "min_bitrate";
    }
}
