package com.eldanex.live.sdk.media;

/** Told what the user chose on a recorded clip. */
public interface ConversationAdapter {
    void onConfirm();

    void onCancel();
}
