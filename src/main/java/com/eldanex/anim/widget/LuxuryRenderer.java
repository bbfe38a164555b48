/*
 * Gives BattleRenderer the luxury drawables: five loading frames, four spray frames and a close
 * image. It also puts a decoded background image behind the sender's name before the base class
 * draws the text.
 */
package com.eldanex.anim.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.eldanex.anim.ResourceIds.DrawableIds;

/**
 * The frames of a luxury gift; the sender's name sits on its own background.
 */
public class LuxuryRenderer extends BattleRenderer {

    /**
     * Decoded lazily on the first name drawn; if the decode gives null, it is tried again on the
     * next draw.
     */
    private Bitmap nameBg;

    public LuxuryRenderer(Context context, int screenWidth, float density) {
        super(context, screenWidth, density);
    }

    @Override
    public int[] getLoadingFrames() {
        return new int[]{DrawableIds.qiqi_qmeng_luxury_loading_0, DrawableIds.qiqi_qmeng_luxury_loading_1,
                DrawableIds.qiqi_qmeng_luxury_loading_2, DrawableIds.qiqi_qmeng_luxury_loading_3,
                DrawableIds.qiqi_qmeng_luxury_loading_4};
    }

    @Override
    public int[] getSprayFrames() {
        return new int[]{DrawableIds.qiqi_qmeng_luxury_spary_1, DrawableIds.qiqi_qmeng_luxury_spary_2,
                DrawableIds.qiqi_qmeng_luxury_spary_3, DrawableIds.qiqi_qmeng_luxury_spary_4};
    }

    @Override
    protected int getCloseId() {
        return DrawableIds.qiqi_qmeng_luxury_close;
    }

    @Override
    protected void drawName(Canvas canvas, String name, float centerX, float baseline) {
        if (nameBg == null) {
            nameBg = BitmapFactory.decodeResource(context.getResources(), DrawableIds.qiqi_qmeng_luxury_name_bg);
        }
        if (nameBg != null) {
            // Half the box width is half the text width plus 12 density-scaled pixels of padding.
            // For 100 px of text at density 2, that is 50 + 24 = 74.
            float half = textPaint.measureText(name) / 2 + 12 * density;
            float size = textPaint.getTextSize();
            // The box runs from 1.4 text sizes above the baseline to 0.6 below it, so it is two
            // text sizes tall and encloses both ascent and descent.
            canvas.drawBitmap(nameBg, null, new RectF(centerX - half, baseline - size * 1.4f, centerX + half, baseline + size * 0.6f), null);
        }
        // Called after the background so the text lands on top of it.
        super.drawName(canvas, name, centerX, baseline);
    }
}
