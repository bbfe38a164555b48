package com.eldanex.qiqi.gifteffect.util;

import android.content.Context;

import com.eldanex.modules.util.NetworkUtils;

/**
 * Converts density-independent pixels to pixels, rounded to the nearest pixel (the conversion of
 * NetworkUtils). The callers use all five names for it.
 */
public class DensityUtils {

    public static int dipToPx(Context context, float dp) {
        return NetworkUtils.dip2px(context, dp);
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
