/*
 * Formats dates as text with SimpleDateFormat patterns in the default locale.
 */
package com.eldanex.live.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {

	public static String nowString()
    {
		// A single M prints months below 10 without a leading zero, unlike getCurrentTimeString.
		return formatDate(new Date(), "yyyy-M-dd HH:mm:ss");
    }

	/** Now, as "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentTimeString() {
		return formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatDate(Date date, String formatStr){
    	 // Builds a new formatter on each call, since SimpleDateFormat instances are not
    	 // thread-safe.
    	 SimpleDateFormat sdf = new SimpleDateFormat(formatStr,Locale.getDefault());
    	 return sdf.format(date);
    }
}
