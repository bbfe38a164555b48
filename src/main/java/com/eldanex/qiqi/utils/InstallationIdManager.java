/*
 * Makes a random UUID on the first call and saves it under "id" in the "installation" preferences.
 * Later calls read it back, so it lasts until the app's data is cleared.
 */
package com.eldanex.qiqi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id made once per installation and kept in the app's preferences.
 */
public class InstallationIdManager {
    private static final String PREFS = "installation";
    private static final String KEY = "id";

    /**
     * Synchronized, so two first calls at once can't make two different ids.
     */
    public static synchronized String getInstallationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk later, but the next read already sees the new value.
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
