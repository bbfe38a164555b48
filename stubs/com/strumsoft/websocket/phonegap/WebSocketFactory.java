package com.strumsoft.websocket.phonegap;

import android.webkit.WebView;

/**
 * Stand-in for the PhoneGap WebSocket plugin's factory (com.strumsoft.websocket.phonegap), which a
 * page reaches as the JavaScript interface "WebSocketFactory". The app only creates it for its
 * WebView and closes it; this stand-in opens no sockets for the page.
 */
public class WebSocketFactory {
    private WebView webView;

    public WebSocketFactory(WebView webView) {
        this.webView = webView;
    }

    public void close() {
        webView = null;
    }
}
