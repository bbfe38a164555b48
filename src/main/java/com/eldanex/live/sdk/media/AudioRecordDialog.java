/*
 * Adds a dark panel at the bottom of the given root and records the microphone into an AMR file.
 * While recording, the wave view is redrawn every 100 ms from the recorder's peak level. A tap on
 * the wave stops recording, works out the length in seconds, and swaps the wave for the playback
 * view, which gets the file. That view then calls onConfirm or onCancel on this object: confirm
 * hands the file and length to the listener, cancel deletes the file, and both remove the panel.
 * show() must come first, because it builds the views every other method uses.
 */
package com.eldanex.live.sdk.media;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.eldanex.live.lib.util.Logger2;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice clip over the given screen: the wave shows while recording, a tap on it stops;
 * the clip can then be played back, kept (the listener gets its file and length) or thrown away.
 */
public class AudioRecordDialog implements ConversationAdapter {
    private static final String TAG = "AudioRecordDialog";

    /** Told of a kept recording: its file and its length in seconds. */
    public interface AudioConfirmListener {
        void onAudioRecorded(String filePath, long duration);
    }

    private final Activity activity;
    private final ViewGroup root;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioConfirmListener listener;
    private LinearLayout panel;
    private AudioWaveView waveView;
    private RecordCompView recordView;
    private MediaRecorder recorder;
    private File file;
    private long startedAt;
    private long seconds;

    private final Runnable amplitude = new Runnable() {
        @Override
        public void run() {
            if (recorder != null) {
                // getMaxAmplitude gives the peak since the previous call, up to 32767, so the
                // result is a fraction below 1. For example, 16384 becomes 0.5.
                waveView.setAmplitude(recorder.getMaxAmplitude() / 32768.0);
                // The poll reschedules itself only while a recorder exists, and releaseRecorder
                // also cancels it.
                handler.postDelayed(this, 100);
            }
        }
    };

    public AudioRecordDialog(Activity activity, ViewGroup root) {
        this.activity = activity;
        this.root = root;
    }

    public void setAudioConfirmListener(AudioConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xCC000000);
        waveView = new AudioWaveView(activity);
        recordView = new RecordCompView(activity);
        recordView.setVisibility(View.GONE);
        recordView.setAudioDialogClickListener(this);
        panel.addView(waveView);
        panel.addView(recordView);
        waveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(panel, params);
        startRecording();
    }

    private void startRecording() {
        try {
            // The file is named by the current time in milliseconds, with an extension matching
            // the AMR_NB format set below.
            file = new File(MediaCacheUtils.prepare(), System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            // MediaRecorder needs source, format, encoder and output set in this order before
            // prepare and start. Otherwise it throws IllegalStateException, which the catch below
            // handles.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startedAt = SystemClock.elapsedRealtime();
            waveView.startWave();
            handler.post(amplitude);
        } catch (IOException | RuntimeException e) {
            Logger2.error(TAG, "startRecording", e);
            releaseRecorder();
            dismiss();
        }
    }

    private void stopRecording() {
        // This keeps a second tap on the wave, after stopping, from doing anything.
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Logger2.error(TAG, "stopRecording", e);
            releaseRecorder();
            waveView.stopWave();
            file.delete();
            dismiss();
            return;
        }
        releaseRecorder();
        waveView.stopWave();
        // Whole seconds, rounded down but never below 1: 2.7 s gives 2, and 0.4 s gives 1.
        seconds = Math.max(1, (SystemClock.elapsedRealtime() - startedAt) / 1000);
        waveView.setVisibility(View.GONE);
        recordView.setRecordTime(seconds);
        recordView.setMediaFile(file);
        recordView.setVisibility(View.VISIBLE);
    }

    private void releaseRecorder() {
        // Callbacks are removed before release, so the amplitude poll never touches a released
        // recorder.
        handler.removeCallbacks(amplitude);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onConfirm() {
        if (listener != null) {
            listener.onAudioRecorded(file.getAbsolutePath(), seconds);
        }
        dismiss();
    }

    @Override
    public void onCancel() {
        if (file != null) {
            file.delete();
        }
        dismiss();
    }

    public void dismiss() {
        // Dismissing mid-recording also stops the recorder. The null check on panel makes a second
        // dismiss harmless.
        releaseRecorder();
        if (panel != null) {
            root.removeView(panel);
            panel = null;
        }
    }
}
