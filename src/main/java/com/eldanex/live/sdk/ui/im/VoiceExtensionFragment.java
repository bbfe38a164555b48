/*
 * Implements hold-to-record voice messages. Pressing inside the record button starts a
 * RecordThread, which sets up a MediaRecorder writing an AMR file to the temp directory; releasing
 * sends the file, while releasing over the delete button or a cancelled gesture discards it. The
 * thread and the UI thread share recordState, audioPath and the volatile cancelled flag. The
 * thread checks cancelled between setup steps and posts messages to a Handler created on the main
 * thread, which drives the one-second timer, the view state and the send. The recorder is later
 * stopped from the main thread, through the touch listener, the timer or onDestroyView.
 */
package com.eldanex.live.sdk.ui.im;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.live.sdk.util.StorageDirs;
import com.eldanex.live.sdk.view.LineView;

import java.io.File;

public class VoiceExtensionFragment extends Fragment implements Handler.Callback {

    /**
     * Tracks how far the recorder has got; stopRecording calls stop only in RECORDING and reset
     * otherwise, and the touch listener decides between send or discard and plain cancel by it.
     * The string values appear only in log lines.
     */
    private enum RecordState {

        INITIAL("initial"),
        INITIALIZED("initialized"),
        CONFIGUED("configued"),
        PREPARED("prepared"),
        RECORDING("recording"),
        RELEASED("released");

        private String value;

        RecordState(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Message codes posted to handler; each is handled in handleMessage on the main thread.
     */
    private static final int MSG_WHAT_UPDATE_TIME = 100;
    private static final int MSG_WHAT_CHECK_RECORD_STATE = 101;
    private static final int MSG_WHAT_RECORD_STARTED = 102;
    private static final int MSG_WHAT_RECORD_STOPED = 103;
    private static final int MSG_WHAT_RECORD_SEND = 104;
    private static final String TAG = "VoiceFragment";
    private TextView tipText;
    private View recordingLayout;
    private TextView durationText;
    private ImageView leftWave;
    private ImageView rightWave;
    private ImageView recordButton;
    private ImageView deleteButton;
    private AnimationDrawable leftAnimation;
    private AnimationDrawable rightAnimation;
    private Handler handler;
    private RecordThread recordThread;
    private LineView lineView;
    private String audioPath;
    /**
     * Reset on each press and raised once per UPDATE_TIME tick; it is the duration passed on when
     * sending.
     */
    private int recordedSeconds = 0;
    private RecordState recordState;
    /**
     * Written by both the UI thread and RecordThread; the record thread reads it between setup
     * steps to abort.
     */
    private volatile boolean cancelled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the thread running onCreate, so messages posted by RecordThread are handled
        // on that thread and may touch views.
        handler = new Handler(this);
    }

