/*
 * Answers a platform feature question from Build.VERSION.SDK_INT alone: true on HONEYCOMB or
 * later.
 */
package com.eldanex.modules.util;

import android.os.Build;

public class SdkChecker {

	/** BitmapFactory.Options.inBitmap came with API 11 */
	public static boolean supportsInBitmap() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
