package com.eldanex.medialibrary.inter;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放解析，通知接口回调
 * 1.回调接口
 * 2.播放接口
 */

public interface IInterAudioBase extends IMediaPlayer {

}
