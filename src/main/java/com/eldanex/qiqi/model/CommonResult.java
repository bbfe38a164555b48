/*
 * Parses a generic reply: retcode from the top level, then recode, msg and set from the result
 * object, read only when retcode is 0.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class CommonResult extends JsonBean {

	private static final long serialVersionUID = 1L;
	public int retCode;
	public int reCode;
	public String msg;
	public int setFlag;

	public CommonResult(JSONObject json) {
		if (json == null) {
			return;
		}
		retCode = getInt(json, "retcode");
		JSONObject resultJson = getJsonObject(json, "result");
		if (retCode != 0 || resultJson == null) {
			return;
		}
		// Each key is read only when present, so absent keys keep 0 or null.
		if (resultJson.has("recode")) {
			reCode = getInt(resultJson, "recode");
		}
		if (resultJson.has("msg")) {
			msg = getString(resultJson, "msg");
		}
		if (resultJson.has("set")) {
			setFlag = getInt(resultJson, "set");
		}
	}
}
