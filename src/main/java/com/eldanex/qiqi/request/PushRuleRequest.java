/*
 * Reads and writes the user's notification, room animation and data-saving switches on the hall
 * service, and reports the push token. The fetch response is written into SettingsPrefs and
 * returned as three Booleans. Since the class extends HallRequest2, its calls are signed and pass
 * through the URL mapping.
 */
package com.eldanex.qiqi.request;

import com.eldanex.modules.net.ParamMap;
import com.eldanex.modules.net.ResponseItem;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.SettingsPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRuleRequest extends HallRequest2 {
	public PushRuleRequest(String tag) {
		super(tag);
	}

	@Override
	public Object[] parseData(ResponseItem item,
			JSONObject json) throws JSONException {
		Object[] objects = null;
		// Only the fetchPushRule success ID 203 is parsed; responses to the update and token
		// reports fall through and return null.
		switch (item.request.successWhat) {
		case 203:
			objects = handlePushRuleResponse(json, item);
			break;
		}
		return objects;
	}

	//设置消息推送和房间动画
	public void updatePushRule(int notice, int anim,int flow) {
		ParamMap params = new ParamMap();
		params.putInt("is_open",notice);
		params.putInt("animation", anim);
		params.putInt("lessflow", flow);
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		post("http://hall.mobile.example/user/pushrule.do",params,201, 202, true);
	}
	
	//获取消息推送开关
	public void fetchPushRule() {
		ParamMap params = new ParamMap();
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		get("http://hall.mobile.example/user/getpushrule.do", params, 203,
				204, true);
	}

	//上报推送token
	public void reportPushToken(String pushId) {
		ParamMap params = new ParamMap();
		params.put("token", pushId);
		params.putInt("vertype", 1);
		post("http://hall.mobile.example/system/reporttoken.do", params, 209, 210, false);
	}

	private Object[] handlePushRuleResponse(JSONObject response,
			ResponseItem item) throws JSONException {
		// A value of 1 means on; any other value means off.
		int notice = getInt(response, "is_open");
		boolean isPushNoticeOn = notice == 1 ? true : false;

		int anim = getInt(response, "animation");
		boolean isRoomAnimationOn = anim == 1 ? true : false;
		
		int flow = getInt(response, "lessflow");
		boolean isFlowLessOn = flow == 1 ? true : false;

		// Each switch is stored as 0 when on and -1 when off, e.g. is_open=1, animation=0,
		// lessflow=1 stores 0, -1, 0 and returns {true, false, true}.
		if (isPushNoticeOn) {
			SettingsPrefs.setMessageNotice(0);
		} else {
			SettingsPrefs.setMessageNotice(-1);
		}
		if (isRoomAnimationOn) {
			SettingsPrefs.setRoomAnimation(0);
		} else {
			SettingsPrefs.setRoomAnimation(-1);
		}
		if(isFlowLessOn){
			SettingsPrefs.setSaveFlow(0);
		}else{
			SettingsPrefs.setSaveFlow(-1);
		}
		return new Object[] { isPushNoticeOn, isRoomAnimationOn ,isFlowLessOn};
	}
}
