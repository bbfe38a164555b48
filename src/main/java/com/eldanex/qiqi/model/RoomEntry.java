/*
 * An entry linking to a room, parsed from JSON with id, platform, room id, picture, text, type and
 * online flag, exposed through getters.
 */
package com.eldanex.qiqi.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class RoomEntry extends JsonBean {

	private static final long serialVersionUID = 1L;
	private int id;
	private int platform;
	private int roomId;
	private String pic;
	private String content;
	private int type;
	private boolean online;

	public RoomEntry() {
	}

	public RoomEntry(JSONObject json) {
        id = getInt(json, "id");
        platform = getInt(json, "platform");
        roomId = getInt(json, "roomid");
        pic = getString(json, "pic");
        content = getString(json, "content");
        type = getInt(json, "type");
        // Only an int of exactly 1 counts as online.
        online = getInt(json, "online") == 1;
	}

	public int getPlatform() {
		return platform;
	}

	public int getId() {
		return id;
	}
	
	public boolean isOnline(){
		return online;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * Null or empty content falls back to the id, so id 17 with no content shows "17".
	 */
	public String getDisplayText() {
		return TextUtils.isEmpty(content) ? String.valueOf(id) : content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getRoomId() {
		return roomId;
	}
	
	/**
	 * Type 1 is normal and types 2 and 3 are special; any other type, such as 0, is neither.
	 */
	public boolean isNormalType(){
		return type == 1;
	}
	
	public boolean isSpecialType(){
		return type == 2 || type == 3;
	}

}
