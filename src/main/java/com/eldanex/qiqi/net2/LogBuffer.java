/*
 * Collects log records in memory and uploads them through StatisticsRequest as single blocks in
 * which every record is followed by "<#>". enqueue triggers an upload of up to 20 records once 20
 * are queued, and flushAll drains the whole queue. Without a network, both upload paths return
 * early and records stay queued.
 */
package com.eldanex.qiqi.net2;

import android.text.TextUtils;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.request.StatisticsRequest;

import java.util.LinkedList;

public class LogBuffer {

	private final String prefix = "";
	/**
	 * Records per automatic upload, and also the queue size that triggers one.
	 */
	private final int batchSize = 20;
	private final long idleSeconds = 30;

	private final long expireMillis = 24 * 3600 * 1000;
	public String lastEvent = null;
	public long lastFlushTime = -1;

	private LinkedList<String> pending = new LinkedList<String>();

	public static final LogBuffer getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Adds without taking the lock the flush methods hold. Any exception is swallowed, so a
	 * failing flush never reaches the caller.
	 */
	public void enqueue(String message) {
		try {
			pending.add(message);
			if (pending.size() >= batchSize) {
				flushBatch();
			}
		} catch (Exception e) {
		}

	}

	public void flushBatch() {
		if (!NetworkUtils.isNetworkAvailable(QiQiApplication.getInstance2())) {
			return;
		}
		synchronized (pending) {
			if (pending != null && pending.size() > 0) {
				int counter = 0;
				StringBuffer sb = new StringBuffer();
				while (counter < batchSize && pending.peek() != null) {
					sb.append(pending.poll());
					sb.append("<#>");
					counter++;
				}
				String block = sb.toString();
				if (!TextUtils.isEmpty(block)) {
					StatisticsRequest.getInstance().sendLog(block);
				}
			}
		}
	}

	/**
	 * Example: with 45 records queued, flushBatch sends 20 and leaves 25, while this method sends
	 * all 45 in one block.
	 */
	public void flushAll() {
		if (!NetworkUtils.isNetworkAvailable(QiQiApplication.getInstance2())) {
			return;
		}
		if (pending == null || pending.size() == 0) {
			return;
		}
		synchronized (pending) {
			StringBuffer sb = new StringBuffer();
			int counter = pending.size();
			int i = 0;
			while (i < counter && pending.peek() != null) {
				sb.append(pending.poll());
				sb.append("<#>");
				i++;
			}
			String block = sb.toString();
			if (!TextUtils.isEmpty(block)) {
				StatisticsRequest.getInstance().sendLog(block);
			}
		}

	}

	private LogBuffer() {
	}

	private static class SingletonHolder {
		private static final LogBuffer INSTANCE = new LogBuffer();
	}
}
