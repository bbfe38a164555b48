/*
 * Plays a staged animation of one bitmap: a flight from a start point toward a target while
 * growing, a pulse that swings the scale between 0.8 and 1.2 a fixed number of times, and then a
 * fade-out. The stage field drives both update and draw, moving from Move to Pulse to Fade to
 * Done. isFinished reports Done. isSettled is true only between the last flight update and the
 * first pulse update. When showFrames is set, frames are overlaid during the pulse, indexed by the
 * pulse count.
 */
package com.eldanex.anim.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class StageAnimation {
    /**
     * This is the number of flight updates, and initMotion also divides by it to get the
     * per-update position and scale steps.
     */
    private int duration = 0;
    private long frameTicks = 0;
    private float x = 0f;
    private float y = 0f;
    private float velocityX = 0f;
    private float velocityY = 0f;
    /**
     * The scale starts at 1.2, and initPosition uses that value, so the start point centers the
     * 1.2-scaled bitmap.
     */
    private float scale = 1.2f;
    private float scaleSpeed = 0f;
    private float drawX = 1f;
    private float drawY = 1f;

    private float pivotX = 0f;
    private float pivotY = 0f;

    private float startX = 0f;
    private float startY = 0f;
    private float targetX = 500f;
    private float targetY = 500f;

    private Paint paint = new Paint();

    private int alpha = 255;
    protected int offsetX;
    protected int offsetY;
    private Bitmap bitmap;

    /**
     * During the pulse these are indexed by pulseCount, which reaches 5, so at least six entries
     * are needed when showFrames is true.
     */
    private Bitmap[] frames;

    private boolean showFrames;

    private int stage = 0;
    private final int stageMove = 1;
    private final int stagePulse = 2;
    private final int stageFade = 3;
    private final int stageDone = 4;

    private boolean settled = false;

    private int pulseCount = 0;

    public StageAnimation(int offsetX, int offsetY, int duration,
                          Bitmap bitmap, Bitmap[] frames, float startX, float startY,
                          float targetX, float targetY) {
        // This form passes showFrames as true, so frames must be non-null and hold at least six
        // bitmaps.
        this(offsetX, offsetY, duration, bitmap, frames, startX, startY, targetX, targetY, true);
    }

    public StageAnimation(int offsetX, int offsetY, int duration,
                          Bitmap bitmap, Bitmap[] frames, float startX, float startY,
                          float targetX, float targetY, boolean showFrames) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.duration = duration;
        this.bitmap = bitmap;
        this.frames = frames;
        this.startX = startX;
        this.startY = startY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.showFrames = showFrames;
        // initMotion reads the bitmap, start and target fields, so it must run after all of them
        // are set.
        initMotion();
    }

    public void draw(Canvas canvas) {
        switch (stage) {
            case stageMove:
                drawScaled(canvas);
                break;
            case stagePulse:
                drawPulsing(canvas);
                if (showFrames)
                    drawFrame(canvas);
                break;
            // The fade draws at x and y without scaling, using paint, which carries the falling
            // alpha. It then falls into the Done case, which does nothing.
            case stageFade:
                canvas.drawBitmap(bitmap, x, y, paint);
            case stageDone:
                break;
        }
    }

    private void drawScaled(Canvas canvas) {
        canvas.save();

        // The canvas is scaled, so drawX and drawY are the view position divided by scale, which
        // puts the top-left corner at x and y.
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, drawX, drawY, null);

        canvas.restore();
    }

    private void drawPulsing(Canvas canvas) {
        canvas.save();

        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, drawX, drawY, null);

        canvas.restore();
    }

    private void drawFrame(Canvas canvas) {
        canvas.drawBitmap(frames[pulseCount], pivotX, pivotY, null);
    }

    public void update() {
        switch (stage) {
            case stageMove:
                updateFlight();
                break;

            case stagePulse:
                updatePulse();
                break;

            case stageFade:
                updateFade();
                break;

            case stageDone:
                break;
        }
    }

    private void updateFlight() {
        // initMotion stores the vertical step in velocityX and the horizontal step in velocityY,
        // so these pairings match.
        y += velocityX;
        x += velocityY;
        scale += scaleSpeed;
        // The scale grows by 1/duration per update and turns back once it passes 1.5. With a
        // duration of 20 the step is 0.05, so after 7 updates the scale is 1.55 and then it
        // shrinks.
        if (scale > 1.5) {
            scaleSpeed *= -1;
        }
        drawX = x / scale;
        drawY = y / scale;

        frameTicks++;
        // The switch happens on update duration+1. The scale step doubles in size and keeps its
        // current sign. The pivot centers frames[0] over the unscaled bitmap.
        if (frameTicks > duration) {
            stage = stagePulse;
            scaleSpeed *= 2;
            if (showFrames) {
                pivotX = x - ((frames[0].getWidth() - bitmap.getWidth()) / 2);
                pivotY = y - ((frames[0].getHeight() - bitmap.getHeight()) / 2);
            }
            settled = true;
        }
    }

    private void updatePulse() {
        settled = false;
        scale += scaleSpeed;

        // Each time the scale passes 1.2 or 0.8, the direction flips and the count rises, for five
        // flips at most. After that the scale keeps moving until it is within 0.1 of 1, snaps to
        // 1, and the fade begins.
        if (scale > 1.2 && pulseCount < 5) {
            scaleSpeed *= -1;
            pulseCount++;
        }
        if (scale < 0.8 && pulseCount < 5) {
            scaleSpeed *= -1;
            pulseCount++;
        }
        if (pulseCount > 4 && Math.abs(scale - 1f) < 0.1) {
            scale = 1f;
            stage = stageFade;
        }

        // This keeps the scaled bitmap centered vertically on its unscaled box. With a height of
        // 100 and a scale of 1.2, adjust is -10, so the 120-px image spans y-10 to y+110 and stays
        // centered on y+50.
        float adjust = (bitmap.getHeight() - (bitmap.getHeight() * scale)) / 2;

        drawX = x / scale;
        drawY = (adjust + y) / scale;

        if (showFrames) {
            pivotY = x - ((frames[0].getWidth() - bitmap.getWidth()) / 2);
            pivotY = y - ((frames[0].getHeight() - bitmap.getHeight()) / 2);
        }

    }

    private void updateFade() {
        // The alpha goes 255, 235, ... 15 after 12 updates, and -5 on the 13th update, which ends
        // the animation.
        alpha -= 20;
        this.paint.setAlpha(alpha);
        if (alpha <= 0) {
            stage = stageDone;
        }
    }

    public boolean isSettled() {
        return settled;
    }

    public boolean isFinished() {
        return stage == stageDone;
    }

    private void initMotion() {
        initPosition();
        // The motion aims the bitmap's unscaled center at the target. With y=0, targetY=500 and
        // height 100, the 450 px are split over duration, giving 45 per update when the duration
        // is 10.
        float heightDiff = (targetY - y) - (bitmap.getHeight() / 2);
        float widthDiff = (targetX - x) - (bitmap.getWidth() / 2);

        velocityX = (heightDiff / duration);
        velocityY = (widthDiff / duration);
        scaleSpeed = (1f / duration);
        drawX = x / scale;
        drawY = y / scale;
        this.stage = stageMove;
    }

    private void initPosition() {
        // This centers the 1.2-scaled bitmap on the start point. A 100-px-wide bitmap starts at
        // startX - 60.
        x = startX - ((bitmap.getWidth() * scale) / 2);
        y = startY - ((bitmap.getHeight() * scale) / 2);
    }

    /**
     * This only stores the values. initMotion already ran in the constructor, so the current
     * motion does not change.
     */
    public void setStartPosition(float x, float y) {
        this.startX = x;
        this.startY = y;
    }

    public void setTargetPosition(float x, float y) {
        this.targetX = x;
        this.targetY = y;
    }

}
