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
}
