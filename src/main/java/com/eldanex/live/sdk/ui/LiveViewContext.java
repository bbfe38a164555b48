package com.eldanex.live.sdk.ui;

/**
 * 观看直播Activity接口
 */
public interface LiveViewContext extends ViewContext {
	
}
