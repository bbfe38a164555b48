/*
 * Abstract AbstractPlayer subclass that only forwards its constructors and makes subclasses supply
 * setters for six ijk callbacks: buffering, prepared, completion, error, info and seek-complete.
 */
package com.eldanex.medialibrary.inter.interImpl;

import android.content.Context;
import android.view.SurfaceView;

import com.eldanex.medialibrary.ijklive.AbstractPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class BaseIjkAudioPlayer extends AbstractPlayer {

    /**
     * Forwards only the context, with no SurfaceView.
     */
    public BaseIjkAudioPlayer(Context context) {
        super(context);
    }

    /**
     * Forwards both the context and the SurfaceView to AbstractPlayer.
     */
    public BaseIjkAudioPlayer(Context context, SurfaceView surfaceView) {
        super(context, surfaceView);
    }

    /**
     * setOnBufferingUpdateListener
     */
    public abstract void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener);

    /**
     * 设置播放开始
     */
    public abstract void setOnPreparedListener(IMediaPlayer.OnPreparedListener mOnPreparedListener);

    /**
     * 设置播放结束 回调
     */
    public abstract void setOnCompletionListener(IMediaPlayer.OnCompletionListener mOnCompletionListener);

    /**
     * 设置错误播放
     *
     * @param mOnErrorListener
     */
    public abstract void setOnErrorListener(IMediaPlayer.OnErrorListener mOnErrorListener);

    /**
     * 设置其他更新
     *
     * @param mOnInfoListener
     */
    public abstract void setOnInfoListener(IMediaPlayer.OnInfoListener mOnInfoListener);

    public abstract void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener);

}
