package com.ksyun.media.streamer.logstats;

/**
 * Stand-in for the KSY streamer's statistics log (the KSY SDK is not served by a registry): the
 * listener type that the app hands to the streamer.
 */
public class StatsLogReport {

    public interface OnLogEventListener {
        void onLogEvent(StringBuilder singleLog);
    }
}
