package com.eldanex.qiqi.ui.home;

import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.RoomEntry;
import com.eldanex.qiqi.ui.room.RoomActivity;
import com.eldanex.qiqi.widget.GPullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.http.HomeApi;

/** J12: a search finds the rooms of the keyword and is kept in the history, newest first. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static void search(SearchActivity screen, String keyword) {
        ((android.widget.EditText) screen.findViewById(R.id.qiqi_search_title_ac_text)).setText(keyword);
        screen.findViewById(R.id.qiqi_btn_search_title_search).performClick();
    }

    private static ListAdapter results(SearchActivity screen) {
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.qiqi_search_fragment_container);
        if (!(shown instanceof SearchResultFragment) || shown.getView() == null) {
            return null;
        }
        ListView list = ((GPullToRefreshListView) shown.getView().findViewById(R.id.search_result_list)).getRefreshableView();
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void searchShowsMatchingRoomsAndRemembersTheKeywords() throws Exception {
        HomeApi.start();
        signIn("13800000020");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(screen, "小七");
        idleUntil(() -> results(screen) != null && results(screen).getCount() == 1);
        assertEquals(8001, ((RoomEntry) results(screen).getItem(0)).getRoomId());
        // the result's row (the list's first row is the pull-to-refresh header) opens its room
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.qiqi_search_fragment_container);
        ((GPullToRefreshListView) shown.getView().findViewById(R.id.search_result_list)).getRefreshableView()
                .performItemClick(null, 1, 0);
        assertEquals(RoomActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        search(screen, "唱歌");
        search(screen, "小七");

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final GridView history = (GridView) again.findViewById(R.id.qiqi_gv_search_result);
        idleUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
        assertEquals("小七", history.getAdapter().getItem(0));
        assertEquals("唱歌", history.getAdapter().getItem(1));
    }
}
