/*
 * Calendar-day tests on millisecond timestamps, all in the device's default time zone.
 */
package com.eldanex.live.lib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtil {

    public static boolean isToday(long time) {
        if (time <= 0) {
            return false;
        }
        // Both instants are rendered as yyyy-MM-dd and compared as text, so 00:01 and 23:59 on the
        // same date match.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String currDate = formatter.format(System.currentTimeMillis());
        String refDate = formatter.format(time);
        return refDate.equals(currDate);
    }

    public static boolean isYesterday(long time) {
        if (time <= 0) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int targetYear = calendar.get(Calendar.YEAR);
        int targetDay = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(System.currentTimeMillis());
        // step back one day so that the year boundary is handled
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        int prevYear = calendar.get(Calendar.YEAR);
        int prevDay = calendar.get(Calendar.DAY_OF_YEAR);
        // Compares year and day-of-year of now minus one day with the target; on 1 January 2024
        // the step back gives 2023, day 365, which is 31 December.
        if (prevYear == targetYear && prevDay == targetDay) {
            return true;
        }
        return false;
    }

    /**
     *
     * @param time 毫秒
     * @return true: 上午. false:下午
     */
    public static boolean isAm(long time) {
        GregorianCalendar ca = new GregorianCalendar();
        ca.setTimeInMillis(time);
        // AM_PM is 0 from midnight up to just before noon, so 12:00 already yields false.
        return (ca.get(GregorianCalendar.AM_PM) == 0);
    }
}
