package com.eldanex.qiqi.gifteffect.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Called before a sprite that uses it is drawn, with the canvas saved, the sprite's pose, paint,
 * bitmap and alpha; it may clip the canvas. Returning false leaves the sprite undrawn.
 */
public interface CanvasDrawer {

    boolean clipCanvas(Canvas canvas, Matrix matrix, Paint paint, Bitmap bitmap, int alpha);
}
