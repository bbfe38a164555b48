/*
 * Null-tolerant readers over org.json: each method checks the object for null, then uses an opt
 * call, which gives a default rather than throwing. The variants with other names only forward to
 * getString, getInt, getBoolean, getJsonObject or getJsonArray.
 */
package com.eldanex.qiqi.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads values out of JSON without throwing: a missing object, key or value of another type
 * gives the default.
 */
public class JsonUtils {

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        // isNull is true both for a missing key and for JSON null, so both give the default;
        // optString alone would turn JSON null into the text "null".
        if (json == null || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    public static String optString(JSONObject json, String key, String defaultValue) {
        return getString(json, key, defaultValue);
    }

    public static String getString(JSONArray array, int index) {
        // isNull is also true for an index past the end, so that gives "" too.
        return array == null || array.isNull(index) ? "" : array.optString(index, "");
    }

    /** A number that the server may send as a number or as text; 0 when missing. */
    public static int getValue(JSONObject json, String key) {
        return getInt(json, key);
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        // optInt also reads numbers sent as text: "12" and 12.7 both give 12, and other text gives
        // the default.
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static int getIntOrDefault(JSONObject json, String key, int defaultValue) {
        return getInt(json, key, defaultValue);
    }

    public static int optInt(JSONObject json, String key, int defaultValue) {
        return getInt(json, key, defaultValue);
    }

    public static long getLong(JSONObject json, String key) {
        // Missing key or unreadable value gives 0.
        return json == null ? 0L : json.optLong(key, 0L);
    }

    /** true, "true" and any number but 0 are true. */
    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            // e.g. 2 gives true, 0 gives false.
            return ((Number) value).intValue() != 0;
        }
        String text = String.valueOf(value);
        // optBoolean only reads booleans and the text "true" or "false" in any case, so "1" and
        // "0" are handled here.
        if ("1".equals(text)) {
            return true;
        }
        if ("0".equals(text)) {
            return false;
        }
        // Other text, e.g. "yes", gives the default.
        return json.optBoolean(key, defaultValue);
    }

    public static boolean getBooleanOrDefault(JSONObject json, String key, boolean defaultValue) {
        return getBoolean(json, key, defaultValue);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        // null when the key is missing or holds no object.
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return getJsonObject(json, key);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return getJsonArray(json, key);
    }
}
