/*
 * Reads a state code with its message, along with a private content string, from a JSON result.
 */
package com.eldanex.qiqi.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultMessage extends JsonBean {
	private String content;
	public String message;
	public int state;

	public ResultMessage(JSONObject jsonObject) throws JSONException {
		content = getString(jsonObject, "content");
		message = getString(jsonObject, "message");
		state = getInt(jsonObject, "state");
	}
}
