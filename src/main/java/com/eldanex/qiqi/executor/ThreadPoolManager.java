/*
 * Holds a lazily created singleton that owns two executors: an unbounded cached pool for work to
 * run at once and a scheduled pool for work to run after a delay in seconds. init must be called
 * before execute or schedule, because both pools stay null until init creates them.
 */
package com.eldanex.qiqi.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

//线程池管理
public class ThreadPoolManager {

	private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();// CPU的核心数量
	/**
	 * With four cores, for example, the scheduled pool keeps five threads.
	 */
	private final static int POOL_SIZE = CPU_COUNT + 1;// 定时线程池中维持线程的个数

	private static ThreadPoolManager instance = null;// 单例

	private ExecutorService cachedPool = null;// 缓存线程池
	private ScheduledExecutorService scheduledPool = null;// 定时线程池

	// 单例的对象方法
	public static ThreadPoolManager getInstance() {

		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	// 初始化线程池
	public void init() {
		cachedPool = Executors.newCachedThreadPool();
		scheduledPool = Executors.newScheduledThreadPool(POOL_SIZE);
	}

	// 立即让这个执行者run
	public void execute(Runnable runnable) {
		cachedPool.submit(runnable);
	}

	// 让这个执行者在sec秒后才run
	public void schedule(Runnable runnable, long sec) {
		scheduledPool.schedule(runnable, sec, TimeUnit.SECONDS);
	}
}
