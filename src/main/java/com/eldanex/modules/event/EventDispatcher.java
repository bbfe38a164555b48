/*
 * Maps integer message codes to methods marked with Subscribe2 and delivers Handler messages to
 * registered remote listeners. scanMethods records each annotated method under its code. When the
 * handler receives a Message, it looks up the invoker for msg.what. Inside one RemoteCallbackList
 * broadcast over the EventManager singleton's listeners, it then invokes that method on every
 * listener whose class declares a method of the same name. BaseRequest posts its success and
 * failure codes to this handler, so a code must be scanned before its message arrives; otherwise
 * the message is only logged.
 */
package com.eldanex.modules.event;

import android.os.Handler;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.util.SparseArray;

import com.eldanex.modules.util.Logger2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;

public class EventDispatcher {
	private DispatchHandler handler = null;

	private SparseArray<MethodInvoker> methodsByCode;

	public EventDispatcher() {
		handler = new DispatchHandler(this);
		methodsByCode = new SparseArray<MethodInvoker>();
		// getClass() is the runtime class, so the annotated methods of a subclass are registered
		// on construction.
		scanMethods(getClass(), null);
	}

	/**
	 * Only methods declared directly on cls are scanned, and a non-null name keeps just those
	 * whose names start with that prefix. A code already present is overwritten, so when two
	 * methods share a code, whichever comes last wins.
	 */
	public void scanMethods(Class<?> cls, String name) {
		Method[] methods = cls.getDeclaredMethods();
		for (Method method : methods) {
			if (method.isAnnotationPresent(Subscribe2.class)) {
				if (name != null && !method.getName().startsWith(name)) {
					continue;
				}
				// Lets non-public subscriber methods be called through reflection.
				method.setAccessible(true);
				Integer code = method.getAnnotation(Subscribe2.class).code();
				MethodInvoker invoker = new MethodInvoker(method);
				methodsByCode.put(code, invoker);
			}
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public void release() {

	}

	@SuppressWarnings("rawtypes")
	private class DispatchHandler extends Handler {
		EventDispatcher dispatcher;

		private DispatchHandler(EventDispatcher dispatcher) {
			this.dispatcher = dispatcher;
		}

		/**
		 * Runs on the handler's Looper thread, and a code with no invoker is only logged.
		 */
		public void handleMessage(Message msg) {
			Integer what = msg.what;
			MethodInvoker invoker = dispatcher.methodsByCode.get(what);
			Logger2.log("HandlerEx", "receive message what:" + what
					+ " message:" + msg + " " + invoker);
			if (invoker != null) {
				RemoteCallbackList<IInterface> callbacks = EventManager
						.getInstance().getCallbacks().getCallbacks();
				// beginBroadcast snapshots the listeners and must be paired with finishBroadcast
				// before another broadcast can start.
				int num = callbacks.beginBroadcast();
				for (int i = 0; i < num; i++) {
					IInterface listener = callbacks.getBroadcastItem(i);
					Method[] methods = listener.getClass().getDeclaredMethods();
					// The invoker runs once for each matching declared name, so overloads of that
					// name on one listener cause repeated calls.
					for (Method md : methods) {
						if (md.getName().equals(invoker.method.getName())) {
							if (invoker != null) {
								invoker.invoke(listener, msg);
							}
						}
					}
				}
				callbacks.finishBroadcast();
			}
		}
	}

	/**
	 * The code is matched against Message.what in handleMessage.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface Subscribe2 {
		int code();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface Subscribe {
		int id();
	}

}
