/*
 * Records how much time remains for a friend. It is either parsed from JSON, which fills only
 * timestamp and remain, or built from all five values, in which case construction also logs the
 * record.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

import com.eldanex.modules.util.Logger2;

public class FriendTimeRemain extends JsonBean {
	public long timestamp;
	public String time;
	public long remain;
	public String userId;
	public int state;

	/**
	 * Only timestamp and remain are read; userId, time and state keep their defaults.
	 */
	public FriendTimeRemain(JSONObject object) {

		timestamp = getLong(object, "timestamp");
		remain = getLong(object, "remain");
	}

	public FriendTimeRemain(String userId, long timestamp, String time, long remain, int state) {
		super();
		this.userId = userId;
		this.timestamp = timestamp;
		this.time = time;
		this.remain = remain;
		this.state = state;
		// toString runs after every field is assigned, so the log line shows the complete record.
		Logger2.log("FriendTimeRemain", toString());
	}

	@Override
	public String toString() {
		return "FriendTimeRemain{" + "userid='" + userId + '\'' + ", timestamp=" + timestamp + ", time='" + time
				+ '\'' + ", remain=" + remain + ", state=" + state + '}';
	}
}
