/*
 * Shows a web page in a panel that slides over the room screen, with a close button, a loading
 * label and a tap-to-retry error label. The web view client and chrome client pass page start,
 * progress, error and finish events to the inner PageListener. PageListener switches which of the
 * three views is visible and records in loadFailed and pageLoaded whether a load failed or is in
 * progress. show() and hide() slide the panel in or out and notify the visibility listener. hide()
 * also loads about:blank, and that page's finish ends the timing that a luckyDraw page start
 * began.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.webcmd.BaseWebViewClient;
import com.eldanex.qiqi.webcmd.DefaultWebCmdHandler;

public class ActivityDetailWebView extends RelativeLayout implements View.OnClickListener {
    // 常量
    public static final String logTag = ActivityDetailWebView.class.getSimpleName();

    // 控件
    private WebView webView;
    private ImageButton closeButton;
    private FrameLayout contentFrame;
    private TextView loadingView;
    private TextView errorView;

    // 数据
    private boolean visible;
    /**
     * Last URL accepted by loadUrl(), reused when the error label is tapped to retry.
     */
    public String url;
    private Interpolator showInterpolator;
    private Interpolator hideInterpolator;
    /**
     * True from onPageStarted until onPageFinished, so it marks a load in progress; loadUrl() uses
     * it to skip a repeated URL only while that URL is still loading.
     */
    private boolean pageLoaded;
    /**
     * Set by onReceivedError and cleared at each page start, so onPageFinished can choose between
     * the error label and the page.
     */
    private boolean loadFailed;
    private WebViewListener pageListener;
    /** 开关变化监听 */
    private BooleanListener visibilityListener;

    /**
     * Uploads how long a luckyDraw page stayed open; created once in init().
     */
    private PersonalRequest statsReporter;

    /** 页面开始时间*/
    private long pageStartTime;


    public ActivityDetailWebView(Context context) {
        super(context);
        init(context);
    }

    public ActivityDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public interface WebCallback {
        void onUrlChanged(String url);
        void onError(int errorCode, String message);
    }

    /**
     * Replaces the defaults set in init(); show() and hide() read these each time they build an
     * animation, so a change applies from the next call.
     */
    public void setInterpolators(Interpolator showInterpolator, Interpolator hideInterpolator) {
        this.showInterpolator = showInterpolator;
        this.hideInterpolator = hideInterpolator;
    }

    /**
     * 设置显示隐藏变化的监听
     * 
     * @param visibilityListener
     */
    public void setVisibilityChangedListener(BooleanListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Shared by both constructors: inflates the layout into this view, finds the child views,
     * wires click listeners and web clients, then hides the web view until a load makes progress.
     * The context is cast to Activity for the command handler, so this view must be created with
     * an Activity context.
     */
    private void init(Context context) {
        statsReporter = new PersonalRequest("");

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.qiqi_activity_activity_detail, this);

        setBackgroundColor(getResources().getColor(R.color.meetFightBg));
        // Consumes touches on the panel background so they do not fall through to views
        // underneath.
        setClickable(true);
        // 控件
        webView = (WebView) findViewById(R.id.webview);
        closeButton = (ImageButton) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        contentFrame = (FrameLayout) findViewById(R.id.content);
        loadingView = (TextView) findViewById(R.id.load_info);
        errorView = (TextView) findViewById(R.id.load_error);
        errorView.setOnClickListener(this);

        // 监听
        pageListener = new PageListener(context);
        // Default curves for the show and hide slides until setInterpolators() replaces them.
        showInterpolator = new AnticipateInterpolator();
        hideInterpolator = new AnticipateInterpolator();

        BaseWebViewClient webViewClient = new BaseWebViewClient() {

            @SuppressWarnings("deprecation")
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // hide() loads about:blank, so this finish marks the panel closing. If a luckyDraw
                // start time was recorded and the host is a RoomActivity, the elapsed milliseconds
                // are uploaded with the seat index; a start at 1000 and a finish at 4500 reports
                // 3500. Resetting pageStartTime to 0 keeps a second about:blank finish from
                // reporting again.
                if (url.equals("about:blank")) {
                    if (pageStartTime != 0 && getContext() instanceof RoomActivity) {
                        statsReporter.uploadDataPoint(((RoomActivity) getContext()).getSeatIndex(), System.currentTimeMillis() - pageStartTime);
                        pageStartTime = 0;
                    }
                }

                if (pageListener != null) {
                    pageListener.onPageFinished(view);
                }

                // Defines a script function that makes the page body background fully transparent,
                // then calls it with a second load. The definition must come first, and together
                // with the transparent web view background it lets the panel colour show through.
                view.loadUrl("javascript:function transparent(){document.getElementsByTagName(\"body\")[0].style.background=\"rgba(0,0,0,0)\";"
                        + "document.getElementsByTagName(\"body\")[0].style.opacity = \"100\";document.getElementsByTagName(\"body\")[0].style.filter = \"alpha(opacity=100%)\";}");
                view.loadUrl("javascript:transparent()");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (pageListener != null) {
                    // This only sets loadFailed. The error view is shown later, when
                    // onPageFinished runs, because the page still finishes after an error.
                    pageListener.onReceivedError(view, errorCode);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Any URL containing luckyDraw restarts the timer; the timer is read and cleared
                // only when about:blank finishes.
                if (url.contains("luckyDraw")) {// 记录抽奖页面的打开时间
                    pageStartTime=System.currentTimeMillis();
                }
                if (pageListener != null) {
                    pageListener.onPageStarted(view);
                }
            }

        };
        webViewClient.setWebCmdHandler(new DefaultWebCmdHandler((Activity) context));
        webView.setWebViewClient(webViewClient);
        // Transparent background, matching the script that runs after each page finishes.
        webView.setBackgroundColor(0X0);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Software rendering on API 11 and above; the catch lets init() continue if this
                // call throws.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (pageListener != null) {
                    pageListener.onProgressChanged(view, newProgress);
                }
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the web view's default long-press
                // handling does not start.
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Stays hidden until a progress report or a successful finish makes it visible.
        webView.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.close:
            hide();
            break;
        case R.id.load_error:
            // Retries the last URL given to loadUrl(); the page start that follows hides the error
            // label again.
            webView.loadUrl(url);
        default:
            break;
        }
    }

    /**
     * Keeps the loading label, web view and error label mutually exclusive. A start shows loading,
     * progress shows the page, and a finish shows either the page or the error depending on
     * loadFailed. The context argument is not stored.
     */
    private class PageListener implements WebViewListener {

        public PageListener(Context context) {

        }

        @Override
        public void onPageStarted(WebView view) {
            loadFailed = false;
            pageLoaded = true;
            loadingView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            Logger2.debug(logTag, "load  start ");

            if (visibilityListener != null && visible) {
                // This fires on every page start while shown, not only from show().
                visibilityListener.onToggled(true);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Any progress report switches from the loading label to the page, so partly loaded
            // content appears before onPageFinished settles the final state.
            loadingView.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            Logger2.debug(logTag, "loading progress " + newProgress);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode) {
            loadFailed = true;
            Logger2.debug(logTag, "load error  " + errorCode);
        }

        @Override
        public void onPageFinished(WebView view) {
            // A failed load ends on the error label, even if progress events showed the web view
            // in the meantime.
            if (loadFailed) {
                loadingView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                Logger2.debug(logTag, "load error end  ");
            } else {
                loadingView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                Logger2.debug(logTag, "load success end  ");
            }
            pageLoaded = false;
        }
    }


    /**
     * Detaches the web view from its parent, if that parent is a ViewGroup, before destroying it.
     * Call this when the host no longer needs the panel.
     */
    public void destroyWebView() {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Disables the close button so repeated taps do nothing, hides the view and runs a 500 ms
     * slide down by the view's own height. It then loads about:blank so the current page stops and
     * its finish ends the luckyDraw timing. The listener is told false after that load is
     * requested.
     */
    public void hide() {
        closeButton.setEnabled(false);
        visible = false;
        this.setVisibility(GONE);
        TranslateAnimation downAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 1F);
        downAnimation.setDuration(500);
        downAnimation.setInterpolator(hideInterpolator);
        startAnimation(downAnimation);

        webView.loadUrl("about:blank");

        if (visibilityListener != null) {
            visibilityListener.onToggled(false);
        }

    }

    /**
     * Loads when no URL was loaded yet, when the URL differs, or when no load is in progress. Only
     * a repeat of the URL currently loading is dropped: loadUrl(a) twice before a finishes issues
     * one load, while loadUrl(a) after a has finished reloads it.
     */
    public void loadUrl(String url) {

        if (this.url == null || !this.url.equals(url) || !pageLoaded) {
            Logger2.debug(logTag, "load url" + url);
            this.url = url;
            webView.loadUrl(url);
        }
    }

    /**
     * Re-enables the close button that hide() disabled, makes the view visible and slides it up
     * from one view height below over 500 ms. The listener is told true here and again at each
     * page start while the panel is visible.
     */
    public void show() {
        visible = true;
        closeButton.setEnabled(true);
        this.setVisibility(VISIBLE);
        TranslateAnimation upAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 1F, Animation.RELATIVE_TO_SELF, 0F);
        upAnimation.setDuration(500);
        upAnimation.setInterpolator(showInterpolator);
        startAnimation(upAnimation);
        if (visibilityListener != null) {
            visibilityListener.onToggled(true);
        }
    }

    /**
     * Applies params to the whole panel and copies their height, plus the given bottom margin,
     * into the content frame's existing RelativeLayout params. Those params must already be
     * RelativeLayout params or the cast fails. They are changed in place and take effect in the
     * layout pass that this.setLayoutParams requests.
     */
    public void setContentLayoutParams(ViewGroup.LayoutParams params, int bottomMargin) {
        RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) contentFrame.getLayoutParams();
        frameParams.height = params.height;
        frameParams.bottomMargin = bottomMargin;
        this.setLayoutParams(params);
    }

    
}
