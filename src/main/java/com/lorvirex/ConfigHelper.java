package com.lorvirex;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks of the share dialog, per share key. A key with no colour set gets white.
 */
public class ConfigHelper {
    private static final Map<String, Integer> themeColors = new HashMap<String, Integer>();

    public static void setShareThemeColor(String shareKey, int color) {
        themeColors.put(shareKey, color);
    }

    public static int getShareThemeColor(String shareKey) {
        Integer color = themeColors.get(shareKey);
        return color == null ? Color.WHITE : color;
    }
}
