/*
 * Reads an anchor's id, nickname and image URL from a JSON object, keeping the id as a String
 * rather than a long.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class AnchorInfo extends JsonBean {
	private static final long serialVersionUID = 1L;
	public String anchorId;
	public String anchorNick;
	public String imgUrl;

	public AnchorInfo(JSONObject jsonObject) {
		anchorId = getString(jsonObject, "anchorId");
		anchorNick = getString(jsonObject, "anchorNick");
		imgUrl = getString(jsonObject, "imgUrl");
	}
}
