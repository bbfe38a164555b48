package com.eldanex.qiqi.gifteffect.scene;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * One spark of a fountain: a small light cross, size pixels wide, drawn without a bitmap.
 */
public class FountainItem extends Sprite {

    private final float size;

    public FountainItem(BaseScene scene, float size) {
        super(null, scene);
        this.size = size;
        paint.setColor(Color.rgb(255, 236, 160));
    }

    @Override
    public int getWidth() {
        return (int) size;
    }

    @Override
    public int getHeight() {
        return (int) size;
    }

    @Override
    protected void onDraw(Canvas canvas, long time) {
        canvas.concat(matrix);
        float third = size / 3f;
        canvas.drawRect(0, third, size, size - third, paint);
        canvas.drawRect(third, 0, size - third, size, paint);
    }
}
