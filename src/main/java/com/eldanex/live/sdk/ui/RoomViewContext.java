package com.eldanex.live.sdk.ui;

/**
 * 直播间Activity接口
 */
public interface RoomViewContext extends ViewContext {

}
