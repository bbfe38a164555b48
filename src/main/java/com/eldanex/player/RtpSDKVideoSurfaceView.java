package com.eldanex.player;

import android.content.Context;

/**
 * The live SDK's mic view: binding a player starts drawing its mic at once, and
 * releaseVideoResource gives the GL thread up again.
 */
public class RtpSDKVideoSurfaceView extends RtpVideoSurfaceView {

    public RtpSDKVideoSurfaceView(Context context) {
        super(context);
    }

    /**
     * Binds the view to a mic of the player and draws it; a null player unbinds it. The frame
     * size and flags are the native player's business (setVideoConfig, setViewSize).
     */
    public void setStreamingPlayer(int micIndex, RtpMobilePlayer player, int frameWidth, int frameHeight, int flags) {
        setStreamingPlayer(micIndex, player);
        if (player != null) {
            startGLThread();
        }
    }

    /**
     * Sizes the surface that the native player draws into.
     */
    public void setViewSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    /**
     * Stops drawing and lets go of the GL context, until a player is bound again.
     */
    public void releaseVideoResource() {
        if (rendererSet) {
            setRenderMode(RENDERMODE_WHEN_DIRTY);
            onPause();
        }
    }
}
