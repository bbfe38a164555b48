package com.eldanex.medialibrary.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.eldanex.mp3recorder.MP3Recorder;
import com.eldanex.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone (44.1 kHz mono) straight into an MP3 file, one recording at a time. A
 * thread reads the PCM, encodes it through LameUtil and writes the frames; the time listener
 * hears the time recorded after each read. When the recording stops, the file is finished and
 * LameUtil reports its path to the write-complete listener (or false when writing failed).
 */
public class RecorderToMp3 {

    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 32;
    private static final int QUALITY = 7;

    private static RecorderToMp3 instance;

    private MP3Recorder.RecordTimeListener timeListener;
    private volatile boolean recording = false;
    private Thread recordThread;

    public static synchronized RecorderToMp3 getInstance() {
        if (instance == null) {
            instance = new RecorderToMp3();
        }
        return instance;
    }

    public void setTimeListener(MP3Recorder.RecordTimeListener listener) {
        timeListener = listener;
    }

    /**
     * The listener that hears the finished file; null stops the report, e.g. when cancelled.
     */
    public void setRecorderWriteCompleteListener(LameUtil.LameWriteFinishCall listener) {
        LameUtil.setLameCallback(listener);
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Starts recording into file; the file a recording before this one is finished first.
     */
    public synchronized void startRecord(final File file) throws IOException, InterruptedException {
        if (recording) {
            return;
        }
        if (recordThread != null) {
            recordThread.join();
        }
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        final FileOutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            audioRecord.release();
            throw e;
        }
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            audioRecord.release();
            out.close();
            throw e;
        }
        LameUtil.init(1, 1, SAMPLE_RATE, BIT_RATE, QUALITY);
        recording = true;
        recordThread = new Thread("RecorderToMp3") {
            @Override
            public void run() {
                short[] pcm = new short[bufferSize / 2];
                byte[] mp3 = new byte[(int) (7200 + pcm.length * 1.25)];
                long start = System.currentTimeMillis();
                boolean written = true;
                try {
                    while (recording) {
                        int count = audioRecord.read(pcm, 0, pcm.length);
                        if (count > 0) {
                            out.write(mp3, 0, LameUtil.encode(pcm, null, count, mp3));
                        }
                        if (timeListener != null) {
                            timeListener.timeCallback(System.currentTimeMillis() - start);
                        }
                    }
                    out.write(mp3, 0, LameUtil.flush(mp3));
                } catch (IOException e) {
                    e.printStackTrace();
                    written = false;
                } finally {
                    recording = false;
                    audioRecord.stop();
                    audioRecord.release();
                    try {
                        out.close();
                    } catch (IOException e) {
                        written = false;
                    }
                }
                if (written) {
                    LameUtil.closeWithFile(file.getAbsolutePath());
                } else {
                    LameUtil.close();
                    LameUtil.lameWriteCloseCallback(false);
                }
            }
        };
        recordThread.start();
    }

    public void stopRecord() {
        recording = false;
    }
}
