package com.eldanex.medialibrary.utils;

/**
 * The task that asks the RTC auth server for a signature. The streamers only keep a field of this
 * type; KSYRtcUtils signs locally.
 */
public class AuthHttpTask {
}
