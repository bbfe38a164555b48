package com.eldanex.live.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.R;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.liveroom.LiveData;
import standin.liveroom.LiveRoomServer;

/**
 * J24, one's own broadcast, started as the home screen does (LiveSDK.requestCreateRoom, then
 * createRoom once allowed): the anchor names the room and starts; once the stream is pushed the
 * anchor enters their room on the room server; ending it reports the mic down and the anchor gone.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomActivityTest {
    private static final long ANCHOR = 2002;
    private ServerSocket ingest;

    @Before
    public void setUp() throws Exception {
        HostApp.start(ANCHOR);
    }

    @After
    public void tearDown() throws Exception {
        HostApp.stop();
        LiveData.captureFactory = 0;
        if (ingest != null) {
            ingest.close();
        }
    }

    @Test
    public void startingABroadcastEntersTheRoomAsItsAnchor() throws Exception {
        // The live servers have this anchor push through the KSY streamer, to the stream host.
        LiveData.captureFactory = 1;
        ingest = new ServerSocket(1935, 1, InetAddress.getByName("127.0.0.1"));
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LiveSDK.getInstance().requestCreateRoom(home, new LiveSDK.LiveCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onAllowed(String roomid) {
                LiveSDK.getInstance().createRoom(home, roomid);
            }

            @Override
            public void onDenied(String message) {
                throw new AssertionError(message);
            }
        });
        Intent started = shadowOf(home).getNextStartedActivity();
        CreateRoomActivity room = HostApp.open(CreateRoomActivity.class, started);

        CreateRoomDialog create = (CreateRoomDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.edit_roomname)).setText("my room");
        // Sharing the start (chosen by default) is turned off, so the live starts at once.
        create.findViewById(R.id.img_friendcircle).performClick();
        create.findViewById(R.id.btn_start_live).performClick();
        HostApp.waitFor("the anchor in their room", () -> LiveRoomServer.members(ANCHOR).contains(ANCHOR));
        assertTrue(LiveRoomServer.members(ANCHOR).size() == 1);
        HostApp.waitFor("the stream reported", () -> "recover".equals(LiveData.broadcast(ANCHOR).stream));

        // The anchor ends the broadcast: the mic's "down" and the anchor's leaving are reported.
        HostApp.waitFor("the countdown over", () -> room.findViewById(R.id.freeze_frame).getVisibility() == View.GONE);
        room.onBackPressed();
        HostApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        HostApp.waitFor("the end reported", () -> LiveData.broadcast(ANCHOR).left);
        assertEquals("down", LiveData.broadcast(ANCHOR).mic);
        assertEquals("my room", LiveData.broadcast(ANCHOR).name);
    }
}
