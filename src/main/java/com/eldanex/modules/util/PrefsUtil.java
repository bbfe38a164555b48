/*
 * Adds app-named helpers over live.lib's PrefsUtil. get and put forward to its string methods. The
 * per-user int helpers build the key as key followed by userId, then call the base methods.
 * putLong and the four-argument getInt open the named private preferences file themselves.
 */
package com.eldanex.modules.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * live.lib's PrefsUtil with the app's names: values kept by file name and key; a per-user value
 * keeps its key followed by the user id.
 */
public class PrefsUtil extends com.eldanex.live.lib.util.PrefsUtil {

	private static SharedPreferences prefs(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static String get(Context context, String name, String key) {
		return getString(context, name, key);
	}

	public static void put(Context context, String name, String key, String value) {
		putString(context, name, key, value);
	}

	public static int getInt(Context context, String name, String key, int def) {
		return prefs(context, name).getInt(key, def);
	}

	public static int getInt(Context context, String name, String userId, String key) {
		// Example: key "level" and user "1001" read the entry "level1001". Java picks this
		// overload over getInt(name, key, def) by its String last argument.
		return getInt(context, name, key + userId);
	}

	public static void putInt(Context context, String name, String userId, String key, int value) {
		putInt(context, name, key + userId, value);
	}

	public static void putUserInt(Context context, String name, String userId, String key, int value) {
		putInt(context, name, userId, key, value);
	}

	public static long getLong(Context context, String name, String key) {
		return prefs(context, name).getLong(key, 0L);
	}

	public static void putLong(Context context, String name, String key, long value) {
		// commit writes synchronously and blocks until the value is stored.
		prefs(context, name).edit().putLong(key, value).commit();
	}
}
