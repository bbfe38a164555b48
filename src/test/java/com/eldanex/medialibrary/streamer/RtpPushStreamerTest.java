/*
 * Builds an RtpPushStreamer for a mic through push and feeds player state callbacks by hand, to
 * see which room event each one turns into. The anchor on mic 0 and a guest on mic 1 share the
 * events list, and each streamer is destroyed before the next is built. The second test registers
 * a single front camera with ShadowCamera and expects no camera-open failure.
 */
package com.eldanex.medialibrary.streamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;

import com.eldanex.medialibrary.event.LiveControllerEvent;
import com.eldanex.medialibrary.event.PlayControllerEvent;
import com.eldanex.medialibrary.ijklive.inter.IEventCapacity;
import com.eldanex.medialibrary.mic.RoomMicUserInfo;
import com.eldanex.player.RtpMobilePlayer;
import com.eldanex.player.RtpSDKVideoSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * The mic push as LiveController builds it, on the room player without its native libraries:
 * the player's render event becomes the room's start event.
 */
@RunWith(RobolectricTestRunner.class)
public class RtpPushStreamerTest {

    /**
     * A plain list keeps events in posting order, which the first test checks index by index.
     */
    private final List<Object> events = new ArrayList<Object>();

    /**
     * Uses room 7001, user 1001 and the given mic index, with three surface views for the
     * streamer.
     */
    private RtpPushStreamer<RtpSDKVideoSurfaceView> push(Activity activity, short micIndex) {
        RoomMicUserInfo mic = new RoomMicUserInfo();
        mic.roomID = 7001;
        mic.userID = 1001;
        mic.micIndex = micIndex;
        mic.cmsIP = "cms.example";
        mic.cmsPort = 9222;
        RtpSDKVideoSurfaceView[] views = {new RtpSDKVideoSurfaceView(activity), new RtpSDKVideoSurfaceView(activity),
                new RtpSDKVideoSurfaceView(activity)};
        return new RtpPushStreamer<RtpSDKVideoSurfaceView>(activity, new IEventCapacity() {
            @Override
            public void postEvent(Object event) {
                events.add(event);
            }
        }, mic, views);
    }

    @Test
    public void theFirstFrameOfTheMainMicStartsTheLiveAndOfOthersThePlay() {
        // The library is loaded before any streamer or player call.
        RtpMobilePlayer.loadLibrary();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RtpPushStreamer<RtpSDKVideoSurfaceView> anchor = push(activity, (short) 0);
        anchor.initialize();
        // The test expects state 1 to post nothing and state 10 to post the start, as the total of
        // two events shows; the last argument matches the mic index.
        RtpMobilePlayer.getInstance().playerStateCallBack(1, 0, (byte) 0);
        RtpMobilePlayer.getInstance().playerStateCallBack(10, 0, (byte) 0);
        // The anchor is destroyed before the guest is built, and the guest's one callback must add
        // just one event.
        anchor.destroy();

        RtpPushStreamer<RtpSDKVideoSurfaceView> guest = push(activity, (short) 1);
        guest.initialize();
        RtpMobilePlayer.getInstance().playerStateCallBack(10, 0, (byte) 1);
        guest.destroy();

        // One LiveStartBro comes from the anchor on mic 0, then one PlayStartBro from the guest on
        // mic 1.
        assertEquals(2, events.size());
        assertTrue(events.get(0) instanceof LiveControllerEvent.LiveStartBro);
        assertTrue(events.get(1) instanceof PlayControllerEvent.PlayStartBro);
    }

    @Test
    public void theOnlyCameraFacingFrontOpens() {
        RtpMobilePlayer.loadLibrary();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0 is the device's one camera, and it faces front.
        ShadowCamera.addCameraInfo(0, front);
        RtpPushStreamer<RtpSDKVideoSurfaceView> anchor = push(Robolectric.buildActivity(Activity.class).setup().get(), (short) 0);
        anchor.initialize();
        anchor.destroy();

        // A camera failure would have been posted to events during initialize.
        for (Object event : events) {
            assertFalse(event instanceof LiveControllerEvent.OpenCameraFailBro);
        }
    }
}
