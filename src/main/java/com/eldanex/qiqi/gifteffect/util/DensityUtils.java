package com.eldanex.qiqi.gifteffect.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels, rounded to the nearest pixel. The callers use
 * all four names for the same conversion.
 */
public class DensityUtils {

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dipToPx(context, dp);
    }
}
