/*
 * Holds a user's profile parsed from JSON, with age, gender and constellation clamped into range,
 * the first face image kept, and level names read from a nested object. It also carries local
 * state the parser never sets, such as the name pendant, the selection flag and lastUpdateTime,
 * which decides whether locally saved profile data wins. The no-arg constructor leaves numbers at
 * 0 and the initialised strings empty, except lastStatus at "-1".
 */
package com.eldanex.qiqi.model;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.room.bean.NamePendantBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 用户个人信息
 */
public class UserInfo2 extends JsonBean {
	public String userId; // 用户id
	public boolean isNp;
	public String meck;
	public String nickname; // 昵称
	public String idiograph; // 个性签名
	public int imgState = -1; // 头像状态
	public int age; // 年龄
	public String province; // 省份
	public String city;
	public int gender; // 性别
	public String country; // 国家
	public int constellation; // 星座
	public String face = ""; // 头像
	public String remark = "";
	public String lastStatus = "-1";
	public boolean isSelected = false;
	private static final long serialVersionUID = 1L;

	public String nobleLevel;
	public String fanLevel;
	public String fanName;
	public String diamondLevel;

	public int showProd = 0;
	public int isAnchor = 0;
	public int isNew;


	/** Coin balance, as the server sends it; "" until fetched. */
	public String balance = "";
	public int userLevel;
	public int richLevel;
	public int richExp;
	public int anchorLevel;
	public int anchorExp;
	public int vipLevel;
	public long vipExpire;
	public String birthday = "";
	public int guardLevel;
	public int role;
	public long statusCode;
	public String levelText = "";
	public String phoneNumber = "";
	public String token = "";

	public long namePendantId;
	public NamePendantBean namePendantBean;
	public long lastUpdateTime = 0;

	public boolean isNewUser() {
		return isNew == 1;
	}


	/**
	 * A null argument is replaced with a fresh NamePendantBean, so namePendantBean is non-null
	 * afterwards, and namePendantId is copied from its gameServerId.
	 */
	public void setNamePendantBean(NamePendantBean namePendantBean) {
		Logger2.info("QiQiUser", "NamePendantBean is " + namePendantBean);
		this.namePendantBean = namePendantBean == null ? new NamePendantBean() : namePendantBean;
		this.namePendantId = this.namePendantBean.gameServerId;
	}

	/** True once the profile has been saved on this device; the local name and head image then win. */
	public boolean hasLocalProfile() {
		return lastUpdateTime > 0;
	}

	public boolean isPendantValid() {
		// Valid while the time since rewardTime, measured with System.currentTimeMillis, is at
		// most outTime: rewardTime 1000 ms ago with outTime 5000 gives true; a null pendant gives
		// false.
		return this.namePendantBean != null && System.currentTimeMillis() - this.namePendantBean.rewardTime <= this.namePendantBean.outTime;
	}

	public UserInfo2() {
	}

	public UserInfo2(JSONObject json) {
		userId = getString(json, "userid");
		isNp = getInt(json, "isnp") == 1;
		meck = getString(json, "meck");
		// org.json's optString yields an empty string for a missing key.
		nickname = json.optString("nickname");
		idiograph = json.optString("idiograph");
		imgState = getInt(json, "imgState");

		age = getInt(json, "age");
		// Ages below 1 are raised to 1, so 0 and -5 both become 1.
		age = age < 1 ? 1 : age;
		province = getString(json, "province");

		gender = getInt(json, "gender");
		// Negative genders become 0.
		gender = gender < 0 ? 0 : gender;
		country = getString(json, "country");
		city = getString(json, "city");
		constellation = getInt(json, "constellation");
		// Only 0 to 11 are kept; 12 or -1 become 0.
		constellation = (constellation < 0 || constellation > 11) ? 0 : constellation;

		JSONArray face_array = getJsonArray(json, "face");
		// Only the first face entry is used; an empty or absent array leaves face as "".
		if (face_array != null && face_array.length() > 0) {
			face = getStringAt(face_array, 0);
		}

		JSONObject level = getJsonObject(json, "level");
		// Without a level object the four level names stay null.
		if (level != null) {
			nobleLevel = getString(level, "noblelevel");
			fanLevel = getString(level, "fanlevel");
			fanName = getString(level, "fanname");
			diamondLevel = getString(level, "diamondlevel");
		}
		// These three fall back to 0 when the key is absent.
		showProd = getIntOrDefault(json, "ishowprod", 0);
		isAnchor = getIntOrDefault(json, "isanchor", 0);
		isNew = getIntOrDefault(json, "isnew", 0);
		userLevel = getInt(json, "userlevel");
		richLevel = getInt(json, "richlevel");
		richExp = getInt(json, "richexp");
		anchorLevel = getInt(json, "anchorlevel");
		anchorExp = getInt(json, "anchorexp");
		vipLevel = getInt(json, "viplevel");
		vipExpire = getLong(json, "vipexpire");
		birthday = getString(json, "birthday");
		guardLevel = getInt(json, "guardlevel");
		role = getInt(json, "role");
		// statusCode is a long but is filled by getInt, so its values stay within the int range.
		statusCode = getInt(json, "status");
		phoneNumber = getString(json, "phone");
	}

}
