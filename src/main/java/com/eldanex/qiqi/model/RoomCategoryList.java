/*
 * Parses one category block of the room hall: a category header and the rooms listed under it.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomCategoryList extends JsonBean {

	private static final long serialVersionUID = -3515395023663846251L;

	public RoomCategory category;

	public List<RoomInfo> roomList;

	public RoomCategoryList() {
	}

	public RoomCategoryList(JSONObject json) {
		category = new RoomCategory();
		category.cateId = getInt(json, "cateid");
		// The name is read from tagname here, whereas RoomCategory's own constructor reads
		// catename.
		category.cateName = getString(json, "tagname");
		category.pic = getString(json,"pic");
		roomList = new ArrayList<RoomInfo>();
		JSONArray roomArray = getJsonArray(json, "list");
		// A missing list gives a count of zero, so roomList ends up non-null and empty.
		int count = roomArray == null ? 0 : roomArray.length();
		for(int i = 0 ; i < count ; i++ ) {
			RoomInfo roomInfo = new RoomInfo(getJsonObjectAt(roomArray, i));
			roomList.add(roomInfo);
		}
	}
}
