/*
 * Drives KSYStreamerWrapper through start, stop, connection failure and background timeout, and
 * collects each event it posts in a list. initialize builds the wrapper on a Robolectric activity
 * and passes the push URL in a Bundle. posted and waitFor then poll; posted idles the main looper
 * each round so queued posts run. RtmpIngest counts the pushes it receives, which the first test
 * reads. tearDown destroys the wrapper after each test, so every test must call initialize first.
 */
package com.eldanex.medialibrary.streamer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;

import com.eldanex.medialibrary.constants.RoomLiveConstants;
import com.eldanex.medialibrary.event.LiveControllerEvent;
import com.eldanex.medialibrary.ijklive.inter.IEventCapacity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.liveroom.RtmpIngest;

/**
 * The anchor's push as LiveController drives it: the streamer wrapper with its KSY streamer, the
 * ingest server being the stand-in on this machine (the stream host maps to 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class KSYStreamerWrapperTest {

    /**
     * A copy-on-write list lets posted iterate while postEvent appends, without a
     * ConcurrentModificationException.
     */
    private final List<Object> events = new CopyOnWriteArrayList<Object>();
    private KSYStreamerWrapper<SurfaceView> streamer;

    private void initialize(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        streamer = new KSYStreamerWrapper<SurfaceView>(activity, new SurfaceView(activity), new IEventCapacity() {
            @Override
            public void postEvent(Object event) {
                events.add(event);
            }
        });
        Bundle option = new Bundle();
        option.putString(RoomLiveConstants.KSYStreamerC.LIVE_URL, url);
        streamer.initialize(option);
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds, and idles the main looper each round; it
     * returns the first posted event of the type, or null on timeout.
     */
    private <T> T posted(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object event : events) {
                if (type.isInstance(event)) {
                    return type.cast(event);
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @After
    public void tearDown() {
        streamer.destroy();
    }

    @Test
    public void pushesToTheIngestServerUntilStopped() throws Exception {
        RtmpIngest.start();
        initialize(KSYStreamerWrapper.BASE_LIVE_URL + "1001");
        // The wrapper is not ready until the start event has been posted.
        assertFalse(streamer.isReady());

        assertTrue(posted(LiveControllerEvent.LiveStartBro.class) != null);
        assertTrue(streamer.isReady());
        // The ingest server sees exactly one push once the start event has come.
        waitFor(() -> RtmpIngest.pushes() == 1);

        // stopPushStream returns true, and the server's push count falls back to zero.
        assertTrue(streamer.stopPushStream());
        waitFor(() -> RtmpIngest.pushes() == 0);
    }

    @Test
    public void aPushThatCannotConnectPausesTheLive() throws Exception {
        // nothing listens on port 1 of the stream host
        initialize("rtmp://stream.example:1/live/1001");

        LiveControllerEvent.LivePause pause = posted(LiveControllerEvent.LivePause.class);

        // The pause asks to tip the anchor, and the wrapper still reports ready after the failed
        // connection.
        assertTrue(pause != null && pause.isNeedTipAnchor);
        assertTrue(streamer.isReady());
    }

    @Test
    public void aLiveLeftInTheBackgroundTooLongEnds() throws Exception {
        RtmpIngest.start();
        initialize(KSYStreamerWrapper.BASE_LIVE_URL + "1001");
        assertTrue(posted(LiveControllerEvent.LiveStartBro.class) != null);

        streamer.onActivityPause();
        // Advances the main looper's clock by the background limit, so the wrapper's timer runs
        // out without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KSYStreamerWrapper.BACKGROUND_OVER_TIME));

        assertTrue(posted(LiveControllerEvent.LiveFailBro.class) != null);
    }

    /**
     * Polls up to 250 times at 20 ms, then asserts once more, so a condition that is never met
     * fails the test.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
