/*
 * Callback that receives each message item as it arrives.
 */
package com.eldanex.live.sdk.ui.im;

public interface MessageListener {

    void onMessage(MessageItem message);


}
