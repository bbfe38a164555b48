/*
 * Sends sign-in requests (third-party, open, phone code and phone login), token renewal, phone
 * binding and Weibo token revocation, then parses the replies into model objects. Most parsed
 * results are posted on the EventBusHelper bus rather than returned; only codes 1814, 875 and 873
 * return arrays to the caller. Third-party, open and phone login write the LoginType preference
 * that HallRequest.requestActSubList reads. When the object comes from getInstance, failure
 * replies under code 11002 go through LoginResponseHandler, which posts a ResultMessage.
 */
package com.eldanex.qiqi.request;

import android.content.Context;

import com.eldanex.modules.net.BaseRequest;
import com.eldanex.modules.net.ParamMap;
import com.eldanex.modules.net.ResponseItem;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.CountdownBean;
import com.eldanex.qiqi.model.LoginUserInfo;
import com.eldanex.qiqi.model.ResultMessage;
import com.eldanex.qiqi.model.SendStateBean;
import com.eldanex.qiqi.model.WeChatToken;
import com.eldanex.qiqi.room.EventBusHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends HallRequest2 {

    private static LoginRequest instance;

    public LoginRequest(String name) {
        super(name);
    }

    /**
     * Creates the shared instance on the first call only and installs LoginResponseHandler as its
     * parser. Later calls return that same object.
     */
    public LoginRequest getInstance() {
        if (instance == null) {
            instance = new LoginRequest("LoginRequest");
            instance.parser = new LoginResponseHandler();
        }
        return instance;
    }

    /**
     * Returns null when LoginUserInfo cannot be built. parseData turns that null into a
     * JSONException.
     */
    private LoginUserInfo parseBindResult(JSONObject json, ResponseItem item) {
        LoginUserInfo loginResult = null;
        try {
            loginResult = new LoginUserInfo(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginResult;
    }

    private WeChatToken parseRenewResult(JSONObject json, ResponseItem item) {
        WeChatToken colorList = null;
        try {
            colorList = new WeChatToken(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return colorList;
    }

    /**
     * Sends device id, channel, app version and oemid 15 with the third-party code. Replies come
     * back as 11001/11002. The LoginType preference is written after postWithTimeout is called,
     * without looking at any reply.
     */
    public void requestThirdPartyLogin(String code, String loginType) {
        String url = LOGIN_URL + "/cgi/login/thirdparty";

        ParamMap map = new ParamMap();
        map.put("did", QiQiApplication.deviceId);
        map.put("channel", QiQiApplication.processName);
        map.put("version", QiQiApplication.appVersion);
        map.put("oemid", String.valueOf(15));

        map.put("code", code);
        map.put("loginType", loginType);

        postWithTimeout(url, map, 11001, 11002, false, 2, 10000);
        PrefsUtil.putString(QiQiApplication.getInstance2(), "QQUserInfo", "LoginType", loginType);
    }

    /**
     * Uses the same endpoint and codes as requestThirdPartyLogin but sends an openid and openkey
     * instead of a code.
     */
    public void requestOpenLogin(String loginType, String openId, String openKey) {
        String url = LOGIN_URL + "/cgi/login/thirdparty";

        ParamMap map = new ParamMap();
        map.put("did", QiQiApplication.deviceId);
        map.put("channel", QiQiApplication.processName);
        map.put("version", QiQiApplication.appVersion);
        map.put("oemid", String.valueOf(15));

        map.put("loginType", loginType);
        map.put("openid", openId);
        map.put("openkey", openKey);

        postWithTimeout(url, map, 11001, 11002, false, 2, 10000);
        PrefsUtil.putString(QiQiApplication.getInstance2(), "QQUserInfo", "LoginType", loginType);
    }


    /**
     * Shares codes 11001/11002 with login, so a renew reply is parsed as a LoginUserInfo and
     * posted exactly like a sign-in.
     */
    public void requestRenew(String userId, String webToken) {
        String url = LOGIN_URL + "/cgi/login/renew";

        ParamMap map = new ParamMap();
        map.put("did", QiQiApplication.deviceId);
        map.put("channel", QiQiApplication.processName);
        map.put("version", QiQiApplication.appVersion);
        map.put("oemid", String.valueOf(15));

        map.put("userId", userId);
        map.put("webToken", webToken);

        postWithTimeout(url, map, 11001, 11002, false, 2, 10000);
    }


    private static final String LOGIN_URL = "https://login.m.showroom.example";

    /**
     * Reply 1810 is parsed into a SendStateBean and posted on the event bus.
     */
    public void requestSendCode(String phone) {
        String url = LOGIN_URL + "/cgi/login/phone/sendCode";

        ParamMap map = new ParamMap();
        map.put("phone", phone);

        enqueue(url, map, 1810, 1811, false, 0, 0, 15000, false);
    }

    /**
     * Reply 1812 is parsed into a CountdownBean and posted on the event bus.
     */
    public void requestNextCodeSec(String phone) {
        String url = LOGIN_URL + "/cgi/login/phone/nextCodeSec";

        ParamMap map = new ParamMap();
        map.put("phone", phone);

        enqueue(url, map, 1812, 1813, false, 0, 0, 15000, false);
    }

    /**
     * The LoginType preference is set to "phone" after enqueue is called, independent of the
     * reply.
     */
    public void requestPhoneLogin(String phone, String code) {
        String url = LOGIN_URL + "/cgi/login/phone";

        ParamMap map = new ParamMap();
        map.put("phone", phone);
        map.put("code", code);

        enqueue(url, map, 1814, 1815, false, 0, 0, 15000, false);

        Context context = QiQiApplication.getInstance2();
        PrefsUtil.putString(context, "QQUserInfo", "LoginType", "phone");
    }

    /**
     * Reply 875 goes to markLoggedIn.
     */
    public void requestPhoneBind(String phone, String code) {
        String url = LOGIN_URL + "/cgi/phonebind/bind";
        ParamMap map = new ParamMap();
        map.put("phone", phone);
        map.put("userId", LoginState.getUserId());
        map.put("code", code);

        get(url, map, 875, 876, false);
    }


    /**
     * Returns null if the ResultMessage cannot be built, and the handler posts that result as it
     * is.
     */
    private ResultMessage parseBaResult(JSONObject json, ResponseItem item) {
        ResultMessage msg = null;
        try {
            msg = new ResultMessage(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    // 新浪微博RevokeOauth2
    public void requestWeiboRevoke(String accessToken, String ignored) {
        String url = "https://api.weibo.com/oauth2/revokeoauth2";
        ParamMap paramMap = new ParamMap();
        paramMap.put("access_token", accessToken);

        postWithTimeout(url, paramMap, 11003, 11004, false, 3, 10000);
    }

    /**
     * Chooses by the failure code, not the success code. Only 11002 posts a ResultMessage, and the
     * handler returns null in every case.
     */
    public class LoginResponseHandler implements BaseRequest.ResponseParser {

        @Override
        public Object[] parse(ResponseItem item, JSONObject json) throws JSONException {
            switch (item.request.failWhat) {
                case 11002:
                    ResultMessage msg = parseBaResult(json, item);
                    EventBusHelper.getInstance().post(msg);
                    break;
                default:
                    break;
            }
            return null;
        }
    }


    @Override
    public Object[] parseData(ResponseItem item, JSONObject json) throws JSONException {

        Object[] objects = null;

        // Codes with no case leave the result null.
        switch (item.request.successWhat) {

            case 1810:
                SendStateBean sendStateBean = parseCaResult(json, item);
                EventBusHelper.getInstance().post(sendStateBean);
                break;

            case 1814:
                // The phone sign-in screen's callback (PhoneCallback 1814) takes the user and
                // hands it back to the sign-in screen as its result; posting it on the event bus
                // as well would sign the user in a second time there.
                objects = new Object[]{parseBbResult(json, item)};
                break;

            case 1812:
                CountdownBean countdownBean = parseBzResult(json, item);
                EventBusHelper.getInstance().post(countdownBean);
                break;

            case 11001:
                LoginUserInfo result = parseBindResult(json, item);
                if (result == null) {
                    // a reply that gives no user fails as a sign-in failure (11002)
                    throw new JSONException("no login result");
                }
                // Only a non-null user reaches the bus, because of the check above.
                EventBusHelper.getInstance().post(result);
                break;

            case 11007:
                WeChatToken token = parseRenewResult(json, item);
                EventBusHelper.getInstance().post(token);
                break;

            case 875:
                objects = markLoggedIn(json);
                break;

            case 873:
                objects = parseCanBind(json);
                break;

        }


        return objects;
    }

    /**
     * A null reply gives false instead of reading canBind.
     */
    private Object[] parseCanBind(JSONObject json) {
        boolean canbind = false;
        if (json != null) {
            canbind = getBoolean(json, "canBind");
        }
        return new Object[]{canbind};
    }

    /**
     * Ignores the reply body, sets LoginState.isLoading to true, and returns an empty array.
     */
    private Object[] markLoggedIn(JSONObject json) {
        LoginState.isLoading = true;
        return new Object[0];
    }


    /**
     * Returns null when the SendStateBean cannot be built, and case 1810 posts that value
     * unchanged.
     */
    private SendStateBean parseCaResult(JSONObject json, ResponseItem item) {
        SendStateBean sendStateBean = null;
        try {
            sendStateBean = new SendStateBean(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendStateBean;
    }

    /**
     * Returns null when the CountdownBean cannot be built, and case 1812 posts that value
     * unchanged.
     */
    private CountdownBean parseBzResult(JSONObject json, ResponseItem item) {
        CountdownBean countdownBean = null;
        try {
            countdownBean = new CountdownBean(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countdownBean;
    }

    /**
     * Returns null when the LoginUserInfo cannot be built, so case 1814 can return a one-element
     * array holding null.
     */
    private LoginUserInfo parseBbResult(JSONObject json, ResponseItem item) {
        LoginUserInfo loginUserInfo = null;
        try {
            loginUserInfo = new LoginUserInfo(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginUserInfo;
    }

}
