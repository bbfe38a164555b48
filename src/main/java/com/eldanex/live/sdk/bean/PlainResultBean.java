/*
 * Parses a reply with the base JsonEntity parse only and adds no fields of its own.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

public class PlainResultBean extends JsonEntity{
	
	public PlainResultBean() {
		super();
	}

	@Override
	public void parse(JSONObject contentJson) throws Exception {
		super.parse(contentJson);
	}
}
