package com.eldanex.live.lib.dispatch;

public class MessageDispatcher implements MessageSink {
	private static volatile MessageDispatcher instance;
	private MessageSink manager;

	@Override
	public void post(Object message) {
		// Null messages are dropped here and never reach the sink.
		if (message != null)
			manager.post(message);
	}

	@Override
	public void discard(Object message) {
		if (manager != null)
			manager.discard(message);
	}

	@Override
	public void commit(Object message) {
		if (message != null)
			manager.commit(message);
	}

	/**
	 * Lazy singleton with double-checked locking. The inner null check stops two racing threads
	 * from each creating an instance.
	 */
	public static MessageDispatcher getInstance() {
		if (instance == null) {
			synchronized (MessageDispatcher.class) {
				if (instance == null) {
					instance = new MessageDispatcher();
				}
			}
		}

		return instance;
	}

	/**
	 * Registers a subscriber: the app's sink takes discard as the registration.
	 */
	public void register(Object subscriber) {
		discard(subscriber);
	}

	/**
	 * Unregisters a subscriber: the app's sink takes commit as the unregistration.
	 */
	public void unregister(Object subscriber) {
		commit(subscriber);
	}

	public void setManager(MessageSink manager) {
		this.manager = manager;
	}
}
