/*
 * Draws one guide overlay: a dimmed offscreen layer with a highlight cut around the target,
 * composited onto the view, then the hint image at its computed spot. The buffer is rebuilt on
 * each measure and redrawn in full on each draw from the current GuideInfo.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.eldanex.qiqi.widget.NoviceGuideLayout.GuideInfo;
import com.eldanex.qiqi.widget.NoviceGuideLayout.HighlightShape;

public class NoviceGuideView extends View {
    private GuideInfo guideInfo;
    /**
     * The buffer and its canvas are made together in initPaint; onDraw relies on both existing, so
     * a measure must come before the first draw.
     */
    private Canvas bufferCanvas;
    private Bitmap buffer;
    private Paint paint;

    public NoviceGuideView(Context context) {
        super(context, null);
    }

    public NoviceGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The buffer is recreated at the measured size on every measure, which discards earlier
        // highlights. A zero width or height is raised to one pixel, as createBitmap needs.
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // With DST_IN, drawing keeps the buffer scaled by this paint's alpha. The dim alpha 0x99
        // (153) becomes about 153*128/255 ≈ 77 inside the shape, so the highlight is half as dark.
        paint.setARGB(128, 255, 0, 0);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setStyle(Paint.Style.FILL);

        buffer = Bitmap.createBitmap(Math.max(1, getMeasuredWidth()), Math.max(1, getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(buffer);
        bufferCanvas.drawColor(0x99000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The dim layer is reset and the highlight cut before the buffer is drawn, so each draw
        // shows the current highlight once.
        bufferCanvas.drawColor(0x99000000, PorterDuff.Mode.SRC);
        drawHighlight();
        canvas.drawBitmap(buffer, 0, 0, null);

        drawImage(canvas);
    }

    public void setGuideInfo(GuideInfo guideInfo) {
        this.guideInfo = guideInfo;
    }

    public GuideInfo getGuideInfo() {
        return guideInfo;
    }

    private void drawImage(Canvas canvas) {
        // Draws the image at the left and top of getImageBounds; a null image rect from an unknown
        // position would throw here.
        canvas.drawBitmap(guideInfo.getImage(), guideInfo.getImageBounds().left, guideInfo.getImageBounds().top, null);
    }

    public void drawHighlight() {
        GuideInfo guideInfo = this.guideInfo;

        // Bounds are recomputed on every draw, which also refreshes the rect NoviceGuideLayout
        // tests touches against.
        Rect rect = guideInfo.computeBounds();
        if (guideInfo.shape == HighlightShape.CIRCLE) {
            // The circle is centred on the target with a radius of half its longer side, e.g. a
            // 100×60 rect gives radius 50.
            bufferCanvas.drawCircle(rect.left + rect.width() / 2, rect.top + rect.height() / 2,
                    Math.max(rect.width(), rect.height()) / 2, paint);
        } else if (guideInfo.shape == HighlightShape.RECT) {
            bufferCanvas.drawRect(rect, paint);
        }
    }

}
