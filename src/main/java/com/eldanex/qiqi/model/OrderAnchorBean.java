/*
 * Holds an order together with the anchor's profile, read from JSON. The empty constructor fills
 * fixed sample values instead, and the JSON constructor replaces empty notes and signature with
 * default text.
 */
package com.eldanex.qiqi.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class OrderAnchorBean extends JsonBean {
	public long anchorId;
	public String nick;
	public int anchorTag;
	public String tagName; // 主播标签名
	public int online;
	public String imgUrl;
	public String orderNo;
	public long orderId;
	public int orderPrice;
	public int buyType;
	public int buyNum;
	public String serveName;
	public int state;
	public long createTime;
	public long serviceTime;
	public long timestamp;
	public String signature;
	public String notes;
	public int rate;
	public int canRate;

	/**
	 * Fills fixed sample values: anchor 123456, a sample nick and image, state 3 and createTime
	 * set to the current time. Other fields stay zero or null.
	 */
	public OrderAnchorBean(){
		anchorId = 123456;
		nick = "userNick";
		imgUrl = "http://cdn.example/active/mobile/checkin/images/3262.png";
		serveName = "serveName";
		createTime = System.currentTimeMillis();
		state=3;
	}

	/**
	 * Several keys differ from the field names: anchorId comes from "anchorid", tagName from
	 * "TagName", signature from "idiograph" and notes from "content". Renaming a field must not
	 * change its key.
	 */
	public OrderAnchorBean(JSONObject jo) {
		anchorId = getLong(jo, "anchorid");
		nick = getString(jo, "nick");
		anchorTag = getInt(jo, "anchorTag");
		tagName = getString(jo, "TagName");
		online = getInt(jo, "online");
		imgUrl = getString(jo, "imgUrl");

		orderNo = getString(jo, "orderNo");
		// Read with getLong, so values beyond int range are kept.
		orderId = getLong(jo, "orderId");
		orderPrice = getInt(jo, "orderPrice");
		buyType = getInt(jo, "buyType");
		buyNum = getInt(jo, "buyNum");
		serveName = getString(jo, "serveName");
		state = getInt(jo, "state");
		createTime = getLong(jo, "createTime");
		serviceTime = getLong(jo, "serviceTime");
		timestamp = getLong(jo, "timestamp");
		signature = getString(jo, "idiograph");
		notes = getString(jo, "content");
		rate = getInt(jo, "rate");
		canRate = getInt(jo, "canRate");

		// A missing or empty note or signature is replaced with fixed default text, so after this
		// constructor neither is null or empty.
		if(notes == null || TextUtils.isEmpty(notes)) {
			notes = "他很懒，什么也没有留下";
		}
		if(signature == null || TextUtils.isEmpty(signature)) {
			signature = "留下这一刻的想法吧...";
		}
	}

	@Override
	public String toString() {
		return "FriendOrderAnchorBean{" +
				"anchorId=" + anchorId +
				", anchorNick='" + nick + '\'' +
				", anchorTag=" + anchorTag +
				", anchorTagName='" + tagName + '\'' +
				", onLine=" + online +
				", imgUrl='" + imgUrl + '\'' +
				", orderNo='" + orderNo + '\'' +
				", orderId=" + orderId +
				", orderPrice=" + orderPrice +
				", buyType=" + buyType +
				", buyNum=" + buyNum +
				", serveName='" + serveName + '\'' +
				", state=" + state +
				", createTime=" + createTime +
				", serviceTime=" + serviceTime +
				", serviceTimestamp=" + timestamp +
				", signature='" + signature + '\'' +
				", notes='" + notes + '\'' +
				", rate=" + rate +
				'}';
	}
}
