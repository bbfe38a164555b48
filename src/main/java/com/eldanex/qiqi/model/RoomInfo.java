/*
 * Room list item parsed from JSON: names, ids and label as strings, an anchor picture array and
 * several int flags; RoomCategoryList builds these and RoomPair groups them.
 */
package com.eldanex.qiqi.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomInfo extends JsonBean {


	private static final long serialVersionUID = 2246278231527323085L;
	public String anchorName;
	public String roomName;
	public String roomId;
	public String anchorId;
	public String anchorLabel;
	/**
	 * Kept as a string, unlike the int flags below.
	 */
	public String online;
	public String[] anchorPics;
	public int roomType;
	public long anchorUid;
    public int type;
    public String roomTitle;//房间标题
    public int hasAtomizer;
    public int open;
    /** Name of the category the room is listed under in the hall. */
    public String categoryName;

    public RoomInfo() {
	}

	/**
	 * categoryName is not read here and stays null until assigned.
	 */
	public RoomInfo(JSONObject json) {
		anchorName = getString(json, "anchor_name");
		roomName = getString(json, "room_name");
		roomId = getString(json, "room_id");
		anchorId = getString(json, "anchor_id");
		// The separate key anchorid feeds the numeric anchorUid, while anchor_id above fills the
		// string anchorId; the two are not cross-checked.
		anchorUid = getLong(json, "anchorid");
		JSONArray picArray = getJsonArray(json, "anchor_pic");
		// Without the array anchorPics stays null instead of empty.
		if (picArray != null) {
			int length = picArray.length();

			anchorPics = new String[length];
			for (int i = 0; i < length; i++) {
				anchorPics[i] = getStringAt(picArray, i);
			}
		}
		anchorLabel = getString(json, "anchor_label");
		online = getString(json, "online");
        roomType = getInt(json, "room_type");
        type = getInt(json,"type");
        hasAtomizer = getInt(json,"hasAtomizer");
        open = getInt(json,"open");
	}

	@Override
	public String toString() {
		return "RoomModel{" + "anchor_name='" + anchorName + '\'' + '}';
	}

}
