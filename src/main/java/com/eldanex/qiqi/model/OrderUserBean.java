/*
 * Holds an order together with the user's profile read from JSON, with an empty constructor that
 * fills sample values.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class OrderUserBean extends JsonBean {
	public long userId;
	public String nick;
	public String imgUrl;
	public String orderNo;
	public long orderId;
	public int buyType;
	public String serveName;
	public int buyNum;
	public long createTime;
	public long serviceTime;
	public long timestamp;
	public int state;

	/**
	 * Fills fixed sample values: user 123456, a sample nick and image, state 3 and createTime set
	 * to now. orderId and the rest stay zero or null.
	 */
	public OrderUserBean(){
		userId = 123456;
		nick = "userNick";
		imgUrl = "http://cdn.example/active/mobile/checkin/images/3262.png";
		serveName = "serveName";
		createTime = System.currentTimeMillis();
		state=3;
	}

	/**
	 * The user id comes from the lowercase key "userid". Times and ids are read as long, counts
	 * and state as int.
	 */
	public OrderUserBean(JSONObject jo) {
		userId = getLong(jo, "userid");
		nick = getString(jo, "nick");
		imgUrl = getString(jo, "imgUrl");
		orderNo = getString(jo, "orderNo");
		// Read with getLong.
		orderId = getLong(jo, "orderId");
		buyType = getInt(jo, "buyType");
		serveName = getString(jo, "serveName");
		buyNum = getInt(jo, "buyNum");
		createTime = getLong(jo, "createTime");
		serviceTime = getLong(jo, "serviceTime");
		timestamp = getLong(jo, "timestamp");
		state = getInt(jo, "state");
	}

	@Override
	public String toString() {
		return "FriendOrderUserBean{" +
				"userId=" + userId +
				", userNick='" + nick + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", orderNo='" + orderNo + '\'' +
				", orderId=" + orderId +
				", buyType=" + buyType +
				", serveName='" + serveName + '\'' +
				", buyNum=" + buyNum +
				", createTime=" + createTime +
				", serviceTime=" + serviceTime +
				", serviceTimestamp=" + timestamp +
				", state=" + state +
				'}';
	}
}
