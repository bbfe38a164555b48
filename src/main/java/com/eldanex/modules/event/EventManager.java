/*
 * Process-wide singleton that joins the listener registry with the EventDispatcher whose handler
 * receives request results. getInstance creates it lazily under LOCK. registerClass adds a class's
 * Subscribe2 methods to the dispatcher, and destroy clears the singleton so the next getInstance
 * builds a fresh one.
 */
package com.eldanex.modules.event;

import android.os.Handler;
import android.os.IInterface;

public class EventManager {

    private static EventManager instance = null;

    private EventDispatcher dispatcher = null;

    private CallbackRegistry<IInterface> callbacks = null;

    public static Object LOCK = new Object();

    private EventManager() {
        callbacks = new CallbackRegistry<IInterface>();
        dispatcher = new EventDispatcher();
    }

    public static EventManager getInstance() {
        // The dispatcher's handler is created inside this block, so it binds to the Looper of the
        // thread that first calls getInstance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new EventManager();
            }
        }
        return instance;
    }


    public void registerClass(Class<?> cls) {
        dispatcher.scanMethods(cls, null);
    }

    public CallbackRegistry<IInterface> getCallbacks() {
        return callbacks;
    }

    public Handler getHandler() {
        return dispatcher.getHandler();
    }

    public void destroy() {
        if (dispatcher != null) {
            dispatcher.release();
        }
        dispatcher = null;
        instance = null;
    }
}
