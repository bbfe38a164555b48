/*
 * Builds a line such as "(Foo) a-->b" from a class and its from and to strings, and sends it to
 * RoomLogger.logRoomServer, but only while Logger2.isDebug is set.
 */
package com.eldanex.live.sdk.room.log;

import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.support.RoomLogger;

public class DebugLog {

	public static void log(String tag, Class clazz, String from, String to) {
		if(Logger2.isDebug) {
			RoomLogger.logRoomServer(tag, formatMessage(clazz, from, to));
		}
	}

	private static String formatMessage(Class clazz, String from, String to) {
		StringBuilder sb = new StringBuilder("(");
		sb.append(clazz.getSimpleName()).append(") ");
		sb.append(from).append("-->").append(to);
		return sb.toString();
	}
}
