/*
 * WebViewClient that logs when pages start and finish and passes every URL about to load to a
 * WebCmdParser. URLs the parser recognises as commands are consumed and sent to the WebCmdHandler
 * given through setWebCmdHandler; all others fall back to the default WebView handling.
 */
package com.eldanex.qiqi.webcmd;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldanex.modules.util.Logger2;

public class BaseWebViewClient extends WebViewClient {

	private WebCmdParser urlHandler;

	public BaseWebViewClient() {
		urlHandler = new WebCmdParser();
	}

	public void setWebCmdHandler(WebCmdHandler handler) {
		urlHandler.setWebCmdHandler(handler);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Logger2.info("BaseWebViewClient", "onPageStarted url=" + url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger2.info("BaseWebViewClient", "onPageFinished =" + url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean override = false;//进行指令检查
		Logger2.info("BaseWebViewClient", "shouldOverrideUrlLoading url=" + url);
		// Returning true keeps the WebView from loading the command URL itself.
		if (urlHandler != null && urlHandler.handleUrl(url)) {
			override = true;
		} else {
			override = super.shouldOverrideUrlLoading(view, url);
		}
		return override;
	}

}
