package com.eldanex.anim.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A mount that flies past: the flyer of the given type code rises on a curve from the lower left
 * to the upper right, bobbing and trailing sparks, then tells the driver listener. It is drawn
 * from plain shapes in a colour of its own per type.
 */
public class FlyEffectView extends DriverAnimView {

    private static final long FLIGHT = 3000;
    private static final int TRAIL = 6;

    private final int type;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlyEffectView(Context context, int type) {
        super(context, FLIGHT);
        this.type = type;
    }

    @Override
    protected void drawAt(Canvas canvas, long t) {
        float size = 60 * scale;
        int color = Color.HSVToColor(new float[]{(type * 47) % 360, 0.7f, 0.9f});
        for (int i = TRAIL; i >= 0; i--) {
            float p = Math.max(0, (t - i * 60f) / FLIGHT);
            float x = -size + (getWidth() + 2 * size) * p;
            float y = getHeight() * (0.8f - 0.6f * p * p) + (float) Math.sin(p * 6 * Math.PI) * size / 4;
            paint.setColor(i == 0 ? color : Color.argb(200 - i * 30, 255, 230, 150));
            canvas.drawCircle(x, y, i == 0 ? size / 2 : size / 6, paint);
        }
    }
}
