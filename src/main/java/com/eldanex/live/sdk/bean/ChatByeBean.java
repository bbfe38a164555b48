/*
 * Reads a text-chat link hang-up message: the base parse runs first, then the bye flag from
 * "isBye", the talk id from "tid" and the user id from "uid".
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;

import org.json.JSONObject;

/**
 * 文字连麦断开连麦bean
 * 
 */
public class ChatByeBean extends JsonEntity{
	
	public boolean isBye;
	public long talkId;
	public long userId;
	
	@Override
	public void parse(JSONObject json) throws Exception {
		super.parse(json);
		isBye = getBoolean(json, "isBye");
		talkId = getLong(json, "tid");
		userId = getLong(json, "uid");
	}

}
