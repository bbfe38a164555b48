/*
 * Holds one room's face URL, name, id, memo and online value, all read as strings from a JSON
 * object.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class RoomInfo2 extends JsonBean {

	public static final long serialVersionUID = 1L;
	public String faceUrl;
	public String roomName; // 房间名称
	public String roomId; // 房间Id
	public String online;
	public String memo;

	public RoomInfo2(JSONObject jsonObj) {
		faceUrl = getString(jsonObj, "room_face");
		roomName = getString(jsonObj, "room_name");
		roomId = getString(jsonObj, "room_id");
		memo = getString(jsonObj, "room_memo");
		online = getString(jsonObj, "online");
	}
}
