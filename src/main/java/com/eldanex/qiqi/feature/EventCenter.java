/*
 * A single process-wide event hub. Observers register with the one instance held by the lazy
 * holder class. Each message with non-empty content is wrapped with its code in a LabeledCode and
 * sent to every registered observer through a SafeObservable.
 */
package com.eldanex.qiqi.feature;

import android.text.TextUtils;

import com.eldanex.qiqi.model.LabeledCode;

import java.util.Observer;

public class EventCenter {
	private SafeObservable observable = null;

	private EventCenter() {
		observable = new SafeObservable();
	}

	private static class SingletonHolder {
		private static EventCenter instance = new EventCenter();
	}

	public static EventCenter getInstance() {
		return SingletonHolder.instance;
	}

	public void addObserver(Observer obs) {
		if (obs != null && observable != null) {
			observable.addObserver(obs);
		}
	}
	
	public void removeObserver(Observer obs) {
		if (obs != null && observable != null) {
			observable.deleteObserver(obs);
		}
	}
	
	public void notifyMessage(int code, String content) {
		// Null or empty content is dropped, and no observer is notified.
		if (!TextUtils.isEmpty(content) && observable != null) {
			LabeledCode message = new LabeledCode(code, content);
			observable.notifyObservers(message);
		}
	}
}
