/*
 * Static wrappers over Logger2 that let room code log by topic. Each topic method keeps the
 * caller's tag and puts a fixed marker such as "dGift()," before the message, so entries can be
 * filtered by topic, while the plain variants pass the message through unchanged. Everything logs
 * at debug level except logError, which logs at warn, and logRoomServerError, which logs at error;
 * both of these also pass the throwable.
 */
package com.eldanex.live.sdk.support;

import com.eldanex.live.lib.util.Logger2;

public class RoomLogger {
	
	public static void logDebugRaw(String tag, String msg) {
		Logger2.debug(tag, msg);
	}
	
	public static void logDebugText(String tag, String msg) {
		Logger2.debug(tag, msg);
	}
	
	public static void logError(String tag, String msg, Throwable t) {
		Logger2.warn(tag, msg, t);
	}
	
	public static void logRoomServer(String tag, String msg) {
		// For example, logRoomServer("Room", "connected") logs "dRoomServer(),connected" under the
		// tag "Room".
		Logger2.debug(tag, "dRoomServer()," + msg);
	}

	public static void logRoomServerError(String tag, String msg, Throwable t) {
		Logger2.error(tag, "eRoomServer()," + msg, t);
	}

	public static void logTransRoom(String tag, String msg) {
		Logger2.debug(tag, "dTransRoom()," + msg);
	}

	public static void logRoomRecvMsg(String tag, String msg) {
		Logger2.debug(tag, "dRoomRecvMsg()," + msg);
	}
	
	public static void logMessage(String tag, String msg) {
		Logger2.debug(tag, "dMessage()," + msg);
	}

	public static void logMicConnect(String tag, String msg) {
		Logger2.debug(tag, "dMicConnect()," + msg);
	}

	public static void logRtpMobilePlayer(String tag, String msg) {
		Logger2.debug(tag, "dRtpMobilePlayer()," + msg);
	}

	public static void logMediaPlayer(String tag, String msg) {
		Logger2.debug(tag, "dMediaPlayer()," + msg);
	}

	public static void logDebugMessage(String tag, String msg) {
		Logger2.debug(tag, msg);
	}

	public static void logDebug(String tag, String msg) {
		Logger2.debug(tag, msg);
	}
	
	/**
	 * GiftDownloader uses this for its download and version-check messages.
	 */
	public static void logSuperGiftAnim(String tag, String msg) {
		Logger2.debug(tag, "dSuperGiftAnim()," + msg);
	}

	public static void logPushStream(String tag, String msg) {
		// The marker "dPushStreamLog()," differs from the method name, so filter on that string
		// rather than on the method name.
		Logger2.debug(tag, "dPushStreamLog()," + msg);
	}

	public static void log(String tag, String msg) {
		Logger2.debug(tag, msg);
	}

	public static void logDebugTag(String tag, String msg) {
		Logger2.debug(tag, msg);
	}

	public static void logAnim(String tag, String msg) {
		Logger2.debug(tag, "dAnim()," + msg);
	}

	public static void logGift(String tag, String msg) {
		Logger2.debug(tag, "dGift()," + msg);
	}

	public static void logGuard(String tag, String msg) {
		Logger2.debug(tag, "dGuard()," + msg);
	}

	public static void logRoom(String tag, String msg) {
		Logger2.debug(tag, "dRoom()," + msg);
	}

	public static void logServer(String tag, String msg) {
		Logger2.debug(tag, "dServer()," + msg);
	}

	public static void logSwitch(String tag, String msg) {
		Logger2.debug(tag, "dSwitch()," + msg);
	}
}
