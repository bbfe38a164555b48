package com.eldanex.anim.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

/**
 * A mount that flies past: the flyer of the given type code rises on a curve from the lower left
 * to the upper right, bobbing and trailing sparks, then tells the driver listener. It is drawn
 * from plain shapes in a colour of its own per type.
 */
public class FlyEffectView extends GuaGuaAnimView {

    private static final long FLIGHT = 3000;
    private static final int TRAIL = 6;

    private final int type;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;

    public FlyEffectView(Context context, int type) {
        super(context);
        this.type = type;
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
        long t = SystemClock.uptimeMillis() - startTime;
        if (t >= FLIGHT) {
            animating = false;
            if (driverListener != null) {
                driverListener.onDriverEvent();
            }
            return;
        }
        float size = 60 * scale;
        int color = Color.HSVToColor(new float[]{(type * 47) % 360, 0.7f, 0.9f});
        for (int i = TRAIL; i >= 0; i--) {
            float p = Math.max(0, (t - i * 60f) / FLIGHT);
            float x = -size + (getWidth() + 2 * size) * p;
            float y = getHeight() * (0.8f - 0.6f * p * p) + (float) Math.sin(p * 6 * Math.PI) * size / 4;
            paint.setColor(i == 0 ? color : Color.argb(200 - i * 30, 255, 230, 150));
            canvas.drawCircle(x, y, i == 0 ? size / 2 : size / 6, paint);
        }
        postInvalidateOnAnimation();
    }
}
