package com.eldanex.qiqi.ui.home;

import static com.eldanex.qiqi.ui.AppDriver.idleFor;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.RecentRoom;
import com.eldanex.qiqi.model.RoomAnchor;
import com.eldanex.qiqi.model.RoomInfo2;
import com.eldanex.qiqi.ui.personal.AttentionHistoryActivity;
import com.eldanex.qiqi.ui.personal.AttentionRoomActivity;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.GPullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import standin.http.ApiServer;
import standin.http.HomeApi;
import standin.http.QiqiApi;
import standin.http.QiqiApiStore;

/** J13: the followed anchors, the favourite rooms and the rooms visited lately. */
@RunWith(RobolectricTestRunner.class)
public class AttentionTest {

    private HomeApi.Store home;
    private QiqiApiStore.Account account;
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        home = HomeApi.start();
        main = Robolectric.buildActivity(MainTabActivity.class, signIn("13800000030")).setup().get();
        account = QiqiApi.store().byId(LoginState.getUserId());
    }

    private static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<Object>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                items.add(adapter.getItem(i));
            }
        }
        return items;
    }

    @Test
    public void attentionTabListsTheAnchorsFollowed() throws Exception {
        account.follows.add("20002");
        main.findViewById(R.id.main_tab_attention).performClick();
        final android.support.v4.app.FragmentManager fragments = main.getSupportFragmentManager();
        idleUntil(() -> fragments.findFragmentByTag("attention") != null && fragments.findFragmentByTag("attention").getView() != null);
        final ListView list = ((GPullToRefreshListView) fragments.findFragmentByTag("attention")
                .getView().findViewById(R.id.qiqi_lv_attention_anchor)).getRefreshableView();
        idleUntil(() -> items(list).size() == 1);
        assertEquals("20002", ((RoomAnchor) items(list).get(0)).anchorId);
    }

    @Test
    public void favouriteRoomsAreListed() throws Exception {
        home.favouriteRooms.put(account.userId, new java.util.LinkedHashSet<String>(java.util.Arrays.asList("8003")));
        AttentionRoomActivity rooms = Robolectric.buildActivity(AttentionRoomActivity.class).setup().get();
        final ListView list = ((GPullToRefreshListView) rooms.findViewById(R.id.qiqi_lv_attention_room)).getRefreshableView();
        idleUntil(() -> items(list).size() == 1);
        assertEquals("8003", ((RoomInfo2) items(list).get(0)).roomId);

        // with the server failing, the screen opened again lists them from its last reply (the cache)
        idleFor(1000);
        ApiServer.route("profile.example/cgi/mobileproxy/follow/getfrmlist", r -> "{\"state\":1,\"message\":\"busy\"}");
        AttentionRoomActivity again = Robolectric.buildActivity(AttentionRoomActivity.class).setup().get();
        final ListView cached = ((GPullToRefreshListView) again.findViewById(R.id.qiqi_lv_attention_room)).getRefreshableView();
        idleUntil(() -> items(cached).size() == 1);
    }

    @Test
    public void roomsEnteredAreInTheHistoryUntilDeleted() throws Exception {
        UiUtils.recordRoomHistory(main, "8001", "", "", "20001", "小七", "", "七七的房间");
        UiUtils.recordRoomHistory(main, "8002", "", "", "20002", "小八", "", "唱歌的房间");
        AttentionHistoryActivity history = Robolectric.buildActivity(AttentionHistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.qiqi_lv_attention_history);
        assertEquals(2, items(list).size());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.showContextMenuForChild(list.getChildAt(0)));
        history.onContextItemSelected(new RoboMenuItem(1));
        assertEquals(1, items(list).size());
        assertTrue(items(list).get(0) instanceof RecentRoom);
    }
}
