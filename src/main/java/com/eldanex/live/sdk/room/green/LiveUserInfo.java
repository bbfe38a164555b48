/*
 * Holds one user's record as a stored entity: a nullable row key id next to the user's uid, plus
 * name, small head image, level, relation, sex and age. Fields start at the ILLEGAL_VALUE or
 * ILLEGAL_VALUE_S markers until set, and clone fills most of them from a RoomUserInfo. Equality
 * compares uid only, so two objects with different row keys but the same uid are equal.
 */
package com.eldanex.live.sdk.room.green;

import com.eldanex.live.sdk.bean.RoomUserInfo;

/** 用户的基本信息实体类 */
public class LiveUserInfo {

	public Long id;

	public long uid;
	public String userName = ILLEGAL_VALUE_S;
	public String smallHeadImg = ILLEGAL_VALUE_S;
	public int level = ILLEGAL_VALUE;
	/**
	 * Holds one of the relation constants below. Its default ILLEGAL_VALUE is -1, the same number
	 * as NO_RELATION, so an unset value reads as no relation.
	 */
	public int isFriend = ILLEGAL_VALUE;

	
	public static final int FRIEND_RELATION = 2;
	
	public static final int COMMON_RELATION = 1;

	public static final int NO_RELATION = -1;

	
	public int sex = ILLEGAL_VALUE;
	public int age = 0;

	public static final int ILLEGAL_VALUE = -1;

	public static final String ILLEGAL_VALUE_S = "illegal";

	public LiveUserInfo(){}

	public LiveUserInfo(Long id, long uid, String userName, String smallHeadImg, int level, int isFriend, int sex, int age) {
		this.id = id;
		this.uid = uid;
		this.userName = userName;
		this.smallHeadImg = smallHeadImg;
		this.level = level;
		this.isFriend = isFriend;
		this.sex = sex;
		this.age = age;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof LiveUserInfo) {
			LiveUserInfo l = (LiveUserInfo) o;
			return l.uid == uid;
		}
		// For any other type this falls back to Object's identity comparison.
		return super.equals(o);
	}

	/**
	 * Gives the text "null" while the row key has not been assigned, because String.valueOf
	 * receives the boxed Long.
	 */
	public String getStringIDValue() {
		return String.valueOf(getId());
	}

	/**
	 * Copies the room fields but leaves id and isFriend as they were, so the object keeps its row
	 * key and relation.
	 */
	public void clone(RoomUserInfo roomUserInfo) {
		uid = roomUserInfo.uid;
		userName = roomUserInfo.nickname;
		smallHeadImg = roomUserInfo.headImgSmall;
		level = roomUserInfo.level;
		age = roomUserInfo.age;
		sex = roomUserInfo.gender;
	}

	@Override
	public String toString() {
		return "LiveUserInfo{" + "uid=" + uid + ", userName='" + userName + '\'' + ", smallHeadImg='" + smallHeadImg + '\'' + ", level=" + level + ", isFriend=" + isFriend
				+ ", sex=" + sex + ", age=" + age + '}';
	}

	public Long getId() {
		return this.id;
	}

	/**
	 * One of two setId overloads: this one boxes a primitive, while the Long one below also
	 * accepts null.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public long getUid() {
		return this.uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSmallHeadImg() {
		return this.smallHeadImg;
	}

	public void setSmallHeadImg(String smallHeadImg) {
		this.smallHeadImg = smallHeadImg;
	}

	public int getLevel() {
		return this.level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getIsFriend() {
		return this.isFriend;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	public int getSex() {
		return this.sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return this.age;
	}

	public void setAge(int age) {
		this.age = age;
	}
    public void setId(Long id) {
        this.id = id;
    }
}
