package com.eldanex.modules.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * live.lib's DateUtil with the app's formats. Server times are text as "yyyy-MM-dd HH:mm:ss";
 * timestamps are milliseconds and durations seconds.
 */
public class DateUtil extends com.eldanex.live.lib.util.DateUtil {

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** null when the text is no time */
	public static Date parseDate(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static boolean isToday(String text) {
		Date date = parseDate(text);
		return date != null && isToday(date.getTime());
	}

	/** HH:mm */
	public static String formatTime(Date date) {
		return format("HH:mm", date);
	}

	/** yyyy-MM-dd HH:mm */
	public static String formatDateMinute(Date date) {
		return format("yyyy-MM-dd HH:mm", date);
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String formatDateTime(long time) {
		return format("yyyy-MM-dd HH:mm:ss", new Date(time));
	}

	/** MM-dd HH:mm */
	public static String formatMonthDay(long time) {
		return format("MM-dd HH:mm", new Date(time));
	}

	/** seconds as H:mm:ss, or mm:ss under an hour */
	public static String formatDuration(long seconds) {
		long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
		return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
				: String.format(Locale.US, "%02d:%02d", m, s);
	}

	/** HH:mm today, 昨天 yesterday, MM-dd before */
	public static String formatFlexible(String text) {
		Date date = parseDate(text);
		if (date == null) {
			return text;
		}
		if (isToday(date.getTime())) {
			return formatTime(date);
		}
		return isYesterday(date.getTime()) ? "昨天" : format("MM-dd", date);
	}
}
