/*
 * Builds a group member from a JSON object, reading each field only when its key is present.
 * Missing keys leave Java defaults, and a null object yields a member with every field at its
 * default.
 */
package com.eldanex.qiqi.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMember extends JsonBean {
	private static final long serialVersionUID = 1L;
	public int id;
	public String nickname;
	public int userId;
	public long anchorId;
	public int level;
	public int timeLeft;
	public String anchorFace;

	public GroupMember(JSONObject jsonObject) {
		if (jsonObject != null) {
			if (jsonObject.has("nickname")) {
				nickname = getString(jsonObject, "nickname");
			}
			if (jsonObject.has("id")) {
				id = getInt(jsonObject, "id");
			}
			if (jsonObject.has("userId")) {
				userId = getInt(jsonObject, "userId");
			}
			// The key is the lowercase anchorid; it is read as an int and widened into the long
			// field.
			if (jsonObject.has("anchorid")) {
				anchorId = getInt(jsonObject, "anchorid");
			}
			if (jsonObject.has("level")) {
				level = getInt(jsonObject, "level");
			}
			if (jsonObject.has("timeLeft")) {
				timeLeft = getInt(jsonObject, "timeLeft");
			}
			// Only the first element of the anchorFace array is kept, read as a string; an empty
			// array leaves anchorFace null.
			if (jsonObject.has("anchorFace")) {
				JSONArray Faces = getJsonArray(jsonObject, "anchorFace");
				if (Faces.length() > 0) {
					try {
						anchorFace = Faces.getString(0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
