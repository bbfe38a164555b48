package com.eldanex.anim.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A mount that drives in: the car of the given type code comes in from the right, slows to a stop
 * in the middle, waits and drives off to the left, wheels turning, then tells the driver
 * listener. The car is drawn from plain shapes in a colour of its own per type.
 */
public class LandDriverView extends DriverAnimView {

    private static final long ARRIVE = 1500;
    private static final long WAIT = 1500;
    private static final long LEAVE = 1000;

    private final int type;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF body = new RectF();

    public LandDriverView(Context context, int type) {
        super(context, ARRIVE + WAIT + LEAVE);
        this.type = type;
    }

    @Override
    protected void drawAt(Canvas canvas, long t) {
        float carWidth = 240 * scale;
        float carHeight = 80 * scale;
        float middle = (getWidth() - carWidth) / 2f;
        float x;
        if (t < ARRIVE) {
            float p = (float) t / ARRIVE;
            x = getWidth() - (getWidth() - middle) * (1 - (1 - p) * (1 - p));
        } else if (t < ARRIVE + WAIT) {
            x = middle;
        } else {
            float p = (float) (t - ARRIVE - WAIT) / LEAVE;
            x = middle - (middle + carWidth) * p * p;
        }
        float y = getHeight() * 0.6f - carHeight;
        drawCar(canvas, x, y, carWidth, carHeight, t);
    }

    private void drawCar(Canvas canvas, float x, float y, float w, float h, long t) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.HSVToColor(new float[]{(type * 47) % 360, 0.7f, 0.9f}));
        body.set(x, y + h * 0.35f, x + w, y + h * 0.85f);
        canvas.drawRoundRect(body, h * 0.15f, h * 0.15f, paint);
        body.set(x + w * 0.2f, y, x + w * 0.7f, y + h * 0.4f);
        canvas.drawRoundRect(body, h * 0.15f, h * 0.15f, paint);
        float radius = h * 0.18f;
        double angle = -t / 100.0;
        for (float cx : new float[]{x + w * 0.22f, x + w * 0.78f}) {
            float cy = y + h * 0.85f;
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(radius / 4);
            canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * radius, cy + (float) Math.sin(angle) * radius, paint);
        }
    }
}
