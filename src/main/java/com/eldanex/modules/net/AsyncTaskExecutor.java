package com.eldanex.modules.net;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs short jobs (such as writing a reply to the cache) off the main thread, one after another.
 */
public class AsyncTaskExecutor {
	private static final Executor executor = Executors.newSingleThreadExecutor();

	public static void execute(Runnable task) {
		executor.execute(task);
	}
}
