package com.eldanex.modules.core.event;

import android.os.IInterface;

import com.eldanex.modules.event.CallbackRegistry;
import com.eldanex.modules.event.EventManager;

/**
 * Where a callback registers for request results: the callback list that EventManager delivers to.
 */
public class CallbackCenter {
	private static final CallbackCenter instance = new CallbackCenter();

	public static CallbackCenter getInstance() {
		return instance;
	}

	public CallbackRegistry<IInterface> getDispatcher() {
		return EventManager.getInstance().getCallbacks();
	}
}
