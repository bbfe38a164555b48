/*
 * Shows one web page inside a GGWebView, taking the address from the "url" extra or, failing that,
 * from the data URI path. Extras set the title bar, orientation, loading overlay and a cookie map,
 * which is synced before the first load. The page clients hide the overlay when a load finishes or
 * fails, forward progress and the page title, and route web commands to a DefaultWebCmdHandler.
 * Two public flags let other code request a reload on the next onResume or a scroll back to the
 * earlier position after a load.
 */
package com.eldanex.qiqi.ui.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.utils.WebCookieUtils;
import com.eldanex.qiqi.webcmd.BaseWebViewClient;
import com.eldanex.qiqi.webcmd.DefaultWebCmdHandler;
import com.eldanex.qiqi.widget.GGWebView;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 显示WebView的Activity
 */
public class WebViewActivity extends QiQiBaseActivity {
    /**
     * Stays null unless the "cookie" extra is a HashMap; syncCookies gets whichever value results.
     */
    protected HashMap<String, String> cookies = null;
    protected GGWebView webView;
    protected WebView webKitView;
    protected View loadingView;
    protected String url;
    protected int actId = 0;
    protected int autoEnterRoomId;
    protected boolean showTitle = true;
    protected boolean needShowProgress = false;
    /**
     * 某些页面需要完成某操作后在onResume时执行
     */
    public boolean needReload;
    /**
     * 某些页面第一次加载后保留之前滚动的位置
     */
    public boolean needScrollRestore;
    /**
     * Captured in onResume; onPageFinished scrolls back to it when needScrollRestore is set.
     */
    private int scrollY;
    private boolean needLandscape;

    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Extras are read before super.onCreate because the theme and the no-title feature must be
        // applied before any content is set.
        Intent intent = getIntent();
        showTitle = intent.getBooleanExtra("show_title", true);
        needLandscape = intent.getBooleanExtra("need_landscape", false);
        setTheme(R.style.GGAppTheme);
        super.onCreate(savedInstanceState);
        if (!showTitle) {
            // Must precede setContentView below; Android rejects window features requested after
            // content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        if (needLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        handler = new Handler();
        setContentView(R.layout.qiqi_activity_openplatform);

        // The fallback drops the path's leading slash, so "/page/index.html" becomes
        // "page/index.html". With neither source, the activity finishes before initWebView, which
        // leaves webKitView null; onDestroy checks for that.
        url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            Uri uri = intent.getData();
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                url = uri.getPath().substring(1);
            } else {
                finish();
                return;
            }
        }
        Serializable cookie = intent
                .getSerializableExtra("cookie");
        if (cookie instanceof HashMap) {
            cookies = (HashMap) cookie;
        }
        actId = intent.getIntExtra("act_id", 0);
        autoEnterRoomId = intent.getIntExtra(
                "auto_enter_room_id", 0);
        needShowProgress = intent.getBooleanExtra(
                "need_show_progress", false);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initWebView() {
        webView = (GGWebView) findViewById(R.id.ggwebview);
        webKitView = webView.getWebView();
        loadingView = findViewById(R.id.rl_loading);
        if (needShowProgress) {
            loadingView.setVisibility(View.VISIBLE);
        }
        WebSettings webSettings = webKitView.getSettings();

        // 开启AppCache缓存
        webSettings.setAppCacheEnabled(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        // 支持自动开启窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 页面自适应
        webSettings.setLoadWithOverviewMode(true);
        try {
            // Hardware acceleration exists only from API 11; any failure is printed and the page
            // loads anyway.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        webKitView.setWebViewClient(new WebViewHandler());
        webKitView.setWebChromeClient(new WebChromeHandler());
        loadWebPage();
        webKitView.loadUrl(url);
        Logger2.info("WebViewActivity", url);
    }

    @Override
    protected void onResume() {
        // The flag is cleared before reloading, so each request causes exactly one reload.
        if (needReload) {
            needReload = false;
            Logger2.debug("WebViewActvity", "webview reload");
            webKitView.loadUrl(url);
        }
        super.onResume();
        scrollY = webKitView.getScrollY();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The view is detached from its parent and emptied before destroy is called.
        if (webKitView != null) {
            ViewParent parent = webKitView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webKitView);
            }
            webKitView.removeAllViews();
            webKitView.destroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Hides or shows the base activity's title from the show_title extra.
     */
    @Override
    protected boolean isTitleEnabled() {
        return showTitle;
    }

    private void loadWebPage() {
        WebCookieUtils.syncCookies(this, url, cookies);
    }

    private class WebViewHandler extends BaseWebViewClient {

        public WebViewHandler() {
            // Every web command from pages shown here is handled on behalf of this activity.
            setWebCmdHandler(new DefaultWebCmdHandler(WebViewActivity.this));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (needShowProgress) {
                loadingView.setVisibility(View.GONE);
            }
            // 第一次加载完成以后返回时，滚动到离开时的位置
            if (needScrollRestore && scrollY > 0) {
                ValueAnimator anim = new ValueAnimator();
                anim.setObjectValues(new Integer(0));
                anim.setEvaluator(new TypeEvaluator<Integer>() {
                    @Override
                    public Integer evaluate(float fraction, Integer startValue,
                                            Integer endValue) {
                        return (int) (scrollY * fraction);
                    }
                });
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        webKitView.scrollTo(0, (Integer) animation.getAnimatedValue());
                    }
                });
                anim.setDuration(200).start();
                needScrollRestore = false;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Logger2.info("WebViewActivity", url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (needShowProgress) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    private class WebChromeHandler extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress from 0 to 100 is passed to GGWebView's indicator.
            webView.setCurrentPosition(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title becomes the activity title.
            setTitle(title);
        }
    }
}
