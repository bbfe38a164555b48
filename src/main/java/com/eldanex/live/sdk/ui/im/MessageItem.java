/*
 * Wraps a message with its sender and receiver profiles. Two items are equal when their message
 * ids match.
 */
package com.eldanex.live.sdk.ui.im;

import com.eldanex.live.sdk.room.green.LiveUserInfo;

import io.rong.imlib.model.Message;

public class MessageItem {

    public Message message;
    public LiveUserInfo sender;
    public LiveUserInfo receiver;

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageItem && message.getMessageId() == ((MessageItem) o).message.getMessageId();
    }
}
