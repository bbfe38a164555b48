/*
 * Holds a followed anchor and its room as read from JSON. Two entries count as the same anchor
 * when their ids match, so lists and sets can remove duplicates by anchor.
 */
package com.eldanex.qiqi.model;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnchorLoveBean extends JsonBean {//主播关注实体类
	private static final long serialVersionUID = 1L;
	
	public String anchorName;//主播昵称
	public String anchorId;//主播Id
	public String roomName;//房间名称
	public String roomId;//房间Id
	public int type;//房间类型
	

	public String[] anchorPics;//封面
	public String anchorLevel;//主播等级
	
	public AnchorLoveBean(JSONObject root) {
		anchorName = getString(root, "anchor_name");
		anchorId = getString(root, "anchor_id");
		roomName = getString(root, "room_name");
		roomId = getString(root, "room_id");
		type = getInt(root, "type");
		JSONArray anchorPic = getJsonArray(root, "anchor_pic");
		// The cover array stays null when the key is missing; getFirstPicture handles that case.
		if(anchorPic!=null){
			int size = anchorPic.length();
			anchorPics = new String[size];
			for(int i=0;i<size;i++){
				anchorPics[i] = getStringAt(anchorPic, i);
			}
		}
		anchorLevel = getString(root, "anchor_level");
	}


	/**
	 * Returns the first cover, or an empty string when there is no array or it is empty.
	 */
	public String getFirstPicture() {
		return anchorPics != null && anchorPics.length > 0 ? anchorPics[0] : "";
	}

	/**
	 * Only anchorId counts, and two null ids are equal. The class must match exactly, so a
	 * subclass is never equal to this class. hashCode uses the same id to stay consistent.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		AnchorLoveBean that = (AnchorLoveBean) o;

		return anchorId != null ? anchorId.equals(that.anchorId) : that.anchorId == null;

	}

	@Override
	public int hashCode() {
		return anchorId != null ? anchorId.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "FindAnchorLoveBean [anchor_name=" + anchorName
				+ ", anchor_id=" + anchorId + ", room_name="
				+ roomName + ", room_id=" + roomId + ", anchor_pic=" + Arrays
				.toString(anchorPics) + ", anchor_level="
				+ anchorLevel + "]";
	}

}
