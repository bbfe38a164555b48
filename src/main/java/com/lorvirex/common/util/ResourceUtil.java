package com.lorvirex.common.util;

import android.content.Context;

import java.util.Locale;

public class ResourceUtil {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The Chinese text in a Chinese locale, the English text in any other. */
    public static String getLocalizedText(String chinese, String english) {
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage()) ? chinese : english;
    }
}
