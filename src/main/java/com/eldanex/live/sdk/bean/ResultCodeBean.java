/*
 * Reads the integer result key into result after JsonEntity's own parse has run.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

public class ResultCodeBean extends JsonEntity {
	public int result;

	@Override
	public void parse(final JSONObject json) throws Exception {
		super.parse(json);
		result = getInt(json, "result");
	}

}
