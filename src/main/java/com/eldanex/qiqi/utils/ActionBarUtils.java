package com.eldanex.qiqi.utils;

import android.app.ActionBar;

import java.lang.reflect.Method;

public class ActionBarUtils {

    /**
     * Shows the action bar's tabs inside the bar rather than on a row of their own. The platform
     * has this as a hidden method; where it is missing, nothing changes.
     */
    public static void setEmbeddedTabs(ActionBar actionBar, boolean embedded) {
        if (actionBar == null) {
            return;
        }
        try {
            Method method = actionBar.getClass().getDeclaredMethod("setHasEmbeddedTabs", boolean.class);
            method.setAccessible(true);
            method.invoke(actionBar, embedded);
        } catch (Exception e) {
            // not offered by this platform's action bar
        }
    }
}
