package com.eldanex.qiqi.room;

/**
 * Host of the media server that the debug settings choose.
 */
public class MediaServerConfig {
    public static String host;
}
