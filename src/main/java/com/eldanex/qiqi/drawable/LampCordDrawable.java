/*
 * Draws a cord bitmap that slides vertically each time the drawable is pressed. A press calls
 * start, which posts a frame runnable every 8 ms. Each frame turns elapsed time into progress, and
 * applyProgress translates the bitmap relative to baseMatrix. When the run ends, stop flips the
 * direction and saves the final matrix as the new base, so presses alternate between moving up and
 * moving down. A listener gets a start callback and one progress callback per frame.
 */
package com.eldanex.qiqi.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.gifteffect.util.DensityUtils;

import java.util.Arrays;

public class LampCordDrawable extends Drawable implements AnimatableDrawable {

    private boolean running = false;
    private Bitmap bitmap;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private Matrix matrix;
    private Matrix baseMatrix;


    //灯绳是否拉开
    private boolean extended;

    private int distance;
    private int duration;

    protected float progress;

    private long startTime;
    private ProgressListener listener;

    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // This is the elapsed fraction clamped to 1. With duration 500, a frame 250 ms after
            // start gives 0.5.
            progress = Math.min(1f * (now - startTime) / duration, 1);

            applyProgress(extended, progress);

            // The clamp makes exactly 1 reachable. Without it the runnable would keep rescheduling
            // itself.
            if (progress == 1) {
                stop();
            } else {
                invalidateSelf();
                scheduleSelf(this, now + 8);
            }
        }
    };

    private Interpolator hideInterpolator = new AnticipateInterpolator(4);
    private Interpolator showInterpolator = new OvershootInterpolator(4);


    public LampCordDrawable(Context context) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qiqi_activity_webview_lampcord);
        matrix = new Matrix();
        baseMatrix = new Matrix();
        extended = false;

        paint.setColor(Color.RED);

        distance = DensityUtils.dpToPx(context, 85);
        duration = 500;
    }

    public void applyProgress(boolean extended, float progress) {
        // Extending moves down along an overshoot curve that passes distance before settling.
        // Retracting moves up along an anticipate curve that first moves slightly the other way.
        float dy = extended ? distance * showInterpolator.getInterpolation(progress)
                : -distance * hideInterpolator.getInterpolation(progress);
        matrix.setTranslate(0, dy);
        // The translation is composed with the base, so each run starts where the previous one
        // stopped. With extended initially false, the first press moves the cord up by distance.
        matrix.setConcat(baseMatrix, matrix);

        if (listener != null) {
            listener.onProgress(this, progress);
        }
    }

    public void toggle() {
        extended = !extended;
        // The anticipate curve ends at 1, so this puts the cord at the fully retracted offset,
        // -distance. Flipping extended makes the next press run the extend curve from there.
        float dy = -distance * hideInterpolator.getInterpolation(1);
        matrix.setTranslate(0, dy);
        baseMatrix.set(matrix);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight() + 50;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    protected boolean onStateChange(int[] states) {
        Logger2.debug("LampCord", Arrays.toString(StateNames.toStateNames(states)));
        // Only a press while idle starts a run, so presses during a run are ignored. Returning
        // true reports that the drawable changed.
        if (StateNames.hasState(states, android.R.attr.state_pressed) && !isRunning()) {
            start();
            return true;
        }
        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds();
    }

    private void updateBounds() {
    }

    @Override
    public boolean isStateful() {
        // Views pass state changes only to stateful drawables, so the press trigger depends on
        // this.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // Position comes solely from the matrix, and the bounds are not consulted.
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void scheduleSelf(Runnable what, long when) {
        super.scheduleSelf(what, when);
    }

    @Override
    public void start() {
        // running blocks restarts from onStateChange, and startTime anchors every progress
        // computation in the frame runnable.
        running = true;
        startTime = SystemClock.uptimeMillis();
        scheduleSelf(frameRunnable, startTime + 8);
        invalidateSelf();

        if (listener != null) {
            listener.onStart(this);
        }
    }

    @Override
    public void stop() {
        running = false;
        startTime = 0;
        unscheduleSelf(frameRunnable);
        invalidateSelf();

        // Flipping direction and adopting the current matrix as the base makes the next run
        // reverse from here. A stop in mid-run flips too, from wherever the cord is.
        extended = !extended;
        baseMatrix.set(matrix);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public int getDuration() {
        return duration;
    }

    public void setmOnProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * onStart fires once per start. onProgress fires on every applyProgress call, with progress
     * between 0 and 1.
     */
    public static interface ProgressListener {
        void onStart(Drawable who);

        void onProgress(Drawable who, float progress);
    }


}
