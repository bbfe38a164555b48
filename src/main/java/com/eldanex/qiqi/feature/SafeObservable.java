/*
 * An Observable that marks itself changed before each notifyObservers, so every call reaches
 * observers; any exception is printed instead of thrown.
 */
package com.eldanex.qiqi.feature;

import java.util.Observable;
import java.util.Observer;

public class SafeObservable extends Observable {

	@Override
	public void addObserver(Observer observer) {
		super.addObserver(observer);
	}

	@Override
	public void notifyObservers(Object data) {
		try {
			setChanged();
			super.notifyObservers(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
