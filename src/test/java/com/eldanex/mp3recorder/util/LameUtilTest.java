/*
 * Encodes one second of a 440 Hz tone through LameUtil's static encoder, in ten blocks of 1600
 * samples, and checks the size and first bytes of the MP3 output. init comes first, then encode
 * for each block, then flush, then closeWithFile, which reports the path to the callback set
 * before.
 */
package com.eldanex.mp3recorder.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LameUtilTest {

    /** One second of 16 kHz mono PCM comes out as MP3 frames, and closing reports the file. */
    @Test
    public void encodesPcmToMp3Frames() {
        // An array lets the anonymous callback store the path.
        final String[] done = new String[1];
        LameUtil.setLameCallback(new LameUtil.LameWriteFinishCall() {
            @Override
            public void lameWriteCallBack(boolean success) {
            }

            @Override
            public void lameWriteCallBack(String path) {
                done[0] = path;
            }
        });
        LameUtil.init(1, 1, 16000, 32, 7);
        short[] pcm = new short[1600];
        // 7200 + 1600 × 2 × 1.25 = 11200 bytes per block.
        byte[] mp3buf = new byte[(int) (7200 + pcm.length * 2 * 1.25)];
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        for (int block = 0; block < 10; block++) {
            for (int i = 0; i < pcm.length; i++) {
                // The index block × 1600 + i keeps the wave continuous across blocks.
                pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (block * pcm.length + i) / 16000.0));
            }
            // encode returns how many bytes it wrote into mp3buf.
            mp3.write(mp3buf, 0, LameUtil.encode(pcm, null, pcm.length, mp3buf));
        }
        mp3.write(mp3buf, 0, LameUtil.flush(mp3buf));
        LameUtil.closeWithFile("/voice/a.mp3");
        // The callback is static, so it is cleared for later tests.
        LameUtil.setLameCallback(null);

        byte[] out = mp3.toByteArray();
        // about 32 kbit/s for one second
        assertTrue(out.length > 3000 && out.length < 5000);
        // 0xFF followed by a byte whose top three bits are set is the MP3 frame sync.
        assertEquals((byte) 0xFF, out[0]);
        assertEquals(0xE0, out[1] & 0xE0);
        assertEquals("/voice/a.mp3", done[0]);
    }
}
