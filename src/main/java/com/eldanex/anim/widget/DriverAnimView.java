package com.eldanex.anim.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;

/**
 * A mount's animation of a fixed length: after start() each frame draws the mount as it stands
 * that many ms in; at the end the view goes blank and tells the driver listener.
 */
public abstract class DriverAnimView extends GuaGuaAnimView {

    private final long length;
    private long startTime;

    DriverAnimView(Context context, long length) {
        super(context);
        this.length = length;
    }

    public void start() {
        startAnimation();
    }

    @Override
    public void startAnimation() {
        startTime = SystemClock.uptimeMillis();
        animating = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animating) {
            return;
        }
        long time = SystemClock.uptimeMillis() - startTime;
        if (time >= length) {
            animating = false;
            if (driverListener != null) {
                driverListener.onDriverEvent();
            }
            return;
        }
        drawAt(canvas, time);
        postInvalidateOnAnimation();
    }

    protected abstract void drawAt(Canvas canvas, long time);
}
