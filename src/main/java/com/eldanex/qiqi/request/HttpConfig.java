package com.eldanex.qiqi.request;

import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.feature.LoginState;

import java.util.HashMap;

/**
 * What every request of the app says about the user and the device: the headers of the app's
 * requests and the common parameters of the live SDK's.
 */
public class HttpConfig implements com.eldanex.modules.net.HttpConfig, com.eldanex.live.lib.net.HttpConfig {

    /** A new map each time, so a caller may add to it. */
    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("uid", LoginState.getUserId());
        headers.put("openid", LoginState.getOpenId());
        headers.put("accesstoken", LoginState.getAccessToken());
        headers.put("deviceid", String.valueOf(QiQiApplication.deviceId));
        headers.put("channel", String.valueOf(QiQiApplication.channel));
        headers.put("platform", "android");
        return headers;
    }

    @Override
    public HashMap<String, String> getCommonParams() {
        return getHeaders();
    }
}
