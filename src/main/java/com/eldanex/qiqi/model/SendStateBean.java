/*
 * Reads a send result: the receive state, a success flag from sendState, the countdown from
 * timeleft, and a failure reason only when sending did not succeed.
 */
package com.eldanex.qiqi.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送状态
 *
 */
public class SendStateBean extends JsonBean {
	public int state;// state	接收状态
	public boolean sendSuccess;// sendState	发送状态
	public String msg;// msg 发送失败为什么的原因
	public int timeLeft;// timeleft	发送失败倒计时 单位S

	public SendStateBean(JSONObject obj) throws JSONException {
		state = getInt(obj, "state");
		sendSuccess = getBooleanOrDefault(obj, "sendState", false);
		timeLeft = getInt(obj, "timeleft");
		// On success, msg is not read and stays null.
		if (!sendSuccess) {
			msg = getString(obj, "msg");
		}
	}
}
