package io.rong.imkit;

import io.rong.eventbus.EventBus;

/** Stand-in for Rong IM kit's context: holds the kit's event bus. */
public class RongContext {
    private static final RongContext instance = new RongContext();
    private final EventBus eventBus = new EventBus();

    public static RongContext getInstance() {
        return instance;
    }

    public EventBus getEventBus() {
        return eventBus;
    }
}
