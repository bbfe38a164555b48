/*
 * Holds the shared state and contract for frame-based animation views. applyParams copies a play
 * item into the fields and then calls the subclass's initData, which fills frameIds,
 * frameDuration, frameInterval and align. drawCanvas later draws one frame at a time. The running
 * flag is only stored and read through its accessors here.
 */
package com.eldanex.anim.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

/**
 * 动画基类，一些公共参数和接口层
 */
public abstract class BaseAnimView {
    /** 显示文字 */
    protected String text;
    protected String subText;
    /** 是否显示 */
    public boolean visible;
    /** 帧动画位置 */
    public int originX;
    public int originY;
    /** 是否加载完整帧序列，否则只显示最后一帧 */
    protected boolean numbered;
    protected int dragonTime;

    protected int[] frameIds;
    protected int frameDuration;
    protected int frameInterval;
    protected Alignment align = Alignment.LEFT;
    protected Context context;
    private boolean running = false;
    protected float scale = 1.0f;

    public BaseAnimView(Context context) {
        this.context = context;
    }

    /**
     * Fields take PlayItem values under different names, for example step becomes dragonTime and
     * repeat becomes numbered. initData runs last, so it can read every value set above.
     */
    protected void applyParams(AnimationSurfaceView.PlayItem params) {
        text = escape(params.name);
        subText = escape(params.value);
        visible = params.loop;
        dragonTime = params.step;
        originX = params.startIndex;
        originY = params.endIndex;
        numbered = params.repeat;
        initData();
    }

    protected int[] getFrameIds() {
        return frameIds;
    }

    protected int getFrameInterval() {
        return frameInterval;
    }

    protected void setRunning(boolean value) {
        running = value;
    }

    protected boolean isRunning() {
        return running;
    }

    /**
     * 转义反斜杠和引号，为空时返回默认名称
     */
    private String escape(String target) {
        // Backslashes are doubled first, so the backslashes added in front of quotes are not
        // doubled again; for example a'b becomes a\'b. Null or empty input yields the fixed
        // default name instead.
        return TextUtils.isEmpty(target) ? "齐齐达人" : target.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }

    protected abstract void initData();

    protected abstract void drawCanvas(Canvas canvas, Bitmap bitmap, int canvasWidth, int canvasHight, int index, int length);

    /**
     *  对齐枚举
     */
    enum Alignment {
        LEFT,
        CENTER,
        RIGHT,
    }

}
