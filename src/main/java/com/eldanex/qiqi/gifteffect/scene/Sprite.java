package com.eldanex.qiqi.gifteffect.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.eldanex.qiqi.gifteffect.calc.CommonCalculator;

/**
 * A bitmap in a scene, posed by its CommonCalculator. It runs again and again (or repeatCount
 * more times) until the scene's duration has passed; a fixed sprite shows all the time. Scaling
 * and turning happen about the pivot (getOffsetX, getOffsetY: the bitmap's middle unless a
 * subclass says otherwise); x and y place the bitmap's top-left corner.
 */
public class Sprite implements Movable {

    protected final BaseScene scene;
    protected final Bitmap bitmap;
    protected final Matrix matrix = new Matrix();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private CommonCalculator calculator;
    private CanvasDrawer drawer;
    private int startDelay;
    private int duration;
    private int interval;
    private int cycleTime;
    private int repeatCount = -1;
    private boolean fixed;

    public Sprite(Bitmap bitmap, BaseScene scene) {
        this.bitmap = bitmap;
        this.scene = scene;
    }

    @Override
    public void setCaculateCommonHandle(CommonCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void setStartDelay(int startDelay) {
        this.startDelay = startDelay;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Override
    public void setCycleTime(int cycleTime) {
        this.cycleTime = cycleTime;
    }

    /**
     * How many runs follow the first; -1 (the default) repeats for as long as the scene plays.
     */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setBitmapOnDrawListener(CanvasDrawer drawer) {
        this.drawer = drawer;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    protected float getOffsetX() {
        return getWidth() / 2f;
    }

    protected float getOffsetY() {
        return getHeight() / 2f;
    }

    /**
     * Draws the sprite as it stands sceneTime ms after the scene began; outside its runs it draws
     * nothing.
     */
    public void draw(Canvas canvas, long sceneTime) {
        long time = sceneTime - startDelay;
        if (time < 0) {
            return;
        }
        if (!fixed) {
            long period = cycleTime > 0 ? cycleTime : (duration > 0 ? duration + interval : 0);
            if (period > 0) {
                long run = time / period;
                if ((repeatCount >= 0 && run > repeatCount) || startDelay + run * period >= scene.getDuration()) {
                    return;
                }
                time %= period;
            }
            if (duration > 0 && time >= duration) {
                return;
            }
        }
        int alpha = 255;
        if (calculator != null) {
            alpha = calculator.apply(matrix, getOffsetX(), getOffsetY(), time, duration);
        } else {
            matrix.reset();
        }
        if (alpha <= 0) {
            return;
        }
        paint.setAlpha(alpha);
        canvas.save();
        try {
            if (drawer == null || drawer.clipCanvas(canvas, matrix, paint, bitmap, alpha)) {
                onDraw(canvas, time);
            }
        } finally {
            canvas.restore();
        }
    }

    /**
     * Draws the posed content; matrix and paint hold the pose and alpha.
     */
    protected void onDraw(Canvas canvas, long time) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
