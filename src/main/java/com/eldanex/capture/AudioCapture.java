package com.eldanex.capture;

/**
 * A microphone that the push reads PCM from: open, start, read chunk after chunk, close.
 */
public interface AudioCapture extends CaptureDevice {

    /**
     * Opens the device for sampleRate Hz with channels and bitsPerSample; bufferLength[0] then
     * holds the size of one read.
     */
    OpenResult open(int sampleRate, int channels, int bitsPerSample, int[] bufferLength);

    /**
     * Reads up to length bytes into data; readLength[0] holds how many came.
     */
    ReadResult read(byte[] data, int length, int[] readLength);
}
