/*
 * Writes debug logs, each prefixed with its method name, only while logging is enabled. The flag
 * is read again by reflection on every call, from the LOG_DEBUG field of the running app's
 * BuildConfig class, which is found through the current package name.
 */
package com.eldanex.medialibrary.utils;

import android.util.Log;

import com.eldanex.medialibrary.BuildConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Logger {
    public static void dPushStreamLog(String tag, String message) {
        if (isDebugBuild()) {
            Log.d(tag, "dPushStreamLog()," + message);
        }
    }

    public static void dRtpMobilePlayer(String tag, String message) {
        if (isDebugBuild()) {
        	Log.d(tag, "dRtpMobilePlayer()," + message);
        }
    }
    public static void dMediaPlayer(String tag, String message) {
        if (isDebugBuild()) {
            Log.d(tag, "dMediaPlayer()," + message);
        }
    }

    private static boolean isDebugBuild() {
        boolean debug = false;
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentPackage = activityThread.getMethod("currentPackageName");
            String packageName = (String) currentPackage.invoke(null, (Object[]) null);
            // Expects the app's BuildConfig to sit directly in the package named by the current
            // package name.
            Class<?> appClass = Class.forName(packageName + ".BuildConfig");
            Field debugFiled = appClass.getField("LOG_DEBUG");
            debugFiled.setAccessible(true);
            debug = debugFiled.getBoolean(null);
        } catch (Throwable e) {
            // If the failure message names BuildConfig, logging is turned off; any other failure
            // falls back to this library's own DEBUG flag.
            String msg = e.getMessage();
            if (msg != null && msg.contains("BuildConfig")) {
                debug = false;
            } else {
                debug = BuildConfig.DEBUG;
            }
        }
        return debug;
    }

}
