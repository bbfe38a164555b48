package com.eldanex.qiqi.ui.room;

import android.webkit.WebView;

/** webview监听器 */
interface WebViewListener {

    /**
     * 开始加载 页面
     */
    void onPageStarted2(WebView view);

    /**
     * webview 进度条
     */
    void onProgressChanged2(WebView view, int newProgress);

    /**
     * 加载页面结束
     */
    void onPageFinished2(WebView view);

    /**
     * 页面滚动
     * @param view
     * @param scrollY
     */
    void onScrollChanged(WebView view, int scrollY);
    
}
