package com.eldanex.qiqi.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.eldanex.modules.app.ActivityStack;
import com.eldanex.qiqi.feature.LoginState;

import java.util.List;

/**
 * Whether the app is in front, alive and signed in.
 */
public class AppState {

    /** True while one of the app's screens is shown. */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && !ActivityStack.isEmpty();
            }
        }
        return false;
    }

    public static boolean isAppForeground(Context context) {
        return isForeground(context);
    }

    public static boolean isOnForeground(Context context) {
        return isForeground(context);
    }

    public static boolean isAppInBackground(Context context) {
        return !isForeground(context);
    }

    /** True while the app has a screen open, shown or not. */
    public static boolean isAppAlive(Context context) {
        return !ActivityStack.isEmpty();
    }

    public static boolean isLoggedIn(Context context) {
        return LoginState.isLoggedIn();
    }
}
