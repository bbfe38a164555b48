package com.eldanex.live.lib.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * Returns null when json is null, the key is absent or JSON null, or the value is not an
     * array. Only the last of these is logged.
     */
    public static JSONArray optJsonArray(JSONObject json, String jsonArrayName) {
        JSONArray jsonData = null;
        if (json != null && json.has(jsonArrayName) && !json.isNull(jsonArrayName)) {
            try {
                jsonData = json.getJSONArray(jsonArrayName);

            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return jsonData;
    }

    /** The value as text, or def when json is null or the key is absent or JSON null. */
    public static String getString(JSONObject json, String key, String def) {
        return json == null || json.isNull(key) ? def : json.optString(key, def);
    }

    /** 0 when json is null or the key is absent or no number. */
    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0L : json.optLong(key);
    }

    /** false when json is null or the key is absent; "true" counts as true. */
    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    /** null when the array is null or the index is out of range. */
    public static String getStringAt(JSONArray array, int index) {
        return array == null ? null : array.optString(index, null);
    }
}
