/*
 * Combines six ijk player callbacks so one object can receive prepared, completion, error, info,
 * buffering and size events.
 */
package com.eldanex.medialibrary.ijklive.inter;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IjkPlayerListener extends IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
		IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnVideoSizeChangedListener {
}
