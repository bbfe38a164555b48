package com.eldanex.live.lib.util;

/**
 * The live library's debug log: lines are written only while the library's debug switch is on.
 */
public class DebugLog {

	public static void log(String tag, String msg) {
		if (Logger2.isDebug) {
			Logger2.debug(tag, msg);
		}
	}
}
