package com.eldanex.capture;

import java.util.List;

/**
 * A camera that the push reads NV21 frames from: open a facing at a preview size, start, read
 * the newest frame again and again, close.
 */
public interface VideoCapture extends CaptureDevice {

    /**
     * One camera of the device, in the order of its camera ids. maxZoom is known once the camera
     * has been opened.
     */
    class CameraInfo {
        public int facing;
        public int maxZoom;
    }

    List<CameraInfo> getCameraInfoList();

    /**
     * Opens the camera that faces facing (Camera.CameraInfo.CAMERA_FACING_*) with a
     * width x height preview at fps frames a second.
     */
    OpenResult open(int facing, int width, int height, int fps, int[] mode);

    /**
     * Copies the newest frame, if one came since the last read, into data.
     */
    ReadResult readFrame(byte[] data, int length);

    void setLight(boolean on);
}
