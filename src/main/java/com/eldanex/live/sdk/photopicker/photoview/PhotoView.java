package com.eldanex.live.sdk.photopicker.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture into the view and zooms it with two fingers, between the
 * fitted size and three times that, around the point between the fingers. Taps and long presses
 * reach the view's own listeners.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3.0f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private float zoom = 1.0f;
    private ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = Math.max(1.0f, Math.min(MAX_SCALE, zoom * factor));
                factor = target / zoom;
                zoom = target;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                if (zoom == 1.0f) {
                    zoomMatrix.reset();
                }
                applyMatrix();
                return true;
            }
        });
    }

    /** How much the picture is zoomed past its fitted size (1 = fitted). */
    public float getScale() {
        return zoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || scaleDetector.isInProgress()
                || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /** Fits the picture into the view, centred, and drops any zoom. */
    private void fit() {
        if (baseMatrix == null) {
            // Called by ImageView's constructor, before this view's own fields exist.
            return;
        }
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        zoomMatrix.reset();
        zoom = 1.0f;
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }
}
