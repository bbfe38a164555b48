/*
 * Holds a user's profile read from JSON. Fields start at -1, 0 or empty strings and keep those
 * values when the object is null or a read fails. Only the nickname, id, signature and gender have
 * getters.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.eldanex.modules.util.Logger2;

/**
 * 用户信息
 */
public class UserInfoBean extends JsonBean {

	private static final long serialVersionUID = 1L;

	/**
	 * 头像地址
	 */
	private List<String> faces = new ArrayList<String>();
	/**
	 * 星座
	 */
	private int constellation = -1;
	/**
	 * 昵称
	 */
	private String nickname = "";
	/**
	 * 年龄
	 */
	private int age = -1;
	/**
	 * 省份
	 */
	private String province = "";
	/**
	 * 用户id
	 */
	private int userId = -1;
	/**
	 * 签名
	 */
	private String idiograph = "";
	/**
	 * 性别
	 */
	private int gender = 0;
	/**
	 * 城市
	 */
	private String city = "";
	/**
	 * 国家
	 */
	private String country = "";

	public UserInfoBean(JSONObject jsonObject) {
		if (jsonObject != null) {
			// A read that throws is logged and stops the remaining reads, so later fields keep
			// their start values.
			try {
				// Faces are appended in array order, and only when the "face" key exists.
				if (jsonObject.has("face")) {
					JSONArray array = getJsonArray(jsonObject, "face");
					if(array != null && faces != null) {
						for(int i = 0 ; i < array.length();i++) {
							faces.add(getStringAt(array, i));
						}
					}
				}
				constellation = getInt(jsonObject, "constellation");
				nickname = getString(jsonObject, "nickname");
				age = getInt(jsonObject, "age");
				province = getString(jsonObject, "province");
				userId = getInt(jsonObject, "userid");
				idiograph = getString(jsonObject, "idiograph");
				gender = getInt(jsonObject, "gender");
				city = getString(jsonObject, "city");
				country = getString(jsonObject, "country");
			} catch (Exception e) {
				Logger2.logException(e);
			}
		}
	}

	public String getNickname() {
		return nickname;
	}

	public int getUserId() {
		return userId;
	}

	public String getIdiograph() {
		return idiograph;
	}

	public int getGender() {
		return gender;
	}
}
