package com.eldanex.live.lib.widget.app;

/**
 * The app's handler of uncaught exceptions: it hands each one to its ErrorListener.
 */
public class AppCallbacks implements Thread.UncaughtExceptionHandler {

	public interface ErrorListener {
		void onError(Throwable exception);
	}

	private final ErrorListener listener;

	public AppCallbacks(ErrorListener listener) {
		this.listener = listener;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		listener.onError(exception);
	}
}
