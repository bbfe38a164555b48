/*
 * Connects an IjkMediaPlayer to a SurfaceView's holder through the holder callbacks. setValue
 * stores the player and holder and returns this, so it can be chained while registering the
 * callback. When the surface is created the player is pointed at it, and when the surface is
 * destroyed the player is detached from it.
 */
package com.eldanex.medialibrary.ijklive.display;

import android.view.SurfaceHolder;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class SurfaceModule implements SurfaceHolder.Callback {
    public IjkMediaPlayer mIjkMediaPlayer;
    public SurfaceHolder mSurfaceHolder;

    public SurfaceModule setValue(IjkMediaPlayer ijkMediaPlayer, SurfaceHolder surfaceHolder) {
        mIjkMediaPlayer = ijkMediaPlayer;
        mSurfaceHolder = surfaceHolder;
        return this;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Without a player nothing happens and the new holder is not stored, so setValue must run
        // before the surface is created.
        if (mIjkMediaPlayer != null) {
            mSurfaceHolder = holder;
            mIjkMediaPlayer.setDisplay(mSurfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The holder reference is cleared before detaching so that no dead surface is kept.
        mSurfaceHolder = null;
        releaseWithoutStop();
    }

    private void releaseWithoutStop() {
        if (mIjkMediaPlayer != null) {
            // This only detaches the display; it does not stop or release the player, so its
            // playback state is left untouched.
            mIjkMediaPlayer.setDisplay(null);
        }
    }
}
