/*
 * Tests the attention features of the app: the attention tab's followed anchors with its
 * recommendation when none are followed, a followed anchor's show room and info page, an anchor
 * profile's marks, the favourite rooms list with its cached reply, and the room history. setUp
 * starts the room API, takes the home store, signs in with a fixed phone and looks up that
 * account. The tests then change its follows and favourites in the stores before opening screens.
 * items() is the common way the tests read what a ListView's adapter holds.
 */
package com.eldanex.qiqi.ui.home;

import static com.eldanex.qiqi.ui.AppDriver.idleFor;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.openShowRoom;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.live.sdk.ui.HostApp;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.RecentRoom;
import com.eldanex.qiqi.model.RoomAnchor;
import com.eldanex.qiqi.model.RoomInfo2;
import com.eldanex.qiqi.ui.findanchor.AnchorInfoActivity;
import com.eldanex.qiqi.ui.personal.AnchorActivity;
import com.eldanex.qiqi.ui.personal.AttentionHistoryActivity;
import com.eldanex.qiqi.ui.personal.AttentionRoomActivity;
import com.eldanex.qiqi.ui.room.RoomActivity;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.GPullToRefreshListView;
import com.eldanex.qiqi.widget.bottomslide.SlideBottomPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import standin.http.ApiServer;
import standin.http.HomeApi;
import standin.http.QiqiApi;
import standin.http.QiqiApiStore;
import standin.http.RoomApi;
import standin.showroom.ShowRoomServers;

