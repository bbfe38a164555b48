/*
 * A WebViewClient that logs when a page starts and finishes and lets LiveWebCmdParser intercept
 * navigation: command URLs are consumed, and everything else goes to the base class.
 */
package com.eldanex.live.sdk.webcmd;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldanex.live.lib.util.Logger2;

public class LiveWebViewClient extends WebViewClient {
    private WebCmdDispatcher cmdParser;

    public LiveWebViewClient() {
        cmdParser = new LiveWebCmdParser();
    }

    /**
     * Must be called before command URLs arrive; without a handler the parser still reports them
     * handled but does nothing.
     */
    public void setWebCmdHandler(WebCmdHandler handler) {
        cmdParser.setLiveWebCmdHandler(handler);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger2.debug("BaseWebViewClient", "onPageStarted url=" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger2.debug("BaseWebViewClient", "onPageFinished =" + url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.debug("BaseWebViewClient", "shouldOverrideUrlLoading url=" + url);
        // jump is false, so http and https links are never opened through the handler and go to
        // the base class instead.
        if (cmdParser != null && cmdParser.handleUrl(url, false)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

}
