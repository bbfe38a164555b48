/*
 * Keeps one IjkMediaPlayer at a time behind a process-wide singleton. open releases any earlier
 * player and builds a new one. It wires the player's callbacks through wrappers that update
 * mPrepared, mState and the stored buffering percent before passing each event on to the listeners
 * set here, then prepares asynchronously. start, pause, seek, position and duration act only after
 * preparation succeeds. setCurrentAudioControllView hands playback between views by switching the
 * previous view off.
 */
package com.eldanex.medialibrary.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.eldanex.medialibrary.inter.IAudioControll;
import com.eldanex.medialibrary.inter.interImpl.BaseIjkAudioPlayer;
import com.eldanex.medialibrary.utils.Logger;
import com.eldanex.medialibrary.utils.PreferenceUtils;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The one audio player of the process, shared by every voice view. Each open starts a new source
 * and tells the view that played before to switch off. The listeners set here hear every source
 * that follows. How far each URL has been buffered is kept in the MediaProgress preferences; a
 * URL buffered to the end counts as cached.
 */
public class IjkAudioPlayer extends BaseIjkAudioPlayer {

    private static final String TAG = "IjkAudioPlayer";

    /**
     * getCurrentState returns these codes. open sets STATE_PLAYING as soon as it begins, before
     * preparation, and start sets it again. Completion, errors, stop and release put it back to
     * STATE_STOP.
     */
    public static final int STATE_STOP = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;

    private static IjkAudioPlayer instance;

    private IjkMediaPlayer mPlayer;
    private boolean mPrepared;
    private int mState = STATE_STOP;
    private IAudioControll mCurrentView;
    /**
     * Keyed by the source string exactly as open received it: the Uri's toString or the file's
     * absolute path. Each value is the highest buffering percent seen for that source.
     */
    private final SharedPreferences mCacheProgress;

    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    private IjkAudioPlayer(Context context) {
        super(context);
        mCacheProgress = PreferenceUtils.getMediaCacheProgress(context);
    }

    /**
     * Keeps the application context rather than the caller's, so the long-lived singleton holds no
     * activity.
     */
    public static synchronized IjkAudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new IjkAudioPlayer(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The wrappers in open read the prepared, completion, error and buffering listeners when each
     * event fires, so replacing one of these affects the current player. The info and seek
     * listeners are attached directly in open, so changing them reaches only the next source.
     */
    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        mOnBufferingUpdateListener = onBufferingUpdateListener;
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        mOnPreparedListener = onPreparedListener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        mOnCompletionListener = onCompletionListener;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        mOnInfoListener = onInfoListener;
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        mOnSeekCompleteListener = onSeekCompleteListener;
    }

    /**
     * The view that now plays; the one before it is switched off.
     */
    public void setCurrentAudioControllView(IAudioControll view) {
        // Passing the same view again does not switch it off. A null view switches off the
        // previous one and leaves no view current.
        if (mCurrentView != null && mCurrentView != view) {
            mCurrentView.switchOff(true);
        }
        mCurrentView = view;
    }

    /**
     * Asks the view that plays to pause, e.g. before a recording starts.
     */
    public void pausePlay() {
        if (mCurrentView != null) {
            mCurrentView.pauseCurrentPlay();
        }
    }

    public boolean checkCachedState(String url) {
        // A source that was never buffered reads as 0 and counts as not cached. The url must match
        // the key open stored, such as the Uri's toString form.
        return mCacheProgress.getInt(url, 0) >= 100;
    }

    public void openAudioWithURI(Uri uri) {
        open(uri.toString());
    }

    public void openAudioWithFile(File file) {
        open(file.getAbsolutePath());
    }

    /**
     * Drops the current source and prepares the new one; its listener then starts it.
     */
    private void open(final String source) {
        // Releasing first keeps a single native player and clears mPrepared, so start and seek do
        // nothing on the new player until its prepared callback fires.
        releasePlayer();
        mPlayer = new IjkMediaPlayer();
        mPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Playback does not begin here; start must be called, for example from the outer
                // prepared listener.
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        });
        mPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                mState = STATE_STOP;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
        mPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Logger.dMediaPlayer(TAG, "onError " + what + "," + extra + " " + source);
                mPrepared = false;
                mState = STATE_STOP;
                // The error counts as handled only when an outer listener exists and returns true.
                return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
            }
        });
        mPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                // Stored progress only grows. With 80 stored, an update of 60 is ignored and one
                // of 100 is written, after which checkCachedState treats the source as cached.
                if (percent > mCacheProgress.getInt(source, 0)) {
                    mCacheProgress.edit().putInt(source, percent).apply();
                }
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
                }
            }
        });
        mPlayer.setOnInfoListener(mOnInfoListener);
        mPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
        // Set before the source is loaded; the catch below resets it if loading throws.
        mState = STATE_PLAYING;
        try {
            mPlayer.setDataSource(source);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.dMediaPlayer(TAG, "open " + source + " failed: " + e);
            mState = STATE_STOP;
            if (mOnErrorListener != null) {
                // Failures while setting the source or starting preparation reach the same error
                // listener, with what 1 and extra 0.
                mOnErrorListener.onError(mPlayer, 1, 0);
            }
        }
    }

    @Override
    public boolean start() {
        if (mPrepared) {
            mPlayer.start();
            mState = STATE_PLAYING;
        }
        return mPrepared;
    }

    @Override
    public void pause() {
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            mState = STATE_PAUSE;
        }
    }

    /**
     * Ends the source; play again with a new open.
     */
    @Override
    public void stop() {
        // The player object stays but is no longer prepared. Until the next open, start and seek
        // do nothing, and position and duration return 0.
        if (mPrepared) {
            mPlayer.stop();
            mPrepared = false;
        }
        mState = STATE_STOP;
    }

    public void seek(long position) {
        if (mPrepared) {
            mPlayer.seekTo(position);
        }
    }

    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentState() {
        return mState;
    }

    @Override
    public boolean destroy() {
        // The listeners set on this object are kept, so a later open reuses them.
        releasePlayer();
        mCurrentView = null;
        return true;
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mState = STATE_STOP;
    }

    /**
     * Sources come only through openAudioWithURI and openAudioWithFile.
     */
    @Override
    public void initialize(Bundle bundle) {
    }

    @Override
    public void restart() {
    }
}
