package com.eldanex.live.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.ui.im.ConversationActivity;
import com.eldanex.qiqi.ui.AppDriver;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.http.QiqiApi;
import standin.liveroom.LiveData;

/**
 * A user's personal page, reached from a room (the anchor's card, its head picture, the
 * account's face):
 * following the user, putting them on the black list and taking them off, and the private-message
 * button.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalMainActivityTest {
    private static final int ROOM = 6006;
    private String face;

    @Before
    public void setUp() throws Exception {
        // the anchor is an account of the app, with its face
        face = QiqiApi.start().addAccount(ROOM, "user" + ROOM).face;
        HostApp.start(1001);
    }

    @After
    public void tearDown() throws Exception {
        HostApp.stop();
    }

    @Test
    public void theAnchorsPageFollowsAndBlacklists() throws Exception {
        RoomActivity room = HostApp.enterLiveRoom(ROOM, ROOM);
        // The room's header opens the anchor's card once the anchor's info is in; its head
        // picture opens the anchor's personal page (the host app greys its "home" button).
        HostApp.waitFor("the anchor's card", () -> {
            AppDriver.tap(room.findViewById(R.id.li_room_usernum_container));
            return ShadowDialog.getLatestDialog() instanceof RoomUserInfoDialog;
        });
        SimpleDraweeView head = (SimpleDraweeView) ShadowDialog.getLatestDialog().findViewById(R.id.li_user_head);
        HostApp.waitFor("the anchor's face on the card", () -> head.getController() != null
                && ((PipelineDraweeController) head.getController())
                        .isSameImageRequest(Fresco.newDraweeControllerBuilder().setUri(face).build()));
        // the card's 送出 is what the anchor has given in gifts (nothing yet), not her coins
        TextView sent = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_diamond_send);
        HostApp.waitFor("the anchor's gifts given", () -> sent.getText().toString().equals("0"));
        AppDriver.tap(head);
        HostApp.waitFor("the personal page", () -> shadowOf(room).peekNextStartedActivity() != null);
        Intent page = shadowOf(room).getNextStartedActivity();
        assertEquals(ROOM, page.getLongExtra("userId", 0));
        PersonalMainActivity personal = HostApp.open(PersonalMainActivity.class, page);

        TextView follow = (TextView) personal.findViewById(R.id.tv_pm_attention);
        // The page's replies (the follow state among them) come in before the user acts.
        long settled = System.currentTimeMillis() + 1000;
        HostApp.waitFor("the page loaded", () -> System.currentTimeMillis() > settled
                && follow.getText().toString().equals("关注"));
        // the diamonds row shows what the user gave; a tap swaps it for what they received
        assertFalse(personal.findViewById(R.id.layout_bean_received).isShown());
        AppDriver.tap(personal.findViewById(R.id.layout_diamond_send));
        assertTrue(personal.findViewById(R.id.layout_bean_received).isShown());
        AppDriver.tap(personal.findViewById(R.id.layout_pm_attention));
        HostApp.waitFor("the follow", () -> follow.getText().toString().equals("已关注"));
        assertTrue(LiveData.isFollowing(1001, ROOM));

        AppDriver.tap(personal.findViewById(R.id.ib_personal_menu));
        HostApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拉黑");
        HostApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        HostApp.waitFor("the black list", () -> LiveData.isBlack(1001, ROOM));
        // The menu now offers the way back, as the black list's reply says (a tap within a
        // second of the last is not taken).
        HostApp.waitFor("the menu's way back", () -> {
            AppDriver.tap(personal.findViewById(R.id.ib_personal_menu));
            return HostApp.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解除拉黑");
        });
        HostApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解除拉黑");
        HostApp.waitFor("off the black list", () -> !LiveData.isBlack(1001, ROOM));

        // The private-message button opens the chat with the user.
        AppDriver.tap(personal.findViewById(R.id.layout_pm_privatemsg));
        Intent chat = shadowOf(HostApp.app).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(ROOM), chat.getStringExtra("targetId"));
        assertEquals("user" + ROOM, chat.getStringExtra("title"));
    }
}
