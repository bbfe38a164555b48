package com.eldanex.qiqi.ui.room;

import android.webkit.WebView;

/** webview监听器 */
interface WebViewListener {

    /**
     * 开始加载 页面
     */
    void onPageStarted(WebView view);

    /**
     * webview 进度条
     */
    void onProgressChanged(WebView view, int newProgress);

    /**
     * 加载页面结束
     */
    void onPageFinished(WebView view);

    /**
     * 加载出错
     * @param view
     * @param errorCode
     */
    void onReceivedError(WebView view, int errorCode);
    
}
