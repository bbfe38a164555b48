/*
 * Holds an anchor profile parsed from one JSON object: a picture list, tags, sorted visit URLs,
 * and optional charm, intimacy and pet sub-objects. The JSON constructor fills the fields once.
 * setInfo overwrites most fields in place from another instance, and clear resets them for reuse.
 * isSameAs compares only the pet-related state, and toRoomInfo copies name, id, picture and visit
 * URLs into a FindAnchorBean. Instances built with the no-argument constructor keep visitUrls
 * null, so setInfo and clear skip the list for them.
 */
package com.eldanex.qiqi.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnchorInfo3 extends JsonBean {
	public static final long serialVersionUID = 1L;

	public String anchorPic;
	public String nickname;
	public int gender;
	public String anchorLevel;
	public String fansCount;
	public String flowers;
	public String anchorId;
	public String constellation; // 星座
	public String intimacy; // 亲密度
	public String intimacyLevel; // 亲密度级别
	public String intimacyPoint; // 亲密度积分
	public String charm; // 魅力值
	public String charmLevel; // 魅力值级别
	public String charmPoint; // 魅力值积分

	public String[] tags;
	public String address; //地址
	public String idiograph; 
	public ArrayList<AnchorVisitUrl> visitUrls;
	/**
	 * Full picture list from anchor_pic; in this class only its first entry is exposed, through
	 * anchorPic.
	 */
	private String[] anchorPics; //主播头像

	private String petLevelName; //宠物等级
	private int petLevel;
	private int anchorType; //主播类型
	public String[] petTalks;
	private int petAging;

	public String petPic;
	public int showPet;
	public int petScore;

	public boolean isFindAnchor = false; // 是否从找主播界面获取的信息

	public AnchorInfo3() {
	}

	/**
	 * Each JSON section is optional: a missing array leaves its field null, and a missing charms,
	 * intimacys or pet_info object leaves that group at null or 0.
	 */
	public AnchorInfo3(JSONObject jsonObj) {
		JSONArray anchorPicsJson = getJsonArray(jsonObj, "anchor_pic");
		JSONArray tagsJson = getJsonArray(jsonObj, "tags");
		JSONArray visitUrlsArr = getJsonArray(jsonObj, "visit_url");
		if (anchorPicsJson != null) {
			int size = anchorPicsJson.length();
			anchorPics = new String[size];
			for (int i = 0; i < size; i++) {
				anchorPics[i] = getStringAt(anchorPicsJson, i);
			}
		}
		
		// anchorPic takes the first picture, e.g. [a, b] gives a; an empty or missing array leaves
		// it null.
		if (anchorPics != null && anchorPics.length > 0) {
			anchorPic = anchorPics[0];
		}
		
		if (tagsJson != null) {
			int size = tagsJson.length();
			tags = new String[size];
			for (int i = 0; i < size; i++) {
				tags[i] = getStringAt(tagsJson, i);
			}
		}
		idiograph = getString(jsonObj, "idiograph");
		// visitUrls is always allocated here, so a JSON-built instance has a non-null, possibly
		// empty list.
		visitUrls = new ArrayList<AnchorVisitUrl>();
		if (visitUrlsArr != null) {
			int size = visitUrlsArr.length();
			for (int i = 0; i < size; i++) {
				JSONObject visiUrlJson = getJsonObjectAt(visitUrlsArr, i);
				AnchorVisitUrl url = new AnchorVisitUrl(visiUrlJson);
				visitUrls.add(url);
			}
		}
		// Sorts by AnchorVisitUrl's natural order, which Collections.sort requires it to provide
		// as a Comparable; setInfo later appends without re-sorting.
		Collections.sort(visitUrls);
		address = getString(jsonObj, "address");
		nickname = getString(jsonObj, "nickname");
		gender = getInt(jsonObj, "gender");
		// The level is read as a number and turned into text, e.g. 12 becomes "12".
		anchorLevel = "" + getInt(jsonObj, "anchorlevel");
		fansCount = getString(jsonObj, "fanscount");
		flowers = getString(jsonObj, "flowers");
		anchorId = getString(jsonObj, "anchorid");
		constellation = getString(jsonObj, "constellation");
		// Any nonzero is_findanc counts as true, e.g. 2 gives true.
		isFindAnchor = getInt(jsonObj, "is_findanc") != 0;
		JSONObject charmJson = getJsonObject(jsonObj, "charms");
		if (charmJson != null) {
			charm = getString(charmJson, "charm");
			charmLevel = getString(charmJson, "charmlevel");
			charmPoint = getString(charmJson, "charmpoint");
		}

		JSONObject intimacyJson = getJsonObject(jsonObj, "intimacys");
		if (intimacyJson != null) {
			intimacy = getString(intimacyJson, "intimacy");
			intimacyLevel = getString(intimacyJson, "intmacylevel");
			intimacyPoint = getString(intimacyJson, "intimacypoint");
		}

		JSONObject petJson = getJsonObject(jsonObj, "pet_info");
		if (petJson != null) {
			petLevelName = getString(petJson, "pet_level_name");
			petLevel = getInt(petJson, "pet_level");
			petPic = getString(petJson, "pic");
			anchorType = getInt(petJson, "anchor_type");
			JSONArray petTalksJson = getJsonArray(petJson, "pet_talk");
			if (petTalksJson != null) {
				int size = petTalksJson.length();
				petTalks = new String[size];
				for (int i = 0; i < size; i++) {
					petTalks[i] = getStringAt(petTalksJson, i);
				}
			}
			petAging = getInt(petJson, "pet_aging");
			showPet = getInt(petJson, "is_show");
			petScore = getInt(petJson, "pet_dhz");
		}

	}


	/**
	 * Copies fields from newInfo in place, so existing references to this object see the new
	 * values; a null newInfo changes nothing. anchorPics and isFindAnchor are not copied, and
	 * petTalks is shared by reference rather than duplicated.
	 */
	public void setInfo(AnchorInfo3 newInfo) {
		if (newInfo == null) {
			return;
		}
		anchorPic = newInfo.anchorPic;
		nickname = newInfo.nickname;
		gender = newInfo.gender;
		anchorLevel = newInfo.anchorLevel;
		fansCount = newInfo.fansCount;
		flowers = newInfo.flowers;
		anchorId = newInfo.anchorId;
		intimacy = newInfo.intimacy;
		intimacyLevel = newInfo.intimacyLevel;
		intimacyPoint = newInfo.intimacyPoint;
		charm = newInfo.charm;
		charmLevel = newInfo.charmLevel;
		charmPoint = newInfo.charmPoint;
		petLevelName = newInfo.petLevelName;
		petLevel = newInfo.petLevel;
		petPic = newInfo.petPic;
		anchorType = newInfo.anchorType;
		petTalks = newInfo.petTalks;
		petAging = newInfo.petAging;
		showPet = newInfo.showPet;
		petScore = newInfo.petScore;
		// Tags are copied into the existing array, only when both arrays exist. The array is
		// reallocated when its length differs from newInfo.tags.
		if (tags != null && newInfo.tags != null) {
			if (tags.length != newInfo.tags.length) {
				tags = new String[newInfo.tags.length];
			}
			System.arraycopy(newInfo.tags, 0, tags, 0, newInfo.tags.length);
		}
		address = newInfo.address;
		idiograph = newInfo.idiograph;
		constellation = newInfo.constellation;
		// URLs are appended, not replaced: calling twice with the same newInfo doubles the list,
		// and the merged list is not re-sorted.
		if (visitUrls != null) {
			visitUrls.addAll(newInfo.visitUrls);
		}
	}

	/**
	 * References go to null, numbers to 0, and gender to -1. address, idiograph and constellation
	 * become empty text. tags keeps its length with each slot emptied, and visitUrls keeps its
	 * list object but loses its entries.
	 */
	public void clear() {
		anchorPic = null;
		nickname = null;
		gender = -1;
		anchorLevel = null;
		fansCount = null;
		flowers = null;
		anchorId = null;
		intimacy = null;
		intimacyLevel = null;
		intimacyPoint = null;
		charm = null;
		charmLevel = null;
		charmPoint = null;
		petLevelName = null;
		petLevel = 0;
		petPic = null;
		anchorType = 0;
		petTalks = null;
		petAging = 0;
		showPet = 0;
		petScore = 0;
		if (tags != null) {
			Arrays.fill(tags, "");
		}
		address = "";
		idiograph = "";
		constellation = "";
		if (visitUrls != null) {
			visitUrls.clear();
		}
	}

	/**
	 * Covers only showPet, petScore, petTalks (compared element by element) and petPic, so two
	 * instances for different anchors with the same pet state count as the same.
	 */
	public boolean isSameAs(AnchorInfo3 another) {
		if (this == another) {
			return true;
		}
		if (another == null) {
			return false;
		}
		if (getClass() != another.getClass()) {
			return false;
		}
		if (showPet != another.showPet) {
			return false;
		}
		if (petScore != another.petScore) {
			return false;
		}
		if (!Arrays.equals(petTalks, another.petTalks)) {
			return false;
		}
		if (petPic == null) {
			if (another.petPic != null)
				return false;
		} else if (!petPic.equals(another.petPic))
			return false;
		return true;
	}

	/**
	 * Builds a fresh FindAnchorBean that is unselected, with an empty room name and room id 0, and
	 * appends this anchor's visit URL entries to its list.
	 */
	public FindAnchorBean toRoomInfo() {
		FindAnchorBean info = new FindAnchorBean();
		info.anchorName = nickname;
		info.anchorId = anchorId;
		info.anchorPic = anchorPic;
		info.visitUrls.addAll(visitUrls);
		info.selected = false;
		info.roomName = "";
		info.roomId = 0;
		return info;
	}

	@Override
	public String toString() {
		return "AnchorInfoBean [anchor_type=" + anchorType + ", anchorName=" + nickname + ", level=" + anchorLevel
				+ ", flowersNumber=" + flowers + ", anchorId=" + anchorId + "]";
	}

}
