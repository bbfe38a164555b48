/*
 * Parses an anchor's profile card from JSON, copying name, levels, ids and room name as strings
 * and turning the anchor_pic array into a String array; isRoomValid then tells callers whether the
 * parsed room id points at a room.
 */
package com.eldanex.qiqi.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnchorInfo2 extends JsonBean {

	private static final long serialVersionUID = 1770625728572145060L;

	public String anchorName;
	public String followLevel;
	public String[] anchorPic;
	public String anchorLabel;
    public String anchorId;
    public String roomName;
    public String roomId;
    public String anchorLevel;

	public AnchorInfo2(JSONObject json) {
        anchorName = getString(json, "anchor_name");
        followLevel = getString(json, "follow_level");

        // When getJsonArray returns null, anchorPic stays null rather than becoming an empty
        // array; an array of three entries yields three slots in the same order.
        JSONArray picArray = getJsonArray(json, "anchor_pic");
        if (picArray != null) {
            int length = picArray.length();
            anchorPic = new String[length];
            for (int i = 0; i < length; i++) {
                anchorPic[i] = getStringAt(picArray, i);
            }
        }
        // The key is spelled anchor_lable here, unlike the anchor_label key RoomInfo reads.
        anchorLabel = getString(json, "anchor_lable");
        anchorId = getString(json, "anchor_id");
        roomName = getString(json, "room_name");
        roomId = getString(json, "room_id");
        anchorLevel = getString(json, "anchor_level");
	}

    /**
     * False for a null id, an empty id or the string "0"; an id such as "1024" counts as valid.
     */
    public boolean isRoomValid() {
        return roomId != null && !roomId.equals("0") && !roomId.equals("");
    }

}
