package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the event bus that Rong IM's kit carries: a registered object gets each posted
 * event on the main thread, in its public {@code onEventMainThread(EventType)} method.
 */
public class EventBus {
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        for (final Object subscriber : subscribers) {
            for (final Method method : subscriber.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (method.getName().equals("onEventMainThread") && params.length == 1
                        && params[0].isInstance(event)) {
                    // Always queued on the main looper, even from the main thread, where the
                    // library's EventBus calls the subscriber directly.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            method.invoke(subscriber, event);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    });
                }
            }
        }
    }
}
