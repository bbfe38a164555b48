/*
 * Adapts the default greenrobot EventBus to the SDK's EventSink and MessageSink interfaces. It
 * maps post to posting, discard to subscriber registration and commit to unregistration, all
 * through one lazily created shared instance.
 */
package com.eldanex.live.sdk.events;

import org.greenrobot.eventbus.EventBus;

import com.eldanex.live.lib.dispatch.MessageSink;
import com.eldanex.live.stats.EventSink;

/**
 * 封装 EventBus,将message的分发抽出来
 */
public class EventBusManager implements EventSink,MessageSink {

    private EventBus eventBus = EventBus.getDefault();

    @Override
    public void post(Object event) {
        // Null events are dropped instead of being posted.
        if(event != null) {
            eventBus.post(event);
        }
    }

    // 注册订阅者
    @Override
    public void discard(Object event) {
        try {
            // Registers only when not already registered. Any exception, such as EventBus
            // rejecting an object with no subscribe methods, is swallowed.
            if (event != null && !eventBus.isRegistered(event)) {
                eventBus.register(event);
            }
        } catch (Exception e) {
        }
    }

    // 注销订阅者
    @Override
    public void commit(Object event) {
        try {
            if (event != null && eventBus.isRegistered(event)) {
                eventBus.unregister(event);
            }
        } catch (Exception e) {
        }
    }


    private static volatile EventBusManager instance;
    public static EventBusManager getInstance(){
        // Double-checked locking on a volatile field, so only one instance is built across
        // threads.
        if(instance == null){
            synchronized (EventBusManager.class){
                if(instance == null){
                    instance = new EventBusManager();
                }
            }
        }
        return instance;
    }
}
