/*
 * Keeps a process-wide list of change listeners and calls each one, in the order it was added,
 * when notifyListeners runs.
 */
package com.eldanex.qiqi.feature;

import java.util.ArrayList;
import java.util.List;

public enum ListenerManager {
	INSTANCE;

	public interface Listener {
		void onChanged();
	}

	private List<Listener> listeners = new ArrayList<Listener>();

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	/**
	 * Listeners must not add or remove listeners inside onChanged, since the ArrayList iterator
	 * would then throw ConcurrentModificationException.
	 */
	public void notifyListeners() {
		for (Listener listener : listeners) {
			listener.onChanged();
		}
	}

}
