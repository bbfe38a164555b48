/*
 * Robolectric tests of the companion service, each starting its own HomeApi store and signing in
 * its own phone number. They drive screens by taps and typed text, then check the store's orders,
 * voices and phones, the QiqiApi accounts and the views. openCompanion is shared by every test: it
 * opens the friends tab, polls companions until the grid's list holds exactly one companion, then
 * opens that companion's card. Activities are chained by building each one from the intent the
 * previous screen started, or by handing a result back through receiveResult. Where an order costs
 * coins, the test sets the account's coins first and waits for the personal tab to show that
 * balance.
 */
package com.eldanex.qiqi.ui.friend;

import static com.eldanex.qiqi.ui.AppDriver.idleFor;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.startDownloads;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.ui.home.FriendsGridFragment;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.utils.StoragePaths;
import com.eldanex.qiqi.widget.AudioPlayingImageView;
import com.eldanex.qiqi.widget.GPullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

import standin.http.ApiServer;
import standin.http.HomeApi;
import standin.http.QiqiApi;
import standin.http.QiqiApiStore;

/**
 * The companion service, from the friends tab: browse, order a chat, evaluate the order and
 * see the evaluation on the companion's page; bind the phone that wake-up calls go to.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanionTest {

    /**
     * Returns null whenever the friend tab, its view or a FriendsGridFragment page with a view is
     * missing. That lets callers poll it inside idleUntil until the list exists.
     */
    private static ListAdapter companions(MainTabActivity main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("friend");
        if (tab == null || tab.getView() == null) {
            return null;
        }
        // The first FriendsGridFragment whose view exists is the one used. Other child fragments
        // are skipped.
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof FriendsGridFragment && page.getView() != null) {
                ListView list = ((GPullToRefreshListView) page.getView().findViewById(R.id.pullToRefreshListView))
                        .getRefreshableView();
                ListAdapter adapter = list.getAdapter();
                // A ListView with header or footer rows wraps its adapter in
                // HeaderViewListAdapter, whose count includes those rows. Unwrapping makes
                // getCount equal the number of companions.
                return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
            }
        }
        return null;
    }

    @Test
    public void browseOrderAChatAndEvaluateIt() throws Exception {
        HomeApi.Store home = HomeApi.start();
        QiqiApiStore.Account account = QiqiApi.store().accountOf("13800000050");
        // Coins are set before sign-in, so the balance the app fetches is 5000.
        account.coins = 5000;
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, signIn("13800000050")).setup().get();
        // the personal tab fetches the balance that the order screen checks
        tap(main.findViewById(R.id.main_tab_personal));
        idleUntil(() -> "5000".equals(LoginState.getCachedUserInfo().balance));

        FriendsAnchorInfoActivity info = openCompanion(main);
        tap(info.findViewById(R.id.server_chat));
        // The chat button starts the order screen with server type "1". This test checks only that
        // extra.
        Intent orderIntent = started(info, FillOrderActivity.class);
        assertEquals("1", orderIntent.getStringExtra("extra_server_type"));

        FillOrderActivity order = Robolectric.buildActivity(FillOrderActivity.class, orderIntent).setup().get();
        // Waits until the price loaded for the chat shows 1000.
        idleUntil(() -> ((TextView) order.findViewById(R.id.server_total_price_beans)).getText().toString().contains("1000"));
        ((EditText) order.findViewById(R.id.server_remark)).setText("聊聊天");
        tap(order.findViewById(R.id.submitOrder));
        // the dialog asks before anything is ordered
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定提交订单吗？", ((TextView) confirm.findViewById(R.id.qiqi_confirm_message)).getText().toString());
        // Still no order while the dialog is open, so the order is only placed on confirmation.
        assertEquals(0, home.orders.size());
        tap(confirm.findViewById(R.id.qiqi_confirm_ok));
        idleUntil(order::isFinishing);

        assertEquals(1, home.orders.size());
        assertEquals(1, home.orders.get(0).buyType);
        assertEquals("聊聊天", home.orders.get(0).notes);
        // 5000 coins less the chat's 1000 leaves 4000.
        assertEquals(4000, account.coins);
        // After ordering, the order screen starts the chat with companion 950001.
        assertEquals("950001", started(order, FriendChatActivity.class).getStringExtra("anchorId"));

        // the user's orders: evaluate the one just placed
        ActivityController<IandTaUserActivity> ordersScreen = Robolectric.buildActivity(IandTaUserActivity.class).setup();
        IandTaUserActivity orders = ordersScreen.get();
        final RecyclerView orderList = (RecyclerView) orders.findViewById(R.id.friend_order_list);
        // Waits for both one adapter item and one laid-out child, because the tap below needs the
        // row's view.
        idleUntil(() -> orderList.getAdapter() != null && orderList.getAdapter().getItemCount() == 1 && orderList.getChildCount() == 1);
        tap(orderList.getChildAt(0).findViewById(R.id.qiqi_friend_evaluate));

        // Pausing while the evaluation screen is in front means the resume below goes through the
        // screen's normal resume path.
        ordersScreen.pause();
        FriendOrderEvaluateActivity evaluate = Robolectric.buildActivity(FriendOrderEvaluateActivity.class,
                started(orders, FriendOrderEvaluateActivity.class)).setup().get();
        // The middle choice is what the store records as rate 2 below.
        tap(evaluate.findViewById(R.id.evaluate_middle));
        ((EditText) evaluate.findViewById(R.id.evaluate_content)).setText("声音好听");
        tap(evaluate.findViewById(R.id.evaluate_commit));
        idleUntil(evaluate::isFinishing);
        assertEquals("声音好听", home.orders.get(0).assessment);
        assertEquals(2, home.orders.get(0).rate);

        // back on the orders: done and evaluated
        ordersScreen.resume();
        // An evaluate button that is no longer clickable shows the list has reloaded the evaluated
        // order.
        idleUntil(() -> orderList.getChildCount() == 1 && !orderList.getChildAt(0).findViewById(R.id.qiqi_friend_evaluate).isClickable());
        assertEquals("交易完成", ((TextView) orderList.getChildAt(0).findViewById(R.id.qiqi_friend_order_state)).getText().toString());
        assertEquals(View.VISIBLE, orderList.getChildAt(0).findViewById(R.id.qiqi_friend_evaluate).getVisibility());

        // the companion's page shows the evaluation
        FriendsAnchorInfoActivity again = openCompanion(main);
        // The comments ListView sits two levels down, as the first child of the first child of
        // comment_container.
        ListView comments = (ListView) ((ViewGroup) ((ViewGroup) again.findViewById(R.id.comment_container)).getChildAt(0)).getChildAt(0);
        idleUntil(() -> comments.getAdapter().getCount() == 1);
        // Builds the row from the adapter directly, so the check does not depend on the list
        // having laid out its children.
        View comment = comments.getAdapter().getView(0, null, comments);
        assertEquals("声音好听", ((TextView) comment.findViewById(R.id.comment_content)).getText().toString());
        // her good rate: of her evaluations, the good ones (none: this one is middling)
        assertEquals("0%", ((TextView) again.findViewById(R.id.anchor_praise_count)).getText().toString());
    }

    /** Her voice is not at its address at the first tap; a later tap downloads and plays it. */
    @Test
    public void herVoicePlaysOnATapAfterAFailedDownload() throws Exception {
        HomeApi.Store home = HomeApi.start();
        // Seeds a single voice for companion 950001, with id 9101 and an address that the server
        // does not yet serve.
        home.voices.put(950001L, new ArrayList<JSONObject>());
        home.voices.get(950001L).add(new JSONObject().put("id", "9101").put("url", "http://cdn.example/friend/late")
                .put("voiceName", "1").put("voiceLength", 8).put("state", 2).put("Default", 1));
        // Downloads are started so that a tap really requests the voice's address.
        startDownloads();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, signIn("13800000052")).setup().get();
        FriendsAnchorInfoActivity info = openCompanion(main);
        AudioPlayingImageView play = (AudioPlayingImageView) info.findViewById(R.id.play_voice);
        tap(play);
        // The server answering 404 on that path shows the first tap tried the download and it
        // failed.
        idleUntil(() -> Integer.valueOf(404).equals(ApiServer.answered.get("cdn.example/friend/late")));
        // Gives the app time to finish handling the failed download before the second tap.
        idleFor(1500);

        File voice = File.createTempFile("voice", "");
        Files.write(voice.toPath(), new byte[2048]);
        // From now on the same path serves 2048 zero bytes.
        ApiServer.file("cdn.example/friend/late", voice);
        // ShadowMediaPlayer plays only data sources with registered media info. This one is the
        // file 9101 in the voice directory, with a duration of 8000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StoragePaths.voiceDir + File.separator + "9101"),
                new ShadowMediaPlayer.MediaInfo(8000, 0));
        tap(play);
        // Playing after the second tap shows the earlier failure did not block a new download.
        idleUntil(play::isPlaying);
    }

    /** The friends tab's first companion, opened from its card. */
    private static FriendsAnchorInfoActivity openCompanion(MainTabActivity main) throws Exception {
        tap(main.findViewById(R.id.main_tab_friend));
        idleUntil(() -> companions(main) != null && companions(main).getCount() == 1);
        // An extra idle of the main looper lets the grid lay out its cards, so anchor_1 can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        View card = main.findViewById(R.id.anchor_1);
        assertEquals("小七", ((TextView) card.findViewById(R.id.anchor_name)).getText().toString());
        tap(card);
        FriendsAnchorInfoActivity info = Robolectric.buildActivity(FriendsAnchorInfoActivity.class,
                started(main, FriendsAnchorInfoActivity.class)).setup().get();
        // Waits until the info screen has loaded the companion's name, so callers get a filled
        // screen.
        idleUntil(() -> "小七".contentEquals(((TextView) info.findViewById(R.id.anchor_name)).getText()));
        return info;
    }

    @Test
    public void wakeUpCallsGoToAPhoneBoundWithTheCodeItWasSent() throws Exception {
        HomeApi.Store home = HomeApi.start();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, signIn("13800000051")).setup().get();
        // The user id the store keys wake-up phones by.
        long me = Long.parseLong(LoginState.getUserId());
        FriendsAnchorInfoActivity info = openCompanion(main);
        tap(info.findViewById(R.id.server_wake_up));
        FillOrderActivity order = Robolectric.buildActivity(FillOrderActivity.class,
                started(info, FillOrderActivity.class)).setup().get();
        tap(order.findViewById(R.id.contact_phone_no));
        // The phone screen is opened for a result. Keeping the request lets its result be handed
        // back to the order screen below.
        ShadowActivity.IntentForResult bind = shadowOf(order).getNextStartedActivityForResult();
        GetWakeUpPhoneActivity phone = Robolectric.buildActivity(GetWakeUpPhoneActivity.class, bind.intent).setup().get();

        ((EditText) phone.findViewById(R.id.phone_sign_et_tel)).setText("13900000001");
        tap(phone.findViewById(R.id.get_checkcode));
        // The store records each code it sends, keyed by phone number.
        idleUntil(() -> QiqiApi.store().codes.containsKey("13900000001"));
        String code = QiqiApi.store().codes.get("13900000001");
        // a code other than the one sent is refused
        ((EditText) phone.findViewById(R.id.phone_sign_et_code)).setText(code.equals("111111") ? "222222" : "111111");
        tap(phone.findViewById(R.id.bind_phone));
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen stays open for another try.
        assertFalse(phone.isFinishing());

        ((EditText) phone.findViewById(R.id.phone_sign_et_code)).setText(code);
        tap(phone.findViewById(R.id.bind_phone));
        idleUntil(phone::isFinishing);
        assertEquals("13900000001", home.wakeUpPhones.get(me));
        // Passes the phone screen's result code and intent back to the order screen, as the system
        // would when it finishes.
        shadowOf(order).receiveResult(bind.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertEquals("13900000001", ((TextView) order.findViewById(R.id.contact_phone_no)).getText().toString());

        // the wake-up time chosen (tomorrow 9:30) is the order's, as the user's orders show it
        QiqiApi.store().byId(String.valueOf(me)).coins = 2000;
        tap(main.findViewById(R.id.main_tab_personal));
        idleUntil(() -> "2000".equals(LoginState.getCachedUserInfo().balance));
        tap(order.findViewById(R.id.server_time_layout));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Waits until the picker is laid out before the wheels are set.
        idleUntil(() -> picker.findViewById(R.id.btn_dialog).getWidth() > 0);
        // The three wheels are set to items 1, 9 and 1. The assertion below expects those to read
        // as tomorrow at 09:30.
        LinearLayout wheels = (LinearLayout) picker.findViewById(R.id.qiqi_wheel_container);
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(1);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(9);
        ((WheelView) wheels.getChildAt(2)).setCurrentItem(1);
        tap(picker.findViewById(R.id.btn_dialog));
        tap(order.findViewById(R.id.submitOrder));
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.qiqi_confirm_ok);
        // Waits until the confirm button is laid out before tapping it.
        idleUntil(() -> ok.getWidth() > 0);
        tap(ok);
        idleUntil(order::isFinishing);
        // Once the order is placed, the order screen starts the user's orders screen.
        IandTaUserActivity orders = Robolectric.buildActivity(IandTaUserActivity.class,
                started(order, IandTaUserActivity.class)).setup().get();
        final RecyclerView orderList = (RecyclerView) orders.findViewById(R.id.friend_order_list);
        idleUntil(() -> orderList.getChildCount() == 1);
        // The expected text is tomorrow as MM-dd plus " 09:30". Calendar.add carries over the end
        // of a month, and Locale.US keeps the digits ASCII.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("MM-dd", Locale.US).format(tomorrow.getTime()) + " 09:30",
                ((TextView) orderList.getChildAt(0).findViewById(R.id.qiqi_friend_service_time)).getText().toString());

        // the next order's form has the bound phone filled in
        FriendsAnchorInfoActivity again = openCompanion(main);
        tap(again.findViewById(R.id.server_wake_up));
        FillOrderActivity next = Robolectric.buildActivity(FillOrderActivity.class,
                started(again, FillOrderActivity.class)).setup().get();
        // The new order form picks up the phone bound earlier in the test.
        idleUntil(() -> "13900000001".contentEquals(((TextView) next.findViewById(R.id.contact_phone_no)).getText()));
    }

    /**
     * A companion (an account of the app's special range) signs in by phone: her invitation
     * screen offers her cover and gifts, her orders screen lists the order placed with her, and
     * her gifts page counts it in the month's figures.
     */
    @Test
    public void aCompanionSignsInByPhoneAndSeesTheOrderPlacedWithHer() throws Exception {
        HomeApi.Store home = HomeApi.start();
        // One order from the account 13800000051 to companion 950001. Its 1000 is the month's
        // figure the gifts page shows below.
        home.newOrder(QiqiApi.store().accountOf("13800000051").userId, 950001, 1, 1, 1000, "", "聊聊天");
        // Signs in with the phone number of account 950001.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                signIn(QiqiApiStore.phoneOf(950001))).setup().get();
        tap(main.findViewById(R.id.main_tab_personal));
        idleUntil(() -> main.findViewById(R.id.qiqi_personal_romantic_invitation) != null);
        tap(main.findViewById(R.id.qiqi_personal_romantic_invitation));
        RomanticInvitationActivity invitation = Robolectric.buildActivity(RomanticInvitationActivity.class,
                started(main, RomanticInvitationActivity.class)).setup().get();
        // For her account, the invitation screen shows the cover and gift entries.
        assertEquals(View.VISIBLE, invitation.findViewById(R.id.qiqi_friend_cover).getVisibility());
        assertEquals(View.VISIBLE, invitation.findViewById(R.id.qiqi_friend_my_gift).getVisibility());

        tap(invitation.findViewById(R.id.qiqi_friend_order));
        IandTaAnchorActivity orders = Robolectric.buildActivity(IandTaAnchorActivity.class,
                started(invitation, IandTaAnchorActivity.class)).setup().get();
        ViewPager pages = (ViewPager) orders.findViewById(R.id.view_pager);
        // Page 0 of the orders pager holds the orders placed with her.
        final RecyclerView placedWithHer = (RecyclerView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0)
                .getView().findViewById(R.id.friend_order_list);
        // Exactly one item: the order seeded above.
        idleUntil(() -> placedWithHer.getAdapter() != null && placedWithHer.getAdapter().getItemCount() == 1);

        // her gifts page: this month's figures of the orders placed with her
        tap(invitation.findViewById(R.id.qiqi_friend_my_gift));
        MyGiftActivity gifts = Robolectric.buildActivity(MyGiftActivity.class,
                started(invitation, MyGiftActivity.class)).setup().get();
        final TextView chatMinutes = (TextView) gifts.findViewById(R.id.current_month_chat_minute);
        // Waits for the month's chat minutes, which the test expects as 30.
        idleUntil(() -> "30".contentEquals(chatMinutes.getText()));
        assertEquals("1000", ((TextView) gifts.findViewById(R.id.current_month_order_bean)).getText().toString());
        // The order falls in the current month, so last month's figure is 0.
        assertEquals("0", ((TextView) gifts.findViewById(R.id.before_month_order_bean)).getText().toString());
        // her evaluations' count (the order is not evaluated yet), and her good rate with none evaluated
        idleUntil(() -> "100%".contentEquals(((TextView) gifts.findViewById(R.id.goodsRate)).getText()));
        assertEquals("0", ((TextView) gifts.findViewById(R.id.totalRate)).getText().toString());
    }
}
