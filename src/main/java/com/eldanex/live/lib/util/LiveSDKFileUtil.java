package com.eldanex.live.lib.util;

import java.io.File;

/**
 * Folder helpers of the live SDK.
 */
public class LiveSDKFileUtil {

	/**
	 * Creates the folder and its parents; true when it exists afterwards.
	 */
	public static boolean mkdirs(File dir) {
		return dir.mkdirs() || dir.isDirectory();
	}
}
