/*
 * Holds one room anchor entry parsed from JSON: avatar, picture list, room and anchor ids and
 * names, level, type and online count.
 */
package com.eldanex.qiqi.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomAnchor extends JsonBean {

	public static final long serialVersionUID = 1L;
	public String avatar;
	public int type;
	public String anchorId; // 房间主播id
	public String roomId; // 房间id
	public String anchorName;
	public String roomName; // 房间名称
	public int onlineNum; // 在线人数
	public String anchorLevel; // 主播等级
	private String[] anchorPics; //主播头像

	/**
	 * Starts false and is not set by either constructor.
	 */
	public boolean loaded = false;

	/**
	 * Starts with a three-slot picture array whose entries are null.
	 */
	public RoomAnchor() {
		anchorPics = new String[3];
	}

	public RoomAnchor(JSONObject jsonObj) {
		JSONArray anchorPicJson = getJsonArray(jsonObj, "anchor_pic");
		// avatar takes the first picture; an empty or missing array leaves it null.
		if (anchorPicJson != null && anchorPicJson.length() > 0) {
			avatar = getStringAt(anchorPicJson, 0);
		}
		if (anchorPicJson != null) {
			int size = anchorPicJson.length();
			anchorPics = new String[size];
			for (int i = 0; i < size; i++) {
				anchorPics[i] = getStringAt(anchorPicJson, i);
			}
		}
		anchorName = getString(jsonObj, "anchor_name");
		// The numeric level becomes text, e.g. 7 becomes "7".
		anchorLevel = "" + getInt(jsonObj, "anchor_level");
		type = getInt(jsonObj, "type");
		roomName = getString(jsonObj, "room_name");
		anchorId = getString(jsonObj, "anchor_id");
		roomId = getString(jsonObj, "room_id");
		onlineNum = getInt(jsonObj, "onlineNum");
	}
}
