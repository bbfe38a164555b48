/*
 * Supplies the common parameters for every report: user id, trimmed device model, display and
 * network values, channel and user level. Each call builds a new map, so the values reflect SDK
 * state at that moment.
 */
package com.eldanex.live.sdk.stats;

import android.os.Build;

import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.LiveSDKManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceReporter extends AbstractReporter {

	public DeviceReporter() {
		super();
		// Keeps a snapshot taken at construction, while report always uses fresh values.
		params = getCommonParams();
	}

	@Override
	public Map<String, String> getCommonParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", "" + LiveSDKManager.getInstance().getUserId()); // 自己的id
		params.put("openid", LiveSDKManager.getInstance().getRoomTitle());
		String phoneModel = Build.MODEL;
		if (phoneModel != null) {
			// The pattern strips every whitespace character from the model, so "Pixel 7 Pro"
			// becomes "Pixel7Pro". Empty matches of \s* replace nothing.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(phoneModel);
			phoneModel = m.replaceAll("");
		} else {
			phoneModel = "";
		}

		params.put("mobile", phoneModel);
		params.put("oemid", LiveSDK.heartbeatInterval + "");
		params.put("version", BaseApplication.deviceId); // 版本号
		params.put("network", BaseApplication.networkType); // 当前网络类型
		params.put("did", DisplayUtil.getDeviceId() + "");
		// Formatted as width*height, for example "1080*1920".
		params.put("resolution", DisplayUtil.getScreenWidth() + "*" + DisplayUtil.getScreenHeight());// 分辨率
		params.put("channel", BaseApplication.channelId);// 渠道id
		params.put("level", LiveSDKManager.getInstance().getUserLevel() + "");// 用户等级
		return params;
	}

}
