package com.eldanex.qiqi.utils;

import android.content.Context;

/**
 * The app as a whole.
 */
public class AppUtils {

    /** True while the app has a screen open. */
    public static boolean isAppRunning(Context context) {
        return AppState.isAppAlive(context);
    }
}
