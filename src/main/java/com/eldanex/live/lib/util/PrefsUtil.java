/*
 * Thin helpers over the app's private SharedPreferences files; each call opens the file by its
 * name and reads or writes one key.
 */
package com.eldanex.live.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    public static String getString(Context context, String name, String key) {
        SharedPreferences p = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Missing keys read as the empty string here and as 0 in getInt, so a stored empty or zero
        // value looks the same as none.
        return p.getString(key, "");
    }

    public static boolean getBoolean(Context context, String name, String key, boolean def) {
        SharedPreferences p = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return p.getBoolean(key, def);
    }

    public static int getInt(Context context, String name, String key) {
        SharedPreferences p = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return p.getInt(key, 0);
    }

    public static void putString(Context context, String name, String key, String value) {
        SharedPreferences p = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread and its success result is discarded;
        // putInt and putBoolean do the same.
        p.edit().putString(key, value).commit();
    }

    public static void putInt(Context context, String name, String key, int value) {
        SharedPreferences p = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        p.edit().putInt(key, value).commit();
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        SharedPreferences p = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        p.edit().putBoolean(key, value).commit();
    }

    /**
     * Returns the "MediaConfig" preferences object itself, for callers that need several keys or
     * their own editor.
     */
    public static SharedPreferences getMediaConfigPrefs(Context context){
        return context.getSharedPreferences("MediaConfig", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getTopicCachePrefs(Context context) {
        return context.getSharedPreferences("TOPIC_CACHE", Context.MODE_PRIVATE);
    }
}
