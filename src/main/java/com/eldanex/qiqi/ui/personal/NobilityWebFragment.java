/*
 * Shows the noble centre as a web page inside a GGWebView. onCreateView builds the address from a
 * base URL plus the logged-in user id, and initWebView configures the WebView, syncs cookies for
 * that address and loads it. CmdWebViewClient passes page commands to DefaultWebCmdHandler and
 * hides the loading view when a page finishes or fails, while ProgressChromeClient forwards load
 * progress to the container. The WebView is fully transparent while the fragment is not the page
 * the user sees, and opaque when it is. Setting reloadOnResume makes the next resume load the
 * address again.
 */
package com.eldanex.qiqi.ui.personal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.ui.QiQiBaseFragment;
import com.eldanex.qiqi.utils.WebCookieUtils;
import com.eldanex.qiqi.webcmd.BaseWebViewClient;
import com.eldanex.qiqi.webcmd.DefaultWebCmdHandler;
import com.eldanex.qiqi.widget.GGWebView;
import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;

/**贵族中心*/
public class NobilityWebFragment extends QiQiBaseFragment{
	
	/**
	 * Base address. The first onCreateView copies it into baseUrl, after which this field holds
	 * the base plus the user id.
	 */
	protected String url = "https://page.app.example/peerage/index.html?userid=";
	/**
	 * Passed with url to WebCookieUtils.syncCookies. It starts null and is never assigned in this
	 * class.
	 */
	protected HashMap<String, String> extraParams = null ;
	protected WebView webView;
	protected GGWebView webContainer;
	protected View loadingView;
	/**
	 * Controls both showing the loading view at start and hiding it when a page finishes or fails.
	 */
	protected boolean showLoading = true;
    /**
     * One-shot flag: onResume reloads the page once and then clears it.
     */
    public boolean reloadOnResume;
    
    /**
     * Last value received by setUserVisibleHint; updateAlpha reads it.
     */
    private boolean userVisible = false;
    private String baseUrl;
	
    
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger2.debug("NobilityWebFragment", "onCreateView");
		// The user id is appended to the base url kept from the first call, so it is added only once.
		if (baseUrl == null) {
			baseUrl = url;
		}
		url = baseUrl + LoginState.getUserId(); 
		View view = inflater.inflate(R.layout.qiqi_activity_openplatform, container, false);
		initWebView(view);
		return view;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initWebView(View view) {
        // A recreated view brings a new WebView from the container, so the previous one is
        // destroyed first.
        if (webView != null) {
            webView.destroy();
        }
        webContainer = (GGWebView) view.findViewById(R.id.ggwebview);
        webView = webContainer.getWebView();
        loadingView =  view.findViewById(R.id.rl_loading);
     
        if (showLoading) {
            loadingView.setVisibility(View.VISIBLE);
        }
	 final WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        // No-cache mode, together with clearCache and clearHistory below, makes each new view
        // fetch the page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getActivity().getWindow().setFlags(0x1000000,
                        0x1000000); // 强制打开硬件加速
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.clearCache(true);
        webView.clearHistory();
        webView.setWebViewClient(new CmdWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // Cookies are synced before loadUrl so that the first request already carries them.
        loadWebPage();
        webView.loadUrl(url);
        Logger2.info("NobilityWebFragment", url);
	}
	
	
	@Override
	public void onResume() {
		if(reloadOnResume){
			reloadOnResume = false;
			Logger2.debug("WebViewActvity", "webview reload");
            // Reloads the address built by the last onCreateView, which includes the user id from
            // that time.
            webView.loadUrl(url);
		}
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		  // The WebView is removed from its parent and its children are cleared before destroy is
		  // called.
		  if (webView != null) {
	            ViewParent parent = webView.getParent();
	            if (parent instanceof ViewGroup) {
	                ((ViewGroup) parent).removeView(webView);
	            }
	            webView.removeAllViews();
	            webView.destroy();
	        }
	}
	

	/**
	 * WebViewClient 使用CMD方式进行页面页面
	 */
	private class CmdWebViewClient extends BaseWebViewClient {
		public CmdWebViewClient() {
			setWebCmdHandler(new DefaultWebCmdHandler(getActivity()));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// The same showLoading flag gates hiding as gates showing, so the loading view is
			// never touched when showLoading is false.
			if (showLoading) {
				loadingView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			Logger2.info("NobilityWebFragment", url);
		}
		
		/**
		 * 加载错误时处理
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (showLoading) {
				loadingView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// If the hint arrives before the WebView exists, only the flag is recorded and no alpha is
		// applied at that point.
		Logger2.debug("NobilityWebFragment", "setUserVisibleHint isVisibleToUser :" + isVisibleToUser + ",webview :" + webView);
		userVisible = isVisibleToUser;
		if(webView != null){
			updateAlpha();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * 根据可见性设置WebView的透明度
	 */
	private void updateAlpha(){
		// Alpha 1 when the fragment is visible to the user, 0 otherwise; the WebView stays in the
		// layout either way.
		if(userVisible){
			ViewHelper.setAlpha(webView, 1);
		}else{
			ViewHelper.setAlpha(webView, 0);
		}
	}
	
	
    private void loadWebPage() {
        WebCookieUtils.syncCookies(getActivity(), url, extraParams);
    }
    
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Passes the page load progress, from 0 to 100, to the container's progress display.
            webContainer.setCurrentPosition(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
