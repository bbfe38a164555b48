/*
 * Plays a continuous 440 Hz sine at 44.1 kHz with amplitude 8000 into the recorder's reads, and
 * paces each read at real-time speed.
 */
package com.eldanex.medialibrary.recorder;

import org.robolectric.shadows.ShadowAudioRecord;

/** What the tests' microphone hears: a 440 Hz tone, in real time. */
public final class ToneSource implements ShadowAudioRecord.AudioRecordSource {
    /**
     * Counts samples across reads, so each read continues the wave's phase where the last one
     * stopped.
     */
    private long sample;

    @Override
    public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        for (int i = 0; i < sizeInShorts; i++, sample++) {
            audioData[offsetInShorts + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 44100));
        }
        try {
            // Sleeps for as long as the samples last: 4410 shorts give 100 ms.
            Thread.sleep(sizeInShorts * 1000L / 44100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sizeInShorts;
    }
}
