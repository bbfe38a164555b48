/*
 * Holds the result of a QQ login parsed from the JSON the login returns, and persists it into the
 * QQUserInfo preferences through save. The pt and channel fields are not read by the JSON
 * constructor and must be assigned directly. toString prints only the openid and access token.
 */
package com.eldanex.qiqi.model;

import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.QiQiApplication;

import org.json.JSONObject;

public class QqAuthInfo extends JsonBean {

    public static final long serialVersionUID = 1L;

    public String accessToken;


    public String openid;


    /**
     * Kept as a string of seconds; save turns it into an absolute expiry time before storing it.
     */
    public String expiresIn;


    public String ret;

    public String msg;

    public String payToken;

    public String pfkey;

    public String pf;

    public String webToken;

    /** The QQ launch's pt and channel (a start from QQ hands them over). */
    public String pt;

    public String channel;

    public QqAuthInfo() {
    }

    public QqAuthInfo(JSONObject json) {
        accessToken = getString(json, "access_token");
        openid = getString(json, "openid");
        expiresIn = getString(json, "expires_in");
        ret = getString(json, "ret");
        msg = getString(json, "msg");
        payToken = getString(json, "pay_token");
        pfkey = getString(json, "pfkey");
        pf = getString(json, "pf");
        webToken = getString(json, "webToken");
    }

    /**
     * openid and expires_in are written on every call, the other keys only when non-null, so a
     * null token leaves whatever is already stored under that key untouched.
     */
    public void save() {
        PrefsUtil.putString(QiQiApplication.getInstance2(), "QQUserInfo", "openid", openid);
        long outTime = NetworkUtils.parseLong(expiresIn);
        // Converts relative seconds to an absolute epoch time in milliseconds: expiresIn "7200"
        // saved at time T stores T + 7,200,000.
        outTime = System.currentTimeMillis() + outTime * 1000L;
        PrefsUtil.putString(QiQiApplication.getInstance2(), "QQUserInfo", "expires_in", String.valueOf(outTime));
        if (accessToken != null) {
            PrefsUtil.putString(QiQiApplication.getInstance2(), "QQUserInfo", "access_token", accessToken);
        }
        if (payToken != null)
            PrefsUtil.putString(QiQiApplication.getInstance2(), "QQUserInfo", "pay_token", payToken);
        if (pfkey != null)
            PrefsUtil.putString(QiQiApplication.getInstance2(), "QQUserInfo", "pfkey", pfkey);
        if (pf != null)
            PrefsUtil.putString(QiQiApplication.getInstance2(), "QQUserInfo", "pf", pf);
        if (webToken != null)
            PrefsUtil.putString(QiQiApplication.getInstance2(), "QQUserInfo", "webToken", webToken);

    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("openid = ").append(openid).append(", access_token = ").append(accessToken);
        return builder.toString();
    }
}
