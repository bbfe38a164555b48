/*
 * Shares one scheduler thread among frame listeners. addListener starts a fixed-rate tick when the
 * first listener arrives, and removeListener cancels it when the last one leaves. The listeners
 * sit in a copy-on-write list, so a tick iterates over a snapshot while other threads add or
 * remove. Adding and removing are synchronized, so starting and cancelling the tick cannot
 * interleave.
 */
package com.eldanex.lib.gif;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The frame clock of animations: while a listener is registered, each one hears onFrame every
 * FRAME_MILLIS on the clock's own thread. The clock stops when the last listener leaves.
 */
public class GifPlayer {
	/**
	 * Forty milliseconds gives 25 ticks a second.
	 */
	public static final long FRAME_MILLIS = 40;

	private static final GifPlayer instance = new GifPlayer();

	private final CopyOnWriteArrayList<GifFrameListener> listeners = new CopyOnWriteArrayList<GifFrameListener>();
	private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor();
	private ScheduledFuture<?> ticking;

	public static GifPlayer getInstance() {
		return instance;
	}

	public synchronized void addListener(GifFrameListener listener) {
		// A null or already-registered listener is ignored. A tick is scheduled only when none is
		// running, and its first run comes one period after scheduling.
		if (listener != null && listeners.addIfAbsent(listener) && ticking == null) {
			ticking = clock.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					for (GifFrameListener l : listeners) {
						l.onFrame();
					}
				}
			}, FRAME_MILLIS, FRAME_MILLIS, TimeUnit.MILLISECONDS);
		}
	}

	public synchronized void removeListener(GifFrameListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty() && ticking != null) {
			// cancel(false) lets a tick that is already running finish.
			ticking.cancel(false);
			ticking = null;
		}
	}

	/**
	 * Same as addListener.
	 */
	public void addFrameListener(GifFrameListener listener) {
		addListener(listener);
	}

	/**
	 * Same as removeListener.
	 */
	public void removeFrameListener(GifFrameListener listener) {
		removeListener(listener);
	}
}
