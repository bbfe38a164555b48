package com.eldanex.live.sdk.ui;

import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.live.protocol.ChannelIdsResponse;
import com.eldanex.live.room.RoomServerWriter;
import com.eldanex.live.sdk.LiveTestSupport;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.room.RoomManagerTest;
import com.eldanex.player.RtpMobilePlayer;
import com.eldanex.qiqi.ui.home.HomeGridFragment;
import com.eldanex.qiqi.ui.home.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.http.QiqiApi;
import standin.http.QiqiApiStore;
import standin.liveroom.CmsServer;
import standin.liveroom.LiveData;
import standin.liveroom.LiveRoomServer;
import standin.liveroom.RtmpIngest;

/**
 * One's own broadcast, started as an anchor does: signed in by phone, the Home tab's live
 * category, its start button. The live servers name each anchor's capture: the hall anchors 20002
 * and 20003 push through the KSY streamer to the rtmp ingest, 20001 through the native capture, which
 * registers at the mic link's CMS server. Once the stream runs the anchor enters their room, takes
 * a viewer on the mic and makes viewers admins; ending it reports the mic down and the anchor gone.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomActivityTest {
    private static final long KSY_ANCHOR = 20002, NATIVE_ANCHOR = 20001, KSY_ANCHOR2 = 20003;

    @Before
    public void setUp() throws Exception {
        LiveTestSupport.setUp();
        QiqiApi.start();
    }

    @After
    public void tearDown() throws Exception {
        HostApp.stop();
    }

    /** The anchor signs in, opens the Home tab's live category, taps its start button and starts the named room. */
    private static CreateRoomActivity startBroadcast(long anchor) throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                signIn(QiqiApiStore.phoneOf(anchor))).setup().get();
        final Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        final ViewPager categories = (ViewPager) home.getView().findViewById(R.id.pager);
        idleUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        categories.setCurrentItem(2);
        final View[] start = new View[1];
        idleUntil(() -> {
            for (Fragment page : home.getChildFragmentManager().getFragments()) {
                if (page instanceof HomeGridFragment && page.getUserVisibleHint() && page.getView() != null) {
                    start[0] = page.getView().findViewById(R.id.qiqi_img_start_live);
                }
            }
            return start[0] != null && start[0].getVisibility() == View.VISIBLE;
        });
        tap(start[0]);
        CreateRoomActivity room = HostApp.open(CreateRoomActivity.class, started(main, CreateRoomActivity.class));

        CreateRoomDialog create = (CreateRoomDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.edit_roomname)).setText("my room");
        // Sharing the start to the moments (chosen by default) is turned off, so the live starts at once.
        tap(create.findViewById(R.id.img_friendcircle));
        tap(create.findViewById(R.id.btn_start_live));
        return room;
    }

    /** The anchor goes back once the countdown is over and confirms the end. */
    private static void endBroadcast(CreateRoomActivity room, long anchor) throws Exception {
        HostApp.waitFor("the countdown over", () -> room.findViewById(R.id.freeze_frame).getVisibility() == View.GONE);
        room.onBackPressed();
        HostApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        HostApp.waitFor("the end reported", () -> LiveData.broadcast(anchor).left);
    }

    @Test
    public void aBroadcastThroughTheKsyStreamerEntersTheRoomAsItsAnchor() throws Exception {
        int pushes = RtmpIngest.pushes();
        CreateRoomActivity room = startBroadcast(KSY_ANCHOR);
        HostApp.waitFor("the anchor in their room", () -> LiveRoomServer.members(KSY_ANCHOR).contains(KSY_ANCHOR));
        assertEquals(pushes + 1, RtmpIngest.pushes());
        HostApp.waitFor("the stream reported", () -> "recover".equals(LiveData.broadcast(KSY_ANCHOR).stream));

        // The anchor ends the broadcast: the mic's "down" and the anchor's leaving are reported.
        endBroadcast(room, KSY_ANCHOR);
        // The end screen names the anchor by her nickname.
        TextView name = (TextView) room.findViewById(R.id.tv_user_name);
        HostApp.waitFor("the end screen", () -> name != null && name.isShown());
        assertEquals(QiqiApi.store().byId(String.valueOf(KSY_ANCHOR)).nickname, name.getText().toString());
        assertEquals("down", LiveData.broadcast(KSY_ANCHOR).mic);
        assertEquals("my room", LiveData.broadcast(KSY_ANCHOR).name);
        HostApp.waitFor("the push closed", () -> RtmpIngest.pushes() == pushes);
    }

    @Test
    public void theAnchorMakesAViewerAnAdminAndTakesItBack() throws Exception {
        CreateRoomActivity room = startBroadcast(KSY_ANCHOR2);
        HostApp.waitFor("the anchor in their room", () -> LiveRoomServer.members(KSY_ANCHOR2).contains(KSY_ANCHOR2));
        RoomManagerTest.Member viewer = new RoomManagerTest.Member(4004, KSY_ANCHOR2);
        try {
            RecyclerView users = (RecyclerView) room.findViewById(R.id.li_listview_users);
            RoomActivityTest.openManageSheet(users, 4004);
            HostApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设为场控");
            HostApp.waitFor("the viewer an admin", () -> LiveData.admins(KSY_ANCHOR2).contains(4004L)
                    && ShadowToast.showedToast("已设为场控"));

            // Once the room has the admins again (a moment later), the sheet offers to take the
            // viewer off, and its list of admins shows the viewer, who is taken off there.
            long settled = SystemClock.uptimeMillis() + 1000;
            HostApp.waitFor("the admins again", () -> SystemClock.uptimeMillis() > settled);
            RoomActivityTest.openManageSheet(users, 4004);
            assertTrue(HostApp.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消场控"));
            HostApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "场控列表");
            RoomControlActivity control = HostApp.open(RoomControlActivity.class, started(room, RoomControlActivity.class));
            RecyclerView admins = (RecyclerView) control.findViewById(R.id.recycler_view);
            HostApp.waitFor("the viewer listed", () -> admins.getChildCount() == 1 && HostApp.shows(admins, "user4004"));
            tap(admins.getChildAt(0).findViewById(R.id.rl_delete));
            HostApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            HostApp.waitFor("the viewer no admin", () -> LiveData.admins(KSY_ANCHOR2).isEmpty()
                    && ShadowToast.showedToast("取消管理员成功！"));
            assertEquals(0, admins.getAdapter().getItemCount());
            control.finish();
            endBroadcast(room, KSY_ANCHOR2);
        } finally {
            viewer.socket.close();
        }
    }

    @Test
    public void aNativeBroadcastRegistersAtTheCmsAndTakesAViewerOnTheMic() throws Exception {
        CreateRoomActivity room = startBroadcast(NATIVE_ANCHOR);
        // The CMS server answers the register and the keep-alives: the mic is asked for, and no
        // reconnect prompt comes once the register's 5 s are past.
        HostApp.waitFor("the anchor registered at the CMS", () -> CmsServer.mics(NATIVE_ANCHOR).size() == 1
                && CmsServer.mics(NATIVE_ANCHOR).get(0).keepAlives > 0 && CmsServer.mics(NATIVE_ANCHOR).get(0).speak == 0);
        long past = SystemClock.uptimeMillis() + 6000;
        HostApp.waitFor("the register's wait past", () -> SystemClock.uptimeMillis() > past);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && HostApp.shows(dialog.getWindow().getDecorView(), "重连"));
        }

        // The native player reports the stream's first frame (this host has no player library):
        // the anchor enters the room, where a viewer asks for the mic.
        RtpMobilePlayer.getInstance().playerStateCallBack(10, 0, (byte) 0);
        HostApp.waitFor("the anchor in their room", () -> LiveRoomServer.members(NATIVE_ANCHOR).contains(NATIVE_ANCHOR));
        RoomManagerTest.Member viewer = new RoomManagerTest.Member(4004, NATIVE_ANCHOR);
        try {
            HostApp.waitFor("the viewer in the room", () -> LiveRoomServer.members(NATIVE_ANCHOR).contains(4004L));
            viewer.socket.getOutputStream().write(new RoomServerWriter().packLinkRequest(true, 21, 22, 23));

            // The switch reply lets the anchor take viewers on: the mic button opens the list.
            View mic = ((RoomBottomBar) room.findViewById(R.id.layout_room_bottom_bar)).getRightMenuContainer()
                    .findViewById(0);
            assertTrue(mic.isShown());
            tap(mic);
            Dialog list = ShadowDialog.getLatestDialog();
            HostApp.waitFor("the viewer on the list", () -> list.findViewById(R.id.headView) != null);
            tap((View) list.findViewById(R.id.headView).getParent().getParent());
            HostApp.tap(list.getWindow().getDecorView(), "连线");
            HostApp.waitFor("the viewer taken on", () -> !viewer.of(ChannelIdsResponse.class).isEmpty());
            endBroadcast(room, NATIVE_ANCHOR);
        } finally {
            viewer.socket.close();
        }
    }
}
