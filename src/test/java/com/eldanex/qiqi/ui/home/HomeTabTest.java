package com.eldanex.qiqi.ui.home;

import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.RoomPair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.http.HomeApi;

/** J3: the Home tab lists the server's room categories and the rooms of the one shown. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void homeTabShowsCategoriesAndTheRoomGrid() throws Exception {
        HomeApi.start();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, signIn("13800000010")).setup().get();
        final Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        final ViewPager pager = (ViewPager) home.getView().findViewById(R.id.pager);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("热门", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("新人", pager.getAdapter().getPageTitle(1).toString());

        final ListView[] grid = new ListView[1];
        idleUntil(() -> (grid[0] = roomGrid(home)) != null && rooms(grid[0]).size() == 2);
        assertEquals("[8001, 8002]", rooms(grid[0]).toString());
    }

    private static ListView roomGrid(Fragment home) {
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page instanceof HomeGridFragment && page.getView() != null && page.getUserVisibleHint()) {
                return (ListView) page.getView().findViewById(android.R.id.list);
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
        assertTrue(rooms.size() <= 2);
        return rooms;
    }
}
