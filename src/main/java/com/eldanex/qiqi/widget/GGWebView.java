/*
 * Wraps a WebView inside a layout inflated from qiqi_layout_ggwebview and exposes that WebView and
 * the PullToRefreshScrollView layer found in it. Every constructor runs initView, which adds the
 * inflated tree, looks up both views and then disables the WebView's long press.
 */
package com.eldanex.qiqi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.eldanex.qiqi.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 简单封装 WebView 的 view 控件
 */
public class GGWebView extends FrameLayout {

	PullToRefreshScrollView refreshLayer;
	WebView webView;

	public GGWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public GGWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public GGWebView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// The tree is inflated with a null root and added without params, so it gets the frame's
		// default layout params. The lookups below only find the views once this addView has run.
		addView(LayoutInflater.from(getContext()).inflate(R.layout.qiqi_layout_ggwebview, null));
		webView = (WebView) findViewById(R.id.webview);
		refreshLayer = (PullToRefreshScrollView) findViewById(R.id.ggwebview_layer);
		setupListeners();

	}

	private void setupListeners() {
		// 屏蔽 WebView 的长按
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	@SuppressLint("NewApi")
	public void setCurrentPosition(int iSide) {
	}

	public WebView getWebView() {
		return webView;
	}

	public int getLayerVisibility() {
		return refreshLayer.getVisibility();
	}

	public PullToRefreshScrollView getLayer() {
		return refreshLayer;
	}

}
