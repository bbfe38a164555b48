/*
 * Parses the login response into the user's identity fields and, as side effects, registers
 * navigation hosts and stores the web token. When the response carries navip, each entry is added
 * as a host, and an absent or empty array is reported. Without navip, a single fixed default host
 * is added instead. Finally, a non-empty webToken is saved together with the user id in the
 * QQUserInfo preferences.
 */
package com.eldanex.qiqi.model;

import android.text.TextUtils;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.room.NavigateCmdHandler;
import com.eldanex.qiqi.utils.ErrorReporter;
import com.eldanex.qiqi.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserInfo extends JsonBean implements Serializable {
	public long userId;
	public String meck;
	public String nickname;
	public boolean isNp;
	public int isNew; // 是否新用户
	public String openId;
	public int isAdmin; // 是否管理员
	public String webToken;

	public LoginUserInfo(JSONObject jsonObject) throws JSONException {
		userId = getLong(jsonObject, "userid");
		meck = getString(jsonObject, "meck");
		nickname = getString(jsonObject, "nickname");
		// Any positive isnp sets isNp; zero or a negative value leaves it false.
		isNp = getInt(jsonObject, "isnp") > 0 ? true : false;
		isNew = getInt(jsonObject, "isnew");
		// The keys openid, isAdmin and webToken are optional; when a key is absent its field stays
		// null or 0.
		if (jsonObject.has("openid")) {
			openId = getString(jsonObject, "openid");
		}
		if (jsonObject.has("isAdmin")) {
			isAdmin = getInt(jsonObject, "isAdmin");
		}
		if (jsonObject.has("webToken")) {
			webToken = getString(jsonObject, "webToken");
		}

		// 如果第三方登录返回了服务器列表navip
		if (jsonObject.has("navip")) {
			JSONArray jsonArray = null;
			
			try {
				jsonArray = JsonUtils.getJsonArray(jsonObject, "navip");
				if (jsonArray != null) {
					int size = jsonArray.length();
					if (jsonArray == null || size <= 0) {
					} else {
						for (int i = 0 ; i < size ; ++i) {
							Logger2.debug("SystemRequest", "SystemRequest third login navip = " + jsonArray.getString(i));
							// Hosts are added one by one in array order.
							NavigateCmdHandler.addHost(jsonArray.getString(i));
						}
					}
				}
			} catch (JSONException e) {
				// If fetching the array throws, jsonArray stays null and the report below fires;
				// if a single entry throws, the hosts already added remain and no report is made.
				Logger2.logException(e);
			}
			// navip 为空时上报
			if (jsonArray == null || jsonArray.length() == 0) {
				// Fires both for a null array and for one with zero entries.
				ErrorReporter.getInstance().report("thirdlogin.do navip is null");
			}
		} else { // 如果服务器没有传回地址，加默认地址
			Logger2.info("LoginUserInfo", "Add Default");
			NavigateCmdHandler.addHost("navigate.example"); // 默认HOST
		}

		if (!TextUtils.isEmpty(webToken)) {
			if (!TextUtils.isEmpty(userId + "")) {
				// Token and uid are written to the same QQUserInfo store, the uid as its decimal
				// string, so 12345 becomes "12345".
				PrefsUtil.putString(QiQiApplication.getInstance2(), "QQUserInfo", "webToken", webToken);
				PrefsUtil.putString(QiQiApplication.getInstance2(), "QQUserInfo", "QiQi_uid", userId + "");
			}
		}
	}
}
