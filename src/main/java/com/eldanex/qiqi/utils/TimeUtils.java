package com.eldanex.qiqi.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Date;

/**
 * Times of chat messages.
 */
public class TimeUtils {

    /** Today's messages show the time of day, older ones the date and time. */
    public static String formatTime(long timeMillis, Context context) {
        Date date = new Date(timeMillis);
        if (DateUtils.isToday(timeMillis)) {
            return DateFormat.getTimeFormat(context).format(date);
        }
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    /** True when the two times are more than this many seconds apart. */
    public static boolean isIntervalExceeded(long timeMillis, long previousMillis, int seconds) {
        return Math.abs(timeMillis - previousMillis) > seconds * 1000L;
    }
}
