package com.eldanex.qiqi.room;

/**
 * Host of the gateway server that the debug settings choose.
 */
public class GatewayConfig {
    public static String host;
}
