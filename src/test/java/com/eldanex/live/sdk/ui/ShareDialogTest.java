package com.eldanex.live.sdk.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.eldanex.live.sdk.R;
import com.eldanex.qiqi.ui.AppDriver;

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
 * The diamond factory of a room's share dialog: a completed share of the room earns diamonds (the
 * anchor's, for a fan's share). The host app hides the dialog's factory part (SDKRoomProxyHeaderBar,
 * live mode off), so the viewer is told of them but takes none there. The share taps are counted in
 * the SDK's statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private static final int ROOM = 7007;
    private static final long VIEWER = 1003;

    @Before
    public void setUp() throws Exception {
        HostApp.start(VIEWER);
    }

    @After
    public void tearDown() throws Exception {
        HostApp.stop();
    }

    @Test
    public void aSharedRoomEarnsDiamonds() throws Exception {
        RoomActivity room = HostApp.enterLiveRoom(ROOM, ROOM);
        RoomBottomBar bar = (RoomBottomBar) room.findViewById(R.id.layout_room_bottom_bar);
        AppDriver.tap(bar.getRightMenuContainer().findViewById(2));
        Dialog share = ShadowDialog.getLatestDialog();
        TextView progress = (TextView) share.findViewById(R.id.task_share_anchor_progress);
        HostApp.waitFor("the factory's status", () -> progress.getText().toString().equals("0/20"));
        HostApp.waitFor("the statistics of the tap", () -> LiveData.statistics().stream().anyMatch(
                (Map<String, String> hit) -> "roomShare".equals(hit.get("action")) && ("" + VIEWER).equals(hit.get("userid"))));
        AppDriver.tap(share.findViewById(R.id.btn_cancel));

        // The QQ app's answer of a completed share (this device has no QQ app to give it).
        new QqShareListener().onComplete(new JSONObject());
        HostApp.waitFor("the diamonds reported", () -> "有钻石可以领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, LiveData.factory(ROOM).anchor.canGet);
    }
}
