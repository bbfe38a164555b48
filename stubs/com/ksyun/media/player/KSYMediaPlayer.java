package com.ksyun.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;

import java.io.IOException;

import standin.media.PlatformPlayer;

/**
 * Stand-in for the KSY live player (the KSY SDK is not served by a registry). The player is a
 * device that is not rebuilt here: the platform's android.media.MediaPlayer plays
 * (standin.media.PlatformPlayer), and its prepared, completion, seek, video size, info and error
 * callbacks reach the listeners with this player as their source. The buffer figures count the
 * platform's buffering-start/-end infos; the buffer and timeout settings have no platform
 * counterpart and are only taken.
 */
public class KSYMediaPlayer extends PlatformPlayer implements IMediaPlayer {

    public enum KSYReloadMode {
        KSY_RELOAD_MODE_FAST,
        KSY_RELOAD_MODE_ACCURATE
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }

    private OnInfoListener infoListener;
    private int bufferEmptyCount;
    private long bufferEmptyMillis;
    private long bufferStart;

    private KSYMediaPlayer() {
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    bufferEmptyCount++;
                    bufferStart = SystemClock.elapsedRealtime();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && bufferStart > 0) {
                    bufferEmptyMillis += SystemClock.elapsedRealtime() - bufferStart;
                    bufferStart = 0;
                }
                return infoListener != null && infoListener.onInfo(KSYMediaPlayer.this, what, extra);
            }
        });
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    /** Opens the address anew; the listeners hear it prepare again. */
    public void reload(String path, boolean flushBuffer, KSYReloadMode mode) throws IOException {
        player.reset();
        player.setDataSource(path);
        player.prepareAsync();
    }

    /** The platform player keeps no stream figures, so there are none to give. */
    public Object getStreamQosInfo() {
        return null;
    }

    public int bufferEmptyCount() {
        return bufferEmptyCount;
    }

    /** Seconds spent waiting for data. */
    public float bufferEmptyDuration() {
        return bufferEmptyMillis / 1000f;
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null
                : (mp, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null
                : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }
}
