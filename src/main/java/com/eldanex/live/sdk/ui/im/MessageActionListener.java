/*
 * Callbacks that report whether sending a message item succeeded or failed.
 */
package com.eldanex.live.sdk.ui.im;

public interface MessageActionListener {

    void onMessageSent(MessageItem message);

    void onMessageFailed(MessageItem message);

}
