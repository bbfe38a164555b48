/*
 * Reads a countdown state and the remaining time from the "state" and "timeleft" keys of one JSON
 * object.
 */
package com.eldanex.qiqi.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预告vs倒计时
 *
 */
public class CountdownBean extends JsonBean {
	public int state;
	public int timeLeft;

	public CountdownBean(JSONObject obj) throws JSONException {
		state = getInt(obj, "state");
		timeLeft = getInt(obj, "timeleft");
	}

}
