/*
 * Declares one callback, postEvent, that accepts an event of any type.
 */
package com.eldanex.medialibrary.ijklive.inter;

public interface IEventCapacity {
    /**
     * post event
     */
     void postEvent(Object event);
}
