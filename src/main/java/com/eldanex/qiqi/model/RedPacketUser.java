/*
 * One contributor entry in a red packet's user list, parsed from JSON with anchor and user names
 * and ids, room, packet id, amount and creation time; RedPacketInfo builds one per element of
 * msg.users.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class RedPacketUser extends JsonBean {

	public String anchorName;
	public String userName;
	public int anchorId;
	public String createTime;
	public int roomId;
	public int userId;
	public int rpId;
	public int rpAmount;
	
	public RedPacketUser() {
	}
	public RedPacketUser(JSONObject json) {
        anchorName = getString(json, "anchor_name");
        userName = getString(json, "user_name");
        anchorId = getInt(json, "anchor_id");
        createTime = getString(json, "create_time");
        roomId = getInt(json, "room_id");
        userId = getInt(json, "user_id");
        rpId = getInt(json, "rp_id");
        rpAmount = getInt(json, "rp_amount");
	}	
}
