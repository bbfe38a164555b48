package com.eldanex.qiqi.utils;

import android.os.SystemClock;

import com.eldanex.modules.util.Logger2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Logs how long named stretches of work take: start a key, mark or end it.
 */
public class PerfMonitor {
    private static final String TAG = "PerfMonitor";
    private static final Map<String, Long> startTimes = new ConcurrentHashMap<String, Long>();

    public static void log(String message) {
        Logger2.debug(TAG, message);
    }

    /** Logs an event with the time since boot. */
    public static void mark(String event) {
        log(event + " @" + SystemClock.elapsedRealtime());
    }

    public static void setMonitorStartTime(String key) {
        startTimes.put(key, SystemClock.elapsedRealtime());
    }

    /** Logs the time since the key's start; the key stays started. */
    public static void markMonitorTime(String key) {
        Long start = startTimes.get(key);
        if (start != null) {
            log(key + " +" + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    /** Logs the time since the key's start and ends the key. */
    public static void setMonitorEndTime(String key) {
        Long start = startTimes.remove(key);
        if (start != null) {
            log(key + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
