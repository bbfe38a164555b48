package com.eldanex.anim.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Flies award pictures: each fly() sends one along a curve through the control point (straight
 * when none is set) in FLIGHT ms, shrinking to half its size and fading at the end. Several may be
 * in the air at once; the view draws them once start() has run. The bitmap it is made with stands
 * in when fly() gets none.
 */
public class FlyingAwardView extends View {

    private static final long FLIGHT = 1000;

    private final Bitmap bitmap;
    private final List<Flight> flights = new ArrayList<Flight>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF dst = new RectF();
    private PointF control;
    private boolean running;

    public FlyingAwardView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void setControlPoint(float x, float y) {
        control = new PointF(x, y);
    }

    public void fly(float fromX, float fromY, float toX, float toY, Bitmap award) {
        PointF via = control != null ? control : new PointF((fromX + toX) / 2, (fromY + toY) / 2);
        flights.add(new Flight(award != null ? award : bitmap, fromX, fromY, via.x, via.y, toX, toY, SystemClock.uptimeMillis()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        Iterator<Flight> it = flights.iterator();
        while (it.hasNext()) {
            Flight f = it.next();
            float p = (now - f.start) / (float) FLIGHT;
            if (p >= 1 || f.bitmap == null || f.bitmap.isRecycled()) {
                it.remove();
                continue;
            }
            float q = 1 - p;
            float x = q * q * f.x0 + 2 * q * p * f.x1 + p * p * f.x2;
            float y = q * q * f.y0 + 2 * q * p * f.y1 + p * p * f.y2;
            float s = 1 - p / 2;
            float w = f.bitmap.getWidth() * s / 2;
            float h = f.bitmap.getHeight() * s / 2;
            dst.set(x - w, y - h, x + w, y + h);
            paint.setAlpha(p < 0.8f ? 255 : (int) (255 * (1 - p) / 0.2f));
            canvas.drawBitmap(f.bitmap, null, dst, paint);
        }
        if (!flights.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    private static class Flight {
        final Bitmap bitmap;
        final float x0, y0, x1, y1, x2, y2;
        final long start;

        Flight(Bitmap bitmap, float x0, float y0, float x1, float y1, float x2, float y2, long start) {
            this.bitmap = bitmap;
            this.x0 = x0;
            this.y0 = y0;
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.start = start;
        }
    }
}
