package com.eldanex.live.lib.net.request;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.net.http.HttpTask;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs the live library's requests: HttpHelper dispatches each HttpTask, and this manager, a
 * subscriber of the app's message bus, runs it off the main thread. It knows every task from its
 * creation to its end, so cancelAll stops them all.
 */
public class RequestManager {

	private static RequestManager instance;

	private final Set<HttpTask> tasks = Collections.newSetFromMap(new ConcurrentHashMap<HttpTask, Boolean>());

	private RequestManager() {
		MessageDispatcher.getInstance().register(this);
	}

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public void add(HttpTask task) {
		tasks.add(task);
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventHttpTask(HttpTask task) {
		try {
			if (tasks.contains(task)) {
				task.run();
			}
		} finally {
			tasks.remove(task);
		}
	}

	public void cancelAll() {
		for (HttpTask task : tasks) {
			task.cancel();
		}
		tasks.clear();
	}
}
