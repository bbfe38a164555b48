package com.eldanex.qiqi.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the target weakly, so queued messages do not keep it alive.
 */
public abstract class WeakHandler<T> extends Handler {
	private WeakReference<T> target;

	public WeakHandler(T t) {
		target = new WeakReference<T>(t);
	}

	public WeakHandler(T t, Looper looper) {
		super(looper);
		target = new WeakReference<T>(t);
	}

	protected abstract void onMessage(T t, Message msg);

	@Override
	public final void handleMessage(Message msg) {
		// Once the target is collected, messages are dropped silently. handleMessage is final, so
		// subclasses handle messages in onMessage.
		T t = target.get();
		if (t != null) {
			onMessage(t, msg);
		}
	}
}
