/*
 * Drives android.hardware.Camera through the VideoCapture steps. open picks the first camera with
 * the requested facing, then sets an NV21 preview size and rate, records maxZoom and sizes the
 * frame buffer. start gives the preview an off-screen texture and a callback buffer.
 * onPreviewFrame then copies each frame from the camera callback into frame and sets frameReady,
 * and readFrame copies it out and clears the flag. Both are synchronized on the device, so a read
 * never sees a half-copied frame. close does the same and detaches the callback before releasing.
 */
package com.eldanex.capture.device;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.eldanex.capture.VideoCapture;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera through android.hardware.Camera: the preview goes to an off-screen texture and its
 * NV21 frames to a buffer that readFrame copies out.
 */
public class VideoCaptureDevice implements VideoCapture, Camera.PreviewCallback {

    /**
     * Built once and cached. Each list index equals the camera id, and open relies on that.
     */
    private List<CameraInfo> cameraInfoList;
    private Camera camera;
    private SurfaceTexture previewTexture;
    private boolean started = false;
    /**
     * Holds the newest frame, width*height*3/2 bytes.
     */
    private byte[] frame;
    /**
     * True from a new frame until the next read, so each frame is read at most once.
     */
    private boolean frameReady = false;

    @Override
    public List<CameraInfo> getCameraInfoList() {
        if (cameraInfoList == null) {
            cameraInfoList = new ArrayList<CameraInfo>();
            for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(id, info);
                CameraInfo cameraInfo = new CameraInfo();
                cameraInfo.facing = info.facing;
                cameraInfoList.add(cameraInfo);
            }
        }
        return cameraInfoList;
    }

    @Override
    public OpenResult open(int facing, int width, int height, int fps, int[] mode) {
        // Releases any camera that is already open before opening another.
        close();
        List<CameraInfo> cameras = getCameraInfoList();
        for (int id = 0; id < cameras.size(); id++) {
            if (cameras.get(id).facing == facing) {
                camera = Camera.open(id);
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(width, height);
                parameters.setPreviewFormat(ImageFormat.NV21);
                parameters.setPreviewFrameRate(fps);
                camera.setParameters(parameters);
                // Stored on the cached entry, so getCameraInfoList shows the zoom range after an
                // open.
                cameras.get(id).maxZoom = parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
                // NV21 has a full Y plane and a quarter-size plane for each of V and U, which is
                // 1.5 bytes a pixel: 640x480 needs 460800 bytes.
                frame = new byte[width * height * 3 / 2];
                return OpenResult.OPEN_DEVICE_SUCCESS;
            }
        }
        return OpenResult.OPEN_DEVICE_FAILED;
    }

    @Override
    public void start() {
        if (camera == null || started) {
            return;
        }
        try {
            // The preview needs a target to start, and a texture that is never shown serves.
            previewTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(previewTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallbackWithBuffer(this);
        // With a callback buffer, frames arrive only while a buffer is queued. One buffer of the
        // frame's size is queued here.
        camera.addCallbackBuffer(new byte[frame.length]);
        camera.startPreview();
        started = true;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public synchronized void onPreviewFrame(byte[] data, Camera camera) {
        // The copy is cut to the shorter length. A newer frame overwrites one that was never read.
        System.arraycopy(data, 0, frame, 0, Math.min(data.length, frame.length));
        frameReady = true;
        // The buffer is queued again after the copy; without this, no further preview callbacks
        // would arrive.
        camera.addCallbackBuffer(data);
    }

    @Override
    public synchronized ReadResult readFrame(byte[] data, int length) {
        if (!frameReady) {
            return ReadResult.RET_FAILED;
        }
        // At most length bytes are copied out.
        System.arraycopy(frame, 0, data, 0, Math.min(length, frame.length));
        frameReady = false;
        return ReadResult.RET_SUCCESS;
    }

    @Override
    public void setLight(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            // The flash mode changes only when the camera supports torch mode; otherwise nothing
            // changes.
            if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        }
    }

    @Override
    public synchronized void close() {
        if (camera != null) {
            // The callback is detached before the preview stops. Since close holds the same lock
            // as onPreviewFrame, no copy is in progress while the camera goes.
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
        // Both flags are reset so that a later open and start begin clean.
        started = false;
        frameReady = false;
    }
}
