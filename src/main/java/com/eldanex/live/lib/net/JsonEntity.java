/*
 * Base for JSON-backed models: parse is empty here, and the protected getters read values through
 * JsonUtil or, for objects, through direct org.json calls. The two direct getters return null for
 * a null container, a missing key or any thrown exception, and they print the exception rather
 * than rethrow it.
 */
package com.eldanex.live.lib.net;

import com.eldanex.live.lib.net.http.BaseModel;
import com.eldanex.live.lib.util.JsonUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON数据实体基类，提供解析返回数据的辅助方法。
 */
public class JsonEntity extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public JsonEntity() {
	}

	@Override
	public void parse(JSONObject jsonObject) throws Exception {
		
	}

	protected String getString(JSONObject jsonObject, String key) {
		// A missing or unreadable string falls back to the empty-string default passed here.
		return JsonUtil.getString(jsonObject, key, "");
	}
	
	protected int getInt(JSONObject jsonObject, String key) {
		return JsonUtil.getInt(jsonObject, key);
	}
	
	protected long getLong(JSONObject jsonObject, String key) {
		return JsonUtil.getLong(jsonObject, key);
	}
	
	protected boolean getBoolean(JSONObject jsonObject, String key) {
		return JsonUtil.getBoolean(jsonObject, key);
	}

	protected JSONObject getJSONObject(JSONObject jsonObject, String key) {
		JSONObject result = null;
		try {
			if (jsonObject == null) {
				return result;
			}
			
			// has() avoids a JSONException for an absent key; a present key whose value is not an
			// object still throws, is caught below, and yields null.
			if (jsonObject.has(key)) {
				result = jsonObject.getJSONObject(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	protected JSONArray getJSONArray(JSONObject jsonObj, String key) {
		return JsonUtil.optJsonArray(jsonObj, key);
	}

	protected JSONObject getJSONObjectAt(JSONArray jsonArray, int i) {
		JSONObject result = null;
		try {
			if (jsonArray == null) {
				return result;
			}
			
			// An out-of-range index or a non-object element makes org.json throw, which is caught
			// and gives null.
			result = jsonArray.getJSONObject(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	protected String getStringAt(JSONArray jsonArray, int index) {
		return JsonUtil.getStringAt(jsonArray, index);
	}
}
