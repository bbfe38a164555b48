package com.eldanex.live.lib.debug.log;

import com.eldanex.live.lib.util.DebugLog;

/**
 * Debug messages of the live screens, written to the library's debug log.
 */
public class DebugMessage {

	public static void message(String tag, String msg) {
		DebugLog.log(tag, msg);
	}
}
