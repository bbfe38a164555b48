package com.eldanex.qiqi.ui.home;

import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.live.sdk.ui.HostApp;
import com.eldanex.live.sdk.ui.MessagePanel;
import com.eldanex.live.sdk.ui.RoomUserInfoDialog;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.RoomPair;
import com.eldanex.qiqi.widget.GPullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import standin.http.HomeApi;
import standin.http.LiveApi;
import standin.http.QiqiApi;
import standin.http.QiqiApiStore;
import standin.liveroom.LiveRoomServer;

/**
 * The Home tab lists the server's room categories, the rooms of the one shown a page at a time,
 * the hall's banner, and enters a room of either kind from its card.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private MainTabActivity main;
    private Fragment home;

    /** Signs in, opens the main tabs, and shows the room category of this tab in the Home tab. */
    private GPullToRefreshListView openCategory(String phone, int tab) throws Exception {
        main = Robolectric.buildActivity(MainTabActivity.class, signIn(phone)).setup().get();
        home = main.getSupportFragmentManager().findFragmentByTag("home");
        final ViewPager pager = (ViewPager) home.getView().findViewById(R.id.pager);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(tab);
        final GPullToRefreshListView[] grid = new GPullToRefreshListView[1];
        idleUntil(() -> (grid[0] = roomGrid(home)) != null && !rooms(grid[0].getRefreshableView()).isEmpty());
        return grid[0];
    }

    @Test
    public void homeTabShowsCategoriesTheRoomGridAndTheBanner() throws Exception {
        HomeApi.start();
        GPullToRefreshListView pull = openCategory("13800000010", 0);
        ListView grid = pull.getRefreshableView();
        ViewPager categories = (ViewPager) home.getView().findViewById(R.id.pager);
        assertEquals("热门", categories.getAdapter().getPageTitle(0).toString());
        assertEquals("新人", categories.getAdapter().getPageTitle(1).toString());
        assertEquals("[8001, 8002]", rooms(grid).toString());
        // a plain user has no start-live button here
        assertFalse(((View) pull.getParent()).findViewById(R.id.qiqi_img_start_live).isShown());

        // the banner shows the hall's activity; a tap opens its page, given the user's keys
        ViewPager banner = (ViewPager) grid.findViewById(R.id.pager_container);
        assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
        assertEquals(1, banner.getAdapter().getCount());
        tap(banner.getChildAt(0));
        Intent page = started(main, WebViewActivity.class);
        assertTrue(page.getStringExtra("url").startsWith("http://page.app.example/act/index.html?openid="
                + LoginState.getOpenId() + "&"));

        // a pull-up asks for page 2, past the last: the banner stays (its pages made again for the
        // reply), and no second find-anchor footer comes
        idleUntil(() -> !pull.o());
        Object pages = banner.getAdapter();
        int footers = grid.getFooterViewsCount();
        // (the activity's page is now a folder's address, with no query and no .html)
        QiqiApi.store().activities.set(0, new QiqiApiStore.Activity("七七周年庆", "http://cdn.example/act/1.png",
                "guagua://qiqi::2::2:http%3A%2F%2Fpage.app.example%2Fact%2F"));
        pullUp(pull);
        idleUntil(() -> banner.getAdapter() != pages || banner.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(footers, grid.getFooterViewsCount());
        // its keys start the page's query
        tap(banner.getChildAt(0));
        assertTrue(started(main, WebViewActivity.class).getStringExtra("url")
                .startsWith("http://page.app.example/act/?openid=" + LoginState.getOpenId() + "&"));
    }

    @Test
    public void aPullUpLoadsTheNextPageAndTheLastEndsWithTheFindAnchorFooter() throws Exception {
        HomeApi.start();
        for (int i = 10; i < 40; i++) {
            QiqiApi.store().rooms.add(new QiqiApiStore.Room("80" + i, "200" + i, "新人" + i, "房间" + i, 2));
        }
        GPullToRefreshListView grid = openCategory("13800000011", 1);
        ListView list = grid.getRefreshableView();
        // 8003 and 29 of the new rooms: a page of 30, with only the list's own footer yet
        assertEquals(30, rooms(list).size());
        assertEquals(1, list.getFooterViewsCount());

        pullUp(grid);
        idleUntil(() -> rooms(list).size() == 31);
        assertEquals("8039", rooms(list).get(30));
        idleUntil(() -> list.getFooterViewsCount() == 2);
        assertEquals(main.getString(R.string.qiqi_find_anchor),
                ((TextView) list.findViewById(R.id.qiqi_btn_start_find_anchor)).getText().toString());
    }

    @Test
    public void aLiveRoomsCardOpensTheLiveRoom() throws Exception {
        HomeApi.start();
        LiveApi.register();
        LiveRoomServer.start();
        // 小七 (account 20001) enters 阿五's live room
        ListView list = openCategory(QiqiApiStore.phoneOf(20001), 2).getRefreshableView();
        assertEquals("[30001]", rooms(list).toString());
        tap(list.findViewWithTag(((RoomPair) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0))
                .left));
        Intent live = started(main, com.eldanex.live.sdk.ui.RoomActivity.class);
        // the room plays its anchor's stream: the platform player only needs to know the address
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/live/30001.flv"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        final com.eldanex.live.sdk.ui.RoomActivity room = HostApp.open(com.eldanex.live.sdk.ui.RoomActivity.class, live);
        try {
            // in the room once its users are in (the room's clock runs as HostApp's live tests run it)
            final long me = Long.parseLong(LoginState.getUserId());
            HostApp.waitFor("the user in the room", () -> LiveRoomServer.members(30001).contains(me));
            HostApp.settle(30001, me);
            final RecyclerView users = (RecyclerView) room.findViewById(com.eldanex.live.sdk.R.id.li_listview_users);
            HostApp.waitFor("the room's users", () -> users.getAdapter() != null && users.getAdapter().getItemCount() >= 1);
            // the room names both as their accounts do: the user's chat line, and the anchor's card (once her info is in)
            // the bottom bar's message button (menu 4) opens the input
            tap(room.findViewById(com.eldanex.live.sdk.R.id.layout_room_bottom_bar).findViewById(4));
            ((MessagePanel) room.findViewById(com.eldanex.live.sdk.R.id.layout_message_panel)).inputEditText.setText("hello");
            tap(room.findViewById(com.eldanex.live.sdk.R.id.btn_send_message_panel));
            HostApp.waitFor("the chat line", () -> HostApp.shows(room.getWindow().getDecorView(), "小七: hello"));
            View anchor = room.findViewById(com.eldanex.live.sdk.R.id.li_room_usernum_container);
            HostApp.waitFor("the anchor's card", () -> {
                if (!(ShadowDialog.getLatestDialog() instanceof RoomUserInfoDialog)) {
                    tap(anchor);
                }
                return ShadowDialog.getLatestDialog() instanceof RoomUserInfoDialog;
            });
            HostApp.waitFor("her name", () -> HostApp.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "阿五"));
            // the user leaves by the room's close button
            tap(room.findViewById(com.eldanex.live.sdk.R.id.iv_close));
            HostApp.waitFor("the room closed", room::isFinishing);
        } finally {
            HostApp.stop();
        }
    }

    /** A finger swipes the grid up until its end shows, and once more: a pull-up. */
    private static void pullUp(GPullToRefreshListView grid) {
        ListView list = grid.getRefreshableView();
        for (boolean end = false; !end; ) {
            end = !list.canScrollList(1);
            long t = SystemClock.uptimeMillis();
            int y = list.getHeight() - 10;
            for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y / 2},
                    {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static GPullToRefreshListView roomGrid(Fragment home) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof HomeGridFragment && page.getView() != null && page.getUserVisibleHint()) {
                return (GPullToRefreshListView) page.getView().findViewById(R.id.pullToRefreshListView);
            }
        }
        return null;
    }

    private static List<String> rooms(ListView grid) {
        List<String> rooms = new ArrayList<String>();
        ListAdapter adapter = grid.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof RoomPair) {
                rooms.add(((RoomPair) item).left.roomId);
                if (((RoomPair) item).right != null) {
                    rooms.add(((RoomPair) item).right.roomId);
                }
            }
        }
        return rooms;
    }
}
