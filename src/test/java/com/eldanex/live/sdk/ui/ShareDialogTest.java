package com.eldanex.live.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.eldanex.live.sdk.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.liveroom.LiveData;

/**
 * The diamond factory of a room's share dialog: a completed share of the room earns the viewer
 * diamonds (and the anchor, for a fan's share), which the dialog shows and the viewer takes as
 * coins. The share taps are counted in the SDK's statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private static final int ROOM = 7007;
    private static final long VIEWER = 1003;

    @Before
    public void setUp() throws Exception {
        HostApp.start(VIEWER);
        // The viewer has bound a phone, which the factory asks of those who take diamonds.
        LiveData.user(VIEWER).phone = "13800000003";
    }

    @After
    public void tearDown() throws Exception {
        HostApp.stop();
    }

    @Test
    public void aSharedRoomEarnsDiamondsThatTheViewerTakes() throws Exception {
        RoomActivity room = HostApp.enterLiveRoom(ROOM, ROOM);
        RoomBottomBar bar = (RoomBottomBar) room.findViewById(R.id.layout_room_bottom_bar);
        bar.getmRightMenuContainer().findViewById(2).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        TextView progress = (TextView) share.findViewById(R.id.task_share_anchor_progress);
        TextView prize = (TextView) share.findViewById(R.id.get_task_share_anchor_prize);
        HostApp.waitFor("the factory's status", () -> progress.getText().toString().equals("0/20"));
        HostApp.waitFor("the statistics of the tap", () -> LiveData.statistics().stream().anyMatch(
                (Map<String, String> hit) -> "roomShare".equals(hit.get("action")) && ("" + VIEWER).equals(hit.get("userid"))));
        share.dismiss();

        // The QQ app's answer of a completed share (this device has no QQ app to give it).
        new QqShareListener().onComplete(new JSONObject());
        HostApp.waitFor("the diamonds reported", () -> "有钻石可以领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, LiveData.factory(ROOM).anchor.canGet);

        long coins = LiveData.user(VIEWER).coins;
        bar.getmRightMenuContainer().findViewById(2).performClick();
        HostApp.waitFor("the diamonds shown", () -> prize.isEnabled() && prize.getText().toString().equals("5"));
        prize.performClick();
        HostApp.waitFor("the diamonds taken", () -> progress.getText().toString().equals("5/20"));
        assertEquals(coins + 5, LiveData.user(VIEWER).coins);
        assertTrue(!prize.isEnabled());
    }
}
