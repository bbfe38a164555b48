/*
 * Sends every log call to logcat and, once a folder is set, to a file. The many alias methods end
 * in five levels, and those levels all call write. The Throwable overloads log the stack trace at
 * error level. write prints to logcat, then appends a timestamped line to the shared fileBuffer.
 * When the buffer reaches FLUSH_SIZE, write calls flush, which empties the buffer under its lock
 * and appends the text to log.txt outside it.
 */
package com.eldanex.modules.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: every line goes to logcat and, once setFileLogPath has named a folder, to the
 * file log.txt there (kept in memory and written by flush, or when 8 KB have gathered).
 */
public class Logger2 {
	/** 调试版本: 打开日志和调试设置 */
	public static final boolean DEBUG = true;
	public static final boolean isDebug = DEBUG;
	public static final boolean debugEnabled = DEBUG;
	public static final boolean enabled = DEBUG;

	/**
	 * Compared with the StringBuilder's length, so it counts 8192 chars, whatever byte size they
	 * take in the file.
	 */
	private static final int FLUSH_SIZE = 8 * 1024;
	private static String fileLogPath;
	private static final StringBuilder fileBuffer = new StringBuilder();

	/**
	 * Setting null turns file logging off again, and lines still buffered are dropped at the next
	 * flush.
	 */
	public static void setFileLogPath(String path) {
		fileLogPath = path;
	}

	public static void verbose(String tag, String msg) {
		write(Log.VERBOSE, tag, msg);
	}

	public static void debug(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void logDebug(String tag, String msg) {
		debug(tag, msg);
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void logMessage(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		write(Log.INFO, tag, msg);
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		info(tag, msg);
	}

	public static void warn(String tag, String msg) {
		write(Log.WARN, tag, msg);
	}

	public static void error(String tag, String msg) {
		write(Log.ERROR, tag, msg);
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	public static void logError(String tag, String msg) {
		error(tag, msg);
	}

	public static void error(String tag, String msg, Throwable tr) {
		error(tag, msg + '\n' + Log.getStackTraceString(tr));
	}

	public static void logError(String tag, String msg, Throwable tr) {
		error(tag, msg, tr);
	}

	public static void error(Throwable tr) {
		error("Exception", Log.getStackTraceString(tr));
	}

	public static void log(Throwable tr) {
		error(tr);
	}

	public static void logError(Throwable tr) {
		error(tr);
	}

	public static void logException(Throwable tr) {
		error(tr);
	}

	public static void exception(Throwable tr) {
		error(tr);
	}

	public static void printException(Throwable tr) {
		error(tr);
	}

	public static void printStackTrace(Throwable tr) {
		error(tr);
	}

	/**
	 * Writes what the file log holds so far; without a folder it is only dropped.
	 */
	public static void flush() {
		String text;
		// The buffer is copied and cleared under its lock, so other threads can keep logging while
		// the file is written outside it.
		synchronized (fileBuffer) {
			text = fileBuffer.toString();
			fileBuffer.setLength(0);
		}
		if (fileLogPath == null || text.isEmpty()) {
			return;
		}
		FileWriter writer = null;
		try {
			File dir = new File(fileLogPath);
			dir.mkdirs();
			writer = new FileWriter(new File(dir, "log.txt"), true);
			writer.write(text);
		} catch (IOException e) {
			// Goes straight to logcat, so a failed write puts nothing back into the file buffer.
			Log.e("Logger2", "flush failed", e);
		} finally {
			IoUtils.closeQuietly(writer);
		}
	}

	private static void write(int priority, String tag, String msg) {
		// With DEBUG true nothing is filtered here; if it were false, only WARN and ERROR would
		// pass.
		if (!DEBUG && priority < Log.WARN) {
			return;
		}
		Log.println(priority, tag, String.valueOf(msg));
		if (fileLogPath == null) {
			return;
		}
		boolean full;
		synchronized (fileBuffer) {
			fileBuffer.append(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
					.append(' ').append(tag).append(": ").append(msg).append('\n');
			full = fileBuffer.length() >= FLUSH_SIZE;
		}
		// Called after leaving the lock, so the file write in flush holds no lock and other
		// threads can go on logging.
		if (full) {
			flush();
		}
	}
}
