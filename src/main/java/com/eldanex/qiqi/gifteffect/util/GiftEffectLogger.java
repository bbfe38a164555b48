/*
 * Forwards info and error messages to Logger2, with overloads that fill in the public,
 * reassignable TAG when the caller gives no tag.
 */
package com.eldanex.qiqi.gifteffect.util;

import com.eldanex.modules.util.Logger2;

public class GiftEffectLogger {

	public static String TAG = "GiftEffect";
	
	public static void logInfo(String tag, String msg) {
		Logger2.info(tag, msg);
	}

	public static void logError(String tag, String msg, Throwable e) {
		Logger2.error(tag, msg, e);
	}

	public static void logInfo(String msg) {
		logInfo(TAG, msg);
	}

	public static void logError(String msg, Throwable e) {
		logError(TAG, msg, e);
	}
}
