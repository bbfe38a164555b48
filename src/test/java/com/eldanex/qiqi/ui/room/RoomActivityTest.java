package com.eldanex.qiqi.ui.room;

import static com.eldanex.qiqi.ui.AppDriver.enterShowRoom;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.ShareManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.http.QiqiApi;
import standin.http.RoomApi;

/** The show room, entered from the app (J4), with its chat (J5), gifts (J6) and share (J11). */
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
        roomScreen.pause().stop().destroy();
    }

    private String chat() {
        WebView web = ((MessagePanel) room.findViewById(R.id.room_message_panel)).getChatDisplayView().webView;
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void enteringARoomLogsInAndShowsItsAnchor() throws Exception {
        idleUntil(() -> "小七".contentEquals(((TextView) room.findViewById(R.id.anchor_view_name)).getText()));
        assertEquals(20001, room.getAnchorId());
        assertEquals(8001, room.getSeatIndex());
        assertEquals("小七", room.getRoomName());
        assertTrue(chat(), chat().contains("user"));
    }

    @Test
    public void aChatLineGoesThroughTheRoomServerToTheChat() throws Exception {
        // a phone sign-in has a bound phone (LoginActivity sets the flag as it signs in)
        LoginState.isLoading = true;
        room.getMessageView().getEditView().setText("大家好");
        room.getMessageView().sendMessage();
        idleUntil(() -> chat().contains("大家好"));
    }

    @Test
    public void aGiftFromThePanelIsPaidAndShowsInTheChat() throws Exception {
        room.findViewById(R.id.qiqi_message_view_gift).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof GiftDialog);
        final ViewPager pages = (ViewPager) panel.findViewById(R.id.vp_gift);
        idleUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        // the first page's first gift: the flower
        GiftPageLinearLayout page = (GiftPageLinearLayout) pages.getAdapter().instantiateItem(pages, 0);
        ((ViewGroup) page.getChildAt(0)).getChildAt(0).performClick();
        panel.findViewById(R.id.btnSendGift).performClick();
        idleUntil(() -> chat().contains("鲜花"));
        assertEquals(LoginState.getUserId() + ">20001:3344 x 1", RoomApi.store().sentGifts.get(0));
        assertEquals(999, QiqiApi.store().byId(LoginState.getUserId()).coins);
    }

    @Test
    public void sharingTheRoomSharesItsAnchorAndPage() throws Exception {
        room.findViewById(R.id.room_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        assertEquals("8001", ShareManager.getInstance().getRoomId());
        share.findViewById(R.id.share_wechat).performClick();
        // the device has no WeChat
        assertEquals(room.getString(R.string.qiqi_share_wechat_not_support), ShadowToast.getTextOfLatestToast());
    }
}
