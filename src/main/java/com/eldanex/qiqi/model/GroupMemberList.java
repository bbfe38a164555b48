/*
 * Parses a group's nickname and its member list from JSON, turning each element of list into a
 * GroupMember in array order.
 */
package com.eldanex.qiqi.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupMemberList extends JsonBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String groupNick;
	/**
	 * Starts empty and stays empty when the input is null or has no list key.
	 */
	public ArrayList<GroupMember> members = new ArrayList<GroupMember>();

	public GroupMemberList(JSONObject jsonObject) {
		if (jsonObject != null) {
			if (jsonObject.has("gnickname")) {
				groupNick = getString(jsonObject, "gnickname");
			}
			if (jsonObject.has("list")) {
				JSONArray jsonArray = getJsonArray(jsonObject, "list");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// An element that fails to parse is skipped silently, so members can end
						// up shorter than the JSON array while later elements still load.
						try {
							GroupMember member = new GroupMember(jsonArray.getJSONObject(i));
							members.add(member);
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}
}
