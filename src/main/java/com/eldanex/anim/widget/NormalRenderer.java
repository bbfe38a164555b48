/*
 * Gives BattleRenderer the ordinary gift's drawables: ten loading frames, four spray frames and a
 * close image. Layout, name drawing and hit testing all come from the base class unchanged.
 */
package com.eldanex.anim.widget;

import android.content.Context;

import com.eldanex.anim.ResourceIds.DrawableIds;

/**
 * The frames of an ordinary gift.
 */
public class NormalRenderer extends BattleRenderer {

    public NormalRenderer(Context context, int screenWidth, float density) {
        super(context, screenWidth, density);
    }

    @Override
    public int[] getLoadingFrames() {
        // A new array is built on each call, so a caller may change it freely. The ids run from 1
        // to 10.
        return new int[]{DrawableIds.qiqi_qmeng_cf_loading_1, DrawableIds.qiqi_qmeng_cf_loading_2,
                DrawableIds.qiqi_qmeng_cf_loading_3, DrawableIds.qiqi_qmeng_cf_loading_4,
                DrawableIds.qiqi_qmeng_cf_loading_5, DrawableIds.qiqi_qmeng_cf_loading_6,
                DrawableIds.qiqi_qmeng_cf_loading_7, DrawableIds.qiqi_qmeng_cf_loading_8,
                DrawableIds.qiqi_qmeng_cf_loading_9, DrawableIds.qiqi_qmeng_cf_loading_10};
    }

    @Override
    public int[] getSprayFrames() {
        return new int[]{DrawableIds.qiqi_qmeng_cf_spary_1, DrawableIds.qiqi_qmeng_cf_spary_2,
                DrawableIds.qiqi_qmeng_cf_spary_3, DrawableIds.qiqi_qmeng_cf_spary_4};
    }

    @Override
    protected int getCloseId() {
        // BattleRenderer.draw decodes this id on its first draw and keeps the bitmap.
        return DrawableIds.qiqi_qmeng_cf_close;
    }
}
