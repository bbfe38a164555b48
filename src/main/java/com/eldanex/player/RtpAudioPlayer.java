package com.eldanex.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the room's audio: this thread pulls the decoded PCM (48 kHz, stereo, 16 bit) from the
 * native player through getAudioData and writes it to an AudioTrack. It pulls nothing while
 * paused; audioStop also drops what the track still holds; release ends the thread and frees
 * the track.
 */
class RtpAudioPlayer extends Thread {

    private static final int SAMPLE_RATE = 48000;

    private final RtpMobilePlayer player;
    private AudioTrack audioTrack;
    private byte[] buffer;
    private volatile boolean paused = true;
    private volatile boolean released = false;

    RtpAudioPlayer(RtpMobilePlayer player) {
        super("RtpAudioPlayer");
        this.player = player;
    }

    public void initAudio() {
        int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, size * 2, AudioTrack.MODE_STREAM);
        buffer = new byte[size];
    }

    @Override
    public void run() {
        while (!released) {
            int length = paused ? 0 : player.getAudioData(buffer, buffer.length);
            if (length > 0) {
                audioTrack.write(buffer, 0, length);
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public synchronized void setAudioPause(boolean pause) {
        if (released) {
            return;
        }
        paused = pause;
        if (pause) {
            audioTrack.pause();
        } else {
            audioTrack.play();
        }
    }

    public synchronized void audioStop() {
        if (!released) {
            setAudioPause(true);
            audioTrack.flush();
        }
    }

    public synchronized void release() {
        released = true;
        interrupt();
        try {
            join(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        audioTrack.release();
    }
}
