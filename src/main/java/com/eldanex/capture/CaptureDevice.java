package com.eldanex.capture;

/**
 * What the microphone and the camera of the push have in common: open, start, read, close.
 */
public interface CaptureDevice {

    enum OpenResult {
        OPEN_DEVICE_SUCCESS,
        OPEN_DEVICE_FAILED
    }

    enum ReadResult {
        RET_SUCCESS,
        RET_FAILED
    }

    void start();

    boolean isStarted();

    void close();
}
