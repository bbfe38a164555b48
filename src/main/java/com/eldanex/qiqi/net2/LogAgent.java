/*
 * Builds analytics records as delimited strings and queues them in LogBuffer, which batches and
 * uploads them. Each record starts with a numeric event type and a fixed 1, followed by
 * type-specific fields joined with "<|>". Sequence numbers held in fields restart with each new
 * object. The launch, click, storage and operation counters are read from AppStats and written
 * back there after each change. onAppPaused must run before reportPageLeave for the stay duration
 * to start from a real time, and reportSession resets the click numbering that onClick reports.
 */
package com.eldanex.qiqi.net2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.eldanex.modules.util.IoUtils;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.executor.Task;
import com.eldanex.qiqi.executor.ThreadPoolManager;
import com.eldanex.qiqi.feature.AppStats;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.utils.UiUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogAgent {

	/**
	 * Cached copy of the AppStats cycle id. Only addLaunch refreshes it, so buildBaseInfo reports
	 * 0 until onAppPaused has run.
	 */
	private int launchCount;
	/**
	 * Shared by session, page-leave and click records. It starts at 0 and is never reset.
	 */
	private int eventSeq;
	private int storageCounter;
	private int exposeSeq;
	private int clickCounter;
	private int clickIndex;
	private int eventIndex;
	/**
	 * Session start in epoch millis, set from outside. While it is 0 or negative, reportSession
	 * writes a zero duration.
	 */
	public long startTime;
	private long pageStartTime;
	/**
	 * Separates fields within one record. recordSeparator closes the base-info header, and
	 * LogBuffer joins whole records with the same "<#>" text.
	 */
	private String fieldSeparator = "<|>";
	private String recordSeparator = "<#>";
	/**
	 * Starts at 1, unlike the other in-memory sequences, which start at 0.
	 */
	private int blockSeq = 1;

	public int channel = 1;
	/**
	 * Set to the short class name from the first session or click report and then kept, so later
	 * records repeat that first value.
	 */
	public String packageName = "";
	public long lastEventTime = 0;
	public boolean enabled = true;

	/**
	 * Maps a task id to the epoch millis of the latest activity created in that task. A newer
	 * activity in the same task overwrites the entry.
	 */
	private SparseArray<Long> taskStartTimes = new SparseArray<Long>();

	/**
	 * The holder class builds the shared instance on the first call.
	 */
	public static final LogAgent getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Bumps the persisted cycle id and marks the start of the interval that reportPageLeave
	 * measures.
	 */
	public void onAppPaused() {
		addLaunch(1);
		pageStartTime = System.currentTimeMillis();
	}

	public void onActivityCreated(Activity activity) {
		Logger2.debug("QiQiLogAgent", "onCreateActivity " + activity.getClass().getName() + " taskId:" + activity.getTaskId());
		taskStartTimes.put(activity.getTaskId(), System.currentTimeMillis());
	}

	/**
	 * Reads the stored value before adding, then writes the sum back. Example: stored 7 plus 1
	 * gives 8, which is also kept in launchCount.
	 */
	private void addLaunch(int launch) {
		launchCount = AppStats.getCycleId();
		launchCount += launch;
		AppStats.setCycleId(launchCount);
	}

	private int addStorage(int storage) {
		storageCounter = AppStats.getQCount();
		storageCounter += storage;
		AppStats.setQCount(storageCounter);
		return storageCounter;
	}
	/**
	 * Post-increment, so the first call returns 0.
	 */
	public int nextEventSeq() {
		return eventSeq++;
	}

	public int nextBlockSeq() {
		return blockSeq++;
	}

	public int nextExposeSeq() {
		return exposeSeq++;
	}

	private int addClick(int click) {
		clickCounter = AppStats.getPlayCount();
		clickCounter += click;
		AppStats.setPlayCount(clickCounter);
		return clickCounter;
	}

	/**
	 * Returns whatever AppStats.incrementOptCount gives back; the counter is kept in AppStats, not
	 * in this class.
	 */
	private int currentCounter() {
		return AppStats.incrementOptCount();
	}

	private int nextClickIndex() {
		return clickIndex++;
	}

	/**
	 * Reset to 0 by reportSession, so click records number themselves from the last session
	 * report.
	 */
	private int nextEventIndex() {
		return eventIndex++;
	}
	/**
	 * Writes nine fields in order: protocol version 0, cached cycle id, app version, platform 1,
	 * OS name, OS version, AppStats.getAppVersion(), resolution and device model. The last field
	 * is closed by recordSeparator instead of fieldSeparator.
	 */
	public String buildBaseInfo() {
		int logVersion = 0;
		int platform = 1;
		StringBuilder baseInfo = new StringBuilder();
		baseInfo.append(logVersion).append(fieldSeparator);// 日志协议版本
		baseInfo.append(launchCount).append(fieldSeparator);// 本地生命周期ID
		baseInfo.append(QiQiApplication.appVersion).append(fieldSeparator);// APP版本号
		baseInfo.append(platform).append(fieldSeparator);// 平台
		baseInfo.append(QiQiApplication.osName).append(fieldSeparator);// 操作系统
		baseInfo.append(AppStats.getSystemVersion()).append(fieldSeparator);// 操作系统版本
		baseInfo.append(AppStats.getAppVersion()).append(fieldSeparator);// 渠道代码
		baseInfo.append(QiQiApplication.resolution).append(fieldSeparator);// 分辨率
		baseInfo.append(QiQiApplication.deviceModel).append(recordSeparator);// 设备型号
		return baseInfo.toString();
	}

	/**
	 * Session record, type 2; nothing is logged for an empty class name. Each record consumes one
	 * event and one expose sequence value and adds 1 to the persisted click count.
	 */
	public void reportSession(String className, int openType) {
		if (!TextUtils.isEmpty(className)) {
			long duration = 0;
			// Example: startTime 10000 and current time 13500 give 3500 ms.
			if (startTime > 0) {
				duration = System.currentTimeMillis() - startTime;
			}

			StringBuilder event = new StringBuilder();
			event.append(2).append(fieldSeparator);
			event.append(1).append(fieldSeparator);
			event.append(nextEventSeq()).append(fieldSeparator);
			event.append(LoginState.getUserId()).append(fieldSeparator);
			event.append(LoginState.getOpenId()).append(fieldSeparator);
			event.append(channel).append(fieldSeparator);
			event.append(openType).append(fieldSeparator);
			event.append(extractClassName(className)).append(fieldSeparator);
			// This runs before the next append, so the very first report writes its own class name
			// in both positions.
			packageName = TextUtils.isEmpty(packageName) ? extractClassName(className) : packageName;
			event.append(extractClassName(packageName)).append(fieldSeparator);
			event.append(nextExposeSeq()).append(fieldSeparator);
			event.append(addClick(1)).append(fieldSeparator);
			event.append(duration);
			String message = event.toString();
			
			LogBuffer.getInstance().enqueue(message);

			// Starts click numbering over for the session just reported.
			eventIndex = 0;

		}
	}

	/**
	 * Page-leave record, type 3, with no user ids. If onAppPaused never ran, pageStartTime is 0
	 * and the duration equals the current epoch millis.
	 */
	public void reportPageLeave() {
		long stayDuration = System.currentTimeMillis() - pageStartTime;

		StringBuilder event = new StringBuilder();
		event.append(3).append(fieldSeparator);
		event.append(1).append(fieldSeparator);
		event.append(nextEventSeq()).append(fieldSeparator);
		event.append(channel).append(fieldSeparator);
		event.append(stayDuration).append(fieldSeparator);
		event.append(AppStats.getSetupType());
		String message = event.toString();
		
		LogBuffer.getInstance().enqueue(message);
	}

	/**
	 * Click record, type 4. A null view, empty class name or empty object name drops the event
	 * after the log line. Consumes the event sequence, click index, AppStats opt count and event
	 * index, in that order.
	 */
	public void onClick(View v, String className, int layer, String objName, int revenue, int amount) {
		Logger2.info("QiQiLogAgent","QiQiLogAgent,CLASS QiQiLogAgent,FUNC onClick(),objname:" + objName);
		if (v == null || TextUtils.isEmpty(className) || TextUtils.isEmpty(objName)) {
			return;
		}
		String position = getViewPosition(v);

		StringBuilder event = new StringBuilder();
		event.append(4).append(fieldSeparator);
		event.append(1).append(fieldSeparator);
		event.append(nextEventSeq()).append(fieldSeparator);
		event.append(LoginState.getUserId()).append(fieldSeparator);
		event.append(LoginState.getOpenId()).append(fieldSeparator);
		event.append(extractClassName(className)).append(fieldSeparator);
		packageName = TextUtils.isEmpty(packageName) ? extractClassName(className) : packageName;
		event.append(extractClassName(packageName)).append(fieldSeparator);
		event.append(layer).append(fieldSeparator);
		event.append(objName).append(fieldSeparator);
		event.append(position).append(fieldSeparator);
		event.append(revenue).append(fieldSeparator);
		event.append(nextClickIndex()).append(fieldSeparator);
		event.append(currentCounter()).append(fieldSeparator);
		event.append(nextEventIndex()).append(fieldSeparator);
		event.append(amount);
		String message = event.toString();
		
		LogBuffer.getInstance().enqueue(message);
	}

	/**
	 * Same record layout as the view-based overload, with 0 in the screen-position field.
	 */
	public void onClick(String className, int layer, String objName, int revenue, int amount) {		
		Logger2.info("QiQiLogAgent","QiQiLogAgent,CLASS QiQiLogAgent,FUNC onClick(),objname:" + objName);
		if (TextUtils.isEmpty(className) || TextUtils.isEmpty(objName)) {
			return;
		}

		StringBuilder event = new StringBuilder();
		event.append(4).append(fieldSeparator);
		event.append(1).append(fieldSeparator);
		event.append(nextEventSeq()).append(fieldSeparator);
		event.append(LoginState.getUserId()).append(fieldSeparator);
		event.append(LoginState.getOpenId()).append(fieldSeparator);
		event.append(extractClassName(className)).append(fieldSeparator);
		packageName = TextUtils.isEmpty(packageName) ? extractClassName(className) : packageName;
		event.append(extractClassName(packageName)).append(fieldSeparator);
		event.append(layer).append(fieldSeparator);
		event.append(objName).append(fieldSeparator);
		event.append(0).append(fieldSeparator);
		event.append(revenue).append(fieldSeparator);
		event.append(nextClickIndex()).append(fieldSeparator);
		event.append(currentCounter()).append(fieldSeparator);
		event.append(nextEventIndex()).append(fieldSeparator);
		event.append(amount);
		String message = event.toString();
		LogBuffer.getInstance().enqueue(message);
	}
	
	/**
	 * Custom record, type 100, skipped for empty info. The persisted storage count and the block
	 * sequence both advance only when a record is actually built.
	 */
	public void reportCustom(int apiType, String info) {
		if (!TextUtils.isEmpty(info)) {
			final StringBuilder etb = new StringBuilder();
			etb.append(100).append(fieldSeparator);
			etb.append(1).append(fieldSeparator);
			etb.append(LoginState.getUserId()).append(fieldSeparator);
			etb.append(LoginState.getOpenId()).append(fieldSeparator);
			etb.append(apiType).append(fieldSeparator);
			etb.append(addStorage(1)).append(fieldSeparator);
			etb.append(nextBlockSeq()).append(fieldSeparator);
			etb.append(info);
			String message = etb.toString();
			
			LogBuffer.getInstance().enqueue(message);
		}
	}
	
	public void reportError(int errorCode, String description) {
		// An empty or "0" description becomes an empty last field.
		description = (TextUtils.isEmpty(description) || "0".equals(description)) ? "" : description;
		final StringBuilder etb = new StringBuilder();
		etb.append(101).append(fieldSeparator);
		etb.append(1).append(fieldSeparator);
		etb.append(LoginState.getUserId()).append(fieldSeparator);
		etb.append(LoginState.getOpenId()).append(fieldSeparator);
		etb.append(errorCode).append(fieldSeparator);
		etb.append(description);
		String message = etb.toString();
		
		LogBuffer.getInstance().enqueue(message);
	}
	
	public void reportTiming(int duration, long last) {
		final StringBuilder etb = new StringBuilder();
		etb.append(102).append(fieldSeparator);
		etb.append(1).append(fieldSeparator);
		etb.append(LoginState.getUserId()).append(fieldSeparator);
		etb.append(LoginState.getOpenId()).append(fieldSeparator);
		etb.append(duration).append(fieldSeparator);
		etb.append(last);
		String message = etb.toString();
		
		LogBuffer.getInstance().enqueue(message);
	}
	
	/**
	 * Resource record, type 103. start is not written directly; only pos and then start multiplied
	 * by pos are. Example: start 3 and pos 4 give the fields 4 and 12.
	 */
	public void reportResource(int type, String url, int start, int pos,
			String info) {
		final StringBuilder etb = new StringBuilder();
		etb.append(103).append(fieldSeparator);
		etb.append(1).append(fieldSeparator);
		etb.append(LoginState.getUserId()).append(fieldSeparator);
		etb.append(LoginState.getOpenId()).append(fieldSeparator);
		etb.append(type).append(fieldSeparator);
		etb.append(url).append(fieldSeparator);
		etb.append(pos).append(fieldSeparator);
		etb.append(start * pos).append(fieldSeparator);
		etb.append(info);
		String message = etb.toString();
		
		LogBuffer.getInstance().enqueue(message);
	}
	
	/**
	 * Free-form record: type, category, then each argument. Every field, the last included, is
	 * followed by fieldSeparator. A null array is ignored, and a null element is written as
	 * "null".
	 */
	public void reportRaw(int type,int category, String... args) {
		if (args == null) {
			return;
		}
		final StringBuilder etb = new StringBuilder();
		etb.append(type).append(fieldSeparator);
		etb.append(category).append(fieldSeparator);
		for (String arg : args) {
			etb.append(arg).append(fieldSeparator);
		}
		String message = etb.toString();
		LogBuffer.getInstance().enqueue(message);
	}

	/**
	 * Keeps the text after the last dot, so "com.a.Main" gives "Main". Without a dot, lastIndexOf
	 * is -1, so the whole string is kept; null gives an empty string.
	 */
	public String extractClassName(String className) {
		return className != null ? className.substring(className.lastIndexOf(".") + 1) : "";
	}

	/**
	 * Divides the on-screen x and y by the UiUtils screen width and height, formats each ratio and
	 * joins them with a comma.
	 */
	public String getViewPosition(View view) {
		int[] position = new int[2];
		view.getLocationOnScreen(position);
		int x = position[0];
		int y = position[1];
		String xStr = String.format("", x * 1.0f / UiUtils.getScreenWidth());
		String yStr = String.format("", y * 1.0f / UiUtils.getScreenHeight());
		return xStr + "," + yStr;
	}

	/**
	 * Scheduled once by startNetworkDelayCheck. It runs on a ThreadPoolManager thread, reads one
	 * value with readCpuLoad and reports it unless the value is negative.
	 */
	private class NetworkDelayTask extends Task {

		@Override
		public void execute() {
			int delay = readCpuLoad();
			// A negative value means the reading failed, so neither the custom record nor the
			// analytics event is sent.
			if (delay >= 0) {
				String description = "";
				// The value picks one of seven branches, with upper bounds 50, 100, 200, 300, 500
				// and 1000 and a last branch for anything above 1000. The chosen description goes
				// into both reports.
				if (delay <= 50) {
					description = "";
				} else if (delay <= 100) {
					description = "";
				} else if (delay <= 200) {
					description = "";
				} else if (delay <= 300) {
					description = "";
				} else if (delay <= 500) {
					description = "";
				} else if (delay <= 1000) {
					description = "";
				} else {
					description = "";
				}
				String info = "description<:>" + description;
				getInstance().reportCustom(0x1010, info);
				Analytics.onEventWithLabel(QiQiApplication.getInstance2(),"networkDelay", description);
			}

		}

	}

	/**
	 * Runs an external command and scans its output for the first line containing "avg". From the
	 * first "/" at or after index 20, it takes the text up to the next "." and converts it with
	 * NetworkUtils.toInt. Example: "42.7" after that slash yields 42. Returns -1 when no such line
	 * exists or any exception is thrown.
	 */
	private int readCpuLoad() {
		int delay = -1;
		Process process = null;
		BufferedReader reader = null;
		try {
			process = Runtime.getRuntime().exec("");
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.contains("avg")) {
					int start = line.indexOf("/", 20);
					String valueStr = line.substring(start + 1, line.indexOf(".", start));
					delay = NetworkUtils.toInt(valueStr);
					return delay;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			// The reader is closed on every path, including the early returns.
			IoUtils.closeQuietly(reader);
		}
		return delay;
	}

	/**
	 * Runs NetworkDelayTask once, 5000 ms after the call; any scheduling exception is swallowed.
	 */
	public void startNetworkDelayCheck() {
		try {
			ThreadPoolManager.getInstance().schedule(new NetworkDelayTask(), 5000L);
		} catch (Exception e) {

		}
	}

	private static class SingletonHolder {
		private static final LogAgent INSTANCE = new LogAgent();
	}

}
