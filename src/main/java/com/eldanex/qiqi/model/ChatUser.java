/*
 * Holds a chat user's profile fields, with identity resting on userId alone. Two ChatUser objects
 * with the same userId are equal and hash alike whatever their other fields hold, so hashed sets
 * and maps keep one entry per user.
 */
package com.eldanex.qiqi.model;

import java.io.Serializable;

public class ChatUser extends JsonBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String userId; // 用户ID
	public String nickname; // 用户昵称
	public String avatarUrl; // 用户头像
	public int vipLevel; //等级
	public int sex; //性别
	public int age; // 年龄
	public int level; //等级
	public int charm; // 亲密度
	public int wealth; // 财富
	public int fans;// 粉丝
	public String follows; // 关注
	public String city; //城市
    public String province; //省份
    public String job; //工作
    public String school; //学校
    public String hobby; //爱好
    public String signature; //签名

	/**
	 * Compares classes exactly, so a subclass instance never equals a plain ChatUser; userId must
	 * be non-null, because equals is called on it.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equales = false;
		if (this == o) {
			equales = true;
		} else if (o == null || getClass() != o.getClass()) {
			equales = false;
		} else if (userId.equals(((ChatUser) o).userId)) {
			equales = true;
		}
		return equales;
	}

	/**
	 * Uses only userId, matching equals, so userId must be set before the object goes into a
	 * hashed collection.
	 */
	@Override
	public int hashCode() {
		return userId.hashCode();
	}
}
