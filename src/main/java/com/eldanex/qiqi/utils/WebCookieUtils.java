/*
 * Writes a fixed set of device, app and login values as cookies for one URL into the WebView
 * cookie store, plus optional per-page extras, and can wipe all stored cookies. syncCookies sets
 * each cookie through setCookie, which reuses one StringBuilder to form a single name=value;
 * string per call, then flushes with CookieSyncManager. The sync manager must be created before
 * getInstance is called, which is why both public methods start with createInstance.
 */
package com.eldanex.qiqi.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.eldanex.modules.app.QiQiBaseApplication;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.feature.LoginState;

import java.util.HashMap;
import java.util.Set;

/**
 * web cookie 设置
 */

public class WebCookieUtils {
    /**
     * 同步cookies
     *
     * @param webOuterUrl
     * @param specialCookies 不同网页特殊的cookie实现定制化
     */
    public static void syncCookies(Context context, String webOuterUrl, HashMap<String, String> specialCookies) {
        //-----------同步cookie---------------
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        StringBuilder cookieStrBuffer = new StringBuilder();
        // The combined manufacturer and model string is cut to its first 20 characters; a
        // 27-character string keeps characters 0 to 19.
        String model = Build.MANUFACTURER + " " + Build.MODEL;
        if (model.length() > 20) {
            model = model.substring(0, 20);
        }
        String sv = Build.VERSION.RELEASE;
        setCookie(cookieStrBuffer, cookieManager, webOuterUrl, "did", QiQiBaseApplication.deviceId);
        setCookie(cookieStrBuffer, cookieManager, webOuterUrl, "network", QiQiBaseApplication.networkType);
        setCookie(cookieStrBuffer, cookieManager, webOuterUrl, "oemid", String.valueOf(15));
        setCookie(cookieStrBuffer, cookieManager, webOuterUrl, "version", QiQiBaseApplication.channel);
        setCookie(cookieStrBuffer, cookieManager, webOuterUrl, "sv", sv);
        setCookie(cookieStrBuffer, cookieManager, webOuterUrl, "language", QiQiBaseApplication.country);
        setCookie(cookieStrBuffer, cookieManager, webOuterUrl, "channel", QiQiBaseApplication.processName);
        setCookie(cookieStrBuffer, cookieManager, webOuterUrl, "mobile", model);
        setCookie(cookieStrBuffer, cookieManager, webOuterUrl, "userid", LoginState.getUserId());
        setCookie(cookieStrBuffer, cookieManager, webOuterUrl, "openid", LoginState.getOpenId());
        setCookie(cookieStrBuffer, cookieManager, webOuterUrl, "meck", LoginState.getUserName());
        setCookie(cookieStrBuffer, cookieManager, webOuterUrl, "accesstoken", LoginState.getAccessToken());
        setCookie(cookieStrBuffer, cookieManager, webOuterUrl, "webToken", LoginState.getCachedQQUser().webToken);

        // Extras are written after the defaults, so for the same URL they are set last; a null map
        // skips this step.
        if (specialCookies != null) {
            Set<String> keys = specialCookies.keySet();
            for (String key : keys) {
                setCookie(cookieStrBuffer, cookieManager, webOuterUrl, key, specialCookies.get(key));
            }
        }

        CookieSyncManager.getInstance().sync();
    }


    /**
     * Clears the shared builder before each use, so each call sends exactly one cookie string of
     * the form name=value; to the URL and never leftovers of the previous cookie.
     */
    private static void setCookie(StringBuilder cookieStrBuffer, CookieManager cookieManager, String url, String cookieName, String value) {
        if (cookieStrBuffer != null) {
            cookieStrBuffer.delete(0, cookieStrBuffer.length());
            cookieStrBuffer.append(cookieName).append("=").append(value).append(";");
            cookieManager.setCookie(url, cookieStrBuffer.toString());
        }
    }


    /**
     * 清除webview的cookies
     */
    public static void clearCookies() {
        CookieSyncManager.createInstance(QiQiApplication.getInstance2());
        CookieManager cookieManager = CookieManager.getInstance();
        // Sync is started before removal, and sync() right after asks the sync manager to push the
        // emptied store.
        CookieSyncManager.getInstance().startSync();
        cookieManager.removeAllCookie(); // Removes all cookies
        CookieSyncManager.getInstance().sync();
    }


}
