package com.eldanex.live.lib.util;

import android.util.Log;

import com.eldanex.live.lib.LibConfig;

/**
 * The live library's log: the app's log (logcat and file log), with the library's debug switch
 * and the few calls that only the library makes.
 */
public class Logger2 extends com.eldanex.modules.util.Logger2 {

	public static final boolean isDebug = LibConfig.DEBUG_ENABLED;

	/**
	 * Writes the line and commits it to the file log at once.
	 */
	public static void commit(String tag, String msg) {
		info(tag, msg);
		flush();
	}

	public static void warn(String tag, String msg, Throwable tr) {
		warn(tag, msg + '\n' + Log.getStackTraceString(tr));
	}

	public static void exception(String tag, String msg, Throwable tr) {
		error(tag, msg, tr);
	}

	public static void logException(String tag, String msg, Throwable tr) {
		error(tag, msg, tr);
	}
}
