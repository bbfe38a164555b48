/*
 * Records a tone from a shadowed AudioRecord source through RecorderToMp3 into a cache file,
 * stopping once the time listener reports 500. It then checks that the write listener names that
 * file and that the file holds MPEG audio.
 */
package com.eldanex.medialibrary.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.mp3recorder.MP3Recorder;
import com.eldanex.mp3recorder.util.LameUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A voice clip recorded to a file the way VoiceAudioManager drives the recorder, with a 440 Hz
 * tone in the microphone.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderToMp3Test {

    @After
    public void tearDown() {
        // Clears the tone source and the LAME callback so no later test inherits this test's audio
        // or listener.
        ShadowAudioRecord.clearSource();
        LameUtil.setLameCallback(null);
    }

    @Test
    public void recordsTheMicrophoneIntoAnMp3File() throws Exception {
        ShadowAudioRecord.setSource(new ToneSource());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.mp3");
        final CountDownLatch recorded = new CountDownLatch(1);
        final CountDownLatch written = new CountDownLatch(1);
        // One-element array so the anonymous listener can hand the written path back to the test.
        final String[] path = new String[1];
        RecorderToMp3 recorder = RecorderToMp3.getInstance();
        recorder.setTimeListener(new MP3Recorder.RecordTimeListener() {
            @Override
            public void timeCallback(long time) {
                if (time >= 500) {
                    recorded.countDown();
                }
            }
        });
        recorder.setRecorderWriteCompleteListener(new LameUtil.LameWriteFinishCall() {
            @Override
            public void lameWriteCallBack(boolean success) {
            }

            @Override
            public void lameWriteCallBack(String result) {
                // Only the String overload is used; it receives the path of the finished file.
                path[0] = result;
                written.countDown();
            }
        });

        recorder.startRecord(file);
        assertTrue(recorder.isRecording());
        // Each latch waits at most 10 s, so a recorder that never reports or never finishes fails
        // the test instead of hanging.
        assertTrue(recorded.await(10, TimeUnit.SECONDS));
        recorder.stopRecord();

        assertFalse(recorder.isRecording());
        assertTrue(written.await(10, TimeUnit.SECONDS));
        assertEquals(file.getAbsolutePath(), path[0]);
        byte[] mp3 = Files.readAllBytes(file.toPath());
        assertTrue(mp3.length > 1000);
        int frame = 0;
        // Searches the first 200 bytes for an MPEG frame sync, a 0xFF byte followed by one with
        // its top three bits set: bytes FF FB match, since FB & E0 is E0. The length check above
        // keeps frame + 1 inside the array.
        while (frame < 200 && !((mp3[frame] & 0xFF) == 0xFF && (mp3[frame + 1] & 0xE0) == 0xE0)) {
            frame++;
        }
        assertTrue("no MPEG audio frame", frame < 200);
    }
}
