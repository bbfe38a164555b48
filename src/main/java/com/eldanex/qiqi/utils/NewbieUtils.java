package com.eldanex.qiqi.utils;

import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;

/**
 * Remembers, per user, that the newbie guide was shown.
 */
public class NewbieUtils {

    public static void markShown(String userId) {
        PrefsUtil.putInt(QiQiApplication.getInstance2(), "qiqi", "newbie_guide_shown_" + userId, 1);
    }
}
