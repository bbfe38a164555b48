/*
 * Plain record of a recently visited room with public string fields for ids, name, icon, visit
 * time, type and status; it has no parsing constructor and is not a JsonBean.
 */
package com.eldanex.qiqi.model;

public class RecentRoom {

	public String roomId;//房间id
	public String roomName;//房间名称
	public String roomIcon;//房间头像
	public String visitTime;//访问时间
	public String roomType;//房间类型
	public String roomStatus;//房间状态
	public String anchorId;//主播uid
	public String anchorName;//主播名称
	
	/**
	 * roomId has a setter but no getter, so read the public field.
	 */
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	
	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomIcon() {
		return roomIcon;
	}

	public void setRoomIcon(String roomIcon) {
		this.roomIcon = roomIcon;
	}

	public String getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}
}
