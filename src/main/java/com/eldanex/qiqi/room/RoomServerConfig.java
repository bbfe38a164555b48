package com.eldanex.qiqi.room;

/**
 * Host of the room server. The debug settings may put their own host in host.
 */
public class RoomServerConfig {
    public static final String defaultHost = "roomserver.example";
    public static String host = defaultHost;
}
