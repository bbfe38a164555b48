package com.eldanex.qiqi.ui.room;

import static com.eldanex.qiqi.ui.AppDriver.enterShowRoom;
import static com.eldanex.qiqi.ui.AppDriver.idleFor;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.personalTab;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.anim.widget.GiftEffectView;
import com.eldanex.anim.widget.LandDriverView;
import com.eldanex.modules.app.ActivityStack;
import com.eldanex.qiqi.adapter.AudienceListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.ShareManager;
import com.eldanex.qiqi.feature.gift.GiftManager;
import com.eldanex.qiqi.gifteffect.SceneInfo;
import com.eldanex.qiqi.room.RlspCommandHandler;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.bean.RankItem;
import com.eldanex.qiqi.room.callback.IRoomService;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.ui.personal.SignDialog;
import com.eldanex.qiqi.widget.ConfirmDialog;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.http.QiqiApi;
import standin.http.QiqiApiStore;
import standin.http.ReportApi;
import standin.http.RoomApi;
import standin.http.TaskApi;
import standin.showroom.ShowRoomServers;

/** The show room, entered from the app, with its chat, gifts and share. */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

    private RoomActivity room;
    private ActivityController<RoomActivity> roomScreen;

    @Before
    public void enterRoom() throws Exception {
        roomScreen = enterShowRoom("13800000120");
        room = roomScreen.get();
        QiqiApi.store().byId(LoginState.getUserId()).coins = 1000;
    }

    /** The user leaves the room: it leaves its servers, as the next test's room must not hear it. */
    @After
    public void leaveRoom() {
        if (other != null) {
            other.logout();
            other.closeSocket();
        }
        roomScreen.pause().stop().destroy();
    }

    private String chat() {
        return shadowOf(panel().getChatDisplayView().webView).getLastLoadedUrl();
    }

    private MessagePanel panel() {
        return (MessagePanel) room.findViewById(R.id.room_message_panel);
    }

    /** Another user in the room, connected to the room server as the app connects. */
    private RlspCommandHandler other;
    private final IRoomService.Stub otherHears = new IRoomService.Stub();

    private QiqiApiStore.Account otherEnters(String phone, int level) throws Exception {
        QiqiApiStore.Account bob = QiqiApi.store().accountOf(phone);
        bob.level = level;
        RankItem user = new RankItem();
        user.id = bob.userId;
        user.title = "bob";
        user.remark = "0a1b2c3d";
        other = new RlspCommandHandler();
        other.setRoomUser(user);
        other.setRlspCallBack(otherHears);
        other.login("127.0.0.1", (short) ShowRoomServers.RLSP_PORT, 8001, "", false);
        idleUntil(() -> RoomManager.getInstance().findUser(bob.userId) != null);
        return bob;
    }

    /** Chooses a gift in the gift panel: the tab, then the gift at that place of its first page. */
    private static void choose(Dialog panel, int tab, int index) throws Exception {
        tap(((ViewGroup) panel.findViewById(R.id.giftTagBar)).findViewById(tab));
        final ViewPager pages = (ViewPager) panel.findViewById(R.id.vp_gift);
        idleUntil(() -> pages.getChildAt(0) instanceof GiftPageLinearLayout);
        GiftPageLinearLayout page = (GiftPageLinearLayout) pages.getChildAt(0);
        tap(((ViewGroup) page.getChildAt(0)).getChildAt(index));
    }

    @Test
    public void enteringARoomLogsInAndShowsItsAnchor() throws Exception {
        idleUntil(() -> "小七".contentEquals(((TextView) room.findViewById(R.id.anchor_view_name)).getText()));
        assertEquals(20001, room.getAnchorId());
        assertEquals(8001, room.getSeatIndex());
        assertEquals("小七", room.getRoomName());
        assertTrue(chat(), chat().contains("user"));
        // the audience list shows the users' head pictures, as their accounts give them
        final AudienceListAdapter audience = panel().getAudienceListView().getAudienceListAdapter();
        idleUntil(() -> audience.userInfoMap != null && audience.userInfoMap.containsKey(20001L));
        assertEquals(QiqiApi.store().byId("20001").face, audience.userInfoMap.get(20001L).name);
        // the anchor's row, the list's first, opens the anchor's card, which its close control closes
        tap(room.findViewById(R.id.radio_audience));
        ViewGroup rows = (ViewGroup) panel().getAudienceListView().findViewById(R.id.list);
        idleUntil(() -> rows.getChildCount() > 0);
        tap(rows.getChildAt(0));
        Dialog card = ShadowDialog.getLatestDialog();
        tap(card.findViewById(R.id.qiqi_personal_info_close_btn));
        assertFalse(card.isShowing());
        // the room's servers, as the navigate reply gave them, are no failure to report
        assertTrue(ReportApi.reports.stream().noneMatch(r -> r.get("path").endsWith("exceptionInfo/add")
                && LoginState.getUserId().equals(r.get("uid"))));
    }

    @Test
    public void aChatLineGoesThroughTheRoomServerToTheChat() throws Exception {
        // a phone sign-in has a bound phone (LoginActivity sets the flag as it signs in)
        LoginState.isLoading = true;
        room.getMessageView().getEditView().setText("大家好");
        room.getMessageView().sendMessage();
        idleUntil(() -> chat().contains("大家好"));
        assertTrue(chat(), chat().startsWith("javascript:showMessage(") && chat().contains(",srcuid:'" + LoginState.getUserId() + "'"));
    }

    @Test
    public void anotherUsersLineShowsAsChatWithItsSpeaker() throws Exception {
        QiqiApiStore.Account bob = otherEnters("13800000122", 0);
        other.sendRoomActionDefault("bob", "", 0, "你好", 0);
        idleUntil(() -> chat().contains("msg:'你好'"));
        assertTrue(chat(), chat().startsWith("javascript:showMessage(")
                && chat().contains(",srcname:'bob',srcuid:'" + bob.userId + "'"));
    }

    @Test
    public void aUserOfAHigherLevelEnteringIsToldAndGetsTheEntryEffect() throws Exception {
        QiqiApiStore.Account bob = otherEnters("13800000121", 10);
        idleUntil(() -> chat().startsWith("javascript:enterRoom(") && chat().contains(",srcuid:'" + bob.userId + "'"));
        RelativeLayout entries = panel().getEnterRoomContainer();
        idleUntil(() -> entries.getChildCount() == 1);
        assertEquals("bob", ((TextView) entries.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void anotherUsersGiftShowsInTheChatAndItsMountDrivesIn() throws Exception {
        QiqiApiStore.Account bob = otherEnters("13800000123", 0);
        bob.coins = 1000;
        idleUntil(() -> GiftManager.getInstance().findGiftById("13501") != null);
        // bob's app pays for the mount of the luxury tab
        new URL("http://api.example/qmeng/pay/sendGoods?uid=" + bob.userId + "&goodsId=13501&goodsNum=1"
                + "&roomId=8001&anchorId=20001&senderNick=bob").openStream().close();
        idleUntil(() -> chat().startsWith("javascript:showGift(") && chat().contains("giftname:'跑车'"));
        assertTrue(chat(), chat().contains(",srcname:'bob',srcuid:'" + bob.userId + "'"));
        RelativeLayout effects = (RelativeLayout) room.findViewById(R.id.room_gift_effect);
        assertTrue(effects.getChildAt(0) instanceof LandDriverView);
        assertEquals(0, bob.coins);
    }

    @Test
    public void aGiftFromThePanelIsPaidAndShowsInTheChat() throws Exception {
        tap(room.findViewById(R.id.qiqi_message_view_gift_quick));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof GiftDialog);
        // the first page's first gift: the flower, one of it
        choose(panel, 0, 0);
        assertEquals("1", ((TextView) panel.findViewById(R.id.txtSendCount)).getText().toString());
        tap(panel.findViewById(R.id.btnSendGift));
        idleUntil(() -> chat().contains("鲜花"));
        assertEquals(LoginState.getUserId() + ">20001:3344 x 1", RoomApi.store().sentGifts.get(0));
        assertEquals(999, QiqiApi.store().byId(LoginState.getUserId()).coins);
        // it is the last quick gift now: its slot shows its picture
        final ViewGroup slots = (ViewGroup) room.findViewById(R.id.qiqi_message_view_quick_gift_container);
        idleUntil(() -> ((ImageView) slots.getChildAt(slots.getChildCount() - 1).findViewById(R.id.qiqi_iv_gift_pic)).getDrawable() != null);
        // the room server shows the gift to the room: its effect plays with its picture; and it counts for the tasks
        final RelativeLayout effects = (RelativeLayout) room.findViewById(R.id.room_gift_effect);
        idleUntil(() -> effects.getChildAt(0) instanceof GiftEffectView);
        final SceneInfo effect = ReflectionHelpers.getField(effects.getChildAt(0), "info");
        idleUntil(() -> effect.getGiftBitmap() != null);
        final long me = Long.parseLong(LoginState.getUserId());
        idleUntil(() -> TaskApi.store().reported.containsKey(me)
                && Integer.valueOf(1).equals(TaskApi.store().reported.get(me).get(1012)));
        // the slot reads the count sent, and pressing it sends that many again
        panel.dismiss();
        View slot = slots.getChildAt(slots.getChildCount() - 1);
        assertEquals("X1", ((TextView) slot.findViewById(R.id.qiqi_tv_gift_num)).getText().toString());
        slot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slot.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idleUntil(() -> RoomApi.store().sentGifts.size() == 2);
        assertEquals(me + ">20001:3344 x 1", RoomApi.store().sentGifts.get(1));
    }

    @Test
    public void twoGiftsSentBeforeTheFirstIsAnsweredEachShowAsSent() throws Exception {
        tap(room.findViewById(R.id.qiqi_message_view_gift_quick));
        Dialog panel = ShadowDialog.getLatestDialog();
        choose(panel, 0, 0);
        tap(panel.findViewById(R.id.btnSendGift));
        // the rose, chosen and sent at once, before the pay server has answered for the flower
        GiftPageLinearLayout page = (GiftPageLinearLayout) ((ViewPager) panel.findViewById(R.id.vp_gift)).getChildAt(0);
        ((ViewGroup) page.getChildAt(0)).getChildAt(2).performClick();
        panel.findViewById(R.id.btnSendGift).performClick();
        idleUntil(() -> RoomApi.store().sentGifts.size() == 2 && room.getMessageView().findQuickGiftView("3935", 1) != null);
        // each became a quick gift with its own count
        assertTrue(room.getMessageView().findQuickGiftView("3344", 1) != null);
    }

    @Test
    public void theGiftPanelShowsTheBalanceAndOffersARechargeForAGiftDearerThanTheCoinsLeft() throws Exception {
        // the Personal tab showed the coins before; then some were spent elsewhere
        MainTabActivity main = (MainTabActivity) ActivityStack.activities.stream()
                .filter(a -> a instanceof MainTabActivity).findFirst().get();
        personalTab(main);
        idleUntil(() -> "1000".equals(LoginState.getCachedUserInfo().balance));
        QiqiApi.store().byId(LoginState.getUserId()).coins = 101;
        tap(room.findViewById(R.id.qiqi_message_view_gift_quick));
        Dialog panel = ShadowDialog.getLatestDialog();
        final TextView balance = (TextView) panel.findViewById(R.id.tv_gift_coin);
        idleUntil(() -> "101".contentEquals(balance.getText()));
        // a rose (100 coins) is paid; the panel learns the balance left
        choose(panel, 0, 2);
        tap(panel.findViewById(R.id.btnSendGift));
        idleUntil(() -> "1".contentEquals(balance.getText()));
        tap(panel.findViewById(R.id.btnSendGift));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof ConfirmDialog);
        assertTrue(prompt.isShowing());
        assertEquals(1, RoomApi.store().sentGifts.size());
        assertEquals(1, QiqiApi.store().byId(LoginState.getUserId()).coins);
    }

    @Test
    public void theSignInsAwardIsInTheGiftPanelsDepotAndIsSentFromThere() throws Exception {
        // the sign-in the main screen offered as the user came in
        final SignDialog[] sign = new SignDialog[1];
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                sign[0] = d instanceof SignDialog ? (SignDialog) d : sign[0];
            }
            return sign[0] != null && sign[0].findViewById(R.id.btn_sign).isEnabled();
        });
        tap(sign[0].findViewById(R.id.btn_sign));
        final long me = Long.parseLong(LoginState.getUserId());
        idleUntil(() -> RoomApi.store().depots.containsKey(me));
        // the package tab of the gift panel holds today's award: a flower
        tap(room.findViewById(R.id.qiqi_message_view_gift_quick));
        final GiftDialog panel = (GiftDialog) ShadowDialog.getLatestDialog();
        idleUntil(() -> panel.packageGifts != null && panel.packageGifts.size() == 1);
        panel.dismiss();
        // (its first opening asks for the depot twice, as it is made and as it shows: the second answer lands too)
        idleFor(1000);
        // two prizes more; the panel opens again and its package tab is tapped before the depot's answer
        RoomApi.store().credit(me, "3824", 1);
        RoomApi.store().credit(me, "3935", 1);
        tap(room.findViewById(R.id.qiqi_message_view_gift_quick));
        tap(((ViewGroup) panel.findViewById(R.id.giftTagBar)).findViewById(3));
        final ViewPager pages = (ViewPager) panel.findViewById(R.id.vp_gift);
        idleUntil(() -> panel.packageGifts.size() == 3 && pages.getChildCount() == 1
                && ((GiftPageLinearLayout) pages.getChildAt(0)).getGiftAdapter().getCount() == 3);
        choose(panel, 3, 0);
        tap(panel.findViewById(R.id.btnSendGift));
        idleUntil(() -> chat().contains("鲜花"));
        assertEquals(me + ">20001:3344 x 1", RoomApi.store().sentGifts.get(0));
        assertEquals(2, RoomApi.store().depots.get(me).size());
        assertEquals(1000, QiqiApi.store().byId(LoginState.getUserId()).coins);
    }

    @Test
    public void theSendButtonOfATabWithNoGiftChosenSendsNothing() throws Exception {
        tap(room.findViewById(R.id.qiqi_message_view_gift_quick));
        Dialog panel = ShadowDialog.getLatestDialog();
        choose(panel, 0, 0);
        // the special tab, where nothing is chosen: its send button looks disabled and takes no tap
        tap(((ViewGroup) panel.findViewById(R.id.giftTagBar)).findViewById(1));
        assertFalse(panel.findViewById(R.id.btnSendGift).isEnabled());
        // back on the gift tab, the flower is sent
        tap(((ViewGroup) panel.findViewById(R.id.giftTagBar)).findViewById(0));
        tap(panel.findViewById(R.id.btnSendGift));
        idleUntil(() -> RoomApi.store().sentGifts.size() == 1);
        assertEquals(LoginState.getUserId() + ">20001:3344 x 1", RoomApi.store().sentGifts.get(0));
    }

    @Test
    public void aTimedGiftGoneFromTheDepotIsUnchosenWithItsTime() throws Exception {
        final long me = Long.parseLong(LoginState.getUserId());
        RoomApi.store().credit(me, "6880", 1);
        RoomApi.store().credit(me, "3344", 1);
        tap(room.findViewById(R.id.qiqi_message_view_gift_quick));
        final GiftDialog panel = (GiftDialog) ShadowDialog.getLatestDialog();
        idleUntil(() -> panel.packageGifts != null && panel.packageGifts.size() == 2);
        // (the first opening's second answer for the depot lands too)
        idleFor(1000);
        // the timed gift of the package tab: its time shows
        int timed = "6880".equals(panel.packageGifts.get(0).userId) ? 0 : 1;
        choose(panel, 3, timed);
        final View time = panel.findViewById(R.id.txtSendTime);
        assertTrue(time.isShown());
        // the user goes to the gift tab and closes the panel; meanwhile the timed gift leaves the depot
        tap(((ViewGroup) panel.findViewById(R.id.giftTagBar)).findViewById(0));
        panel.dismiss();
        synchronized (RoomApi.store()) {
            RoomApi.store().depots.get(me).removeIf(g -> g.goodsId.equals("6880"));
        }
        tap(room.findViewById(R.id.qiqi_message_view_gift_quick));
        idleUntil(() -> panel.packageGifts.size() == 1);
        // back on the package tab, sending it finds it gone: it is no longer chosen, and its time goes with it
        tap(((ViewGroup) panel.findViewById(R.id.giftTagBar)).findViewById(3));
        tap(panel.findViewById(R.id.btnSendGift));
        assertEquals(room.getString(R.string.qiqi_room_please_select_gift), ShadowToast.getTextOfLatestToast());
        assertFalse(time.isShown());
        assertTrue(panel.findViewById(R.id.txtSendCount).isShown());
        assertTrue(RoomApi.store().sentGifts.isEmpty());
    }

    @Test
    public void sharingTheRoomSharesItsAnchorAndPage() throws Exception {
        tap(room.findViewById(R.id.room_share));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        assertEquals("8001", ShareManager.getInstance().getRoomId());
        tap(share.findViewById(R.id.share_wechat));
        // the device has no WeChat
        assertEquals(room.getString(R.string.qiqi_share_wechat_not_support), ShadowToast.getTextOfLatestToast());
    }
}
