/*
 * Shows one fixed help page in the GGWebView container with JavaScript enabled. initWebView
 * configures the settings, installs both client classes, syncs cookies for pageUrl and then loads
 * it. The clients hide the loading overlay when the page finishes or fails, and forward load
 * progress to the container. While the WebView has history, back actions go to the page's own
 * Back() script, and the activity closes only when there is no history.
 */
package com.eldanex.qiqi.ui.personal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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

import java.util.HashMap;

/**
 * 常见问题
 * 
 */
public class FAQuestion extends QiQiBaseActivity {
	/**
	 * Loaded at startup and again on resume when needReload is set; the cookie sync is keyed to
	 * this same URL.
	 */
	protected String pageUrl = "https://page.faqsite.example/answer/index.html";
	protected HashMap<String, String> extraParams = null;
	protected View loadingView;
	protected WebView webView;
	protected GGWebView webContainer;
	/**
	 * Gates every show and hide of loadingView, so when it is false the overlay keeps its layout
	 * visibility.
	 */
	protected boolean showLoading = true;
	
	/**
	 * Public flag that other code can set; onResume clears it before reloading, so each set causes
	 * one reload.
	 */
	public boolean needReload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiqi_activity_faquestion);
		setTitle(R.string.qiqi_faq);
		initWebView();
	}

	@TargetApi(11)
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webContainer = (GGWebView) findViewById(R.id.ggwebview);
		webView = webContainer.getWebView();
		loadingView = findViewById(R.id.rl_loading);
		
		if (showLoading)
			loadingView.setVisibility(View.VISIBLE);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setAppCacheEnabled(true);
		// LOAD_NO_CACHE makes each load go to the network instead of the HTTP cache, so the page
		// is always current.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		try {
			// Hardware acceleration is requested on API 11 and up; an exception is only printed,
			// so setup carries on.
			if (Build.VERSION.SDK_INT >= 11) {
				getWindow()
						.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.setWebViewClient(new FaqWebViewClient());
		webView.setWebChromeClient(new FaqChromeClient());

		// Runs before loadUrl, so the cookies it sets are in place for the first request.
		loadPageWithParams();
		webView.loadUrl(pageUrl);
	}

	private void loadPageWithParams() {
		WebCookieUtils.syncCookies(FAQuestion.this, pageUrl, extraParams);
	}

	@Override
	public void onResume() {
		if (needReload) {
			needReload = false;
			Logger2.debug("WebViewActvity", "webview reload");
			webView.loadUrl(pageUrl);
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The WebView is detached from its parent and its children are cleared before destroy, so
		// no view tree still holds it.
		super.onDestroy();
		if (webView != null) {
			ViewParent parent = webView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
	}
	
	private class FaqWebViewClient extends BaseWebViewClient {

		public FaqWebViewClient() {
			setWebCmdHandler(new DefaultWebCmdHandler(FAQuestion.this));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(showLoading)	loadingView.setVisibility(View.GONE);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if(showLoading) loadingView.setVisibility(View.GONE);
		}

	}
	

	private class FaqChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100 and goes straight to the container's indicator.
			webContainer.setCurrentPosition(newProgress);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}

	
	
	@Override
	public void onLeftBtnClick(View v) {
		if(webView.canGoBack()){
			// With history, navigation is left to the page's Back() function rather than
			// WebView.goBack; the screen closes only once canGoBack is false.
			webView.loadUrl("javascript:Back()");
		}else{
			super.onLeftBtnClick(v);
		}
	}
	
	@Override
	public void onBackPressed() {
		if(webView.canGoBack()){
			// Same rule as the title-bar left button, so both back paths behave alike.
			webView.loadUrl("javascript:Back()");
		}else{
			super.onBackPressed();
		}
	}

	
}
