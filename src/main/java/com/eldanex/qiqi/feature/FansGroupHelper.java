/*
 * Defines the fans-group level table and answers lookups on it. Each level has a score threshold,
 * two icon resources and a reward type. The table is a list indexed by level with a placeholder at
 * index 0, so levels 1 to 40 are valid and getMaxLevel returns 40. onLevelClick opens the screen
 * for a level's reward, while getLevelType and isHighLevel group levels into bands.
 */
package com.eldanex.qiqi.feature;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.eldanex.modules.app.ActivityStack;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.FansGroupLevelBean;
import com.eldanex.qiqi.ui.home.WebViewActivity;
import com.eldanex.qiqi.ui.personal.PrivatePhotoActivity;
import com.eldanex.qiqi.ui.personal.PrivilegeActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FansGroupHelper {
	/**
	 * Message bands returned by getLevelType.
	 */
	public enum LevelType {
		MSG_PRIMARY, MSG_INTERMEDIATE, MSG_ADVANCED, MSG_BROADCAST, NONE
	}

	/**
	 * The reward given at a level, which onLevelClick maps to a screen.
	 */
	public enum RewardType {
		GIFT, ANCHORPHOTO, QQ, NONE
	}

	private static FansGroupHelper instance;
	/**
	 * The table is static but is filled only by the constructor, so reads must go through
	 * getInstance first.
	 */
	private static ArrayList<FansGroupLevelBean> levels;

	private FansGroupHelper() {
		initLevels();
	}

	/**
	 * Creates the instance lazily under a class lock.
	 */
	public static FansGroupHelper getInstance() {
		synchronized (FansGroupHelper.class) {
			if (instance == null) {
				instance = new FansGroupHelper();
			}
		}
		return instance;
	}

	/**
	 * The list index must equal the level number, so entries have to stay in order with no gaps. A
	 * resource of 0 is the same value the icon getters return for out-of-range levels.
	 */
	private void initLevels() {
		levels = new ArrayList<FansGroupLevelBean>();
		levels.add(new FansGroupLevelBean(0, 0, 0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(1, 0, R.drawable.qiqi_personal_fansgroup_level_default, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(2, 100, R.drawable.qiqi_personal_fansgroup_level_photo, R.drawable.qiqi_room_fansgroup_level_photo, RewardType.ANCHORPHOTO));
		levels.add(new FansGroupLevelBean(3, 400, R.drawable.qiqi_personal_fansgroup_level_photo, R.drawable.qiqi_room_fansgroup_level_photo, RewardType.ANCHORPHOTO));
		levels.add(new FansGroupLevelBean(4, 800, R.drawable.qiqi_personal_fansgroup_level_photo, R.drawable.qiqi_room_fansgroup_level_photo, RewardType.ANCHORPHOTO));
		levels.add(new FansGroupLevelBean(5, 1300, R.drawable.qiqi_personal_fansgroup_level_light, R.drawable.qiqi_room_fansgroup_level_light, RewardType.NONE));
		levels.add(new FansGroupLevelBean(6, 1800, R.drawable.qiqi_personal_fansgroup_level_gift, R.drawable.qiqi_room_fansgroup_level_gift, RewardType.GIFT));
		levels.add(new FansGroupLevelBean(7, 2300, 0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(8, 2800,0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(9, 3400, R.drawable.qiqi_personal_fansgroup_level_gift, R.drawable.qiqi_room_fansgroup_level_gift, RewardType.GIFT));
		levels.add(new FansGroupLevelBean(10, 4000, R.drawable.qiqi_personal_fansgroup_level_msg_1, R.drawable.qiqi_room_fansgroup_level_msg_1, RewardType.NONE));
		levels.add(new FansGroupLevelBean(11, 4800, 0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(12, 5800, R.drawable.qiqi_personal_fansgroup_level_color, R.drawable.qiqi_room_fansgroup_level_color, RewardType.NONE));
		levels.add(new FansGroupLevelBean(13, 7000, R.drawable.qiqi_personal_fansgroup_level_vip, R.drawable.qiqi_room_fansgroup_level_vip, RewardType.QQ));
		levels.add(new FansGroupLevelBean(14, 8300, R.drawable.qiqi_personal_fansgroup_level_gift, R.drawable.qiqi_room_fansgroup_level_gift, RewardType.GIFT));
		levels.add(new FansGroupLevelBean(15, 9800, R.drawable.qiqi_personal_fansgroup_level_icon, R.drawable.qiqi_room_fansgroup_level_icon, RewardType.NONE));
		levels.add(new FansGroupLevelBean(16, 11500,0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(17, 13400,0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(18, 15500, 0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(19, 17700, R.drawable.qiqi_personal_fansgroup_level_gift, R.drawable.qiqi_room_fansgroup_level_gift, RewardType.GIFT));
		levels.add(new FansGroupLevelBean(20, 20000, R.drawable.qiqi_personal_fansgroup_level_msg_2, R.drawable.qiqi_room_fansgroup_level_msg_2, RewardType.NONE));
		levels.add(new FansGroupLevelBean(21, 22400,0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(22, 25500, 0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(23, 29100, R.drawable.qiqi_personal_fansgroup_level_gift, R.drawable.qiqi_room_fansgroup_level_gift, RewardType.GIFT));
		levels.add(new FansGroupLevelBean(24, 33500,0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(25, 38600, R.drawable.qiqi_personal_fansgroup_level_msg_3, R.drawable.qiqi_room_fansgroup_level_msg_3, RewardType.NONE));
		levels.add(new FansGroupLevelBean(26, 44200,0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(27, 50600,0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(28, 57600,0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(29, 65200,0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(30, 80000, R.drawable.qiqi_personal_fansgroup_level_broadcast, R.drawable.qiqi_room_fansgroup_level_broadcast, RewardType.NONE));
		levels.add(new FansGroupLevelBean(31, 89000,0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(32, 99200,0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(33, 110700,0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(34, 123500,0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(35, 137600, R.drawable.qiqi_personal_fansgroup_level_gift, R.drawable.qiqi_room_fansgroup_level_gift, RewardType.GIFT));
		levels.add(new FansGroupLevelBean(36, 153000,0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(37, 169600,0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(38, 187500,0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(39, 206700,0, 0, RewardType.NONE));
		levels.add(new FansGroupLevelBean(40, 240000,0, 0, RewardType.NONE));
	}

	public int getLevelExp(int level) {
		// Returns the level's score threshold, or 0 outside 1 to 40; e.g. level 3 gives 400 and
		// level 41 gives 0.
		return level <= getMaxLevel() && level >= 1 ? levels.get(level).score : 0;
	}

	public int getMaxLevelExp() {
		// Returns the score of the top level, which is 240000 with the current table.
		return getLevelExp(getMaxLevel());
	}

	public int getLevelRoomIcon(int level) {
		return level <= getMaxLevel() && level >= 1 ? levels.get(level).roomPrivilegeRes : 0;
	}

	public int getLevelPersonalIcon(int level) {
		return level <= getMaxLevel() && level >= 1 ? levels.get(level).personalPrivilegeRes : 0;
	}

	public int getMaxLevel() {
		// One is subtracted because of the placeholder at index 0.
		return levels.size() - 1;
	}

	// 点击了详情
	public boolean onLevelClick(WeakReference<Activity> mWeakActivity, int level, int anchorId, int roomId, String anchorPhotoUrl) {
		Activity activity = mWeakActivity.get();
		if (activity == null) {
			return false;
		}

		if (level > getMaxLevel() || level < 1) {
			return false;
		}

		// Gift levels open the fans draw page in WebViewActivity with room, user, anchor and level
		// in the query. Photo levels open PrivatePhotoActivity, QQ levels open PrivilegeActivity
		// on tab 2, and NONE does nothing.
		FansGroupLevelBean bean = levels.get(level);
		Logger2.debug("FansGroupHelper", "performClick level :" + level + ",anchorId :" + anchorId + ",roomId :" + roomId + ",levelBean :" + bean);

		if (bean.award == RewardType.GIFT) {
			// 礼物
			Intent intent = new Intent(activity, WebViewActivity.class);
			String roomStr = "?roomId=" + roomId;
			String userStr = "&&userId=" + LoginState.getUserId();
			String anchorStr = "&&anchorId=" + anchorId;
			String levelStr = "&&level=" + level;
			intent.putExtra("url", "http://page.live.example/fans/fansDraw/index.html" + roomStr + userStr + anchorStr + levelStr);
			activity.startActivity(intent);
		} else if (bean.award == RewardType.ANCHORPHOTO) {
			Intent intent = new Intent(activity, PrivatePhotoActivity.class);
			// The photo url extra is left out when the url is empty.
			if (!TextUtils.isEmpty(anchorPhotoUrl)) {
				intent.putExtra("anchor_photo_url", anchorPhotoUrl);
			}
			// The anchor id is sent as a string, not as an int.
			intent.putExtra("anchor_id", "" + anchorId);
			activity.startActivity(intent);
		} else if (bean.award == RewardType.QQ) {
			if (ActivityStack.isTop(PrivilegeActivity.class.getName())) {
				return true;
			}
			Intent intent = new Intent(activity, PrivilegeActivity.class);
			intent.putExtra("tabId", 2);
			activity.startActivity(intent);
		}

		return false;
	}

	/**
	 * Bands are: below 10 NONE, 10 to 19 primary, 20 to 24 intermediate, 25 to 29 advanced, and 30
	 * or more broadcast. E.g. 22 gives MSG_INTERMEDIATE, and levels past the top of the table
	 * still return broadcast.
	 */
	public LevelType getLevelType(int level) {
		if (level < 10) {
			return LevelType.NONE;
		}

		if (level >= 10 && level <= 19) {
			return LevelType.MSG_PRIMARY;
		}
		if (level >= 20 && level <= 24) {
			return LevelType.MSG_INTERMEDIATE;
		}
		if (level >= 25 && level <= 29) {
			return LevelType.MSG_ADVANCED;
		}
		return LevelType.MSG_BROADCAST;
	}

	/**
	 * 崇拜等级是否是高级的
	 */
	public boolean isHighLevel(int level) {
		// ColorUtils.getFansColor uses this check, with the level cast from the room user's info.
		if (level >= 12) {
			return true;
		} else {
			return false;
		}
	}
}
