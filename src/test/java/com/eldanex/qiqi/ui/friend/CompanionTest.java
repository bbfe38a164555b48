package com.eldanex.qiqi.ui.friend;

import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.ui.home.FriendsGridFragment;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.widget.GPullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.http.HomeApi;
import standin.http.QiqiApi;
import standin.http.QiqiApiStore;

/** J15: the companion service, from the friends tab: browse, order a chat, evaluate the order. */
@RunWith(RobolectricTestRunner.class)
public class CompanionTest {

    private static ListAdapter companions(MainTabActivity main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("friend");
        if (tab == null || tab.getView() == null) {
            return null;
        }
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof FriendsGridFragment && page.getView() != null) {
                ListView list = ((GPullToRefreshListView) page.getView().findViewById(R.id.pullToRefreshListView))
                        .getRefreshableView();
                ListAdapter adapter = list.getAdapter();
                return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
            }
        }
        return null;
    }

    @Test
    public void browseOrderAChatAndEvaluateIt() throws Exception {
        HomeApi.Store home = HomeApi.start();
        QiqiApiStore.Account account = QiqiApi.store().accountOf("13800000050");
        account.coins = 5000;
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, signIn("13800000050")).setup().get();
        // the personal tab fetches the balance that the order screen checks
        main.findViewById(R.id.main_tab_personal).performClick();
        idleUntil(() -> "5000".equals(LoginState.getCachedUserInfo().balance));

        main.findViewById(R.id.main_tab_friend).performClick();
        idleUntil(() -> companions(main) != null && companions(main).getCount() == 1);
        ListView list = new ListView(main);
        android.view.View row = companions(main).getView(0, null, list);
        assertEquals("小七", ((TextView) row.findViewById(R.id.anchor_1).findViewById(R.id.anchor_name)).getText().toString());
        row.findViewById(R.id.anchor_1).performClick();

        FriendsAnchorInfoActivity info = Robolectric.buildActivity(FriendsAnchorInfoActivity.class,
                started(main, FriendsAnchorInfoActivity.class)).setup().get();
        idleUntil(() -> "小七".contentEquals(((TextView) info.findViewById(R.id.anchor_name)).getText()));
        info.findViewById(R.id.server_chat).performClick();
        Intent orderIntent = started(info, FillOrderActivity.class);
        assertEquals("1", orderIntent.getStringExtra("extra_server_type"));

        FillOrderActivity order = Robolectric.buildActivity(FillOrderActivity.class, orderIntent).setup().get();
        idleUntil(() -> ((TextView) order.findViewById(R.id.server_total_price_beans)).getText().toString().contains("1000"));
        ((EditText) order.findViewById(R.id.server_remark)).setText("聊聊天");
        order.findViewById(R.id.submitOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qiqi_confirm_ok).performClick();
        idleUntil(order::isFinishing);

        assertEquals(1, home.orders.size());
        assertEquals(1, home.orders.get(0).buyType);
        assertEquals("聊聊天", home.orders.get(0).notes);
        assertEquals(4000, account.coins);
        assertEquals("950001", started(order, FriendChatActivity.class).getStringExtra("anchorId"));

        // the user's orders: evaluate the one just placed
        IandTaUserActivity orders = Robolectric.buildActivity(IandTaUserActivity.class).setup().get();
        final RecyclerView orderList = (RecyclerView) orders.findViewById(R.id.friend_order_list);
        idleUntil(() -> orderList.getAdapter() != null && orderList.getAdapter().getItemCount() == 1 && orderList.getChildCount() == 1);
        orderList.getChildAt(0).findViewById(R.id.qiqi_friend_evaluate).performClick();

        FriendOrderEvaluateActivity evaluate = Robolectric.buildActivity(FriendOrderEvaluateActivity.class,
                started(orders, FriendOrderEvaluateActivity.class)).setup().get();
        evaluate.findViewById(R.id.evaluate_positive).performClick();
        ((EditText) evaluate.findViewById(R.id.evaluate_content)).setText("声音好听");
        evaluate.findViewById(R.id.evaluate_commit).performClick();
        idleUntil(evaluate::isFinishing);
        assertEquals("声音好听", home.orders.get(0).assessment);
        assertEquals(3, home.orders.get(0).rate);
    }

    /**
     * A companion (an account of the app's special range) signs in by phone: her invitation
     * screen offers her cover and gifts, and her orders screen lists the order placed with her.
     */
    @Test
    public void aCompanionSignsInByPhoneAndSeesTheOrderPlacedWithHer() throws Exception {
        HomeApi.Store home = HomeApi.start();
        home.newOrder(QiqiApi.store().accountOf("13800000051").userId, 950001, 1, 1, 1000, "", "聊聊天");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                signIn(QiqiApiStore.phoneOf(950001))).setup().get();
        main.findViewById(R.id.main_tab_personal).performClick();
        idleUntil(() -> main.findViewById(R.id.qiqi_personal_romantic_invitation) != null);
        main.findViewById(R.id.qiqi_personal_romantic_invitation).performClick();
        RomanticInvitationActivity invitation = Robolectric.buildActivity(RomanticInvitationActivity.class,
                started(main, RomanticInvitationActivity.class)).setup().get();
        assertEquals(View.VISIBLE, invitation.findViewById(R.id.qiqi_friend_cover).getVisibility());
        assertEquals(View.VISIBLE, invitation.findViewById(R.id.qiqi_friend_my_gift).getVisibility());

        invitation.findViewById(R.id.qiqi_friend_order).performClick();
        IandTaAnchorActivity orders = Robolectric.buildActivity(IandTaAnchorActivity.class,
                started(invitation, IandTaAnchorActivity.class)).setup().get();
        ViewPager pages = (ViewPager) orders.findViewById(R.id.view_pager);
        final RecyclerView placedWithHer = (RecyclerView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0)
                .getView().findViewById(R.id.friend_order_list);
        idleUntil(() -> placedWithHer.getAdapter() != null && placedWithHer.getAdapter().getItemCount() == 1);
    }
}
