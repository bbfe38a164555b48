package com.eldanex.live.sdk.ui;

import android.content.Context;

/**
 * Implemented by the view layer, which must free its resources in release.
 */
public interface ViewContext {

	/**
	 * 获取View层Context上下文
	 * @return 上下文
	 */
	Context getViewContext();
	/**
	 * 释放View层资源
	 */
	void release();
}
