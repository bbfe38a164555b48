package com.eldanex.player;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows one mic's video of the room player. The native player draws the newest frame of that
 * mic with OpenGL ES 2 (RtpMobilePlayer.renderVideo) on this view's GL thread, at the view size
 * that RtpMobilePlayer.setViewSize gave it.
 */
public class RtpVideoSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

    private RtpMobilePlayer player;
    private int micIndex;
    boolean rendererSet = false;

    public RtpVideoSurfaceView(Context context) {
        this(context, null);
    }

    public RtpVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }

    /**
     * The player and the mic whose video this view shows.
     */
    public void setStreamingPlayer(int micIndex, RtpMobilePlayer player) {
        this.micIndex = micIndex;
        this.player = player;
    }

    public void setMicIndex(int micIndex) {
        this.micIndex = micIndex;
    }

    /**
     * Sets up the GL thread once. It draws only after startGLThread.
     */
    public void init() {
        if (!rendererSet) {
            setRenderer(this);
            setRenderMode(RENDERMODE_WHEN_DIRTY);
            rendererSet = true;
        }
    }

    /**
     * Draws frame after frame from now on. Calling it again does no harm.
     */
    public void startGLThread() {
        init();
        onResume();
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        RtpMobilePlayer current = player;
        if (current != null) {
            current.renderVideo((byte) 0, micIndex);
        }
    }
}
