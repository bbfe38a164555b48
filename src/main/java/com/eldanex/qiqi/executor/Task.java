/*
 * Runnable base whose run delegates to the abstract execute method.
 */
package com.eldanex.qiqi.executor;

public abstract class Task implements Runnable {
	protected Object data = null;

	@Override
	public void run() {
		execute();
	}

	public abstract void execute();
}
