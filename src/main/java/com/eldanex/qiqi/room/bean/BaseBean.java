/*
 * Base for JSON-backed beans. It gives subclasses typed readers that delegate to JsonUtil with the
 * given object and key, plus a nested-object reader that returns null instead of throwing.
 */
package com.eldanex.qiqi.room.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.util.JsonUtil;

public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * @return 如果没有key，返回空字符串
     */
    protected String getString(JSONObject obj, String key) {
        // Passes "" as JsonUtil's fallback, so absent keys reach subclasses as an empty string.
        return JsonUtil.getString(obj, key, "");
    }

    protected int getInt(JSONObject obj, String key) {
        return JsonUtil.getInt(obj, key);
    }

    protected long getLong(JSONObject obj, String key) {
        return JsonUtil.getLong(obj, key);
    }

    protected boolean getBoolean(JSONObject obj, String key) {
        return JsonUtil.getBoolean(obj, key);
    }

    /**
     * 从json对象中获取jsonArray
     */
    protected JSONArray getJSONArray(JSONObject obj, String key) {
        return JsonUtil.getJSONArray(obj, key);
    }

    /**
     * 从json对象中获取嵌套的json对象
     * @return 当json不包含嵌套的json对象时，返回null
     */
    protected JSONObject getJSONObject(JSONObject obj,String key) {
        JSONObject object = null;
        try {
            // Yields null when obj is null, the key is absent, or the value is not a JSON object.
            // The last case throws a JSONException, which is logged.
            if (obj != null && obj.has(key)) {
                object = obj.getJSONObject(key);
            }
        } catch (JSONException e) {
            Logger2.log(e);
        } catch (Exception e) {
            Logger2.log(e);
        }
        return object;
    }
}
