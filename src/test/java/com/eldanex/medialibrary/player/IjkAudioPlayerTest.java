/*
 * Drives the shared voice-clip player through Robolectric's shadow media player, with the clip's
 * timing registered in setUp and advanced by idling the main looper. Every listener and every View
 * writes into one list, so each test checks the exact order of preparation, completion, errors and
 * view hand-offs, along with the player's state, duration and position.
 */
package com.eldanex.medialibrary.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.eldanex.medialibrary.inter.IAudioControll;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The voice clips' shared player as the voice views drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class IjkAudioPlayerTest {

    private static final String CLIP = "https://cdn.example/sns/audio/1001/clip.mp3";

    /**
     * Ordered log of the callbacks; the assertions compare its toString, e.g. "[prepared,
     * completed]", so an extra or reordered callback fails them.
     */
    private final List<String> heard = new ArrayList<String>();
    private IjkAudioPlayer player;

    /** A voice view: it starts the clip once prepared, as AudioPlayView does. */
    private class View implements IAudioControll {
        final String name;

        View(String name) {
            this.name = name;
        }

        @Override
        public void switchOff(boolean onOff) {
            heard.add(name + " off");
        }

        @Override
        public void pauseCurrentPlay() {
            heard.add(name + " paused");
            // Pausing and then stopping leaves the player in STATE_STOP at position 0, which the
            // second test checks.
            player.pause();
            player.stop();
        }

        @Override
        public int getState() {
            return 0;
        }

        @Override
        public int getListPosition() {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // The clip is 3000 ms long with a 100 ms preparation delay, so a 200 ms idle lets it
        // prepare and start, and a further 3000 ms lets it play to its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(3000, 100));
        player = IjkAudioPlayer.getInstance(RuntimeEnvironment.getApplication());
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                heard.add("prepared");
                // Starting from the prepared callback is what brings the player to STATE_PLAYING;
                // without it the first test would see neither playback nor completion.
                player.start();
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                heard.add("completed");
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                heard.add("error");
                // Returning true marks the error as handled; the failing-clip test then expects no
                // completion entry after it.
                return true;
            }
        });
    }

    @After
    public void tearDown() {
        player.destroy();
    }

    @Test
    public void playsAVoiceClipToItsEnd() {
        player.setCurrentAudioControllView(new View("first"));
        player.openAudioWithURI(Uri.parse(CLIP));
        // Before preparation the duration reads 0; it reads 3000 only once the 100 ms delay has
        // passed.
        assertEquals(0, player.getDuration());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(IjkAudioPlayer.STATE_PLAYING, player.getCurrentState());
        assertEquals(3000, player.getDuration());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(IjkAudioPlayer.STATE_STOP, player.getCurrentState());
        assertEquals("[prepared, completed]", heard.toString());
    }

    @Test
    public void anotherViewSwitchesTheFirstOffAndARecordingPausesIt() {
        View first = new View("first");
        player.setCurrentAudioControllView(first);
        player.openAudioWithURI(Uri.parse(CLIP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // Setting the same view again logs nothing; only the switch to the second view makes the
        // first one log "first off".
        player.setCurrentAudioControllView(first);
        player.setCurrentAudioControllView(new View("second"));
        player.openAudioWithURI(Uri.parse(CLIP));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // pausePlay goes through the current view, now the second one, hence "second paused".
        player.pausePlay();

        assertEquals("[prepared, first off, prepared, second paused]", heard.toString());
        assertEquals(IjkAudioPlayer.STATE_STOP, player.getCurrentState());
        assertEquals(0, player.getCurrentPosition());
    }

    @Test
    public void aClipThatCannotBeOpenedReportsAnError() {
        player.setCurrentAudioControllView(new View("first"));
        // This URL is given no media info, and the test expects the error listener to be the only
        // callback.
        player.openAudioWithURI(Uri.parse("https://cdn.example/sns/audio/1001/missing.mp3"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[error]", heard.toString());
        assertEquals(IjkAudioPlayer.STATE_STOP, player.getCurrentState());
        // start on the failed clip returns false and logs nothing, so the list keeps its single
        // entry.
        assertFalse(player.start());
        assertTrue(heard.size() == 1);
    }
}
