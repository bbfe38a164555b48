package com.eldanex.anim.widget;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Flies its one award picture once, on an arc from the start point to the end point (the bottom
 * and the top of the view's middle when not set).
 */
public class FlyingAwardPathView extends FlyingAwardView {

    private float startX = Float.NaN;
    private float startY;
    private float endX = Float.NaN;
    private float endY;

    public FlyingAwardPathView(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public void setStartPoint(float x, float y) {
        startX = x;
        startY = y;
    }

    public void setEndPoint(float x, float y) {
        endX = x;
        endY = y;
    }

    @Override
    public void start() {
        super.start();
        post(new Runnable() {
            @Override
            public void run() {
                if (Float.isNaN(startX)) {
                    setStartPoint(getWidth() / 2f, getHeight());
                }
                if (Float.isNaN(endX)) {
                    setEndPoint(getWidth() / 2f, 0);
                }
                // The arc bulges sideways by a third of the way's length.
                float dx = endX - startX;
                float dy = endY - startY;
                setControlPoint((startX + endX) / 2 + dy / 3, (startY + endY) / 2 - dx / 3);
                fly(startX, startY, endX, endY, null);
            }
        });
    }
}
