/*
 * Keeps a compact anchor summary parsed from JSON in private fields, exposed through getters, a
 * room check and a display name that falls back to the numeric id.
 */
package com.eldanex.qiqi.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class AnchorSummary extends JsonBean {//主播概要信息

	private static final long serialVersionUID = 1L;
	
	private String anchorName;

	private int anchorId;//主播ID
	
	private int roomId;//房间号
	
	private String anchorPic;//主播头像

	public AnchorSummary() {
	}

	public AnchorSummary(JSONObject json) {
        anchorName = getString(json, "anchor_name");
        anchorId = getInt(json, "anchor_id");
        roomId = getInt(json, "room_id");
        anchorPic = getString(json, "anchor_pic");
        // Trimmed only when present, so leading and trailing blanks are dropped while a null
        // picture stays null.
        if(anchorPic != null){
        	anchorPic = anchorPic.trim();
        }
	}
	
	public int getAnchorId(){
		return anchorId;
	}
	/**
	 * True only for a positive room id; 0 and negative ids mean no room.
	 */
	public boolean hasRoom() {
		return roomId > 0;
	}
	public String getPic() {
		return anchorPic;
	}
	public void setPic(String pic) {
		this.anchorPic = pic;
	}
	
	/**
	 * With a null or empty name the id is shown instead, so anchorId 1024 gives "1024".
	 */
	public String getDisplayName(){
		return TextUtils.isEmpty(anchorName) ? String.valueOf(anchorId) : anchorName;
	}
	
	public void setAnchorName(String aName){
		anchorName = aName;
	}
	
	public int getRoomId() {
		return roomId;
	}
}
