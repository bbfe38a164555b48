package com.eldanex.qiqi.room.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one value of a JSON object. A null object, a missing key or a value of another type gives
 * the default: the given string, 0, false or null.
 */
public class JsonUtil {

    public static String getString(JSONObject obj, String key, String defaultValue) {
        return obj != null && obj.has(key) ? obj.optString(key, defaultValue) : defaultValue;
    }

    public static int getInt(JSONObject obj, String key) {
        return obj != null ? obj.optInt(key) : 0;
    }

    public static long getLong(JSONObject obj, String key) {
        return obj != null ? obj.optLong(key) : 0;
    }

    public static boolean getBoolean(JSONObject obj, String key) {
        return obj != null && obj.optBoolean(key);
    }

    public static JSONArray getJSONArray(JSONObject obj, String key) {
        return obj != null ? obj.optJSONArray(key) : null;
    }
}
