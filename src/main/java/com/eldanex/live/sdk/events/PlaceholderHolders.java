/*
 * Declares one empty event type that carries no data.
 */
package com.eldanex.live.sdk.events;

public class PlaceholderHolders {

    public static class PlaceholderEvent{
    }

}
