package com.eldanex.modules.utils;

import com.eldanex.modules.util.Logger2;

/**
 * The app's log under another name.
 */
public class LogUtils extends Logger2 {

	public static void print(String tag, String msg) {
		debug(tag, msg);
	}
}
