package com.eldanex.qiqi.gifteffect.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * A band width by height pixels, centred vertically in its scene, holding its own sprites: they
 * are placed in the band's coordinates, start with the band's start delay and are moved as one by
 * the band's calculator. As a sprite's drawer it keeps that sprite inside the band.
 */
public class SpriteManager extends Sprite implements CanvasDrawer {

    private final int width;
    private final int height;
    private final List<Sprite> sprites = new ArrayList<Sprite>();

    public SpriteManager(BaseScene scene, int width, int height) {
        super(null, scene);
        this.width = width;
        this.height = height;
        setFixed(true);
    }

    public void add(Sprite sprite) {
        sprites.add(sprite);
    }

    public Rect createScreenRect(int left, int top, int right, int bottom) {
        return new Rect(left, top, right, bottom);
    }

    public Rect createContentRect(int left, int top, int right, int bottom) {
        return new Rect(left, top, right, bottom);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas, long time) {
        canvas.translate(0, (scene.sceneHeight - height) / 2f);
        canvas.concat(matrix);
        for (Sprite sprite : sprites) {
            sprite.draw(canvas, time);
        }
    }

    @Override
    public boolean clipCanvas(Canvas canvas, Matrix matrix, Paint paint, Bitmap bitmap, int alpha) {
        canvas.clipRect(0, 0, width, height);
        return true;
    }
}
