/*
 * Holds pen progress parsed from JSON: current, left and total counts, pen counts, a completion
 * flag and a message.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class PenInfo extends JsonBean {

	private static final long serialVersionUID = -5260529885439187512L;

	public int state;
	public int penLeftNum;
	public boolean isComplete;
	public int curr;
	public int left;
	public int all;
	public int penAllNum;
	public String msg;

	public PenInfo(JSONObject json) {
		state = getInt(json, "state");
		penLeftNum = getInt(json, "penLeftNum");
		// A missing isComplete key falls back to false.
		isComplete = getBooleanOrDefault(json, "isComplete", false);
		curr = getInt(json, "curr");
		left = getInt(json, "left");
		all = getInt(json, "all");
		penAllNum = getInt(json, "penAllNum");
		msg = getString(json, "msg");
	}

}
