/*
 * Holds one chat message read from a JSON object, with its ids, order number, text, rate, sender
 * nick and image, and both a text and a numeric time.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class ChatMessage extends JsonBean {

	public int id;
	public int userId;
	public int anchorId;
	public String orderNo;
	public String content;
	public int rate;
	public long timestamp;//消息时间
	public String createTime;
	public int source;
	public String nick;
	public String imgUrl;

	public ChatMessage(JSONObject jsonObj) {
		id = getInt(jsonObj, "id");
		userId = getInt(jsonObj, "userId");
		anchorId = getInt(jsonObj, "anchorId");
		orderNo = getString(jsonObj, "orderNo");
		content = getString(jsonObj, "content");
		rate = getInt(jsonObj, "rate");
		createTime = getString(jsonObj, "createTime");
		timestamp = getLong(jsonObj, "timestamp");
		// source comes from the JSON key from.
		source = getInt(jsonObj, "from");
		nick = getString(jsonObj, "nick");
		imgUrl = getString(jsonObj, "imgUrl");
	}

}
