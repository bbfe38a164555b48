package com.eldanex.qiqi.ui.personal.head.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The clip frame over the picture: a square across the width, centred below the top bar, with
 * the rest of the screen dimmed. The first layout tells the listener, which fits the picture to
 * the frame.
 */
public class ClipView extends View {

    public interface OnClipLayoutListener {
        void onClipLayout();
    }

    /** Space left and right of the frame, in pixels. */
    private static final int SIDE_MARGIN = 40;

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint();
    private int customTopBarHeight;
    private int clipLeftMargin;
    private int clipTopMargin;
    private int clipWidth;
    private int clipHeight;
    private OnClipLayoutListener onClipLayoutListener;
    private boolean laidOut;

    public ClipView(Context context) {
        super(context);
        dimPaint.setColor(Color.argb(0x99, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
    }

    public void setCustomTopBarHeight(int customTopBarHeight) {
        this.customTopBarHeight = customTopBarHeight;
    }

    public int getCustomTopBarHeight() {
        return customTopBarHeight;
    }

    public void setOnClipLayoutListener(OnClipLayoutListener listener) {
        this.onClipLayoutListener = listener;
    }

    /**
     * Works the frame out from the view's size: as wide as the view less the side margins, as high
     * as wide, centred in the part below the top bar.
     */
    public void measureClipArea() {
        clipWidth = getWidth() - 2 * SIDE_MARGIN;
        clipHeight = clipWidth;
        clipLeftMargin = SIDE_MARGIN;
        clipTopMargin = customTopBarHeight + (getHeight() - customTopBarHeight - clipHeight) / 2;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public int getClipLeftMargin() {
        return clipLeftMargin;
    }

    public int getClipTopMargin() {
        return clipTopMargin;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut && getWidth() > 0) {
            laidOut = true;
            measureClipArea();
            if (onClipLayoutListener != null) {
                onClipLayoutListener.onClipLayout();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int right = clipLeftMargin + clipWidth;
        int bottom = clipTopMargin + clipHeight;
        canvas.drawRect(0, 0, getWidth(), clipTopMargin, dimPaint);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, clipTopMargin, clipLeftMargin, bottom, dimPaint);
        canvas.drawRect(right, clipTopMargin, getWidth(), bottom, dimPaint);
        canvas.drawRect(clipLeftMargin, clipTopMargin, right, bottom, framePaint);
    }
}
