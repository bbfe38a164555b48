/*
 * Opens a web page in a WebView inside a title-optional, orientation-locked activity. The URL
 * comes from the "url" extra or the intent data path, with cookies from a "cookie" extra synced in
 * before the first load. A WebSocketFactory is exposed to page scripts and closed in finish. Page
 * commands go through DefaultWebCmdHandler, and progress and titles update the container and the
 * activity title. On leaving, finish can open a room whose id was passed in, and onDestroy tears
 * down the WebView.
 */
package com.eldanex.qiqi.ui.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.utils.WebCookieUtils;
import com.eldanex.qiqi.webcmd.BaseWebViewClient;
import com.eldanex.qiqi.webcmd.DefaultWebCmdHandler;
import com.eldanex.qiqi.widget.GGWebView;
import com.strumsoft.websocket.phonegap.WebSocketFactory;

import java.io.Serializable;
import java.util.HashMap;

public class MoneyCarSpecialView extends QiQiBaseActivity {
    protected HashMap<String, String> cookies = null;
    protected int actId = 0;
    protected boolean showTitle = true;
    protected boolean showProgress = false;
    private WebSocketFactory webSocketFactory;
    private boolean needLandscape;
    protected GGWebView webContainer;
    protected WebView webView;
    protected View loadingView;
    protected String url;
    // 自动进入房间的房间id
    protected int autoEnterRoomId;
    /**
     * A one-shot flag: onResume clears it before acting, so a set flag causes one reload.
     */
    public boolean reloadOnResume;

    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate because the theme is set before it and
        // requestWindowFeature must come before setContentView.
        Intent intent = getIntent();
        showTitle = intent.getBooleanExtra("show_title", true);
        needLandscape = intent.getBooleanExtra("need_landscape", false);

        setTheme(R.style.GGAppTheme);
        super.onCreate(savedInstanceState);
        if (!showTitle)
            requestWindowFeature(Window.FEATURE_NO_TITLE);

        if(needLandscape){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            //默认强制竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.qiqi_activity_openplatform);
        url = intent.getStringExtra("url");
        // Without a "url" extra, the data path minus its first character is used; a path
        // "/a/b.html" gives "a/b.html". With neither, the activity finishes at once.
        if (TextUtils.isEmpty(url)) {
            Uri data = intent.getData();
            if (data == null) {
                finish();
                return;
            } else {
                String path = data.getPath();
                if (TextUtils.isEmpty(path)) {
                    finish();
                    return;
                }
                url = path.substring(1);
            }
        }

        Serializable tmp = intent.getSerializableExtra("cookie");
        // A "cookie" extra of any other type leaves cookies null.
        if (tmp instanceof HashMap<?, ?>) {
            cookies = (HashMap<String, String>) tmp;
        }
        actId = intent.getIntExtra("act_id", 0);
        autoEnterRoomId = intent.getIntExtra("auto_enter_room_id", 0);
        showProgress = intent.getBooleanExtra("need_show_progress", false);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initWebView() {
        webContainer = (GGWebView) this.findViewById(R.id.ggwebview);
        webView = webContainer.getWebView();
        loadingView = this.findViewById(R.id.rl_loading);
        if (showProgress)
            loadingView.setVisibility(View.VISIBLE);
        webSocketFactory = new WebSocketFactory(webView);
        // Page scripts reach the factory through a global named "WebSocketFactory".
        webView.addJavascriptInterface(webSocketFactory, "WebSocketFactory");
        WebSettings webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(true);
        // Cached content is used when present, and the network otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        try {
            int version = android.os.Build.VERSION.SDK_INT;
            // The hardware-acceleration window flag is set only from API level 11 up; any
            // exception is printed and ignored.
            if (version >= 11)
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());

        // Cookies are synced before loadUrl so they apply to the first request.
        syncCookies();
        webView.loadUrl(url);
    }

    protected void onResume() {
        if (reloadOnResume) {
            reloadOnResume = false;
            Logger2.debug("MoneyCarSpecialView", "webview reload");
            // When actId is 107, the page's webSetMoney script function runs instead of a full
            // reload.
            if (actId == 107) {
                webView.loadUrl("javascript:webSetMoney()");
            } else {
                webView.loadUrl(url);
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is null when onCreate finished before initWebView; otherwise the view is
        // detached from its parent before being destroyed.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void finish() {
        Logger2.info("MoneyCarSpecialView", "webviewActivity Finish");
        // Reset after use so a repeated finish call does not enter the room again.
        if (autoEnterRoomId > 0) {
            UiUtils.enterRoom(this, autoEnterRoomId + "", "", "", "", "", "", "", "");
            autoEnterRoomId = 0;
        }
        // Null when finish ran from onCreate before initWebView, or after an earlier finish.
        if (webSocketFactory != null) {
            webSocketFactory.close();
            webSocketFactory = null;
        }
        super.finish();
    }

    @Override
    protected boolean isTitleEnabled() {
        return showTitle;
    }

    private void syncCookies() {
        WebCookieUtils.syncCookies(this, url, cookies);
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Forwards the page's load progress to the container view.
            webContainer.setCurrentPosition(progress);
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            setTitle(title);
        }
    }

    private class WebClient extends BaseWebViewClient {
        public WebClient() {
            setWebCmdHandler(new DefaultWebCmdHandler(MoneyCarSpecialView.this));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The loading view is hidden on either page completion or a load error, but only when
            // it was shown.
            if (showProgress)
                loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (showProgress)
                loadingView.setVisibility(View.GONE);
        }
    }
}
