/*
 * Draws one animation frame with a name and a close button over it, while subclasses supply the
 * drawable ids. A caller takes the loading or spray frame ids from a subclass, then passes each
 * frame to draw. draw places the frame in frameRect, puts the name and the close button relative
 * to that rect, and keeps the button's place in closeRect for isTouched. isTouched therefore
 * answers for the button as last drawn, and returns false until a draw has placed it.
 */
package com.eldanex.anim.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;

/**
 * Draws QMengSurfaceView's frames: each frame stretched to the screen width and centred
 * vertically, the sender's name over its top and a close button at its top-right corner, which
 * isTouched reports. getLoadingFrames gives the loading frames, getSprayFrames the spraying frames.
 */
public abstract class BattleRenderer {

    protected final Context context;
    protected final int screenWidth;
    protected final float density;
    protected String username;
    /**
     * Text is centred on the x that drawName gets, at 14 density-scaled pixels.
     */
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the last frame's placement. A null or recycled frame leaves it as it was, so the name
     * and the close button stay where that frame put them.
     */
    protected final Rect frameRect = new Rect();
    protected final Rect closeRect = new Rect();
    /**
     * Decoded on the first draw; a null decode is tried again on the next draw.
     */
    private Bitmap closeBitmap;

    protected BattleRenderer(Context context, int screenWidth, float density) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.density = density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public abstract int[] getLoadingFrames();

    public abstract int[] getSprayFrames();

    protected abstract int getCloseId();

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isTouched(MotionEvent event) {
        return closeRect.contains((int) event.getX(), (int) event.getY());
    }

    public void draw(Canvas canvas, int state, Bitmap frame) {
        if (frame != null && !frame.isRecycled()) {
            // A non-positive screenWidth falls back to the canvas width.
            int width = screenWidth > 0 ? screenWidth : canvas.getWidth();
            // Keeps the frame's aspect ratio: at width 720, a 360x480 frame gets height 960.
            // Math.max guards a zero-width bitmap.
            int height = width * frame.getHeight() / Math.max(1, frame.getWidth());
            // top goes negative when the frame is taller than the canvas, which crops it evenly
            // above and below.
            int top = (canvas.getHeight() - height) / 2;
            frameRect.set(0, top, width, top + height);
            canvas.drawBitmap(frame, null, frameRect, null);
        }
        if (!TextUtils.isEmpty(username)) {
            // The baseline sits 24 density-scaled pixels below the frame's top edge.
            drawName(canvas, username, frameRect.centerX(), frameRect.top + 24 * density);
        }
        if (closeBitmap == null) {
            closeBitmap = BitmapFactory.decodeResource(context.getResources(), getCloseId());
        }
        if (closeBitmap != null) {
            // The close button is a square 32 density-scaled pixels wide, set flush into the
            // frame's top-right corner.
            int size = (int) (32 * density);
            closeRect.set(frameRect.right - size, frameRect.top, frameRect.right, frameRect.top + size);
            canvas.drawBitmap(closeBitmap, null, closeRect, null);
        }
    }

    /**
     * Subclasses override this to draw a background first and then call it for the text.
     */
    protected void drawName(Canvas canvas, String name, float centerX, float baseline) {
        canvas.drawText(name, centerX, baseline, textPaint);
    }
}
