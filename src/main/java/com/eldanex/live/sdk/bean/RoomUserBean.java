package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.protocol.GuardianInfo;

import org.json.JSONObject;

/**
 * 用户Bean
 * 
 * 存储用户的相关信息
 * 
 */
public class RoomUserBean extends JsonEntity {
	public String nickname = ""; /** 昵称 */
	public int level; /** 等级 */
	public long userId; /** UID */
	public String headImage = ""; /** 头像小图 */
	public long extraId;
	public long expireDate;
	public boolean attention = false;
	public int gender;
	public long duration;
	public int guardLevel; /** 守护级别 */

	/**
	 * Default constructor
	 */
	public RoomUserBean() {
		super();
	}

	/**
	 * Construct a user bean from JSON object
	 * 
	 * @param userJson
	 *            the JSON object
	 */
	public RoomUserBean(JSONObject userJson) {
		Logger2.log("JSONObject", "userBean:" + userJson.toString());
		userId = getLong(userJson, "user_id");
		nickname = getString(userJson, "nickname");
		// The text "null" is replaced by a fixed fallback name, which is then trimmed like any
		// other name.
		if (nickname.equals("null")) {
			nickname = "范爷";
		}
		nickname = nickname.trim(); // look out the space
		gender = getInt(userJson, "gender");
		level = getInt(userJson, "level");
		headImage = getString(userJson, "headImgSmall");
		// duration is read as an int and widened to long.
		duration = getInt(userJson, "duration");
		guardLevel = getInt(userJson, "guard_level");
		expireDate = getLong(userJson, "expire_date");
		attention = getBoolean(userJson, "attention");
	}

	/**
	 * Fill internal data from a GuardianInfo instance
	 * 
	 * @param guardianInfo
	 *            the given instance
	 */
	public void fillFrom(GuardianInfo guardianInfo) {
		// A null userId becomes 0. duration has no such guard and must be non-null.
		userId = guardianInfo.userId == null ? 0L : guardianInfo.userId.longValue();
		// expireDate is not copied from guardianInfo and keeps its earlier value.
		nickname = guardianInfo.nickname;
		level = guardianInfo.level;
		headImage = guardianInfo.headImgSmall;
		gender = guardianInfo.gender;
		duration = guardianInfo.duration.intValue();
		// guardLevel and the online value both go through DisplayUtil.toInt. extraId receives the
		// online value.
		guardLevel = DisplayUtil.toInt(guardianInfo.guardLevel);
		extraId = DisplayUtil.toInt(guardianInfo.online);
		attention = guardianInfo.attention;
	}
}
