package io.rong.common;

import android.util.Log;

/** Stand-in for Rong IM's log: hands on to android.util.Log. */
public class RLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
