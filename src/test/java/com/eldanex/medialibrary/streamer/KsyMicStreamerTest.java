/*
 * Registers a KsyMicStreamer for a mic and waits for its register event, then rejects the call and
 * checks that no start-call event follows. Events posted through IEventCapacity are gathered in a
 * list, which posted scans.
 */
package com.eldanex.medialibrary.streamer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;

import com.eldanex.medialibrary.event.LiveControllerEvent;
import com.eldanex.medialibrary.ijklive.inter.IEventCapacity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The mic streamer as LiveController drives it, on the KSY RTC client's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KsyMicStreamerTest {

    private final List<Object> events = new CopyOnWriteArrayList<Object>();

    /**
     * Checks the list once, without waiting; the test loops around it where it needs to wait.
     */
    private boolean posted(Class<?> type) {
        for (Object event : events) {
            if (type.isInstance(event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aRejectedCallDoesNotConnect() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KsyMicStreamer<SurfaceView> streamer = new KsyMicStreamer<SurfaceView>(activity, new SurfaceView(activity), new IEventCapacity() {
            @Override
            public void postEvent(Object event) {
                events.add(event);
            }
        });
        // An empty Bundle is enough for initialize here.
        streamer.initialize(new Bundle());
        streamer.mediaRegister(10001L, 0);
        // Runs up to 250 rounds of 20 ms, about five seconds, and idles the main looper each round
        // so posts from the register can run.
        for (int i = 0; i < 250 && !posted(LiveControllerEvent.KsyLiveMicRegister.class); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(posted(LiveControllerEvent.KsyLiveMicRegister.class));

        streamer.rejectCall();
        // One idle runs what rejectCall queued, before the check that no start-call event arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(posted(LiveControllerEvent.KsyLiveStartCall.class));
    }
}
