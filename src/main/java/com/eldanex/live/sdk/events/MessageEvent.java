/*
 * Carries a single string message, set once in the constructor.
 */
package com.eldanex.live.sdk.events;

// EventBus 事件实体
public class MessageEvent {
    public String message;
    public MessageEvent(String message) {
        this.message = message;
    }
}
