/*
 * Receiver contract for event objects of any type that Dispatcher forwards.
 */
package com.eldanex.live.stats;

public interface EventSink {

    public void post(Object event);

}
