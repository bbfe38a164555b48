package com.eldanex.live.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eldanex.live.lib.widget.ui.CommonDialog;
import com.eldanex.live.protocol.ChannelNumResponse;
import com.eldanex.live.protocol.ManagerTimesNotify;
import com.eldanex.live.protocol.PlayerChat;
import com.eldanex.live.protocol.PresentGiftPlayer;
import com.eldanex.live.room.RoomServerWriter;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.RoomManagerTest;
import com.eldanex.qiqi.ui.AppDriver;
import com.eldanex.qiqi.utils.ChargeNavigator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.liveroom.LiveData;
import standin.liveroom.LiveRoomServer;

/**
 * Watching a mobile-live room, entered as UiUtils.enterLiveRoom does: the room shows who is
 * in it, the viewer's chat line and a gift from the gift panel go out to the room and are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {
    private static final int ROOM = 5005;
    private RoomManagerTest.Member other;

    @Before
    public void setUp() throws Exception {
        HostApp.start(1001);
        other = new RoomManagerTest.Member(4004, ROOM);
    }

    @After
    public void tearDown() throws Exception {
        HostApp.stop();
        other.socket.close();
    }

    @Test
    public void watchingARoomShowsItsUsersTheChatAndAGift() throws Exception {
        RoomActivity room = HostApp.enterLiveRoom(ROOM, ROOM);
        RecyclerView users = (RecyclerView) room.findViewById(R.id.li_listview_users);
        HostApp.waitFor("the room's users", () -> users.getAdapter() != null && users.getAdapter().getItemCount() >= 2);
        // Under the anchor's name, the room's number of users, which the viewer who came is told as
        // the others are; the user list (refreshed a second after the number) holds each user once.
        TextView number = (TextView) room.findViewById(R.id.li_txt_usernum);
        HostApp.waitFor("the room's number", () -> number.getText().toString().equals("2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        List<Long> uids = new ArrayList<>();
        for (int i = 0; i < users.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = users.getAdapter().createViewHolder(users, 0);
            users.getAdapter().bindViewHolder(row, i);
            uids.add(((RoomUserInfo) row.itemView.getTag()).uid);
        }
        assertEquals(Arrays.asList(4004L, 1001L), uids);
        // The strip's heads stand side by side.
        HostApp.waitFor("two heads in the strip", () -> users.getChildCount() >= 2);
        View first = users.getChildAt(0), second = users.getChildAt(1);
        assertTrue(second.getLeft() >= first.getRight() && second.getRight() <= users.getWidth());
        // The own row opens the own card: each count with its word, the beans and the diamonds sent apart.
        tapUser(users, 1001);
        Dialog card = ShadowDialog.getLatestDialog();
        TextView beans = (TextView) card.findViewById(R.id.tv_judou), sent = (TextView) card.findViewById(R.id.tv_diamond_send);
        HostApp.waitFor("the own counts", () -> sent.getText().toString().equals(String.valueOf(LiveData.given(1001))));
        for (String word : new String[] {"关注", "粉丝", "聚豆", "送出"}) {
            assertTrue(word, HostApp.shows(card.getWindow().getDecorView(), word));
        }
        assertTrue(sent.getLeft() > beans.getRight());
        AppDriver.tap(card.findViewById(R.id.li_img_close));

        // The chat button of the bottom bar opens the input.
        RoomBottomBar bar = (RoomBottomBar) room.findViewById(R.id.layout_room_bottom_bar);
        AppDriver.tap(bar.findViewById(4));
        MessagePanel panel = (MessagePanel) room.findViewById(R.id.layout_message_panel);
        panel.inputEditText.setText("hello");
        AppDriver.tap(room.findViewById(R.id.btn_send_message_panel));
        RecyclerView chat = (RecyclerView) panel.findViewById(R.id.rv_message_panel);
        HostApp.waitFor("the chat line", () -> HostApp.lines(chat).contains("user1001: hello"));
        assertEquals("hello", other.of(PlayerChat.class).get(0).chat.content);

        // The gift button of the bottom bar opens the gift panel, which loads the gifts and the
        // viewer's coins; the first gift is chosen, and sent.
        AppDriver.tap(bar.getRightMenuContainer().findViewById(1));
        Dialog gifts = ShadowDialog.getLatestDialog();
        View send = gifts.findViewById(R.id.tv_gift_send);
        TextView coins = (TextView) gifts.findViewById(R.id.tv_money);
        HostApp.waitFor("the gifts and the coins", () -> send.isEnabled()
                && coins.getText().toString().equals(String.valueOf(LiveData.user(1001).coins)));
        AppDriver.tap(send);
        HostApp.waitFor("the gift line", () -> HostApp.lines(chat).contains("user1001: 送了1个flower"));
        assertEquals(Long.valueOf(1001), other.of(PresentGiftPlayer.class).get(0).player.id);
    }

    @Test
    public void aGiftDearerThanTheCoinsLeftOffersTheRecharge() throws Exception {
        long coins = LiveData.user(1001).coins;
        LiveData.user(1001).coins = 1;
        try {
            RoomActivity room = HostApp.enterLiveRoom(ROOM, ROOM);
            AppDriver.tap(((RoomBottomBar) room.findViewById(R.id.layout_room_bottom_bar)).getRightMenuContainer()
                    .findViewById(1));
            Dialog gifts = ShadowDialog.getLatestDialog();
            View send = gifts.findViewById(R.id.tv_gift_send);
            TextView money = (TextView) gifts.findViewById(R.id.tv_money);
            HostApp.waitFor("the gifts and a coin", () -> send.isEnabled() && money.getText().toString().equals("1"));
            // The coin is spent elsewhere meanwhile: the room server refuses the flower (1), and
            // the room says that the gift failed, not that the login is lost.
            LiveData.user(1001).coins = 0;
            AppDriver.tap(send);
            HostApp.waitFor("the gift refused", () -> ShadowToast.showedToast("送礼失败，请稍候重试！"));
            assertSame(gifts, ShadowDialog.getLatestDialog());
            // The heart (10) is dearer than the coin that the panel knows (sent once the flower's combo ends).
            HostApp.tap(gifts.getWindow().getDecorView(), "10");
            HostApp.waitFor("the send button", send::isShown);
            AppDriver.tap(send);

            Dialog recharge = ShadowDialog.getLatestDialog();
            assertTrue(recharge.isShowing());
            assertTrue(HostApp.shows(recharge.getWindow().getDecorView(), "余额不足，请先充值"));
            AppDriver.tap(((CommonDialog) recharge).getButton());
            assertEquals(ChargeNavigator.getChargeActivityClass().getName(),
                    shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        } finally {
            LiveData.user(1001).coins = coins;
        }
    }

    @Test
    public void aGuardTheCoinsNoLongerCoverIsRefusedWithTheRecharge() throws Exception {
        RoomActivity room = HostApp.enterLiveRoom(ROOM, ROOM);
        AppDriver.tap(room.findViewById(R.id.li_room_guard_enter));
        GuardListActivity guards = HostApp.open(GuardListActivity.class, shadowOf(room).getNextStartedActivity());
        long coins = LiveData.user(1001).coins;
        TextView money = (TextView) guards.findViewById(R.id.tv_guard_money);
        HostApp.waitFor("the guard tiers and the coins", () -> HostApp.shows(guards.getWindow().getDecorView(), "白银守护")
                && money.getText().toString().equals(String.valueOf(coins)));
        // The coins are spent elsewhere meanwhile: the room server refuses the silver guard (100).
        LiveData.user(1001).coins = 50;
        try {
            AppDriver.tap(guards.findViewById(R.id.guard_item_silver));
            AppDriver.tap(guards.findViewById(R.id.tvOpen));
            AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy));
            HostApp.waitFor("the recharge offered", () -> {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && HostApp.shows(dialog.getWindow().getDecorView(), "余额不足，请先充值")) {
                        return true;
                    }
                }
                return false;
            });
            assertTrue(LiveData.guards(ROOM).stream().noneMatch(g -> g.uid == 1001));
        } finally {
            LiveData.user(1001).coins = coins;
        }
    }

    @Test
    public void theRoomsContributionAndGuardListsShowWhoGaveAndWhoGuards() throws Exception {
        LiveData.addGuard(ROOM, 4004, 1);
        other.socket.getOutputStream().write(new RoomServerWriter().packSendGift(2, 3, 0));
        RoomActivity room = HostApp.enterLiveRoom(ROOM, ROOM);

        AppDriver.tap(room.findViewById(R.id.li_room_layout_gxb));
        ContributionListActivity contributions = HostApp.open(ContributionListActivity.class, shadowOf(room).getNextStartedActivity());
        TextView top = (TextView) contributions.findViewById(R.id.tv_contribution_header_name2);
        HostApp.waitFor("the top giver", () -> "user4004".equals(top.getText().toString()));

        AppDriver.tap(room.findViewById(R.id.li_room_guard_enter));
        GuardListActivity guards = HostApp.open(GuardListActivity.class, shadowOf(room).getNextStartedActivity());
        HostApp.waitFor("the anchor's guards", () -> guards.findViewById(R.id.guard_list_layout).isShown());
        HostApp.waitFor("the guard tiers", () -> HostApp.shows(guards.getWindow().getDecorView(), "白银守护"));

        // All the guards: a guard's time left shows its hours and minutes as two digits each.
        AppDriver.tap(guards.findViewById(R.id.tvAllGuard));
        GuardRoomActivity all = HostApp.open(GuardRoomActivity.class, shadowOf(guards).getNextStartedActivity());
        View rows = all.findViewById(R.id.rv_contributionlist);
        HostApp.waitFor("the guard's row", () -> rows.findViewById(R.id.tv_guardian_hour) != null);
        assertTrue(((TextView) rows.findViewById(R.id.tv_guardian_hour)).getText().toString().matches("\\d\\d"));
        assertTrue(((TextView) rows.findViewById(R.id.tv_guardian_minu)).getText().toString().matches("\\d\\d"));
    }

    @Test
    public void theWholeGuardRosterKeepsTheFirstPageWhenTheNextComes() throws Exception {
        for (long uid = 7001; uid <= 7020; uid++) {
            LiveData.addGuard(ROOM, uid, 1);
        }
        RoomActivity room = HostApp.enterLiveRoom(ROOM, ROOM);
        AppDriver.tap(room.findViewById(R.id.li_room_guard_enter));
        GuardListActivity guards = HostApp.open(GuardListActivity.class, shadowOf(room).getNextStartedActivity());
        HostApp.waitFor("the whole roster offered", () -> guards.findViewById(R.id.tvAllGuard).isShown());
        AppDriver.tap(guards.findViewById(R.id.tvAllGuard));
        GuardRoomActivity roster = HostApp.open(GuardRoomActivity.class, shadowOf(guards).getNextStartedActivity());
        RecyclerView list = (RecyclerView) roster.findViewById(R.id.rv_contributionlist);
        HostApp.waitFor("the first 15 guards", () -> list.getAdapter().getItemCount() >= 15);
        // The user swipes at the list's end: the next page comes, below the first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        int x = list.getWidth() / 2, y = list.getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, y - 200, 0));
        HostApp.waitFor("all 20 guards", () -> list.getAdapter().getItemCount() >= 20);
    }

    @Test
    public void theCharmRankShowsTheAnchorAndTheRanks() throws Exception {
        RoomActivity room = HostApp.enterLiveRoom(ROOM, ROOM);
        AppDriver.tap(room.findViewById(R.id.ll_charm_list));
        Dialog charm = ShadowDialog.getLatestDialog();
        // The server's tip holds no number: it is shown as it is, and the ranks (or their empty note) below it.
        TextView note = (TextView) charm.findViewById(R.id.tv_empty_desc);
        RecyclerView ranks = (RecyclerView) charm.findViewById(R.id.room_charm_layout);
        HostApp.waitFor("the ranks", () -> note.length() > 0 || ranks.getAdapter().getItemCount() > 0);
        assertTrue(((TextView) charm.findViewById(R.id.tv_judou_received)).getText().toString().endsWith(" 齐齐豆"));
    }

    @Test
    public void askingTheAnchorForTheMicLinksTheViewer() throws Exception {
        RoomManagerTest.Member anchor = new RoomManagerTest.Member(ROOM, ROOM);
        try {
            RoomActivity room = HostApp.enterLiveRoom(ROOM, ROOM);
            // The room's media settings allow mic links, so the bottom bar offers the mic.
            View mic = ((RoomBottomBar) room.findViewById(R.id.layout_room_bottom_bar)).getRightMenuContainer()
                    .findViewById(0);
            HostApp.waitFor("the mic button", mic::isShown);
            AppDriver.tap(mic);
            AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConnect));
            HostApp.waitFor("the anchor told of the request", () -> !anchor.of(ChannelNumResponse.class).isEmpty());

            // The anchor takes the viewer on: the viewer gets the anchor's channels and says so.
            anchor.socket.getOutputStream().write(new RoomServerWriter().packLinkReply(true, 1001, 11, 12, 13));
            RecyclerView chat = (RecyclerView) room.findViewById(R.id.rv_message_panel);
            HostApp.waitFor("the link line", () -> HostApp.lines(chat).contains(" 系统消息 : user1001和主播开始连麦"));
        } finally {
            anchor.socket.close();
        }
    }

    @Test
    public void aRoomAdminSilencesAndKicksAMember() throws Exception {
        LiveData.setAdmin(ROOM, 1001, true);
        RoomActivity room = HostApp.enterLiveRoom(ROOM, ROOM);
        RecyclerView users = (RecyclerView) room.findViewById(R.id.li_listview_users);

        openManageSheet(users, 4004);
        HostApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "禁言");
        HostApp.waitFor("the member silenced", () -> !other.of(ManagerTimesNotify.class).isEmpty());

        openManageSheet(users, 4004);
        HostApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "踢出房间");
        HostApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "5分钟");
        HostApp.waitFor("the member out of the room", () -> !LiveRoomServer.members(ROOM).contains(4004L));
    }

    @Test
    public void aRoomEnteredWithoutItsParamsCloses() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LiveSDKManager.enterRoom(home, null);
        closesInOnCreate(RoomActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theBaseRoomScreenWithoutADataProviderCloses() {
        closesInOnCreate(RoomBaseActivity.class, new Intent(HostApp.app, RoomBaseActivity.class));
    }

    /** As on a device, a screen that finishes in onCreate is destroyed next, without starting. */
    private static <T extends Activity> void closesInOnCreate(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    /** Taps the user in the room's user list; their card's manage button opens the manage sheet. */
    static void openManageSheet(RecyclerView users, long uid) throws Exception {
        tapUser(users, uid);
        View manage = ShadowDialog.getLatestDialog().findViewById(R.id.li_btn_manage);
        HostApp.waitFor("the manage button", manage::isShown);
        AppDriver.tap(manage);
    }

    /**
     * Taps the user in the room's user list, which opens their card; the list is swiped to its
     * end (where a newcomer is) while they are out of sight.
     */
    private static void tapUser(RecyclerView users, long uid) throws Exception {
        HostApp.waitFor("user " + uid + " in the list", () -> {
            for (int i = 0; i < users.getChildCount(); i++) {
                Object tag = users.getChildAt(i).getTag();
                if (tag instanceof RoomUserInfo && ((RoomUserInfo) tag).uid == uid) {
                    AppDriver.tap(users.getChildAt(i));
                    return true;
                }
            }
            if (users.getAdapter() != null && users.getAdapter().getItemCount() > 0) {
                users.scrollToPosition(users.getAdapter().getItemCount() - 1);
            }
            return false;
        });
    }
}
