/*
 * Thin wrapper over a RemoteCallbackList of binder listeners, which EventDispatcher broadcasts to.
 * registerClass, addCallback and registerCallbacks all forward to register, and removeCallback
 * forwards to unregister.
 */
package com.eldanex.modules.event;

import android.os.IInterface;
import android.os.RemoteCallbackList;

public class CallbackRegistry<ICallback extends IInterface> {
	private RemoteCallbackList<ICallback> callbacks = new RemoteCallbackList<ICallback>();

	public RemoteCallbackList<ICallback> getCallbacks() {
		return callbacks;
	}

	public void register(ICallback listener) {
		callbacks.register(listener);
	}

	public void registerClass(ICallback listener) {
		register(listener);
	}

	public void addCallback(ICallback listener) {
		register(listener);
	}

	public void registerCallbacks(ICallback listener) {
		register(listener);
	}

	public void removeCallback(ICallback listener) {
		unregister(listener);
	}

	public void unregister(ICallback listener) {
		// A null listener is ignored on removal.
		if (listener != null) {
			callbacks.unregister(listener);
		}
	}
}