    /**
     * Formats seconds as minutes:seconds with two-digit seconds: 65 gives 1 and remainder 5, so
     * "1:05"; 59 gives "0:59".
     */
    private String formatDuration(int duration) {
        StringBuilder builder = new StringBuilder();
        builder.append(duration / 60).append(":");
        int remain = duration % 60;
        if (remain > 9) {
            builder.append(remain);
        } else {
            builder.append(0).append(remain);
        }
        return builder.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.Layout2.im_fragment_voice_extension, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tipText = (TextView) view.findViewById(AppResources.Id.tv_voice_tip);
        recordingLayout = view.findViewById(AppResources.Id.rl_voice_recording);
        durationText = (TextView) view.findViewById(AppResources.Id.tv_voice_dutation);
        leftWave = (ImageView) view.findViewById(AppResources.Id.iv_voice_recording_left);
        rightWave = (ImageView) view.findViewById(AppResources.Id.iv_voice_recording_right);
        recordButton = (ImageView) view.findViewById(AppResources.Id.iv_voice_record);
        deleteButton = (ImageView) view.findViewById(AppResources.Id.iv_voice_delete);
        leftAnimation = (AnimationDrawable) leftWave.getDrawable();
        rightAnimation = (AnimationDrawable) rightWave.getDrawable();
        lineView = (LineView) view.findViewById(AppResources.Id.view_line);
        // Initial endpoints only; state 10 recomputes them from the buttons' current position and
        // size.
        lineView.setStartPoint(recordButton.getX(), recordButton.getY());
        lineView.setEndPoint(deleteButton.getX(), deleteButton.getY());
        view.setOnTouchListener(new View.OnTouchListener() {
            // Both rects are captured on each press and reused by the up and move branches of the
            // same gesture.
            private Rect recordRect;
            private Rect deleteRect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    RoomLogger.logDebugText(TAG, "action down");
                    // Drops timer ticks and state checks left over from an earlier gesture.
                    handler.removeCallbacksAndMessages(null);
                    recordRect = new Rect();
                    // Global visible rects and raw event coordinates are both in screen
                    // coordinates, so they can be compared directly.
                    recordButton.getGlobalVisibleRect(recordRect);
                    deleteRect = new Rect();
                    deleteButton.getGlobalVisibleRect(deleteRect);
                    // Reset before the thread starts, since RecordThread reads cancelled at its
                    // first step. Kept while an earlier thread is still setting up, so it aborts.
                    recordedSeconds = 0;
                    if (recordThread == null || !recordThread.isAlive()) {
                        cancelled = false;
                    }
                    int y = (int) event.getRawY();
                    int x = (int) event.getRawX();
                    // Bounds are strict, so a touch on an edge pixel does not count; only a press
                    // inside the record button starts recording and returns true.
                    if (x > recordRect.left && x < recordRect.right && y > recordRect.top && y < recordRect.bottom) {
                        // Any playing voice message is stopped before recording begins.
                        AudioPlayer.getInstance().stop();
                        recordThread = new RecordThread();
                        recordThread.start();
                        result = true;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    RoomLogger.logDebugText(TAG, "action up");
                    // The gesture is over, so the pending one-second permission check is dropped.
                    handler.removeMessages(MSG_WHAT_CHECK_RECORD_STATE);
                    updateViewState(12);
                    if (recordState == RecordState.RECORDING) {
                        int y = (int) event.getRawY();
                        int x = (int) event.getRawX();
                        // A cancelled gesture always discards; releasing inside the delete button
                        // discards; any other release sends.
                        if (event.getAction() == MotionEvent.ACTION_CANCEL || (x > deleteRect.left && x < deleteRect.right && y > deleteRect.top && y < deleteRect.bottom)) {
                            if (recordThread != null) {
                                recordThread.releaseAndDelete();
                            }
                        } else {
                            if (recordThread != null) {
                                recordThread.stopAndSend();
                            }
                        }
                    } else {
                        // Setup is still running: the thread releases the recorder and deletes the
                        // file at its next cancelled check.
                        cancelled = true;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    RoomLogger.logDebugText(TAG, "action move");
                    if (recordState == RecordState.RECORDING) {
                        int y = (int) event.getRawY();
                        int x = (int) event.getRawX();
                        // While recording, moving over the delete button shows state 11 and moving
                        // elsewhere shows state 10; before recording starts the idle state is
                        // kept.
                        if (x > deleteRect.left && x < deleteRect.right && y > deleteRect.top && y < deleteRect.bottom) {
                            updateViewState(11);
                        } else {
                            updateViewState(10);
                        }
                    } else {
                        updateViewState(12);
                    }
                    result = true;
                }
                return result;
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_WHAT_UPDATE_TIME) {
            RoomLogger.logDebugText(TAG, "接收到消息： 更新时间");
            // Ticks go on only while recording; once the recorder is stopped recordState leaves
            // RECORDING and the chain of delayed messages ends.
            if (recordState == RecordState.RECORDING) {
                recordedSeconds++;
                durationText.setText(formatDuration(recordedSeconds));
                if (recordedSeconds == 55) {
                    ToastUtil.showToast(getContext(), "录音最长1分钟噢");
                }
                // At 60 seconds the recording is sent automatically. The stop runs here on the
                // main thread and queues MSG_WHAT_RECORD_SEND with recordedSeconds still 60; the
                // tick posted just after finds recordState RELEASED and does nothing.
                if (recordedSeconds == 60) {
                    updateViewState(12);
                    if (recordThread != null) {
                        recordThread.stopAndSend();
                    }
                }
                handler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_TIME, 1000);
            }
        }
        if (msg.what == MSG_WHAT_CHECK_RECORD_STATE) {
            RoomLogger.logDebugText(TAG, "接收到消息： 检查录音状态");
            RoomLogger.logDebugText(TAG, "record state: " + recordState.getValue());
            // Fires one second after setup began. If recording has not started and nothing
            // cancelled it, the toast is shown and cancelled is set so the thread aborts.
            if (!cancelled && recordState != RecordState.RECORDING) {
                ToastUtil.showToast(getContext(), "录音失败，可能聚范的录音权限被禁");
                cancelled = true;
            }
        }
        if (msg.what == MSG_WHAT_RECORD_STARTED) {
            RoomLogger.logDebugText(TAG, "接收到消息： 开始录音");
            updateViewState(10);
        }
        if (msg.what == MSG_WHAT_RECORD_STOPED) {
            RoomLogger.logDebugText(TAG, "接收到消息： 停止录音");
            // Cleared so the next press sees no live thread and may reset cancelled.
            recordThread = null;
        }
        if (msg.what == MSG_WHAT_RECORD_SEND) {
            RoomLogger.logDebugText(TAG, "接收到消息： 发送语音");
            sendVoice();
        }
        return true;
    }

    private void sendVoice() {
        // A release before the first tick leaves recordedSeconds at 0, for example after 0.8 s, so
        // only the too-short toast is shown.
        if (recordedSeconds < 1) {
            ToastUtil.showToast(getContext(), "录音时间太短");
        } else {
            // Nothing is sent unless the file exists with data and the host activity is a
            // ConversationActivity.
            if (isValidFile(audioPath) && getActivity() instanceof ConversationActivity) {
                ((ConversationActivity) getActivity()).sendVoiceMessage(audioPath, recordedSeconds);
            }
        }
    }

    private boolean isValidFile(String path) {
        boolean result = false;
        if (path != null) {
            File file = new File(path);
            if (file.exists() && file.length() > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 12 is the idle prompt, 10 is the recording view with animated waves and the delete button,
     * and 11 is the release-to-cancel prompt while over the delete button.
     */
    private void updateViewState(int state) {
        if (state == 12) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("按住说话");
            recordingLayout.setVisibility(View.INVISIBLE);
            durationText.setText("0:00");
            recordButton.setImageResource(AppResources.DrawableRes.li_im_ic_record_unchecked);
            deleteButton.setVisibility(View.INVISIBLE);
            lineView.setVisibility(View.INVISIBLE);
        }

        if (state == 10) {
            tipText.setVisibility(View.INVISIBLE);
            recordingLayout.setVisibility(View.VISIBLE);
            leftAnimation.start();
            rightAnimation.start();
            recordButton.setImageResource(AppResources.DrawableRes.li_im_ic_record_checked);
            deleteButton.setVisibility(View.VISIBLE);
            // The delete button's margins differ between states 10 and 11, so it shifts when the
            // finger moves onto it.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
            layoutParams.rightMargin = DisplayUtil.dpToPx(getContext(), 16.0F);
            layoutParams.topMargin = DisplayUtil.dpToPx(getContext(), 4.0F);
            deleteButton.setImageResource(AppResources.DrawableRes.li_im_ic_voice_delete_unchecked);
            // The line runs from the middle of the record button's right edge to the middle of the
            // delete button's left edge.
            lineView.setStartPoint(recordButton.getX() + recordButton.getWidth(), recordButton.getY() + recordButton.getHeight() / 2);
            lineView.setEndPoint(deleteButton.getX(), deleteButton.getY() + deleteButton.getHeight() / 2);
            lineView.setVisibility(View.VISIBLE);
        }

        if (state == 11) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("松手取消");
            recordingLayout.setVisibility(View.INVISIBLE);
            recordButton.setImageResource(AppResources.DrawableRes.li_im_ic_record_checked);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
            layoutParams.rightMargin = DisplayUtil.dpToPx(getContext(), 12.0F);
            layoutParams.topMargin = 0;
            deleteButton.setImageResource(AppResources.DrawableRes.li_im_ic_voice_delete_checked);
        }
    }

    @Override
    public void onDestroyView() {
        // A setup still in progress aborts at its next check; an active recording is dropped.
        cancelled = true;
        // Only an active recording is released here; any other stage is stopped by the cancelled
        // flag set above.
        if (recordState == RecordState.RECORDING && recordThread != null) {
            recordThread.releaseAndDelete();
        }
        // Removes pending messages so none runs against views that no longer exist.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * run only performs setup and returns once recording has started; stopAndSend and
     * releaseAndDelete run later on whatever thread calls them, here the main thread.
     */
    private class RecordThread extends Thread {

        MediaRecorder recorder;

        @Override
        public void run() {
            record();
        }

        private void record() {
            try {
                // cancelled is checked before the recorder is created, after the source is set,
                // after prepare and after start; each hit releases the recorder and deletes the
                // file.
                if (cancelled) {
                    RoomLogger.logDebugText(TAG, "取消录音，before initial");
                } else {
                    recorder = new MediaRecorder();
                    recordState = RecordState.INITIAL;
                    RoomLogger.logDebugText(TAG, "record state: " + recordState.getValue());
                    // 发送录音检查延时消息
                    RoomLogger.logDebugText(TAG, "发送消息： 检查录制状态");
                    // Posted as soon as the recorder exists, so a setup that stalls or fails is
                    // reported one second later.
                    handler.sendEmptyMessageDelayed(MSG_WHAT_CHECK_RECORD_STATE, 1000);
                    // A new file named by the current time in milliseconds is used for each
                    // recording.
                    audioPath = StorageDirs.getTempDir() + File.separator + System.currentTimeMillis() + ".amr";
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recordState = RecordState.INITIALIZED;
                    RoomLogger.logDebugText(TAG, "record state: " + recordState.getValue());
                    if (cancelled) {
                        RoomLogger.logDebugText(TAG, "取消录音，after initialized");
                        releaseAndDelete();
                    } else {
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                        recorder.setOutputFile(audioPath);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        recordState = RecordState.CONFIGUED;
                        RoomLogger.logDebugText(TAG, "record state: " + recordState.getValue());
                        // prepare can throw, for example when the microphone cannot be opened; the
                        // catch below releases and deletes.
                        recorder.prepare();
                        recordState = RecordState.PREPARED;
                        RoomLogger.logDebugText(TAG, "record state: " + recordState.getValue());
                        if (cancelled) {
                            RoomLogger.logDebugText(TAG, "取消录音，after prepare");
                            releaseAndDelete();
                        } else {
                            recorder.start();
                            if (cancelled) {
                                RoomLogger.logDebugText(TAG, "取消录音，after start");
                                releaseAndDelete();
                            } else {
                                recordState = RecordState.RECORDING;
                                RoomLogger.logDebugText(TAG, "record state: " + recordState.getValue());
                                RoomLogger.logDebugText(TAG, "发送消息： 开始录音");
                                // STARTED switches the UI to the recording view; the first timer
                                // tick comes one second later.
                                handler.sendEmptyMessage(MSG_WHAT_RECORD_STARTED);
                                RoomLogger.logDebugText(TAG, "发送消息： 更新时间");
                                handler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_TIME, 1000);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                RoomLogger.logError(TAG, e.getMessage(), e);
                releaseAndDelete();
            }
        }

        /**
         * The parameter shadows the field: true only suppresses the send message. The order is
         * stop when recording, otherwise reset, then release, then STOPED. MediaRecorder.stop
         * throws a RuntimeException when no valid audio was captured; the catch then releases
         * without queuing a send.
         */
        private void stopRecording(boolean cancelled) {
            try {
                if (recorder != null) {
                    if (recordState == RecordState.RECORDING) {
                        RoomLogger.logDebugText(TAG, "准备 stop");
                        recorder.stop();
                        RoomLogger.logDebugText(TAG, "完成 stop");
                        recordState = RecordState.INITIAL;
                        RoomLogger.logDebugText(TAG, "record state: " + recordState.getValue());
                        if (!cancelled) {
                            RoomLogger.logDebugText(TAG, "发送消息： 发送语音");
                            handler.sendEmptyMessage(MSG_WHAT_RECORD_SEND);
                        }
                    } else {
                        RoomLogger.logDebugText(TAG, "准备 reset");
                        recorder.reset();
                        RoomLogger.logDebugText(TAG, "完成 reset");
                        recordState = RecordState.INITIAL;
                        RoomLogger.logDebugText(TAG, "record state: " + recordState.getValue());
                    }
                    RoomLogger.logDebugText(TAG, "准备 release");
                    recorder.release();
                    RoomLogger.logDebugText(TAG, "完成 release");
                    recordState = RecordState.RELEASED;
                    RoomLogger.logDebugText(TAG, "record state: " + recordState.getValue());
                    recorder = null;
                    RoomLogger.logDebugText(TAG, "发送消息： 停止录音");
                    handler.sendEmptyMessage(MSG_WHAT_RECORD_STOPED);
                }
            } catch (Exception e) {
                RoomLogger.logError(TAG, e.getMessage(), e);
                if (recorder != null) {
                    recorder.release();
                }
                recordState = RecordState.RELEASED;
                recorder = null;
            }
        }

        private void releaseAndDelete() {
            stopRecording(true);
            // audioPath is set before the first cancelled check that leads here, so the file of
            // the current recording is the one removed.
            File file = new File(audioPath);
            if (file.exists()) {
                file.delete();
            }
        }

        /**
         * Stops, releases and queues MSG_WHAT_RECORD_SEND; the file is kept for sendVoice.
         */
        public void stopAndSend() {
            stopRecording(false);
        }
    }

}
