/*
 * Checks, against the application context, whether a runtime permission is held. The three methods
 * give the same answer.
 */
package com.eldanex.qiqi.utils;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.eldanex.qiqi.QiQiApplication;

/**
 * Runtime permissions of the app.
 */
public class PermissionUtils {

    /** True when the app doesn't hold this permission. */
    public static boolean isPermissionDenied(String permission) {
        // Any result other than PERMISSION_GRANTED counts as denied.
        return ContextCompat.checkSelfPermission(QiQiApplication.getInstance2(), permission)
                != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isDenied(String permission) {
        return isPermissionDenied(permission);
    }

    public static boolean lacksPermission(String permission) {
        return isPermissionDenied(permission);
    }
}
