package com.eldanex.modules.util;

import com.eldanex.live.lib.util.ChannelReader;

/**
 * The channel that the APK carries, read by ChannelReader.
 */
public class ChannelUtil extends ChannelReader {
}
