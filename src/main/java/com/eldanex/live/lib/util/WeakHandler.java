package com.eldanex.live.lib.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly, so queued messages do not keep the owner alive; messages
 * that arrive after the owner is gone are dropped.
 */
public abstract class WeakHandler<T> extends Handler {
	private final WeakReference<T> reference;

	public WeakHandler(T reference) {
		this.reference = new WeakReference<T>(reference);
	}

	protected abstract void onHandleMessage(T reference, Message msg);

	@Override
	public void handleMessage(Message msg) {
		T owner = reference.get();
		if (owner != null) {
			onHandleMessage(owner, msg);
		}
	}
}
