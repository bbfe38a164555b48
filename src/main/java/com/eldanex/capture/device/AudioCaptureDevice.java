/*
 * Runs an AudioRecord through the AudioCapture steps. open builds the recorder for the requested
 * format and reports the size of one read, start begins recording, read pulls PCM and close stops
 * and releases. read fails until start has followed a successful open.
 */
package com.eldanex.capture.device;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.eldanex.capture.AudioCapture;

/**
 * The microphone through AudioRecord.
 */
public class AudioCaptureDevice implements AudioCapture {

    private AudioRecord audioRecord;
    private boolean started = false;

    @Override
    public OpenResult open(int sampleRate, int channels, int bitsPerSample, int[] bufferLength) {
        // Reopening releases any earlier recorder first.
        close();
        // Any channel count other than 2 means mono, and any sample size other than 8 bits means
        // 16-bit.
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int encoding = bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int size = AudioRecord.getMinBufferSize(sampleRate, channelConfig, encoding);
        // getMinBufferSize returns a negative error code for an unsupported format, so a
        // non-positive size fails the open.
        if (size <= 0) {
            return OpenResult.OPEN_DEVICE_FAILED;
        }
        // The recorder's buffer is twice the minimum, while bufferLength reports the minimum as
        // the size of one read.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, encoding, size * 2);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            close();
            return OpenResult.OPEN_DEVICE_FAILED;
        }
        bufferLength[0] = size;
        return OpenResult.OPEN_DEVICE_SUCCESS;
    }

    @Override
    public void start() {
        if (audioRecord != null && !started) {
            audioRecord.startRecording();
            started = true;
        }
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public ReadResult read(byte[] data, int length, int[] readLength) {
        // Before start the count is 0, so the read fails; negative error codes from AudioRecord
        // fail too. On failure readLength is left untouched.
        int count = started ? audioRecord.read(data, 0, length) : 0;
        if (count <= 0) {
            return ReadResult.RET_FAILED;
        }
        readLength[0] = count;
        return ReadResult.RET_SUCCESS;
    }

    @Override
    public void close() {
        if (audioRecord != null) {
            // stop is called only when recording was started.
            if (started) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }
        started = false;
    }
}
