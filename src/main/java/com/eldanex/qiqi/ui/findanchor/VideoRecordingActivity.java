/*
 * Records a portrait video from one camera, shows elapsed time on a progress bar and hands the
 * clip to VideoPreviewActivity. onCreate picks the camera, sizes the preview box to 3:4 and
 * registers surface callbacks; onResume opens the camera and starts its preview, and
 * surfaceChanged stores the holder prepareRecorder needs. The record button prepares and starts
 * MediaRecorder, after which ActivityHandler calls updateProgress every 10 ms: finish unlocks at
 * minDuration and the screen goes to preview at maxDuration. The camera, recorder, outputPath and
 * durationOk are shared; onPause, back and cancel stop recording and decide whether the file
 * stays.
 */
package com.eldanex.qiqi.ui.findanchor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.EventCenter;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.utils.CameraHolder;
import com.eldanex.qiqi.utils.StoragePaths;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.utils.WeakHandler;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoRecordingActivity extends QiQiBaseActivity implements
        MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener,
        SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = VideoRecordingActivity.class.getSimpleName();
    /**
     * Message codes for ActivityHandler: 0 repeats updateProgress while recording, 1 drops the
     * keep-screen-on flag after a delay.
     */
    private static final int MSG_SCHEDULE_PROGRESS_UPDATE = 0;
    private static final int MSG_HIDE_TRANSPARENT_BACKGROUND = 1;

    /**
     * scheduleTimeout waits twice this, 120000 ms, before letting the screen sleep again.
     */
    private static final long DEFAULT_MAX_DURATION_MILLIS = 1 * 60 * 1000;

    // 最短录制时间
    private int minDuration = 15 * 1000;
    // 最长录制时间
    private int maxDuration = 30 * 1000;

    private SurfaceView previewView;
    private ImageView recordButton;
    private ImageView finishButton;
    // 前后摄像头切换按钮
    private ImageView cameraSwitchButton;
    // 闪光灯按钮
    private ImageView flashlightButton;
    // 进度条
    private ProgressBar progressBar;
    private RelativeLayout cameraView;

    private com.eldanex.qiqi.ui.findanchor.VideoRecordingActivity.OrientationListener orientationListener;

    private Camera camera;
    private CamcorderProfile profile;
    private Camera.Parameters parameters;
    // 前置摄像头ID，后置摄像头ID
    private int frontCameraId = -1, backCameraId = -1;
    /**
     * Created lazily by prepareRecorder and set back to null by releaseRecorder, so non-null means
     * a prepared or running recorder.
     */
    private MediaRecorder mediaRecorder;
    // 摄像头类型
    private int cameraId;
    private int cameraCount;
    private SurfaceHolder surfaceHolder;
    // 视频路径
    private String outputPath;
    @SuppressWarnings("unused")
    private ParcelFileDescriptor outputFd;
    private ActivityHandler handler;

    // 是否录制
    private boolean recording = false;
    /**
     * Tracks whether startPreview has run on the open camera; releaseCamera clears it.
     */
    private boolean previewing = false;

    private long nowMillis = 0;
    private long durationMillis = 0;
    private long recordedMillis = 0;
    /**
     * Uptime at which the current clip would have begun had recordedMillis elapsed without a
     * break; updateProgress measures from it.
     */
    private long recordStartTime;

    // 当前角度
    private int deviceOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    // 上一次的角度
    private int lastOrientation = 0;

    private int screenWidth = 0;

    private volatile boolean torchOn = false;
    private String deviceModel = Build.MODEL;
    /**
     * True while the clip is shorter than minDuration; updateProgress clears it at the 15 s mark
     * and startRecording sets it again. Back and pause delete the file while it is true.
     */
    private boolean durationOk = true;

    public VideoRecordingActivity() {
    }

    @Override
    protected boolean isTitleEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView, because a
        // feature requested after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透明度参数
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 设置背景是否为全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // 线程handler
        handler = new ActivityHandler(this);
        // 多个camera处理
        initCameraIds();
        // 加载布局
        setContentView(R.layout.qiqi_activity_layout_video_record);
        // 绑定控件
        bindViews();

        screenWidth = UiUtils.getScreenWidth();
        // Must follow bindViews, as it and initSurfaceHolder use the views looked up there. For a
        // 720 px wide screen the preview box becomes 720 by 960.
        adjustPreviewLayout();

        initSurfaceHolder();
        // sd卡不存在
        if (!StoragePaths.isSdCardMounted()) {
        }
        // 视频录制第一次提示
        showFirstRecordHint();
    }

    /**
     * 显示第一次拍摄视频提示对话框
     */
    private void showFirstRecordHint() {
        // 0 means the hint has never been shown; writing 1 right after showing it keeps the dialog
        // to the first visit until app data is cleared.
        int hintAlready = PrefsUtil.getInt(this, "qiqi", "video_record_hint_once",
                0);
        if (hintAlready == 0) {
            // Show hint when haven't show already
            UiUtils.showConfirmDialog(this,
                    getString(R.string.qiqi_video_record_first_hint), getString(R.string.btn_ok), null, null, null, true);
            PrefsUtil.putInt(this, "qiqi", "video_record_hint_once", 1);
        }
    }

    /**
     * Clears counters and buttons without stopping a recorder or deleting a file; onPause does
     * those with its own arguments.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 重置拍摄状态
        resetRecordState(false, false);
    }

    /**
     * 页面暂停
     */
    @Override
    protected void onPause() {
        // After super.onPause, recording is stopped; the file is deleted only while durationOk is
        // true, so a clip past minDuration stays on disk.
        super.onPause();
        // 取消监听变化
        orientationListener.disable();
        // 系统休眠
        clearKeepScreenOn();
        // 重置拍摄状态
        resetRecordState(true, durationOk);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 开启方向监听
        orientationListener.enable();
        // 重启camera
        try {
            // Does nothing when a camera is already held; after a fresh start or a destroyed
            // surface it opens this.cameraId here.
            startPreview(cameraId);
        } catch (Exception e) {
            e.printStackTrace();
            // 释放camera
            releaseCamera();
        }
        // 保持屏幕常亮
        scheduleTimeout();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity before the recorder is stopped. A clip still under
        // minDuration, or none at all, is deleted; a longer one is announced with EventCenter code
        // 1, as goToPreview does.
        super.onBackPressed();
        stopRecording();
        if (durationOk) {
            StoragePaths.deleteFile(outputPath);
        } else {
            EventCenter.getInstance().notifyMessage(1, outputPath);
        }
    }

    // 绑定实体view
    private void bindViews() {
        cameraSwitchButton = (ImageView) findViewById(R.id.qiqi_activity_record_video_camera_switch);
        flashlightButton = (ImageView) findViewById(R.id.qiqi_activity_record_video_flashlight);
        previewView = (SurfaceView) findViewById(R.id.qiqi_activity_record_video_camera_preview);
        progressBar = (ProgressBar) findViewById(R.id.qiqi_record_video_process_bar);
        cameraView = (RelativeLayout) findViewById(R.id.qiqi_activity_record_video_camera_view);
        recordButton = (ImageView) findViewById(R.id.qiqi_record_video_record_btn);
        finishButton = (ImageView) findViewById(R.id.qiqi_record_video_finish_btn);

        recordButton.setEnabled(true);
        finishButton.setEnabled(false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startPreview(int cameraId) {
        // The null check makes repeated calls reuse the open camera; switchToCamera releases first
        // so a new id gets opened.
        if (camera == null) {
            try {
                // 开启摄像头对象
                camera = CameraHolder.getInstance().openCamera(this.cameraId);
                // 预览阶段，关闭
                if (previewing) {
                    camera.stopPreview();
                    previewing = false;
                }

                // API 11 and up uses the 480P profile, else CIF; older versions take QUALITY_LOW.
                // With neither 480P nor CIF available, profile keeps its previous value, and if
                // that is null the next line throws and a catch below releases the camera.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (CamcorderProfile.hasProfile(this.cameraId,
                            CamcorderProfile.QUALITY_480P)) {
                        profile = CamcorderProfile.get(this.cameraId,
                                CamcorderProfile.QUALITY_480P);
                    } else if (CamcorderProfile.hasProfile(this.cameraId,
                            CamcorderProfile.QUALITY_CIF)) {
                        profile = CamcorderProfile.get(this.cameraId,
                                CamcorderProfile.QUALITY_CIF);
                    }
                } else {
                    profile = CamcorderProfile.get(this.cameraId,
                            CamcorderProfile.QUALITY_LOW);
                }

                // Only the codecs change here; the profile itself is applied to the recorder in
                // prepareRecorder.
                profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
                profile.videoCodec = MediaRecorder.VideoEncoder.H264;

                camera.setPreviewDisplay(surfaceHolder);
                setCameraDisplayOrientation(cameraId, camera);
                configureParameters();

                camera.startPreview();
                previewing = true;
            } catch (IOException exception) {
                exception.printStackTrace();
                releaseCamera();
            } catch (Exception exception) {
                exception.printStackTrace();
                releaseCamera();
            } catch (Throwable throwable) {
                releaseCamera();
            }
        }
    }

    /**
     * 关闭camera
     */
    private void releaseCamera() {
        // lock takes the camera back from a MediaRecorder that unlocked it, before CameraHolder
        // releases it.
        if (camera != null) {
            if (camera != null)
                camera.lock();
            CameraHolder.getInstance().releaseCamera();
            camera = null;
            previewing = false;
        }
    }

    /**
     * Turns the sensor mounting angle and the display rotation into the preview rotation. Back
     * camera with orientation 90 and rotation 0: (90 - 0 + 360) % 360 = 90. Front camera with
     * orientation 270 and rotation 0: 360 - 270 = 90.
     */
    private void setCameraDisplayOrientation(int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // 获取相机方向
        Camera.getCameraInfo(cameraId, info);
        // 屏幕旋转角度
        int rotation = StoragePaths.getDisplayRotation(this);
        int degrees = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degrees = (360 - (info.orientation + rotation) % 360) % 360;
        } else {
            degrees = (info.orientation - rotation + 360) % 360;
        }
        camera.setDisplayOrientation(degrees);
    }

    /**
     * 设置相机参数
     */
    @SuppressLint("InlinedApi")
    private void configureParameters() {
        // On API 11 and up the preview is fixed at 640x480, the same size prepareRecorder gives
        // the recorder; older versions take the profile's frame size.
        parameters = camera.getParameters();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            parameters.setPreviewSize(640, 480);
        } else {
            parameters.setPreviewSize(profile.videoFrameWidth,
                    profile.videoFrameHeight);
        }

        parameters.setPreviewFrameRate(profile.videoFrameRate);
        if (StoragePaths.isSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                parameters.getSupportedFocusModes()))
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

        // getSupportedFlashModes returns null for a camera without flash, which takes the branch
        // that hides the button.
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (supportedFlashModes != null && supportedFlashModes.size() > 0) {
            // With flash modes present, the button is enabled only for the frontCameraId camera;
            // flash is then turned off where OFF is supported, resetting torchOn and the button to
            // match.
            if (cameraId == frontCameraId)
                setFlashlightEnabled(true);
            if (StoragePaths.isSupported(Camera.Parameters.FLASH_MODE_OFF,
                    supportedFlashModes)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                setFlashlightSelected(false);
                torchOn = false;
            }
        } else {
            setFlashlightEnabled(false);
        }

        // Sets the driver-specific stabilization key only when the driver reports it as supported.
        if ("true".equals(parameters.get("video-stabilization-supported"))) {
            parameters.set("video-stabilization", "true");
        }
        camera.setParameters(parameters);
        // Re-read so parameters reflects what the driver accepted.
        parameters = camera.getParameters();
    }

    // 设置是否开启闪光灯功能
    private void setFlashlightEnabled(boolean enabled) {
        // INVISIBLE keeps the button's space in the layout; the model check below overrides
        // whatever was asked.
        flashlightButton.setEnabled(enabled);
        if (enabled) {
            flashlightButton.setVisibility(View.VISIBLE);
        } else {
            flashlightButton.setVisibility(View.INVISIBLE);
        }
        // 联想部分机型不支持闪光灯功能
        if (deviceModel.equals("Lenovo A788t")) {
            flashlightButton.setEnabled(false);
            flashlightButton.setVisibility(View.INVISIBLE);
        }
    }

    // 调整预览界面大小
    private void adjustPreviewLayout() {
        // With no width reported the layout keeps the size it already has.
        if (screenWidth <= 0) {
            return;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cameraView
                .getLayoutParams();
        params.width = screenWidth;
        // Height is four thirds of the width, a 3:4 portrait box matching 640x480 frames turned
        // upright.
        params.height = screenWidth * 4 / 3;
        cameraView.setLayoutParams(params);
    }

    private void initSurfaceHolder() {
        SurfaceHolder holder = previewView.getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSPARENT);
        // Push buffers are needed for camera preview on versions before API 11; later versions
        // ignore the type.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 初始化旋转监听器
        orientationListener = new OrientationListener(this);
        progressBar.setEnabled(false);
        progressBar.setClickable(false);
        progressBar.setSelected(false);
        progressBar.setFocusable(false);
        // 设置录制最大时间
        progressBar.setMax(maxDuration);
        // 设置当前值为0
        progressBar.setProgress(0);
        // cameraCount is set by initCameraIds, which onCreate runs before this.
        if (cameraCount == 1) {
            setCameraSwitchEnabled(false);
        }
    }

    // 设置摄像头转换按钮是否可点击
    private void setCameraSwitchEnabled(boolean enabled) {
        cameraSwitchButton.setEnabled(enabled);
        if (enabled) {
            cameraSwitchButton
                    .setImageResource(R.drawable.qiqi_btn_video_record_camera_switch_selector);
        } else {
            cameraSwitchButton
                    .setImageResource(R.drawable.qiqi_btn_video_record_camera_switch_enable);
        }
    }

    private void initCameraIds() {
        // 设置竖屏拍摄
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 摄像头个数
        cameraCount = CameraHolder.getInstance().getCameraCount();
        // finish does not end onCreate; the rest of setup still runs afterwards.
        if (cameraCount < 1) {
            ToastUtils.show(this, "init camera error");
            finish();
        } else {
            frontCameraId = CameraHolder.getInstance().getBackCameraId();
            backCameraId = CameraHolder.getInstance().getFrontCameraId();
            // The id stored in frontCameraId is preferred and backCameraId is the fallback;
            // switchCamera later toggles between these two.
            if (frontCameraId != -1) {
                cameraId = frontCameraId;
            } else if (backCameraId != -1) {
                cameraId = backCameraId;
            } else {
                ToastUtils.show(this, "Can not find the Camera!");
                finish();
            }
        }
    }

    private void updatePreviewDisplay(SurfaceHolder holder) {
        try {
            // A null camera throws here and the catch's releaseCamera then does nothing.
            camera.setPreviewDisplay(holder);
        } catch (Throwable ex) {
            releaseCamera();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.qiqi_activity_record_video_back:
            onBackPressed();
            break;
        case R.id.qiqi_activity_record_video_camera_switch:
            // 切换摄像头
            switchCamera();
            break;
        case R.id.qiqi_activity_record_video_flashlight:
            // 开启关闭闪光灯
            toggleFlashlight();
            break;
        case R.id.qiqi_record_video_cancel_btn:
            // 重置录制
            resetRecordState(true, true);
            break;
        case R.id.qiqi_record_video_record_btn:
            // While recording, the record button is enabled again only after minDuration, so this
            // branch stops and previews a clip of at least that length.
            if (recording) {
                // 停止录制并预览
                goToPreview();
            } else {
                // 开始录制
                startRecording();
            }
            break;
        case R.id.qiqi_record_video_finish_btn:
            // 完成录制并预览
            goToPreview();
            break;
        }
    }

    private void goToPreview() {
        // once only: a tap on finish or record as the screen leaves (at the time limit it goes to
        // the preview by itself) would list the clip in the draft box again
        if (isFinishing()) {
            return;
        }
        // 停止录制
        stopRecording();
        // Code 1 with the path lists the clip, the same call back makes for a clip past
        // minDuration.
        EventCenter.getInstance().notifyMessage(1, outputPath);
        Intent intent = new Intent(this, VideoPreviewActivity.class);
        intent.putExtra("video_path", outputPath);
        startActivity(intent);
        // Finishing here means back from the preview does not return to this screen.
        finish();
    }

    

    // 重置拍摄状态
    private void resetRecordState(boolean stopRecord, boolean deleteFile) {
        // durationOk is left as it is; the cancel button passes true twice, so the clip is stopped
        // and deleted whatever its length.
        if (stopRecord) {
            stopRecording();
        }
        recordStartTime = 0;
        nowMillis = 0;
        durationMillis = 0;
        recordedMillis = 0;
        progressBar.setProgress(0);

        finishButton.setEnabled(false);
        finishButton.setImageResource(R.drawable.qiqi_btn_video_record_finish_enable);
        recordButton.setEnabled(true);
        recordButton.setImageResource(R.drawable.qiqi_btn_video_record_normal);

        if (deleteFile) {
            StoragePaths.deleteFile(outputPath);
        }
    }

    // 开启视频录制
    private void startRecording() {
        // prepareRecorder leaves the field null when the camera or surface is missing or prepare
        // fails, and then nothing starts.
        if (mediaRecorder == null) {
            prepareRecorder();
            if (mediaRecorder == null) {
                return;
            }
        }

        try {
            mediaRecorder.start();
            recording = true;
            durationOk = true;
            // recordedMillis is normally 0 here, so the start is now; with 5000 carried over, the
            // bar would continue from 5000.
            recordStartTime = SystemClock.uptimeMillis() - recordedMillis;
            onRecordingStarted();
        } catch (RuntimeException e) {
            Logger2.error(TAG, "Could not start media recorder. "
                    + Log.getStackTraceString(e));
            // A failed start releases the recorder, which also relocks the camera and deletes a
            // zero-length file.
            releaseRecorder();
            return;
        }

        // Cancels a pending sleep timeout so the screen stays on for the whole recording;
        // stopRecording schedules it again.
        keepScreenOn();
    }

    // 取消屏幕常亮
    private void clearKeepScreenOn() {
        handler.removeMessages(MSG_HIDE_TRANSPARENT_BACKGROUND);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void scheduleTimeout() {
        // Clear
        handler.removeMessages(MSG_HIDE_TRANSPARENT_BACKGROUND);
        // Reschedule
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler.sendEmptyMessageDelayed(MSG_HIDE_TRANSPARENT_BACKGROUND,
                DEFAULT_MAX_DURATION_MILLIS * 2);
    }

    private void keepScreenOn() {
        handler.removeMessages(MSG_HIDE_TRANSPARENT_BACKGROUND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The record button stays disabled until updateProgress reaches minDuration, so a clip cannot
     * be stopped earlier from it.
     */
    private void onRecordingStarted() {
        updateProgress();
        setCameraSwitchEnabled(false);
        recordButton.setEnabled(false);
        recordButton.setImageResource(R.drawable.qiqi_btn_video_record_select);
    }

    /**
     * Runs every 10 ms while recording. At 15000 ms it enables finish and record and clears
     * durationOk; at 30000 ms it goes to preview instead of rescheduling. Once recording is false
     * the chain stops.
     */
    public void updateProgress() {
        if (recording) {
            nowMillis = SystemClock.uptimeMillis();
            durationMillis = nowMillis - recordStartTime;
            recordedMillis = durationMillis;
            progressBar.setProgress((int) durationMillis);
            if (recordedMillis >= minDuration) {
                durationOk = false;
                finishButton.setEnabled(true);
                finishButton
                        .setImageResource(R.drawable.qiqi_btn_video_record_finish_able);
                recordButton.setEnabled(true);
            }
            if (recordedMillis >= maxDuration) {
                goToPreview();
            } else {
                handler.sendEmptyMessageDelayed(MSG_SCHEDULE_PROGRESS_UPDATE, 10);
            }
        }
    }

    /**
     * Follows MediaRecorder's required order: unlock and attach the camera, set sources, apply the
     * profile (which sets format and encoders), override size, bit rate and limits, set the
     * output, then prepare.
     */
    private void prepareRecorder() {
        if (camera == null)
            return;

        if (surfaceHolder == null) {
            Logger2.debug(TAG, "Surface holder is null. Wait for surface changed.");
            return;
        }

        mediaRecorder = new MediaRecorder();
        camera.unlock();
        mediaRecorder.setCamera(camera);
        // Step 2: Set sources
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setProfile(profile);

        // 1048576 bits per second, replacing the profile's rate.
        int recorderVideoBitRate = 1 * 1024 * 1024;

        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setVideoSize(640, 480);
        mediaRecorder.setVideoEncodingBitRate(recorderVideoBitRate);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        // 30000 ms; onInfo stops at this limit, though updateProgress normally reaches it first.
        mediaRecorder.setMaxDuration(maxDuration);
        if (outputFd != null) {
            mediaRecorder.setOutputFile(outputFd.getFileDescriptor());
            try {
                outputFd.close();
            } catch (IOException e) {
                Logger2.debug(TAG,
                        "Fail to close fd" + Log.getStackTraceString(e));
            }
        } else {
            // A fresh path is created for each prepared recorder, built from the logged-in user's
            // id.
            outputPath = StoragePaths.createVideoPath(LoginState.getUserId());
            mediaRecorder.setOutputFile(outputPath);
        }
        // Limit video recording to remaining storage space.
        long maxFileSize = StoragePaths.getAvailableSpace()
                - 131072L;
        long maxJpegFileSize = 0;
        if (maxJpegFileSize > 0 && maxJpegFileSize < maxFileSize) {
            maxFileSize = maxJpegFileSize;
        }
        try {
            mediaRecorder.setMaxFileSize(maxFileSize);
        } catch (RuntimeException e) {
            // Failure of setMaxFileSize is ignored here.
        }

        int orientation = 0;
        // Front camera example: sensor 270 with tilt 90 gives (270 - 90 + 360) % 360 = 180.
        if (deviceOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            // Back camera: adds the device tilt to the sensor mounting angle, for example
            // 90 + 90 = 180. Front camera: subtracts the tilt from the sensor angle. If
            // the tilt is unknown, the hint is 0.
            Camera.CameraInfo recordInfo = CameraHolder.getInstance().getCameraInfos()[cameraId];
            if (recordInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                orientation = (recordInfo.orientation - deviceOrientation + 360) % 360;
            } else {
            orientation = (deviceOrientation + CameraHolder.getInstance()
                    .getCameraInfos()[cameraId].orientation) % 360;
            }
        }
        // setOrientationHint exists from API 9, so older versions record without a hint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mediaRecorder.setOrientationHint(orientation);
        }

        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            releaseRecorder();
        }

        // After a failed prepare mediaRecorder is null, these calls throw and the catch absorbs
        // it; startRecording then sees null and returns.
        try {
            mediaRecorder.setOnErrorListener(this);
            mediaRecorder.setOnInfoListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners are detached first so a late info or error callback cannot re-enter. stop throws
     * when no valid data was received, and the file is then deleted. The timeout and release run
     * even when nothing was recording.
     */
    private void stopRecording() {
        if (recording) {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setOnInfoListener(null);
            try {
                recording = false;
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // 停止失败时删除文件
                progressBar.setProgress(0);
                StoragePaths.deleteFile(outputPath);
            }
        }
        scheduleTimeout();
        releaseRecorder();
    }

    /**
     * Re-enables the camera switch, deletes a zero-length output before releasing, and relocks the
     * camera for the preview.
     */
    private void releaseRecorder() {
        recording = false;
        setCameraSwitchEnabled(true);
        if (mediaRecorder != null) {
            // 删除空文件
            deleteEmptyFile();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null)
            camera.lock();
    }

    // 删除空文件
    private void deleteEmptyFile() {
        // outputPath becomes null only when the empty file was actually deleted.
        if (outputPath != null) {
            File file = new File(outputPath);
            if (file.length() == 0) {
                if (file.delete()) {
                    outputPath = null;
                }
            }
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Both limits only stop the recorder here; the screen stays open.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            if (recording) {
                stopRecording();
            }
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            if (recording) {
                stopRecording();
            }
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
            stopRecording();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // The holder stored here is what prepareRecorder checks; isCreating is true for the first
        // change after creation, when the open camera gets attached.
        surfaceHolder = holder;
        if (holder.isCreating())
            updatePreviewDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder blocks prepareRecorder until a new surface arrives; the released
        // camera is reopened by onResume.
        surfaceHolder = null;
        releaseCamera();
    }

    // 设置是否为当前选中状态
    private void setFlashlightSelected(boolean selected) {
        // A disabled button keeps its old selected state.
        if (flashlightButton.isEnabled()) {
            flashlightButton.setSelected(selected);
        }
    }

    // 启动闪光灯
    private void toggleFlashlight() {
        if (camera == null)
            return;
        // Re-read each time so the toggle starts from the camera's current settings.
        parameters = camera.getParameters();
        if (parameters == null)
            return;
        String flashMode = parameters.getFlashMode();
        List<String> supportedModes = parameters.getSupportedFlashModes();
        if (supportedModes == null || supportedModes.size() <= 0)
            return;
        // torchOn is the record of the torch state; a mode the camera lacks leaves both it and the
        // button unchanged.
        if (!torchOn) {
            if (StoragePaths.isSupported(
                    Camera.Parameters.FLASH_MODE_TORCH, supportedModes)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                setFlashlightSelected(true);
                torchOn = true;
            }
        } else {
            if (StoragePaths.isSupported(Camera.Parameters.FLASH_MODE_OFF,
                    supportedModes)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                setFlashlightSelected(false);
                torchOn = false;
            }
        }
    }

    /**
     * 切换相机
     */
    private void switchCamera() {
        // Switching is refused while recording. The flash button is enabled after moving to the
        // frontCameraId camera and disabled after moving to the other, overriding what
        // configureParameters set.
        if (recording)
            return;
        if (cameraId == frontCameraId) {
            if (backCameraId != -1) {
                switchToCamera(backCameraId);
                setFlashlightEnabled(false);
            }
        } else if (cameraId == backCameraId) {
            if (frontCameraId != -1) {
                switchToCamera(frontCameraId);
                setFlashlightEnabled(true);
            }
        }
    }

    /**
     * 切换摄像头
     */
    private void switchToCamera(int cameraId) {
        // The id is stored before releasing because startPreview opens this.cameraId, and
        // releasing clears camera so its null check lets it open.
        this.cameraId = cameraId;
        releaseCamera();
        restartPreview(cameraId);
    }

    /**
     * 重启预览
     */
    private void restartPreview(int cameraId) {
        try {
            startPreview(cameraId);
        } catch (Exception ex) {
            releaseCamera();
        }
    }

    /**
     * 界面旋转监听器
     */
    private class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Unknown readings are skipped so deviceOrientation keeps its last value, which
            // prepareRecorder uses for the orientation hint.
            if (orientation == ORIENTATION_UNKNOWN)
                return;
            deviceOrientation = StoragePaths.roundOrientation(orientation,
                    deviceOrientation);
            int oldOrientation = lastOrientation;
            int newOrientation = deviceOrientation + StoragePaths.getDisplayRotation(VideoRecordingActivity.this);
            if (oldOrientation != newOrientation) {
                lastOrientation = newOrientation;
            }
        }
    }

    /**
     * Holds the activity through WeakHandler and routes the two message codes; other codes are
     * ignored.
     */
    private static class ActivityHandler extends
            WeakHandler<VideoRecordingActivity> {
        public ActivityHandler(VideoRecordingActivity owner) {
            super(owner);
        }

        @Override
        protected void onMessage(VideoRecordingActivity owner, Message msg) {
            switch (msg.what) {
            case MSG_HIDE_TRANSPARENT_BACKGROUND:
                // 取消屏幕常亮
                owner.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case MSG_SCHEDULE_PROGRESS_UPDATE:
                owner.updateProgress();
                break;
            }
        }
    }
}
