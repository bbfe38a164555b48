/*
 * Gives model classes shared JSON readers that either delegate to JsonUtils or wrap org.json
 * calls. Subclasses call these from their constructors. The object readers return null rather than
 * throw, so callers check for null before use.
 */
package com.eldanex.qiqi.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.utils.JsonUtils;

public class JsonBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Passes an empty string to JsonUtils as the fallback value.
     */
    protected String getString(JSONObject jsonObj, String key) {
        return JsonUtils.getString(jsonObj, key, "");
    }

    protected int getInt(JSONObject json, String key) {
        return JsonUtils.getInt(json, key);
    }

    protected long getLong(JSONObject json, String key) {
        return JsonUtils.getLong(json, key);
    }

    protected int getIntOrDefault(JSONObject json, String key, int defaultValue) {
        return JsonUtils.getInt(json, key, defaultValue);
    }

    /**
     * The boxed default is unboxed before the call.
     */
    protected boolean getBooleanOrDefault(JSONObject json, String key, Boolean defaultValue) {
        return JsonUtils.getBoolean(json, key, defaultValue.booleanValue());
    }

    protected JSONArray getJsonArray(JSONObject json, String key) {
        return JsonUtils.getJsonArray(json, key);
    }

    protected String getStringAt(JSONArray json, int index) {
        return JsonUtils.getString(json, index);
    }

    /**
     * Returns null when json is null, the key is absent or the value is not an object; the last
     * case is logged.
     */
    protected JSONObject getJsonObject(JSONObject json, String key) {
        JSONObject result = null;
        if (json != null) {
            try {
                if (json.has(key)) {
                    result = json.getJSONObject(key);
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return result;
    }

    /**
     * Returns null for a null array or when reading the index fails, logging the failure.
     */
    protected JSONObject getJsonObjectAt(JSONArray json, int index) {
        JSONObject result = null;
        if (json != null) {
            try {
                result = json.getJSONObject(index);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return result;
    }
}
