/*
 * Holds one gift of a red packet award parsed from JSON by key; only the description and image
 * have getters, while ids, count, name and type stay private with no accessor.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class AwardGift extends JsonBean {

	private static final long serialVersionUID = 1L;
	private int gbId;
	private int giftId;
	private int giftCount;
	private String giftDesc;
	private String giftName;
	private int giftType;
	private String giftImage;
	
	public AwardGift(JSONObject json) {
		gbId = getInt(json, "gb_id");
		giftId = getInt(json, "gift_id");
		giftCount = getInt(json, "gift_count");
		giftDesc = getString(json, "gift_desc");
		giftName = getString(json, "gift_name");
		giftType = getInt(json, "gift_type");
		giftImage = getString(json, "gift_image");
	}

	public String getGiftDesc() {
		return giftDesc;
	}
	
	public String getGiftImage() {
		return giftImage;
	}
}
