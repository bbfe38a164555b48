/*
 * Hosts a room's live-activity panel: up to two web pages shown in a ViewPager under a lamp-cord
 * handle that slides the pager in and out. setRoomParties takes the activity list, binds one of
 * two pre-built WebViews per activity, and loads each URL through loadUrlInWebView. That method
 * can check reachability on the supplied TaskSubmitter and then posts the load to a main-thread
 * handler. The whole view stays GONE until a page finishes loading without an error. After each
 * load, injected JavaScript makes the page background transparent and reports the page height
 * through the "Qiqi" bridge.
 */
package com.eldanex.qiqi.ui.room;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.ActivityPagerAdapter;
import com.eldanex.qiqi.drawable.LampCordDrawable;
import com.eldanex.qiqi.gifteffect.util.DensityUtils;
import com.eldanex.qiqi.model.AdActivity;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.utils.WebCookieUtils;
import com.eldanex.qiqi.webcmd.BaseWebViewClient;
import com.eldanex.qiqi.webcmd.DefaultWebCmdHandler;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ActivityWebView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener,
        LampCordDrawable.ProgressListener {
    private ImageView lampCordView;
    private LampCordDrawable lampCordDrawable;
    private ViewPager activityPager;

    /**
     * True while the pager is shown. It starts true in initViews, is flipped by animateToggle and
     * is cleared by hideActivity; the switch icon is only made visible while this is true.
     */
    private boolean isExpanded;
    private TaskSubmitter executor;

    /** 房间内直播活动列表 */
    private List<AdActivity> parties;
    private ImageView changeActivityIcon;

    private RelativeLayout lampCordLayout;

    private Context context;
    private RelativeLayout rootLayout;

    /**
     * The subset of webViews currently handed to the adapter, in party order. setRoomParties
     * rebuilds it and removeClosedParty shrinks it.
     */
    private List<View> pageViews;
    private ActivityPagerAdapter pagerAdapter;

    /** 当前直播活动页面 */
    private int currentPage = 0;

    private Handler handler;

    /**
     * Starts true and is only ever cleared, by onReceivedError. While it is false, onPageFinished
     * neither resizes nor shows the panel.
     */
    private boolean pageLoadOk;
    private Runnable updateRunnable;
    /**
     * Always exactly two slots, filled by createWebViews. Slot i shows party i, and the handler's
     * msg.arg1 indexes into this list.
     */
    private ArrayList<WebView> webViews = new ArrayList<WebView>();

    private int roomId;

    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading((Drawable) null)
            .showImageForEmptyUri((Drawable) null).showImageOnFail((Drawable) null).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public ActivityWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ActivityWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Only this constructor sets roomId, the handler and updateRunnable; the layout-inflation
     * constructors leave them unset.
     */
    public ActivityWebView(Context context, int roomId) {
        super(context);
        this.context = context;
        this.roomId = roomId;
        pageLoadOk = true;

        // Runs loads on the main looper, because WebView calls must happen on the UI thread while
        // reachability checks run on the executor's thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int index = msg.arg1;
                Logger2.i("ActivityWebView", "load web url " + msg.obj.toString());
                try {
                    String url = (String) msg.obj;
                    WebView webView = webViews.get(index);
                    // The tag records the URL that was last requested for this slot, so
                    // loadUrlInWebView can skip asking for the same URL twice.
                    webView.setTag(url);
                    webView.loadUrl(url);

                } catch (Exception e) {

                }

            }
        };

        // Measures the current page's body height in JavaScript and passes it to the "Qiqi"
        // bridge's resize. It is posted when progress reaches 100 and after a successful finish.
        updateRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    webViews.get(currentPage).loadUrl("javascript:Qiqi.resize(document.body.getBoundingClientRect().height)");
                } catch (Exception e) {

                }
            }
        };

        initViews();
    }

    public void setExecuteRunnable(TaskSubmitter executor) {
        this.executor = executor;
    }

    /**
     * The panel starts GONE and only becomes visible from onPageFinished. createWebViews must run
     * here because setRoomParties and the handler index into webViews.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.qiqi_room_activity, this);
        setBackgroundColor(0x00000000);
        changeActivityIcon = (ImageView) findViewById(R.id.iv_change_activity);
        changeActivityIcon.setOnClickListener(this);
        activityPager = (ViewPager) findViewById(R.id.vp_activity);
        activityPager.setBackgroundColor(0x00000000);
        activityPager.setOnPageChangeListener(this);

        lampCordView = (ImageView) findViewById(R.id.lampcord);
        lampCordDrawable = new LampCordDrawable(getContext());
        lampCordView.setImageDrawable(lampCordDrawable);
        lampCordView.setOnClickListener(this);

        lampCordDrawable.setmOnProgressListener(this);
        isExpanded = true;

        lampCordLayout = (RelativeLayout) findViewById(R.id.lampcord_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.root_view);

        createWebViews();

        setVisibility(View.GONE);

    }

    public void loadUrlInWebView(final String url, final int index) {

        HashMap<String, String> customParameterMaps = new HashMap<String, String>();
        customParameterMaps.put("room_id", String.valueOf(roomId));

        // Cookies, including room_id, are synced before the early returns, so a skipped repeat URL
        // still refreshes them.
        WebCookieUtils.syncCookies(context, url, customParameterMaps);

        if (webViews == null || webViews.size() == 0) {
            return;
        }

        String lastUrl = (String) webViews.get(index).getTag();
        Logger2.d("ActivityWebView", "loadUrl lastUrl : " + lastUrl);
        Logger2.d("ActivityWebView", "loadUrl url : " + url);
        // A URL equal to the slot's tag is not reloaded. The tag is only set when the handler
        // runs, so a repeat request made before then still goes through.
        if (lastUrl != null && lastUrl.equals(url)) {
            Logger2.d("ActivityWebView", "loadUrl equals");
            return;
        }

        // With an executor, the URL is first fetched off the main thread and loaded only if it
        // answers 200. Without one, it is queued for loading directly.
        if (executor != null) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    if (isUrlReachable(url)) {
                        handler.obtainMessage(0, index, 0, url).sendToTarget();
                    }
                }
            });

        } else {
            handler.obtainMessage(0, index, 0, url).sendToTarget();
        }

        Logger2.d("ActivityWebView", "loadUrl:" + url);

        if (!isSameUrlPrefix(url, lastUrl)) {
            setVisibility(View.GONE);
        }
    }

    /**
     * 判断两个链接的前缀是否相同，这里的前缀是指问号之前的部分
     ***/
    private boolean isSameUrlPrefix(String url1, String url2) {
        if (!TextUtils.isEmpty(url1) && !TextUtils.isEmpty(url2)) {
            if (url1.equals("about:blank") || url2.equals("about:blank")) {
                Logger2.d("ActivityWebView", "isSameUrlPrefix BLANK_URL");
                return true;
            }

            String part1 = null;
            int index1 = url1.indexOf("?");
            if (index1 >= 0) {
                part1 = url1.substring(0, index1);
                Logger2.d("ActivityWebView", "isSameUrlPrefix part : " + part1);
                if (!TextUtils.isEmpty(part1) && url2.contains(part1)) {
                    Logger2.d("ActivityWebView", "isSameUrlPrefix true : ");
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Drops queued load messages so no WebView is loaded after the view has left the
            // window.
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Blocking GET, meant for a worker thread. It returns true only for status 200; any other
     * status or any exception gives false. The connection manager is shut down in every case.
     */
    public static boolean isUrlReachable(final String url) {
        HttpClient httpclient = null;
        try {
            httpclient = new DefaultHttpClient();

            HttpGet httpget = new HttpGet(url);
            HttpResponse response = httpclient.execute(httpget);

            int getResult = response.getStatusLine().getStatusCode();
            Logger2.i("ActivityWebView", "connect " + url + " " + getResult);
            if (HttpURLConnection.HTTP_OK == getResult) {
                return true;
            }
        } catch (Exception e) {
            Logger2.i("ActivityWebView", "检测失败");
        } finally {
            if (httpclient != null)
                httpclient.getConnectionManager().shutdown();
        }
        return false;
    }

    // 根据房间内的活动有无设置不同的页面
    public void setRoomParties(List<AdActivity> list) {
        // More than two activities are ignored entirely, because only two WebView slots exist. In
        // that case the previous list and pages stay as they were.
        int size = list.size();
        Logger2.d("ActivityWebView", "start show party size : " + size);
        if (size > 2) {
            return;
        }
        this.parties = list;

        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
        pageViews.clear();

        // The switch icon shows the second party's icon while page 0 is current. It is only made
        // visible when the panel is expanded.
        if (hasSecondParty()) {
            if (isExpanded) {
                changeActivityIcon.setVisibility(View.VISIBLE);
            }
            String iconUrl = parties.get(1).icon;
            setUpChangeActivityIcon(iconUrl);
        } else {
            changeActivityIcon.setVisibility(View.GONE);
        }

        // Party i is bound to WebView slot i. For example, with one party only slot 0 is paged and
        // loaded.
        for (int i = 0; i <= size - 1; i++) {
            pageViews.add(webViews.get(i));
            loadUrlInWebView(parties.get(i).adUrl, i);
        }

        if (pagerAdapter == null) {
            pagerAdapter = new ActivityPagerAdapter();
        }
        pagerAdapter.setViews(pageViews);
        activityPager.setAdapter(pagerAdapter);
        // Keeps the remembered page valid for the new list. For example, if currentPage was 1 and
        // only one page remains, 1 > 0, so it falls back to 0.
        if (pageViews.size() - 1 < currentPage) {
            currentPage = 0;
        }
        activityPager.setCurrentItem(currentPage);

        // Slot 1 is blanked when there is no second party, so a stale second page does not keep
        // running.
        if (parties.size() > 1) {
            loadUrlInWebView(parties.get(1).adUrl, 1);
        } else {
            loadUrlInWebView("about:blank", 1);
        }

        updateLampCordMargin();
    }

    /**
     * 根据活动数量调整吊绳位置的margin值
     * */
    private void updateLampCordMargin() {
        // The cord sits 40dp above its anchor with one activity and 30dp above with two.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lampCordLayout.getLayoutParams();
        if (!hasSecondParty()) {
            params.topMargin = DensityUtils.dip2px(context, -40.0F);
        } else {
            params.topMargin = DensityUtils.dip2px(context, -30.0F);
        }

        lampCordLayout.setLayoutParams(params);
    }

    /**
     * Both slots go through loadUrlInWebView, so an about:blank already tagged on a slot is not
     * reloaded.
     */
    public void clearWebViews() {
        loadUrlInWebView("about:blank", 0);
        loadUrlInWebView("about:blank", 1);
    }

    private void setUpChangeActivityIcon(String url) {
        ImageLoader.getInstance().displayImage(
            url,
            changeActivityIcon,
            imageOptions,
            null,
            null);
    }

    private void createWebViews() {
        // Builds exactly two WebViews, matching the two-party limit in setRoomParties.
        for (int index = 0; index <= 1; index++) {
            final WebView webView = new WebView(getContext());
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            WebSettings webSettings = webView.getSettings();

            // Pages are always fetched fresh, bypassing the WebView cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptEnabled(true);

            webView.setWebViewClient(new PageWebViewClient());
            webView.setWebChromeClient(new ProgressChromeClient());
            // Exposes JsBridge to page scripts as window.Qiqi, which updateRunnable's injected
            // script calls.
            webView.addJavascriptInterface(new JsBridge(), "Qiqi");

            webView.setBackgroundColor(0x00000000);
            try {
                if (Build.VERSION.SDK_INT >= 11) {
                    // Software layers are set so the transparent background draws over the room.
                    // The call is guarded because layer types need API 11 or later.
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            disableLongClick(webView);
            webViews.add(webView);
        }
    }

    /**
     * Removes the page of the first party whose isDefault() is true, as long as that index is
     * still in pageViews. It then rebinds the adapter and hides the switch icon. It always resets
     * to page 0 and hides the panel once no pages remain.
     */
    public void removeClosedParty() {
        if (parties != null) {
            for (int i = 0; i < parties.size(); i++) {
                if (!parties.get(i).isDefault()) {
                    continue;
                }

                if (pageViews.size() > 0 && pageViews.size() - 1 >= i) {
                    pageViews.remove(i);
                }

                pagerAdapter.setViews(pageViews);
                activityPager.setAdapter(pagerAdapter);
                changeActivityIcon.setVisibility(View.GONE);
                break;
            }
            currentPage = 0;
            if (pageViews.size() == 0) {
                setVisibility(View.GONE);
            }
        }
    }

    private void disableLongClick(WebView webView) {
        webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Returns 0 before layout, since getHeight is 0 until the pager has been laid out.
     */
    public int getWebHeight() {
        if (activityPager == null) {
            return 0;
        }

        return activityPager.getHeight();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The switch icon always advertises the other page. On page 0 it shows party 1's icon, and
        // on page 1 it shows party 0's.
        this.currentPage = position;
        if (hasSecondParty()) {
            if (position == 0) {
                String iconUrl = parties.get(1).icon;
                setUpChangeActivityIcon(iconUrl);
            } else if (position == 1) {
                String iconUrl = parties.get(0).icon;
                setUpChangeActivityIcon(iconUrl);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private boolean hasSecondParty() {
        if (parties == null || parties.size() <= 1) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Every click is logged. Only the switch icon changes pages; clicks on the cord reach this
        // method but fall to default.
        LogAgent.getInstance().onClick(v, context.getClass().toString(), 1, "活动面板操作条", 2, 1);
        switch (v.getId()) {
        case R.id.iv_change_activity:
            // Flips between the two pages; onPageSelected then updates currentPage and the icon.
            if (currentPage == 0) {
                activityPager.setCurrentItem(1);
            } else if (currentPage == 1) {
                activityPager.setCurrentItem(0);
            }

            break;
        default:
            break;
        }
    }

    /**
     * Collapses the panel at once, without the slide animation, and leaves the cord drawable
     * toggled.
     */
    public void hideActivity() {
        lampCordDrawable.toggle();
        isExpanded = false;
        changeActivityIcon.setVisibility(View.GONE);
        activityPager.setVisibility(View.GONE);
    }

    /**
     * isExpanded is flipped before the animation is built, so the listener reads the new state.
     * For example, with a pager height of 300 a collapse slides it from 0 to -300 and then sets it
     * GONE; an expand makes it VISIBLE first and then slides it from -300 to 0.
     */
    private void animateToggle() {
        ViewGroup.LayoutParams layoutParams = activityPager.getLayoutParams();

        int viewHeight = layoutParams.height;

        Animation anim;
        if (isExpanded) {
            isExpanded = false;
            anim = new TranslateAnimation(Animation.ABSOLUTE, 0.f, Animation.ABSOLUTE, 0.f, Animation.ABSOLUTE, 0.f,
                    Animation.ABSOLUTE, -viewHeight);
        } else {
            isExpanded = true;
            anim = new TranslateAnimation(Animation.ABSOLUTE, 0.f, Animation.ABSOLUTE, 0.f, Animation.ABSOLUTE,
                    -viewHeight, Animation.ABSOLUTE, 0.f);
        }
        // The slide waits for the cord drawable's own animation to finish before it starts.
        anim.setStartOffset(lampCordDrawable.getDuration());
        anim.setDuration(300);
        anim.setFillAfter(false);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The pager must be VISIBLE before an expand begins, otherwise the slide-in would
                // not be seen.
                if (isExpanded) {
                    activityPager.setVisibility(View.VISIBLE);
                    if (hasSecondParty()) {
                        changeActivityIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    changeActivityIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After a collapse the pager is GONE, which is what isWebHidden reports.
                if (!isExpanded) {
                    activityPager.setVisibility(View.GONE);
                }

            }
        });
        activityPager.startAnimation(anim);
    }

    /**
     * Detaches each WebView from its parent before destroying it. The webViews list keeps the
     * destroyed instances, so no load should follow this call.
     */
    public void release() {
        Logger2.d("ActivityWebView", "release");
        for (WebView wv : webViews) {
            if (wv != null) {
                ViewParent parent = wv.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(wv);
                }
                wv.removeAllViews();

                wv.destroy();
            }
        }

    }

    @Override
    public void onStart(Drawable d) {
        // The cord drawable's start callback drives the panel's slide in or out.
        animateToggle();
    }

    @Override
    public void onProgress(Drawable d, float progress) {
    }

    public class JsBridge {
        @JavascriptInterface
        public void resize(float height) {

        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            Logger2.i("ActivityWebView", "progress " + progress);
            // At 100% the page is resized even before onPageFinished, which resizes it again.
            if (progress == 100) {
                handler.post(updateRunnable);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private class PageWebViewClient extends BaseWebViewClient {

        public PageWebViewClient() {
            // The view's context must be an Activity, because it is cast for the command handler.
            this.setWebCmdHandler(new DefaultWebCmdHandler((Activity) ActivityWebView.this.context) {
                @Override
                public void openWebPage(String url) {
                    // Links opened from the page are refused with a toast when there is no
                    // network.
                    if (!NetworkUtils.isNetworkAvailable(ActivityWebView.this.getContext())) {
                        ToastUtils.show(ActivityWebView.this.getContext(), R.string.net_cut_error, true);
                        return;
                    }
                    super.openWebPage(url);
                }

                @Override
                public void ignoreCommand(String cmd) {

                }
            });

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger2.i("ActivityWebView", "onReceviedError " + failingUrl + " " + errorCode + " " + description);
            // From now on, onPageFinished will no longer show the panel for any page.
            pageLoadOk = false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Logger2.i("ActivityWebView", "webview  " + url);
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger2.i("ActivityWebView", "load page finished url:" + url);
            // 强制设置背景颜色为透明
            view.loadUrl("javascript:function transparent(){" + "document.getElementsByTagName(\"body\")[0].style.background=\"rgba(0,0,0,0)\";"
                    + "document.getElementsByTagName(\"body\")[0].style.opacity = \"100\";"
                    + "document.getElementsByTagName(\"body\")[0].style.filter = \"alpha(opacity=100%)\";}");
            // Runs only after the previous call has defined transparent(), which clears the body
            // background so the room shows through.
            view.loadUrl("javascript:transparent()");

            // Only an error-free load posts the resize and makes the whole panel visible.
            if (pageLoadOk) {
                handler.post(updateRunnable);
                ActivityWebView.this.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    public boolean isWebHidden() {
        // Reports hidden only when the pager itself is GONE; the outer view being GONE does not
        // count.
        if (activityPager != null && activityPager.getVisibility() == View.GONE) {
            return true;
        }
        return false;
    }

    /**
     * Loads url into each party page whose show flag is set. Null or empty parties do nothing.
     * Each party index maps to the WebView slot of the same index, and only pages still shown are loaded.
     */
    public void broadcastUrl(String url) {
        if (parties == null || parties.size() <= 0) {
            return;
        }
        for (int i = 0; i < parties.size(); i++) {
            if(!parties.get(i).show){
                continue;
            }
            // Pages dropped by removeClosedParty are skipped even when their show flag is set.
            if (pageViews.contains(webViews.get(i))) {
                webViews.get(i).loadUrl(url);
            }
        }
    }

}
