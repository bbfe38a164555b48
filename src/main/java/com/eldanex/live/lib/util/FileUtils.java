package com.eldanex.live.lib.util;

import java.io.File;

/**
 * File helpers of the live library.
 */
public class FileUtils {

	/**
	 * Deletes the file, or the folder with everything in it. Returns whether it is gone.
	 */
	public static boolean delete(File file) {
		if (file == null || !file.exists()) {
			return true;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
