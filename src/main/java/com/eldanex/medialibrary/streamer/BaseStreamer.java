/*
 * Holds shared state for a live streamer: the activity, either an array of views or a single view
 * of generic type T, an event callback and public watermark settings. Lifecycle is tracked only
 * through the resume and pause flags; the other lifecycle hooks and the camera, light, beauty and
 * device controls are empty defaults.
 */
package com.eldanex.medialibrary.streamer;

import android.app.Activity;

import com.eldanex.medialibrary.ijklive.IActivityLiftCycle;
import com.eldanex.medialibrary.ijklive.inter.IEventCapacity;
import com.eldanex.medialibrary.inter.ILiveRegisterCall;
import com.eldanex.medialibrary.inter.IStreamCapacity;
import com.eldanex.medialibrary.inter.IWaterMark;

public abstract class BaseStreamer<T> implements IActivityLiftCycle, ILiveRegisterCall,IStreamCapacity,IWaterMark {
    protected Activity context;
    protected boolean resume = false;
    private boolean pause = false;
    protected T[] rtpVideoSurfaceViews;
    protected T glSurfaceView;
    protected IEventCapacity iEventCapacity;

    public float mWaterAlpha;
    public String mWaterPath;
    public float mPositionX;
    public float mPositionY;
    public float mWaterWidth;
    public float mWaterHeight;

    /**
     * Views arrive as varargs, and glSurfaceView stays null with this constructor.
     */
    public BaseStreamer(Activity context, IEventCapacity iEventCapacity, T... rtpVideoSurfaceViews) {
        this.context = context;
        this.rtpVideoSurfaceViews = rtpVideoSurfaceViews;
        this.iEventCapacity = iEventCapacity;
    }

    /**
     * Takes one view, so rtpVideoSurfaceViews stays null.
     */
    public BaseStreamer(Activity context, T glSurfaceView, IEventCapacity iEventCapacity) {
        this.context = context;
        this.glSurfaceView = glSurfaceView;
        this.iEventCapacity = iEventCapacity;
    }

    @Override
    public void onActivityCreate() {
    }

    /**
     * Both flags start false, so before the first pause or resume callback neither is true;
     * afterwards they are always opposite.
     */
    @Override
    public void onActivityPause() {
        resume = false;
        pause = true;
    }

    @Override
    public void onActivityResume() {
        resume = true;
        pause = false;
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public void onActivityStart() {
    }

    /**
     * Reports not ready unless a subclass overrides it.
     */
    public boolean isReady() {
        return false;
    }

    public void onLight(boolean isOpen) {
    }

    public void onSwitchCamera(boolean front) {
    }

    public void onBeautyChange(boolean isOpen) {
    }

    public void switchDeviceType(byte type) {
    }
}
