/*
 * Sends a debug message to Android's log under one fixed tag.
 */
package com.lorvirex.common.util;

import android.util.Log;

public class ShareLogger {
    private static final String TAG = "share";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
