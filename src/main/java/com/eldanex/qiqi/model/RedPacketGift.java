/*
 * One gift line inside a red packet result, parsed from JSON with name, image, number and unit.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class RedPacketGift extends JsonBean {
	private static final long serialVersionUID = 1L;
	public String giftName;
	public String giftImg;
	public int giftNum;
	public String giftUnit; // 数量单位
	
	public RedPacketGift() {
	}
	
	public RedPacketGift(JSONObject json) {
        giftName = getString(json, "gift_name");
        giftImg = getString(json, "gift_img");
        giftNum = getInt(json, "gift_num");
        giftUnit = getString(json, "gift_unit");
        // A null or empty unit falls back to "个", so giftUnit is never null after JSON parsing.
        if (giftUnit == null || giftUnit.equals("")) {
        	giftUnit = "个";
        }
	}
}
