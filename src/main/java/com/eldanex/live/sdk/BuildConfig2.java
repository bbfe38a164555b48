package com.eldanex.live.sdk;

/** Build settings of the live SDK. */
public final class BuildConfig2 {
    public static final boolean DEBUG = false;

    private BuildConfig2() {
    }
}
