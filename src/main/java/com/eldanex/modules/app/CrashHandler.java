/*
 * Default uncaught-exception handler that logs the throwable and its stack trace and then sleeps
 * two seconds on the crashing thread. If the crash is on the main thread recorded by
 * QiQiBaseApplication, it notifies the listener and restarts the app. Crashes on any other thread
 * are only logged.
 */
package com.eldanex.modules.app;

import com.eldanex.modules.util.Logger2;

/**
 * 全局的异常捕获和记录，主线程崩溃时结束进程
 * 
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private ExceptionListener listener;

	public static interface ExceptionListener {
		void onException(Throwable throwable);
	}

	public CrashHandler(ExceptionListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Logger2.e("DefaultExceptionHandler", throwable.toString());
		Logger2.printStackTrace(throwable);
		recordCrash(throwable);
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			Logger2.printStackTrace(e);
		} catch (Exception e) {
			Logger2.printStackTrace(e);
		}
		handleMainThreadCrash(thread, throwable);
	}

	private void recordCrash(Throwable throwable) {
	}

	private void handleMainThreadCrash(Thread thread, Throwable throwable) {
		// Thread.toString() includes the name, priority and group, and is compared with the string
		// captured in the application's onCreate.
		if (thread.toString().equals(QiQiBaseApplication.getInstance().mainThreadName)) {
			if (listener != null) {
				listener.onException(throwable);
			}
			QiQiBaseApplication.getInstance().restartApp();
		}
	}

}
