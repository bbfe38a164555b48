/*
 * Feeds a live stream URL into KSYPlayWrapper through a Bundle and watches the events it posts to
 * an IEventCapacity sink. The stream's length, preparation delay and any scheduled info or errors
 * are set on Robolectric's shadow media player. Time moves forward by idling the main looper, and
 * posted polls the event list for a first-frame event or a VideoBreak.
 */
package com.eldanex.medialibrary.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;

import com.eldanex.medialibrary.constants.RoomPlayConstants;
import com.eldanex.medialibrary.event.PlayControllerEvent;
import com.eldanex.medialibrary.ijklive.inter.IEventCapacity;
import com.eldanex.medialibrary.utils.VideoBreak;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The room's live player as PlaybackController drives it: a stream URL in, state events out.
 */
@RunWith(RobolectricTestRunner.class)
public class KSYPlayWrapperTest {

    private static final String URL = RoomPlayConstants.BASE_PLAY_URL + "1001.flv";

    /**
     * Copy-on-write lets posted iterate over the list while events are added, without a
     * ConcurrentModificationException.
     */
    private final List<Object> events = new CopyOnWriteArrayList<Object>();
    private KSYPlayWrapper<SurfaceView> player;

    private void play(ShadowMediaPlayer.MediaInfo stream) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), stream);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new KSYPlayWrapper<SurfaceView>(activity, new SurfaceView(activity), new IEventCapacity() {
            @Override
            public void postEvent(Object event) {
                events.add(event);
            }
        });
        Bundle state = new Bundle();
        state.putString(RoomPlayConstants.KSYPlayerC.PLAY_URL, URL);
        player.initialize(state);
    }

    /**
     * Scans at least once. With waitMillis 0 it idles the looper and checks the list a single
     * time; with 3000 it repeats every 20 ms until a match or the deadline.
     */
    private boolean posted(Class<?> type, long waitMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMillis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object event : events) {
                if (type.isInstance(event)) {
                    return true;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    @After
    public void tearDown() {
        player.destroy();
    }

    @Test
    public void playsTheStreamAndReportsItsFirstFrame() throws Exception {
        // The stream is 60000 ms long, prepares after 300 ms and reports its first video frame 100
        // ms into playback, about 400 ms in all. So nothing is posted at once, and PlayStartBro
        // appears after a 500 ms idle.
        ShadowMediaPlayer.MediaInfo stream = new ShadowMediaPlayer.MediaInfo(60000, 300);
        stream.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        play(stream);
        assertFalse(posted(PlayControllerEvent.PlayStartBro.class, 0));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(posted(PlayControllerEvent.PlayStartBro.class, 0));
        assertFalse(posted(VideoBreak.class, 0));
    }

    @Test
    public void theEndOfTheStreamIsABreakThatReconnects() throws Exception {
        // A 1000 ms stream with no preparation delay ends within the 1500 ms idle, and its end is
        // expected to post a VideoBreak.
        play(new ShadowMediaPlayer.MediaInfo(1000, 0));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertTrue(posted(VideoBreak.class, 3000));
    }

    @Test
    public void serverDeathIsNotReconnectedButOtherErrorsAre() throws Exception {
        ShadowMediaPlayer.MediaInfo stream = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // Server death at 500 ms must post no VideoBreak, even after another 500 ms of polling.
        stream.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        play(stream);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(posted(VideoBreak.class, 500));
        // Destroyed here because the next play call replaces the field, and tearDown destroys only
        // the last player.
        player.destroy();

        stream = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // An unknown error with an I/O extra, by contrast, is expected to post a VideoBreak within
        // 3 s.
        stream.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        play(stream);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(posted(VideoBreak.class, 3000));
    }
}
