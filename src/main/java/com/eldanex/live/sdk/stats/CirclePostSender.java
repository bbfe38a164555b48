/*
 * Singleton that publishes a circle post by filling form fields, adding the user id and web token,
 * and calling the inherited post method. If the SDK holds no web token, one is read from
 * preferences and stored back into the manager before sending. The result reaches only the
 * caller's callback.
 */
package com.eldanex.live.sdk.stats;

import android.text.TextUtils;

import com.eldanex.live.lib.net.HttpHelper;
import com.eldanex.live.lib.net.http.HttpCallback;
import com.eldanex.live.lib.util.PrefsUtil;
import com.eldanex.live.sdk.LiveSDKManager;

import java.util.HashMap;

public class CirclePostSender extends HttpHelper{

	private CirclePostSender() {
	}

	// 单例
	private volatile static CirclePostSender instance = null;

	/**
	 * Double-checked locking on a volatile field creates a single instance even when several
	 * threads call this at once.
	 */
	public static CirclePostSender getInstance() {
		// 防止反复进入同步块
		if (instance == null) {
			// 线程同步
			synchronized (CirclePostSender.class) {
				if (instance == null) {
					instance = new CirclePostSender();
				}
			}
		}
		return instance;
	}

	/**
	 * 发布说说
	 * @param title 说说标题
	 * @param content 说说内容
	 * @param audioUrl 语音url
	 * @param duration 语音时长
	 * @param picUrls 主图url
	 * @param position 地理位置
	 * @param lng 经度
	 * @param lat 纬度
	 * @param circleId 圈子id
	 * @param circleName 圈子name
	 */
	public void publish(String title, String content, String audioUrl, long duration, String picUrls, String position, double lng, double lat,int circleId,
			String circleName, HttpCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("title", title);
		params.put("content", content);
		params.put("audioUrl", audioUrl);
		params.put("duration", duration + "");
		params.put("picUrls", picUrls);
		params.put("position", position);
		params.put("Lng", lng + "");
		params.put("Lat", lat + "");
		params.put("circleId", circleId + "");
		// Only circleName is concatenated, so a null name is sent as "null". Other null strings
		// are put into the map unchanged.
		params.put("circleName", circleName + "");

		String web_token = LiveSDKManager.getInstance().getWebToken();
		// The fallback token is written back even when it is empty, so later calls read
		// preferences again.
		if(TextUtils.isEmpty(web_token)) {
			web_token = PrefsUtil.getString(LiveSDKManager.getInstance().getApplication(), "jufan", "jufan_web_token");
			LiveSDKManager.getInstance().setWebToken(web_token);
		}
		params.put("user_id", LiveSDKManager.getInstance().getUserId() + "");
		params.put("web_token", web_token);

		post("https://m.live.example/cgi/sns/post", params, null, callback);
	}
}
