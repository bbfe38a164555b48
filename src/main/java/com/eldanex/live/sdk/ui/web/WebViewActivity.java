/*
 * A screen that shows one web page in a CustomWebView, so every load carries the synced cookies.
 * The URL comes from the "url" extra or, failing that, from the intent data path; without either
 * the screen finishes at once. initWebView configures the settings and attaches a Chrome client,
 * which sets the title, and a web client, which hides the loading view and routes web commands to
 * ActivityWebCmdHandler. Both clients hold the activity only weakly. Other code can set
 * pendingReload to force one reload on the next resume, and onDestroy detaches and destroys the
 * WebView.
 */
package com.eldanex.live.sdk.ui.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.TypedValue;
import com.eldanex.live.sdk.webcmd.ActivityWebCmdHandler;
import com.eldanex.live.sdk.webcmd.LiveWebViewClient;
import com.eldanex.live.sdk.ui.QqShareListener;
import com.eldanex.live.sdk.ui.ShareLinkDialog;
import com.tencent.tauth.Tencent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends BaseFragmentActivity {
	protected CustomWebView webView;
	protected View loadingView;
	protected String url;
	protected String title;
	protected int actId = 0;
	/**
	 * Share text and image are passed to ShareLinkDialog together with the original url.
	 */
	protected String shareContent;
	protected String shareImageUrl;

	//show default style's title bar
	protected boolean showTitle = true;
	protected boolean showProgress = false;
	/**
	 * Set from outside this class; onResume reloads url once and clears the flag.
	 */
	public boolean pendingReload;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Read before super.onCreate so hasCustomTitle already returns the intent's choice if it
		// is called during the base setup.
		showTitle = intent.getBooleanExtra("show_title", true);
		super.onCreate(savedInstanceState);
		// Paired with MessageDispatcher.commit(this) in onDestroy.
		MessageDispatcher.getInstance().discard(this);
		// requestWindowFeature only takes effect before setContentView, which is why this runs
		// first.
		if (!showTitle) {
			//use only when do not use default style's title bar
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		title = intent.getStringExtra("extra_title");
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		setContentView(AppResources.Layout2.li_activity_webview);
		// initData has already called finish() when it returns false; returning here keeps the
		// WebView from being set up or loaded with no URL.
		if (!initData(intent)) {
			return;
		}
		initWebView();

		// The share button reuses the base title bar's right button and is shown only when
		// "can_share" is true.
		if (intent.getBooleanExtra("can_share", false)) {
			mButtonRight.setImageResource(AppResources.DrawableRes.li_ic_share);
			mButtonRight.setVisibility(View.VISIBLE);
			shareContent = intent.getStringExtra("share_content");
			shareImageUrl = intent.getStringExtra("share_image_url");
		}
	}

	// 读取url等参数，没有可用的url时关闭页面并返回false
	private boolean initData(Intent intent) {
		// When the "url" extra is empty, the data Uri's path is used with its leading slash
		// dropped, for example "/page/a.html" becomes "page/a.html".
		url = intent.getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			Uri uri = intent.getData();
			if (uri == null || TextUtils.isEmpty(uri.getPath())) {
				finish();
				return false;
			} else {
				String path = uri.getPath();
				url = path.substring(1);
			}
		}
		actId = intent.getIntExtra("act_id", 0);
		// The intent defaults showProgress to true, though the field itself starts at false.
		showProgress = intent.getBooleanExtra("need_show_progress", true);
		return true;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initWebView() {
		// The layout's webview must be a CustomWebView, or this cast throws ClassCastException.
		webView = (CustomWebView) findViewById(AppResources.Id.webview);
		loadingView = findViewById(AppResources.Id.rl_loading);
		if (showProgress) {
			loadingView.setVisibility(View.VISIBLE);
		}
		WebSettings webViewSetting = webView.getSettings();
		webViewSetting.setAppCacheEnabled(true);
		// LOAD_NO_CACHE makes page loads ignore cached copies even though the app cache is
		// enabled.
		webViewSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webViewSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webViewSetting.setJavaScriptEnabled(true);// 支持js
		webViewSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webViewSetting.setUseWideViewPort(true);
	    webViewSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); 
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		webView.setWebViewClient(new ProgressWebViewClient(this));
		webView.setWebChromeClient(new TitleChromeClient(this));
		// This goes through CustomWebView.loadUrl, so cookies are synced first.
		webView.loadUrl(url);
		Logger2.info("WebViewActivity", url);
		// The network check only shows a toast after the load has been issued; it does not stop or
		// retry the load.
		if (!DisplayUtil.isNetworkAvailable(LiveSDKManager.getInstance().getApplication())) {
			ToastUtil.showToast(LiveSDKManager.getInstance().getApplication(), LiveSDKManager.getInstance().getApplication().getString(AppResources.StringRes.li_sdk_create_room_network_error));
		}
	}

	@Override
	protected void onResume() {
		// The flag is cleared before reloading, so each request reloads exactly once.
		if (pendingReload) {
			pendingReload = false;
			Logger2.debug("WebViewActvity", "");
			webView.loadUrl(url);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		MessageDispatcher.getInstance().commit(this);
		// Removing the view from its parent before destroy() keeps the layout from holding a
		// destroyed WebView.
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
	public void onLeftBtnClick(View view) {
		// 点击后先判断是否能 webView.goBack()
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onLeftBtnClick(view);
		}
	}

	@Override
	public void onRightBtnClick(View view) {
		// Shares the url field, which holds the initially loaded address, not the page currently
		// shown after navigation.
		ShareLinkDialog linkDialog = new ShareLinkDialog(this, url, shareContent,shareImageUrl);
		linkDialog.show();
	}

	@Override
	public void finish() {
		super.finish();
	}

	// 未指定标题时使用网页的标题
	private static class TitleChromeClient extends WebChromeClient {

		/**
		 * A weak reference keeps the client from holding the activity alive.
		 */
		private WeakReference<WebViewActivity> activityRef;

		public TitleChromeClient(WebViewActivity activity) {
			activityRef = new WeakReference<WebViewActivity>(activity);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// A title from the intent wins and is reapplied on every page title callback;
			// otherwise the page's own title is shown.
			if (TextUtils.isEmpty(activityRef.get().title)) {
				activityRef.get().setTitle(title);
			} else {
				activityRef.get().setTitle(activityRef.get().title);
			}
		}
	}

	private static class ProgressWebViewClient extends LiveWebViewClient {
		private WeakReference<WebViewActivity> activityRef;

		public ProgressWebViewClient(WebViewActivity activity) {
			activityRef = new WeakReference<WebViewActivity>(activity);
			// Web commands raised by page URLs are handled by an ActivityWebCmdHandler bound to
			// this activity.
			setWebCmdHandler(new ActivityWebCmdHandler(activityRef.get()));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The loading view is shown only when showProgress is true, so it is hidden only in
			// that case, on finish here and on error below.
			if (activityRef.get().showProgress) {
				activityRef.get().loadingView.setVisibility(View.GONE);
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
			if (activityRef.get().showProgress) {
				activityRef.get().loadingView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected boolean hasCustomTitle() {
		// Returns the "show_title" choice read in onCreate.
		return showTitle;
	}



	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventShareRespState(TypedValue typedValue) {
		// Types other than the two listed are ignored.
		switch (typedValue.type) {
			case 4000:
				ToastUtil.showToast(this, "");
				break;
			case 4001:
				ToastUtil.showToast(this, "");
				break;
			default:
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Hands the result to the Tencent SDK so QQ share outcomes reach a new QqShareListener.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				new QqShareListener());
	}
}
