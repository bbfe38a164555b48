/*
 * WebView that filters loadUrl() calls and passes scroll changes to a single optional listener.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.eldanex.modules.util.Logger2;

public class BaseWebView extends WebView {

	public interface OnCustomScrollListener {
		public void onScrolled(int l, int t, int oldl, int oldt);
	}

	public OnCustomScrollListener scrollListener;

	public BaseWebView(Context context) {
		super(context);
	}

	public BaseWebView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public BaseWebView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	public void loadUrl(String url) {
		// Null and about:blank are dropped without loading. When Logger2 is enabled, other URLs
		// are logged unless they start with javascript, and then they are loaded.
		if (url != null) {
			if(Logger2.enabled && url != null && !url.startsWith("javascript"))
				Logger2.debug("BaseWebView", "loadUrl, url = " + url);
			if(!"about:blank".equals(url))
				super.loadUrl(url);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Runs after the framework's own scroll handling and passes on the same new and old
		// offsets.
		if (scrollListener != null) {
			scrollListener.onScrolled(l, t, oldl, oldt);
		}
	}

	public void setOnCustomScroolChangeListener(OnCustomScrollListener listener) {
		scrollListener = listener;
	}

}
