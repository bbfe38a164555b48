/*
 * A ScrollView that passes each scroll change, with the new and old x and y offsets, to one
 * optional listener after ScrollView's own handling.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener when it scrolls.
 */
public class GGScrollView extends ScrollView {

	public interface OnResizeListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private OnResizeListener onResizeListener;

	public GGScrollView(Context context) {
		super(context);
	}

	public GGScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only one listener is held. A new one replaces the old, and null stops the reports.
	 */
	public void setOnResizeListener(OnResizeListener listener) {
		onResizeListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onResizeListener != null) {
			onResizeListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
