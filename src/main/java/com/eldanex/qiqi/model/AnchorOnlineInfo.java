/*
 * Reads an anchor's id, nickname, image URL and raw online state from JSON, and exposes that state
 * as a boolean.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class AnchorOnlineInfo extends JsonBean {
	public String anchorId;
	public String anchorNick;
	public String imgUrl;
	public int onlineState;

	public AnchorOnlineInfo(JSONObject jsonObject) {
		anchorId = getString(jsonObject, "anchorId");
		anchorNick = getString(jsonObject, "anchorNick");
		imgUrl = getString(jsonObject, "imgUrl");
		onlineState = getInt(jsonObject, "onlineState");
	}

	/**
	 * Only the value 1 counts as online.
	 */
	public boolean isOnline() {
		return onlineState == 1;
	}
}
