/*
 * Checks whether a fragment, context or activity can still be used for UI work; each entry point
 * reduces its input to an Activity and defers to isActivityAlive, where a null activity counts as
 * alive.
 */
package com.eldanex.live.sdk.photopicker.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;

/**
 * Activity状态判断
 */
public class ActivityUtils {

    /**
     * A fragment whose getActivity() is null, such as a detached one, also returns true.
     */
    public static boolean isFragmentAlive(Fragment fragment) {
        if (fragment == null) {
            return true;
        } else {
            return isActivityAlive(fragment.getActivity());
        }
    }

    /**
     * context为空或不是Activity时直接返回true
     */
    public static boolean isContextAlive(Context context) {
        if (context == null || !(context instanceof Activity)) {
            return true;
        } else {
            return isActivityAlive((Activity)context);
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return true;
        } else {
            // isDestroyed exists only from API 17, so older devices decide on isFinishing alone.
            return (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) || activity.isFinishing() ? false : true;
        }
    }
}
