package com.eldanex.live.sdk.ui;

/**
 * Asked to request the room's data once more.
 */
public interface MessageResendCallback {

    void onResend();
}
