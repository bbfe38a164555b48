/*
 * Wraps one action's JSON. It pulls out the action's url and an icon url picked for the device's
 * screen density, and keeps a state and a status that together decide whether the action is
 * active.
 */
package com.eldanex.qiqi.feature;

import com.eldanex.qiqi.utils.JsonUtils;
import com.eldanex.qiqi.utils.UiUtils;

import org.json.JSONObject;

/**
 * Defines an action item and serves as a JSON data wrapper.
 */
public class ActionItem {
	protected int id;
	protected int state = -1;
	protected JSONObject json = null;
	protected String iconUrl = null;
	protected String url = null;
	protected int status = 1;

	public ActionItem(int id, int state, JSONObject json, JSONObject statusJson) {
		JSONObject iconJson = new JSONObject();
		this.id = id;
		this.state = state;
		this.json = json;

		if (json != null) {
			iconJson = JsonUtils.getJSONObject(json, "icon");
			url = JsonUtils.getString(json, "url");
		}

		// The icon object maps density names to urls. When the current density has no entry,
		// XXXHIGH falls back to XXHIGH and LOW falls back to MEDIUM; any other density keeps a
		// null icon url.
		if (iconJson != null) {
			iconUrl = JsonUtils.optString(iconJson, UiUtils.getDensityName(), null);
			if (iconUrl == null) {
				if ("DENSITY_XXXHIGH".equals(UiUtils.getDensityName())) {
					iconUrl = JsonUtils.optString(iconJson, "DENSITY_XXHIGH", null);
				}

				if ("DENSITY_LOW".equals(UiUtils.getDensityName())) {
					iconUrl = JsonUtils.optString(iconJson, "DENSITY_MEDIUM", null);
				}
			}
		}
		// Status stays 1 unless statusJson carries a status field.
		if (statusJson != null && statusJson.has("status")) {
			status = JsonUtils.optInt(statusJson, "status", 1);
		}
	}

	public int getStatus() {
		return status;
	}

	/**
	 * True only when both state and status equal 1.
	 */
	public boolean isActive() {
		return (getState() == 1) && (getStatus() == 1);
	}

	public int getState() {
		return state;
	}

	@Override
	public String toString() {
		return "Actions state: " + state + " JSONObject: " + json;
	}

}
