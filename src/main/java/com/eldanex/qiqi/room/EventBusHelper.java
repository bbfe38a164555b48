/*
 * Wraps the default greenrobot EventBus in a lazily created singleton so that callers post,
 * register and unregister through one shared bus. Errors from unregister are logged and not
 * thrown.
 */
package com.eldanex.qiqi.room;

import org.greenrobot.eventbus.EventBus;

import com.eldanex.modules.util.Logger2;

public class EventBusHelper {

    private EventBus eventBus;

    private EventBusHelper() {
        eventBus = EventBus.getDefault();
    }

    public static EventBusHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the bus lookup runs once.
     */
    private static class SingletonHolder {
        public static EventBusHelper INSTANCE = new EventBusHelper();
    }


    public void post(Object event) {
        eventBus.post(event);
    }

    public void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        try {
            eventBus.unregister(subscriber);
        } catch (Exception e) {
            Logger2.error(e);
        }
    }
}
