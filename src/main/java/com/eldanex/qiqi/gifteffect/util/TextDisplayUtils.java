/*
 * Shortens text to a display-width budget and scales pixel sizes by screen density.
 */
package com.eldanex.qiqi.gifteffect.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class TextDisplayUtils {
	/**
	 * Chars 1 to 126 cost 1 and all others cost 2. At the first char that would push the total
	 * over maxLength, the loop stops and "..." is appended. Example: "ab中文" with 4 gives "ab中...".
	 */
	public static String truncateText(String text, int maxLength) {
		int num = 0;
		final StringBuilder sb = new StringBuilder();
		for (int i=0;i<text.length();) {
			char c = text.charAt(i++);
			// char>0&&char<127视为半个汉字长度
			if (c > (char) 0 && c < (char) 127) {
				num += 1;
			} else {
				num += 2;
			}
			if (num > maxLength) {
				break;
			}
			sb.append(c);
		}
		if (num > maxLength) {
			sb.append("...");
		}
		return sb.toString();
	}

	public static int scaleForDensity(Activity activity, int pixels) {
		final DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Scales against 320 dpi and truncates toward zero: at 480 dpi, 100 becomes 150.
		return (int) (metrics.densityDpi / 320f * pixels);
	}
}
