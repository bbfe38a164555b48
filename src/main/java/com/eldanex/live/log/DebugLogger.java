/*
 * Forwards messages to Logger2 with a fixed prefix while the static enabled flag is true.
 */
package com.eldanex.live.log;

import com.eldanex.live.lib.util.Logger2;

public class DebugLogger {
	public static boolean enabled = true;

	public static void log(String tag, String content) {
		if (enabled) {
			Logger2.log(tag, "dTcpServer(),"+content);
		}
	}
}
