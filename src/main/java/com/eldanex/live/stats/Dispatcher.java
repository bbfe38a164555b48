/*
 * Forwards posted events to one replaceable EventSink through a lazily created shared instance.
 * Events posted while no sink is set are dropped.
 */
package com.eldanex.live.stats;

public class Dispatcher implements EventSink {

    private EventSink manager;
    /**
     * volatile lets the double-checked creation publish a fully built instance.
     */
    private static volatile Dispatcher instance = null;

    @Override
    public void post(Object event) {
        if (manager == null) {
            return;
        }
        manager.post(event);
    }

    public static Dispatcher getInstance() {
        if (instance == null) {
            synchronized (Dispatcher.class) {
                if (instance == null) {
                    instance = new Dispatcher();
                }
            }
        }
        return instance;
    }

    public void setManager(EventSink manager) {
        this.manager = manager;
    }

}
