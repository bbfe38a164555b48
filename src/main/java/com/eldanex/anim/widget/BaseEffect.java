/*
 * Holds the frame resource ids, timing values and finished flag that every effect shares.
 * EffectSurfaceView calls onInfoSet, which runs the subclass's initResources to fill resIds and
 * cacheLimit. The view then reads those through the getters and hands each decoded frame to
 * drawFrame.
 */
package com.eldanex.anim.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.eldanex.modules.util.Logger2;

/**
 * 特效基础，拥有特效需要的资源以及回调
 */
public abstract class BaseEffect {
    protected Context context;
    protected int[] resIds;
    private boolean playing = false;
    protected float scale = 1.0f;
    private static String TAG="FriendInfo";
    /**
     * 特效时长
     */
    protected int durationMs;

    /**
     * 每帧的播放时间
     */
    protected int cacheLimit;

    public BaseEffect(Context context) {
        this.context = context;
    }

    protected void onInfoSet(EffectSurfaceView.EffectInfo info) {
        initResources();
    }

    protected int[] getResIds() {
        return resIds;
    }

    protected int getCacheLimit() {
        return cacheLimit;
    }

    protected abstract void initResources();
    protected void drawFrame(Canvas canvas, Bitmap bitmap, int w, int h,int index,int length) {
        Logger2.debug(TAG,"drawCanvas index :"+index+",length :"+length);
        // Centres the frame: a 720-wide bitmap on a 1080-wide canvas is drawn at x = (1080 - 720)
        // / 2 = 180.
        canvas.drawBitmap(bitmap, (w - bitmap.getWidth()) / 2, (h - bitmap.getHeight()) / 2, null);
    }

    /**
     * EffectSurfaceView sets this to true once the effect's playback has finished, and its
     * isPlaying checks read it that way.
     */
    protected void setPlaying(boolean playing){
        this.playing=playing;
    }
    protected boolean isPlaying(){
        return playing;
    }
}
