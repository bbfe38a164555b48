/*
 * Shows one fixed web page inside a GGWebView container, with JavaScript on, no caching, and a
 * loading overlay that stays up until the first page finishes or fails. onCreate inflates the
 * layout and calls initWebView. initWebView configures the settings, installs the two client
 * classes, syncs cookies for pageUrl and only then loads it, so the first request carries those
 * cookies. Setting needReload makes the next onResume load pageUrl again. The back key steps
 * through the web history before it leaves the activity.
 */
package com.eldanex.qiqi.ui.personal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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

import java.util.HashMap;

public class OfficalWBActivity extends QiQiBaseActivity {

	protected GGWebView				webContainer;
	protected WebView				webView;
	protected View loadingView;
	/**
	 * Read by initWebView for the cookie sync and the first load, and by onResume for reloads; a
	 * reload does not sync cookies again.
	 */
	protected String				 pageUrl 		 		= "https://weibo.cn/sampleaccount";
	/**
	 * Passed with pageUrl to WebCookieUtils.syncCookies; it stays null unless something sets it
	 * before initWebView runs.
	 */
	protected HashMap<String, String> extraParams 	 		= null;
	/**
	 * Controls every show and hide of loadingView, so when it is false the overlay keeps whatever
	 * visibility the layout gives it.
	 */
	protected boolean				 showLoading	 		= true;
	/**
	 * Public flag that onResume reads and clears; it is cleared before loading, so one request
	 * produces exactly one reload.
	 */
	public boolean needReload;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiqi_activity_offical_wb);
		setTitle(R.string.qiqi_wb_platform);
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(11)
	private void initWebView() {
		webContainer = (GGWebView) findViewById(R.id.ggwebview);
		webView = webContainer.getWebView();
		loadingView = findViewById(R.id.rl_loading);
		if (showLoading)
			loadingView.setVisibility(View.VISIBLE);

		WebSettings webSettings = webView.getSettings();
		webSettings.setAppCacheEnabled(true);
		// LOAD_NO_CACHE sends each load to the network even though the app cache is enabled on the
		// line above.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 页面布局
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// The window hardware-acceleration flag exists only from API 11; if setting it throws, the
		// trace is printed and the page still loads.
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				/**
				 * 使支持h5的hardwareaccelerated设置在 api为11级以上才支持
				 * */
				getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		webView.setWebViewClient(new CmdWebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());
		syncWebSession();
		webView.loadUrl(pageUrl);
	}

	/**
	 * 同步会话 cookies
	 */
	private void syncWebSession() {
		WebCookieUtils.syncCookies(this, pageUrl, extraParams);
	}
	@Override
	public void onResume() {
		if(needReload) {
			needReload = false;
			Logger2.debug("WebViewActvity", "webview reload");
			webView.loadUrl(pageUrl);
		}
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// webView is null only if the activity is destroyed before initWebView has assigned it.
		if (webView != null) {
			// Detaching the view from its parent before destroy() keeps a destroyed WebView out of
			// the view hierarchy.
			ViewParent parent = webView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the page has history, back only steps back and consumes the key; otherwise the
		// default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Passes each progress value reported by the WebView (0 to 100) to the container's
			// progress display.
			webContainer.setCurrentPosition(newProgress);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}
	
	private class CmdWebViewClient extends BaseWebViewClient {

		public CmdWebViewClient() {
			// The client is built in initWebView before loadUrl, so the command handler bound to
			// this activity is in place for the first page.
			setWebCmdHandler(new DefaultWebCmdHandler(OfficalWBActivity.this));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (showLoading)
				loadingView.setVisibility(View.GONE);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Hiding the overlay on error as well as in onPageFinished keeps a failed load from
			// leaving the spinner up.
			if (showLoading)
				loadingView.setVisibility(View.GONE);
		}

	}
}