/**
 * The followed anchors, the favourite rooms and the rooms visited lately; a followed anchor's
 * room and pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AttentionTest {

    private HomeApi.Store home;
    private QiqiApiStore.Account account;
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        RoomApi.start();
        home = HomeApi.store();
        main = Robolectric.buildActivity(MainTabActivity.class, signIn("13800000030")).setup().get();
        // The account is looked up after sign-in, by the id LoginState now holds.
        account = QiqiApi.store().byId(LoginState.getUserId());
    }

    private static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<Object>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter gives an empty list. Header and footer rows of a wrapped adapter usually
        // report null items, so skipping nulls counts only data rows.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                items.add(adapter.getItem(i));
            }
        }
        return items;
    }

    @Test
    public void attentionTabListsTheAnchorsFollowed() throws Exception {
        // The follow is added before the tab is first opened, so its first load sees it.
        account.follows.add("20002");
        tap(main.findViewById(R.id.main_tab_attention));
        final android.support.v4.app.FragmentManager fragments = main.getSupportFragmentManager();
        // The tab's fragment is found by its tag and is ready once its view exists.
        idleUntil(() -> fragments.findFragmentByTag("attention") != null && fragments.findFragmentByTag("attention").getView() != null);
        View page = fragments.findFragmentByTag("attention").getView();
        final GPullToRefreshListView refresh = (GPullToRefreshListView) page.findViewById(R.id.qiqi_lv_attention_anchor);
        final ListView list = refresh.getRefreshableView();
        // Waits for the server's reply to fill the list with the one followed anchor.
        idleUntil(() -> items(list).size() == 1);
        assertEquals("20002", ((RoomAnchor) items(list).get(0)).anchorId);
        // the words for no followed anchor are not shown over them
        assertFalse(page.findViewById(R.id.qiqi_me_page_name).isShown());

        // the tab opened again lists them anew, not once more; with none followed, the hall's
        // anchors are recommended in their place
        idleUntil(() -> !refresh.o());
        // Switching to the personal tab and back must reload the list. Afterwards it still holds
        // exactly one anchor, not the same one twice.
        tap(main.findViewById(R.id.main_tab_personal));
        tap(main.findViewById(R.id.main_tab_attention));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refresh.o());
        idleUntil(() -> !refresh.o());
        assertEquals(1, items(list).size());
        // With the follows cleared, opening the tab again must show the recommendation layout
        // instead.
        account.follows.clear();
        tap(main.findViewById(R.id.main_tab_personal));
        tap(main.findViewById(R.id.main_tab_attention));
        idleUntil(() -> page.findViewById(R.id.recommend_layout).isShown());
    }

    @Test
    public void aFollowedAnchorsRoomShowsItFollowedAndItsBarOpensItsPage() throws Exception {
        account.follows.add("20001");
        ShowRoomServers.start();
        // Enters room 8001 of anchor 20001, whom the account follows. openShowRoom returns the
        // controller of the room screen that was started.
        UiUtils.enterRoom(main, "8001", "", "", "20001", "小七", "", "七七的房间", "home");
        ActivityController<RoomActivity> room = openShowRoom(main);
        final View follow = room.get().findViewById(R.id.anchor_view_attent_anchor_btn);
        final TextView anchor = (TextView) room.get().findViewById(R.id.anchor_view_name);
        // The follow button's background comes from the room_fans_check_in drawable, and the
        // anchor's name has loaded.
        idleUntil(() -> follow.getBackground() != null
                && shadowOf(follow.getBackground()).getCreatedFromResId() == R.drawable.room_fans_check_in
                && "小七".equals(anchor.getText().toString()));

        // the anchor bar opens the anchor's page; its info list, slid up from under the works, shows
        // the anchor's tags on the screen
        tap(room.get().findViewById(R.id.qiqi_anchor_bar));
        // The tap on the anchor bar starts the info screen. started() takes that intent, and the
        // test builds the screen from it.
        final AnchorInfoActivity page = Robolectric.buildActivity(AnchorInfoActivity.class,
                started(room.get(), AnchorInfoActivity.class)).setup().get();
        final ListView info = (ListView) page.findViewById(R.id.qiqi_anchor_info_list);
        idleUntil(() -> info.isShown() && info.getHeight() > 0 && info.getChildCount() > 0);
        View screen = page.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The slide starts 20 px above the bottom and ends at a third of the height, with a small
        // move first. For a height of 800 it goes 780, 730, 260.
        int y = screen.getHeight() - 20;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y - 50},
                {MotionEvent.ACTION_MOVE, y / 3}, {MotionEvent.ACTION_UP, y / 3}}) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], screen.getWidth() / 2, step[1], 0));
        }
        // Waits until the first info row is on the screen before checking that it shows the tag.
        idleUntil(() -> info.getChildAt(0).getGlobalVisibleRect(new Rect()));
        assertTrue(HostApp.shows(info.getChildAt(0), "热门"));
        // slid up, the list then scrolls under the finger to its last row, the intimacy
        final SlideBottomPanel panel = (SlideBottomPanel) page.findViewById(R.id.sbv);
        idleUntil(panel::isExpanded);
        // At most four upward drags of 200 px each, stopping once row 7 is visible.
        for (int drag = 0; drag < 4 && info.getLastVisiblePosition() < 7; drag++) {
            for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, y - 50}, {MotionEvent.ACTION_MOVE, y - 100},
                    {MotionEvent.ACTION_MOVE, y - 250}, {MotionEvent.ACTION_UP, y - 250}}) {
                screen.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], screen.getWidth() / 2, step[1], 0));
            }
            // Lets the scroll from each drag settle before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        View last = info.getChildAt(info.getChildCount() - 1);
        // The last laid-out row must show the intimacy label and be on the screen.
        assertTrue(HostApp.shows(last, "亲  密  值：") && last.getGlobalVisibleRect(new Rect()));
        // Takes the room screen through its ending lifecycle, so it does not outlive the test.
        room.pause().stop().destroy();
    }

    @Test
    public void anAnchorsProfileShowsTheCharmOfItsGiftsAndTheUsersIntimacy() throws Exception {
        // Records a gift from this user to 20001 in the room store's format. The profile's charm
        // and intimacy marks are both expected to read 120 / 400 from it.
        RoomApi.store().sentGifts.add(account.userId + ">20001:3824 x 12");
        UiUtils.openAnchorProfile(main, "20001");
        AnchorActivity profile = Robolectric.buildActivity(AnchorActivity.class, started(main, AnchorActivity.class))
                .setup().get();
        final TextView charm = (TextView) profile.findViewById(R.id.qiqi_anchor_charm_mark);
        // Waits for the charm mark, then checks the intimacy mark at once, as both come from the
        // same load.
        idleUntil(() -> charm.getText().toString().equals("120 / 400"));
        assertEquals("120 / 400", ((TextView) profile.findViewById(R.id.qiqi_anchor_love_mark)).getText().toString());
    }

    @Test
    public void favouriteRoomsAreListed() throws Exception {
        // The favourite rooms are keyed by the user's id, with room 8003 as the only one.
        home.favouriteRooms.put(account.userId, new java.util.LinkedHashSet<String>(java.util.Arrays.asList("8003")));
        AttentionRoomActivity rooms = Robolectric.buildActivity(AttentionRoomActivity.class).setup().get();
        final ListView list = ((GPullToRefreshListView) rooms.findViewById(R.id.qiqi_lv_attention_room)).getRefreshableView();
        idleUntil(() -> items(list).size() == 1);
        assertEquals("8003", ((RoomInfo2) items(list).get(0)).roomId);

        // with the server failing, the screen opened again lists them from its last reply (the cache)
        idleFor(1000);
        // From now on the favourites route answers with a failure state.
        ApiServer.route("profile.example/cgi/mobileproxy/follow/getfrmlist", r -> "{\"state\":1,\"message\":\"busy\"}");
        AttentionRoomActivity again = Robolectric.buildActivity(AttentionRoomActivity.class).setup().get();
        final ListView cached = ((GPullToRefreshListView) again.findViewById(R.id.qiqi_lv_attention_room)).getRefreshableView();
        // The second screen still lists the one room, which can only come from the earlier reply.
        idleUntil(() -> items(cached).size() == 1);
    }

    @Test
    public void roomsEnteredAreInTheHistoryUntilDeleted() throws Exception {
        // Records two visits directly, without entering any room.
        UiUtils.recordRoomHistory(main, "8001", "", "", "20001", "小七", "", "七七的房间");
        UiUtils.recordRoomHistory(main, "8002", "", "", "20002", "小八", "", "唱歌的房间");
        AttentionHistoryActivity history = Robolectric.buildActivity(AttentionHistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.qiqi_lv_attention_history);
        // The history is asserted at once, without waiting, so the screen fills it while it is
        // being created.
        assertEquals(2, items(list).size());

        // Lays out the list so that its first child exists for the long press.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.showContextMenuForChild(list.getChildAt(0)));
        // Selects the menu item with id 1. The checks that follow show it removes one row, leaving
        // a RecentRoom.
        history.onContextItemSelected(new RoboMenuItem(1));
        assertEquals(1, items(list).size());
        assertTrue(items(list).get(0) instanceof RecentRoom);
    }
}
