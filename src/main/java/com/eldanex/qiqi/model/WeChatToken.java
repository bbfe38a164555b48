/*
 * Holds the fields of a WeChat OAuth token reply parsed from JSON: open id, access and refresh
 * tokens, expiry, scope and union id.
 */
package com.eldanex.qiqi.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatToken extends JsonBean implements Serializable {
	public long expiresIn;
	public String accessToken;
	public String refreshToken;
	public String openId;
	public String scope;
	public String unionId;

	public WeChatToken(JSONObject jsonObj) throws JSONException {
		openId = getString(jsonObj, "openid");
		accessToken = getString(jsonObj, "access_token");
		refreshToken = getString(jsonObj, "refresh_token");
		// Read as an int and widened to long.
		expiresIn = getInt(jsonObj, "expires_in");
		scope = getString(jsonObj, "scope");
		unionId = getString(jsonObj, "unionid");
	}

}
