/*
 * Connects an IjkMediaPlayer to a TextureView by wrapping each available SurfaceTexture in a
 * Surface that this class owns. When the texture is destroyed, the player is detached, and then
 * that Surface is released and cleared.
 */
package com.eldanex.medialibrary.ijklive.display;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class TextureModule implements TextureView.SurfaceTextureListener {
    private Surface mTextureSurface;
    public IjkMediaPlayer mIjkMediaPlayer;
    public TextureModule setValue(IjkMediaPlayer ijkMediaPlayer){
        mIjkMediaPlayer = ijkMediaPlayer;
        return this;
    }
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new Surface is created each time the texture becomes available; it is released again
        // when the texture is destroyed.
        mTextureSurface = new Surface(surface);
        // There is no null check here, so setValue must have been called before the texture
        // becomes available, or this throws NullPointerException.
        mIjkMediaPlayer.setSurface(mTextureSurface);
        mIjkMediaPlayer.setScreenOnWhilePlaying(true);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mIjkMediaPlayer != null ) {
            mIjkMediaPlayer.setDisplay(null);
        }
        if (mTextureSurface != null) {
            // The Surface was created by this class, so it is released here before the reference
            // is dropped.
            mTextureSurface.release();
        }
        mTextureSurface=null;
        // Returning true tells TextureView that it may release the SurfaceTexture itself, and no
        // more rendering should go to it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
