package com.eldanex.live.sdk.util;

import com.eldanex.live.lib.util.Logger2;

/** Marks the moments of the room screen's start-up in the log, with the time since the last mark. */
public class LiveMonitor {
    private static long last;

    public static synchronized void trace(String point) {
        long now = System.currentTimeMillis();
        Logger2.info("LiveMonitor", point + (last == 0 ? "" : " +" + (now - last) + "ms"));
        last = now;
    }
}
