/*
 * Holds the outcome of a red packet request parsed from JSON: a state code and prompt at the top
 * level, and from the nested msg object the creation time, room id, packet id and list of gifts.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketResult extends JsonBean {
	private static final long serialVersionUID = 1L;
	public int state;
	public String createTime;
	public ArrayList<RedPacketGift> rpDescList;
	public String prompt;
	public int roomId;
	public int rpId;
	
	public RedPacketResult() {
		roomId = -1;
		rpId = -1;
		prompt = "";
		rpDescList = new ArrayList<RedPacketGift>();
	}
	
	public RedPacketResult(JSONObject json) {
		// Both constructors start roomId and rpId at -1, so -1 after parsing means msg lacked that
		// key or was null.
		roomId = -1;
		rpId = -1;
		prompt = "";
		rpDescList = new ArrayList<RedPacketGift>();
        state = getInt(json, "state");
        JSONObject msg_json = getJsonObject(json, "msg");
        createTime = getString(msg_json,"create_time");
        // Replaces the empty default with whatever getString returns for prompt.
        prompt = getString(json,"prompt");
        if (msg_json != null && msg_json.has("room_id")) {
        	roomId = getInt(msg_json, "room_id");
        }
        if (msg_json != null && msg_json.has("rp_id")) {
        	rpId = getInt(msg_json, "rp_id");
        }
        JSONArray descArray = getJsonArray(msg_json, "rp_desc");
        
        if(descArray != null){
        	// Each rp_desc entry becomes one RedPacketGift in array order, so a gift without a
        	// unit still gets the default unit.
        	for(int i = 0; i < descArray.length(); i++) {
        		RedPacketGift giftInfo = new RedPacketGift(getJsonObjectAt(descArray, i));
        		rpDescList.add(giftInfo);
        	}
        }
	}
}
