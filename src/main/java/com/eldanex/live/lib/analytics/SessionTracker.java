/*
 * Static helpers that pass a Context's resume and pause events straight to MobclickAgent for
 * session statistics.
 */
package com.eldanex.live.lib.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class SessionTracker {

    public static void resume(Context context) {
            MobclickAgent.onResume(context);
    }

    public static void pause(Context context) {
            MobclickAgent.onPause(context);
    }
}
