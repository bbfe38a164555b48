package com.eldanex.qiqi.ui.home;

import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.openShowRoom;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static com.eldanex.qiqi.ui.AppDriver.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.AnchorSummary;
import com.eldanex.qiqi.model.RoomEntry;
import com.eldanex.qiqi.model.SerializableRecord;
import com.eldanex.qiqi.ui.room.RoomActivity;
import com.eldanex.qiqi.widget.GPullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.http.HomeApi;
import standin.http.RoomApi;
import standin.showroom.ShowRoomServers;

/**
 * A search finds the rooms of the keyword and is kept in the history, newest first; a search
 * that finds nothing recommends the hall's anchors.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Idling the main looper first lets work posted by the previous tap finish before the text is
     * replaced.
     */
    private static void search(SearchActivity screen, String keyword) {
        // typed once the screen has settled after the last tap, as a user types
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) screen.findViewById(R.id.qiqi_search_title_ac_text)).setText(keyword);
        tap(screen.findViewById(R.id.qiqi_btn_search_title_search));
    }

    /**
     * Returns null while the container still holds another fragment or the result fragment has no
     * view yet, so polling callers retry instead of failing on a null view.
     */
    private static Fragment shown(SearchActivity screen) {
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.qiqi_search_fragment_container);
        return shown instanceof SearchResultFragment && shown.getView() != null ? shown : null;
    }

    private static ListAdapter results(SearchActivity screen) {
        if (shown(screen) == null) {
            return null;
        }
        ListView list = ((GPullToRefreshListView) shown(screen).getView().findViewById(R.id.search_result_list))
                .getRefreshableView();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter; unwrapping it
        // makes item 0 the first result rather than the header.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void searchShowsMatchingRoomsAndRemembersTheKeywords() throws Exception {
        // Both room servers are started because this test opens the found show room.
        RoomApi.start();
        ShowRoomServers.start();
        signIn("13800000020");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(screen, "小七");
        idleUntil(() -> results(screen) != null && results(screen).getCount() == 1);
        assertEquals(8001, ((RoomEntry) results(screen).getItem(0)).getRoomId());
        // the result's row (the list's first row is the pull-to-refresh header) opens its room; the
        // result names no anchor, so the room finds the one on its main mic
        tapItem(((GPullToRefreshListView) shown(screen).getView().findViewById(R.id.search_result_list)).getRefreshableView(), 1);
        ActivityController<RoomActivity> room = openShowRoom(screen);
        final TextView anchor = (TextView) room.get().findViewById(R.id.anchor_view_name);
        idleUntil(() -> "小七".equals(anchor.getText().toString()));
        assertEquals(20001, room.get().getAnchorId());
        // The room's lifecycle is ended before the screen is used again, so it does not keep
        // running during the next searches.
        room.pause().stop().destroy();

        // Searching 小七 again after 唱歌 gives a history of two entries, 小七 then 唱歌: a repeated
        // keyword moves to the front instead of being added twice.
        search(screen, "唱歌");
        search(screen, "小七");

        // A fresh screen shows the history as it was kept, not what the first screen held in
        // memory.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final GridView history = (GridView) again.findViewById(R.id.qiqi_gv_search_result);
        // Waits for both history cells and for the grid to be visible, which happens only after
        // the history has loaded.
        idleUntil(() -> history.getChildCount() == 2 && history.isShown());
        assertEquals("小七", history.getAdapter().getItem(0));
        assertEquals("唱歌", history.getAdapter().getItem(1));
        // the newest keyword, as it shows on the screen, searches again
        tapItem(history, 0);
        // Tapping the history entry runs the same search, so again exactly one room is found.
        idleUntil(() -> results(again) != null && results(again).getCount() == 1);
    }

    @Test
    public void aSearchThatFindsNothingRecommendsTheHallsAnchors() throws Exception {
        // Only HomeApi is started: no room is opened here, the started intent is only inspected.
        HomeApi.start();
        signIn("13800000021");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(screen, "没有这个主播");
        // A one-element array lets the polling lambda store the list it found for use after the
        // wait.
        final ListView[] anchors = new ListView[1];
        // Waits for the result fragment, its recommendation list, and all three recommended
        // anchors.
        idleUntil(() -> shown(screen) != null
                && (anchors[0] = (ListView) shown(screen).getView().findViewById(R.id.search_pursue_list)) != null
                && anchors[0].getAdapter().getCount() == 3);
        TextView heading = (TextView) shown(screen).getView().findViewById(R.id.search_pursue_tv);
        assertTrue(heading.isShown());
        assertEquals(screen.getString(R.string.qiqi_search_pursue_title), heading.getText().toString());
        assertEquals("小七", ((AnchorSummary) anchors[0].getAdapter().getItem(0)).getDisplayName());

        // Tapping a recommended anchor starts the room activity with a serialized room record;
        // 8001 is the same room the keyword 小七 finds in the first test.
        tapItem(anchors[0], 0);
        SerializableRecord room = (SerializableRecord) started(screen, RoomActivity.class)
                .getSerializableExtra("extra_room_detail");
        assertEquals(8001, room.roomId);
    }
}
