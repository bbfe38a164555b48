/*
 * A room holding a red packet, parsed from JSON with room name, id, packet amount and picture; the
 * no-arg constructor leaves all fields at their defaults.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class RedPacketRoom extends JsonBean {
	public String roomName;
	public int roomId;
	public int rpAmount;
	public String roomPic;
	
	public RedPacketRoom() {
	}
	
	public RedPacketRoom(JSONObject json) {
        roomName = getString(json, "room_name");
        roomId = getInt(json, "room_id");
        rpAmount = getInt(json, "rp_amount");
        roomPic = getString(json, "room_pic");
	}
}
