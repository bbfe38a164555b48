/*
 * Before every loadUrl(String) call, this WebView writes a set of cookies for the target URL into
 * the shared CookieManager and then lets WebView load the page. Device and app cookies (did,
 * oemid, version, channel) go to every URL. Account cookies go only to hosts that isOwnHost
 * matches, either exactly or as a subdomain of an OWN_HOSTS entry. appendCookie reuses one
 * StringBuilder, so each setCookie call gets a single "name=value;" pair, and a final sync flushes
 * the cookie store.
 */
package com.eldanex.live.sdk.ui.web;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.sdk.LiveSDKManager;

/**
 * 自定义WebView，加载前把cookie等内容同步过去
 */
public class CustomWebView extends WebView {

    // 应用自己的网页域名（含子域名）
    private static final String[] OWN_HOSTS = {"live.example", "live-api.example", "share.example"};

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cookies are written before super.loadUrl so the first request already carries them; only
     * this overload is overridden, so other load calls reach WebView without a cookie sync.
     */
    @Override
    public void loadUrl(String url) {
        syncCookies(getContext(), url);
        super.loadUrl(url);
    }

    private void syncCookies(Context context, String url) {
        // createInstance must run before CookieSyncManager.getInstance() below, which otherwise
        // throws IllegalStateException.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        StringBuilder stringBuilder = new StringBuilder();
        
        // A null value is appended by StringBuilder as the text "null", so the cookie is still
        // set, for example "did=null;".
        appendCookie(stringBuilder, cookieManager, url, "did", BaseApplication.deviceId);
        appendCookie(stringBuilder, cookieManager, url, "oemid", String.valueOf(BaseApplication.oemId));
        appendCookie(stringBuilder, cookieManager, url, "version", BaseApplication.appVersion);
        appendCookie(stringBuilder, cookieManager, url, "channel", BaseApplication.channel);
        // 登录态cookie只给应用自己的域名
        if (isOwnHost(url)) {
            appendCookie(stringBuilder, cookieManager, url, "userid", String.valueOf(LiveSDKManager.getInstance().getUserId()));
            appendCookie(stringBuilder, cookieManager, url, "openid", LiveSDKManager.getInstance().getRoomTitle());
            appendCookie(stringBuilder, cookieManager, url, "meck", LiveSDKManager.getInstance().getUserAccount());
            appendCookie(stringBuilder, cookieManager, url, "accesstoken", LiveSDKManager.getInstance().getChannel());
            appendCookie(stringBuilder, cookieManager, url, "webToken", LiveSDKManager.getInstance().getWebToken());
            appendCookie(stringBuilder, cookieManager, url, "logintype", LiveSDKManager.getInstance().sourceTag);
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Matches a host equal to an entry or ending in "." plus the entry: "m.live.example" matches,
     * but "notlive.example" does not because the dot is required.
     */
    private static boolean isOwnHost(String url) {
        String host = Uri.parse(url).getHost();
        // URLs without a host, such as relative paths or "about:blank", are never treated as own
        // hosts.
        if (host == null) {
            return false;
        }
        // Hosts compare case-insensitively, so "LIVE.example" is lowered before matching.
        host = host.toLowerCase();
        for (String own : OWN_HOSTS) {
            if (host.equals(own) || host.endsWith("." + own)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call leaves only one pair in the builder, so setCookie never resends pairs from earlier
     * calls.
     */
    private void appendCookie(StringBuilder stringBuilder, CookieManager cookieManager, String url, String name, String value) {
        // always clear first
        int length = stringBuilder.length();
        stringBuilder.delete(0, length);
        stringBuilder.append(name).append("=").append(value).append(";");
        cookieManager.setCookie(url, stringBuilder.toString());
    }

}
