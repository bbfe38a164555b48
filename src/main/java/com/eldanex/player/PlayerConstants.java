/*
 * Groups the player's shared constants: device type bytes, mic index values, a media version
 * number, event codes and player state codes, all as interface fields that implementers and
 * callers use directly.
 */
package com.eldanex.player;

public interface PlayerConstants {

	public static final byte DEV_TYPE_AUDIO = 0;
	public static final byte DEV_TYPE_VIDEO = 1;

	public static final int MAIN_MIC_INDEX = 0;
	public static final int JOIN_MIC_INDEX = 2;
	public static final int MEETING_BATTLE_MIC_INDEX = 3;

	public static final int MEDIA_VER = 29;
	
	/**
	 * Event codes are sparse rather than sequential, with -1 for an error, so new codes must not
	 * reuse a listed value.
	 */
	public static final int GGSPEvent_Error = -1;
	public static final int GGSPEvent_InitFinished = 1;
	public static final int GGSPEvent_BeginBuffering = 2;
	public static final int GGSPEvent_VideoDataLost = 4;
	public static final int GGSPEvent_VideoReady = 5;
	public static final int GGSPEvent_VideoStartSuccess = 8;
	// 第一次渲染成功
	public static final int GGSPEvent_VideoStartToRender = 10;

	// 播放器状态
	public final static int GGSP_STATE_DEFAULT = 0;
	/**
	 * States 20, 30 and 40 leave gaps after 5, so a state cannot be tested with a simple range
	 * check.
	 */
	public final static int GGSP_STATE_INITED = 1;
	public final static int GGSP_STATE_NO_PICTURES = 2;// 没有视频在播
	public final static int GGSP_STATE_HAS_PICTURES = 3;// 正在播放视频
	public final static int GGSP_STATE_RENDERING = 4;// 开始渲染
	public final static int GGSP_STATE_LOAD_FAILED = 5;// 发生错误
	public final static int GGSP_STATE_NO_ANCHOR = 20;// 开始缓冲没有视频播放
	public final static int GGSP_STATE_NO_MEDIA = 30;// 播放器没有资源可以播放
	public final static int GGSP_STATE_QUIT = 40;

	// 播放器回调
	public final static int GGSPEvent_NoMedia = 13;// 没媒体文件
	public final static int GGSPEvent_VideoJunk = 14;

}
