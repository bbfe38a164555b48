package com.eldanex.live.sdk.media;

/** Told of the taps on the comment input's buttons. */
public interface InputMethodListener {
    void onPhotoClick();

    void onAudioClick();

    void onGiftClick();

    void onSelectedPhotoClick();

    void onPhotoCancel();

    /** The keyboard's send key was pressed. */
    void onSend();
}
