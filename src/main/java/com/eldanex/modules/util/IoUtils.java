package com.eldanex.modules.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

	/**
	 * Closes a stream, if there is one, and drops what closing throws.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Logger2.logException(e);
			}
		}
	}

	public static void close(Closeable closeable) {
		closeQuietly(closeable);
	}
}
