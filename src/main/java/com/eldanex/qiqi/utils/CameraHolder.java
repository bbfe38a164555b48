/*
 * Shares one android.hardware.Camera through a lazily created singleton whose constructor also
 * stores every camera's CameraInfo and the first back- and front-facing ids. openCamera and
 * releaseCamera must alternate: open expects openCount 0 and raises it to 1, and release expects 1
 * and drops it back to 0. Reopening the same id reconnects the held Camera and restores its cached
 * parameters, while a different id frees the old camera first. Release stops the preview and then
 * frees the camera at once, or, while the clock is before releaseTime, posts a delayed
 * RELEASE_CAMERA message handled on a background HandlerThread under the holder's lock.
 */
package com.eldanex.qiqi.utils;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

/**
 * Encapsulates the logic for accessing Camera. The methods are accessed from
 * different threads.
 */
public class CameraHolder {
	/**
	 * Message code used both to post the delayed release and to cancel it in openCamera.
	 */
	private static final int RELEASE_CAMERA = 1;
	private final Handler handler;

	private Camera camera;
	private Camera.Parameters parameters;
	/**
	 * Epoch millis before which releaseIfIdle postpones freeing; openCamera resets it to 0.
	 */
	private long releaseTime = 0;
	private int openCount = 0;
	private int cameraId = -1;
	private int backCameraId = -1;
	private int frontCameraId = -1;
	private static CameraHolder instance = null;
	private int cameraCount;
	private Camera.CameraInfo[] cameraInfos;

	private CameraHolder() {
		HandlerThread handlerThread = new HandlerThread("CameraHolder");
		handlerThread.start();
		handler = new CameraHandler(this, handlerThread.getLooper());
		cameraCount = Camera.getNumberOfCameras();
		cameraInfos = new Camera.CameraInfo[cameraCount];
		for (int i = 0; i < cameraCount; i++) {
			cameraInfos[i] = new Camera.CameraInfo();
			Camera.getCameraInfo(i, cameraInfos[i]);
			// Only the first camera of each facing is recorded, so with back cameras at indexes 0
			// and 2 the back id stays 0.
			if (backCameraId == -1 && cameraInfos[i].facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				backCameraId = i;
			}
			if (frontCameraId == -1 && cameraInfos[i].facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				frontCameraId = i;
			}
		}
	}

	public static synchronized CameraHolder getInstance() {

		if (instance == null) {
			instance = new CameraHolder();
		}

		return instance;
	}

	public int getCameraCount() {
		return cameraCount;
	}

	public Camera.CameraInfo[] getCameraInfos() {
		return cameraInfos;
	}

	public synchronized Camera openCamera(int id) throws Exception {
		StoragePaths.assertTrue(openCount == 0);
		// The held camera is for another id, so it is freed before Camera.open, which would
		// otherwise try to hold two devices.
		if (camera != null && cameraId != id) {
			camera.release();
			camera = null;
			cameraId = -1;
		}
		if (camera == null) {
			try {
				camera = Camera.open(id);
				cameraId = id;
			} catch (RuntimeException e) {
				// Camera.open reports failure as a RuntimeException; wrapping makes callers handle
				// it through the checked signature.
				throw new Exception(e);
			}
			parameters = camera.getParameters();
		} else {
			try {
				camera.reconnect();
			} catch (IOException e) {
				throw new Exception(e);
			}
			// Reapplies the parameters cached on the first open of this id.
			camera.setParameters(parameters);
		}
		openCount++;
		// Cancels a pending delayed release so it cannot free the camera just handed out.
		handler.removeMessages(RELEASE_CAMERA);
		releaseTime = 0;
		return camera;
	}

	public synchronized void releaseCamera() {
		StoragePaths.assertTrue(openCount == 1);
		--openCount;
		if (camera != null) {
			camera.stopPreview();
		}
		releaseIfIdle();
	}

	private synchronized void releaseIfIdle() {
		StoragePaths.assertTrue(openCount == 0);
		StoragePaths.assertTrue(camera != null);
		long now = System.currentTimeMillis();
		if (now < releaseTime) {
			handler.sendEmptyMessageDelayed(RELEASE_CAMERA, releaseTime - now);
		} else {
			camera.release();
			camera = null;
			parameters = null;
			cameraId = -1;
		}
	}

	public int getBackCameraId() {
		return backCameraId;
	}

	public int getFrontCameraId() {
		return frontCameraId;
	}

	private static class CameraHandler extends WeakHandler<CameraHolder> {

		public CameraHandler(CameraHolder o, Looper looper) {
			super(o, looper);
		}

		@Override
		public void onMessage(CameraHolder owner, Message msg) {
			switch (msg.what) {
				case RELEASE_CAMERA:
					synchronized (owner) {
						// Rechecks openCount because the camera may have been reopened between
						// posting the message and handling it.
						if (owner.openCount == 0) owner.releaseIfIdle();
					}
					break;
			}
		}
	}

}
