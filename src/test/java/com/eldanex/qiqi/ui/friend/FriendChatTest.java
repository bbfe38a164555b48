/*
 * Drives the friend-chat screens under Robolectric against in-process servers. HomeApi and QiqiApi
 * hold accounts, orders and coins, and ImServer carries IM messages and calls. Each test signs in
 * through MainTabActivity and then waits until the IM client reports the signed-in user id,
 * because the chat, the message list and the call screens all need that connection. The first test
 * takes one paid chat from text through gifts to a voice call, the second checks how the message
 * list names a sender, and the third checks that a leftover limit from an earlier call does not
 * end a later one. answeredCall and lastRowText are helpers the tests share.
 */
package com.eldanex.qiqi.ui.friend;

import static com.eldanex.qiqi.ui.AppDriver.idleFor;
import static com.eldanex.qiqi.ui.AppDriver.idleUntil;
import static com.eldanex.qiqi.ui.AppDriver.signIn;
import static com.eldanex.qiqi.ui.AppDriver.started;
import static com.eldanex.qiqi.ui.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.FriendChatManager;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.ui.home.MainTabActivity;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import standin.http.HomeApi;
import standin.http.QiqiApi;
import standin.http.QiqiApiStore;
import standin.im.ImServer;

/** Private chat with a companion whose chat was paid for, and a voice call, through the Rong stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendChatTest {

    @Test
    public void chatWithAPaidCompanionAndCallHer() throws Exception {
        // HomeApi.start returns the store whose newOrder records this account's order for anchor
        // 950001. That order is what later makes isChargeValid("950001") true and lets the call
        // button work.
        HomeApi.Store home = HomeApi.start();
        QiqiApiStore.Account account = QiqiApi.store().accountOf("13800000060");
        home.newOrder(account.userId, 950001, 1, 1, 1000, "", "");
        // The IM user id is the account id as a string. ImServer conversations are looked up by it
        // below.
        final String me = String.valueOf(account.userId);
        // signIn builds the intent that opens the main screen as a signed-in user, and setup runs
        // create, start and resume.
        Robolectric.buildActivity(MainTabActivity.class, signIn("13800000060")).setup();
        // the main screen connects to the IM cloud with the token the app's server issues
        idleUntil(() -> me.equals(RongIMClient.getInstance().getCurrentUserId()));

        // The anchorId extra picks the conversation partner. The name extra is not needed for a
        // call, as answeredCall opens the chat without it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendChatActivity.class)
                .putExtra("anchorId", "950001").putExtra("name", "小七");
        FriendChatActivity chat = Robolectric.buildActivity(FriendChatActivity.class, open).setup().get();
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.recycler_view);
        ((EditText) chat.findViewById(R.id.qiqi_message_view_input)).setText("你好");
        tap(chat.findViewById(R.id.qiqi_chat_view_send_msg));
        // Waits on the sender's copy of the conversation until exactly one message is in it, so
        // the tap on send has gone through the client to the server.
        idleUntil(() -> ImServer.find(me, 1, "950001") != null && ImServer.find(me, 1, "950001").messages.size() == 1);
        // Reads the receiver's side of the same conversation. The gift checks later read this same
        // list again, so the test relies on it growing as more messages arrive.
        List<ImServer.Envelope> sent = ImServer.find("950001", 1, me).messages;
        // Only checks that the text is inside the encoded message body, not that the body equals
        // it.
        assertTrue(new String(sent.get(0).content, StandardCharsets.UTF_8).contains("你好"));

        // Delivers a reply from 950001 under the text message object name. The adapter count
        // reaching 2 shows that the client received it.
        ImServer.send(1, "950001", me, "RC:TxtMsg", TextMessage.obtain("在的").encode());
        idleUntil(() -> messages.getAdapter().getItemCount() == 2);
        // the list, above the input bar, shows both messages
        idleUntil(() -> messages.getChildCount() == 2);
        // Both rows are laid out, and the list's bottom must not reach below the top of the input
        // bar.
        assertTrue(messages.getBottom() <= chat.findViewById(R.id.imchat).getTop());

        // a gift: paid from the coins, it shows in the chat and reaches her; with too few coins it is refused
        account.coins = 150;
        // The gift button opens a dialog, and getLatestDialog is how the test gets hold of it.
        tap(chat.findViewById(R.id.im_chat_gift));
        Dialog gifts = ShadowDialog.getLatestDialog();
        // Waits until the first gift row has been filled from the server with its two entries
        // before picking one.
        idleUntil(() -> gifts.findViewById(R.id.ll_gift_line1) != null
                && ((ViewGroup) gifts.findViewById(R.id.ll_gift_line1)).getChildCount() == 2);
        // Picks the first gift of the row.
        tap(((ViewGroup) gifts.findViewById(R.id.ll_gift_line1)).getChildAt(0));
        tap(gifts.findViewById(R.id.friend_gift_send));
        // The gift shows up as a third row whose text ends in the gift's name.
        idleUntil(() -> messages.getChildCount() == 3 && lastRowText(messages).endsWith("玫瑰"));
        // 150 coins before and 50 after means the picked gift took 100 coins.
        assertEquals(50, account.coins);
        assertEquals("QIQI:GIFTMSG", sent.get(sent.size() - 1).objectName);
        // The same dialog object is shown again, and now 50 coins are below the 100 the gift
        // costs.
        tap(chat.findViewById(R.id.im_chat_gift));
        tap(gifts.findViewById(R.id.friend_gift_send));
        // Gives a charge or a send time to happen before checking that nothing changed.
        idleFor(1500);
        assertEquals(50, account.coins);
        // Still three messages, so no gift message reached her.
        assertEquals(3, sent.size());
        assertTrue(gifts.isShowing());
        gifts.dismiss();

        // the paid chat allows a call
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The call button works only once the charge state of this companion has been loaded.
        idleUntil(() -> FriendChatManager.getInstance().isChargeValid("950001"));
        tap(chat.findViewById(R.id.qiqi_chat_view_tel));
        // Robolectric records the started activity instead of launching it, so the test checks the
        // Rong single-audio action and its target itself.
        Intent calling = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("io.rong.intent.action.voip.SINGLEAUDIO", calling.getAction());
        assertEquals("950001", calling.getStringExtra("targetId"));

        // setClass points the recorded intent at the app's own call screen, and the test builds
        // that screen by hand.
        FriendVoiceCallActivity call = Robolectric.buildActivity(FriendVoiceCallActivity.class,
                calling.setClass(chat, FriendVoiceCallActivity.class)).setup().get();
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        assertNotNull(session);
        // Acting as the other side, the test answers the outgoing call so that the call reaches
        // its connected state.
        RongCallClient.getInstance().acceptCall(session.getCallId());
        // Waits until the hang-up button is laid out with a width, so the tap lands on a real
        // view.
        idleUntil(() -> call.findViewById(R.id.rc_voip_call_hangup_btn) != null
                && call.findViewById(R.id.rc_voip_call_hangup_btn).getWidth() > 0);
        tap(call.findViewById(R.id.rc_voip_call_hangup_btn));
        // Hanging up must finish the call screen and clear the client's session.
        idleUntil(call::isFinishing);
        assertNull(RongCallClient.getInstance().getCallSession());
        // the call's record, in the chat: its length
        idleUntil(() -> messages.getAdapter().getItemCount() == 4 && messages.getChildCount() == 4
                && lastRowText(messages).startsWith(chat.getString(R.string.rc_voip_call_duration)));
    }

    /**
     * Reads the last attached child, not the last adapter item, so callers first wait until the
     * child count matches the item count.
     */
    private static String lastRowText(RecyclerView rows) {
        return ((TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.text_layout)).getText().toString();
    }

    /** A message from a user who is no companion: the message list shows her name from her user info. */
    @Test
    public void theMessageListNamesTheSender() throws Exception {
        // No order is placed, so the sender below is not a paid companion of this user.
        HomeApi.start();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, signIn("13800000061")).setup().get();
        // The user id comes from LoginState here, as no account object is fetched.
        final String me = LoginState.getUserId();
        idleUntil(() -> me.equals(RongIMClient.getInstance().getCurrentUserId()));

        tap(main.findViewById(R.id.main_tab_friend));
        idleUntil(() -> main.findViewById(R.id.tab_friends_message_layout) != null);
        // The message entry starts FriendMessageListActivity. started() takes the intent that this
        // tap started, and the test builds the screen from it.
        tap(main.findViewById(R.id.tab_friends_message_layout));
        FriendMessageListActivity list = Robolectric.buildActivity(FriendMessageListActivity.class,
                started(main, FriendMessageListActivity.class)).setup().get();
        // no chat yet: the empty list says so
        TextView empty = (TextView) list.findViewById(R.id.qiqi_layout_no_content);
        // Waits until the empty view has been laid out and is shown before reading its text.
        idleUntil(() -> empty.isShown() && empty.getWidth() > 0);
        assertEquals(list.getString(R.string.qiqi_friends_message_empty), empty.getText().toString());

        // A message from user 20002, who has no order with this user. The list row must get the
        // sender's name from user info.
        ImServer.send(1, "20002", me, "RC:TxtMsg", TextMessage.obtain("你好").encode());
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getChildCount() == 1
                && "小八".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.username)).getText()));
    }

    /**
     * A call to an anchor (no service number: her paid time ends the call) is minimised and then
     * ends; a later call to another anchor, paid for an hour, goes on past the first one's half hour.
     */
    @Test
    public void aLaterCallGoesOnPastAnEarlierCallsPaidTime() throws Exception {
        // Orders for both anchors. Whether the second call survives depends on 20002's order, not
        // on 20001's.
        HomeApi.Store home = HomeApi.start();
        QiqiApiStore.Account account = QiqiApi.store().accountOf("13800000062");
        home.newOrder(account.userId, 20001, 1, 1, 1000, "", "");
        home.newOrder(account.userId, 20002, 1, 2, 1000, "", "");
        final String me = String.valueOf(account.userId);
        Robolectric.buildActivity(MainTabActivity.class, signIn("13800000062")).setup();
        idleUntil(() -> me.equals(RongIMClient.getInstance().getCurrentUserId()));
        // The calls need the microphone permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // A first call is answered and minimised. Its screen is then taken through pause, stop and
        // destroy, as a minimised screen going away would be.
        ActivityController<FriendVoiceCallActivity> first = answeredCall("20001");
        tap(first.get().findViewById(R.id.rc_voip_call_minimize));
        first.pause().stop().destroy();
        // With no call screen left, the first call is ended through the client directly.
        RongCallClient.getInstance().hangUpCall(RongCallClient.getInstance().getCallSession().getCallId());

        answeredCall("20002");
        RongCallSession second = RongCallClient.getInstance().getCallSession();
        // Advancing the main looper's clock by 31 minutes runs any delayed task left by the first
        // call. assertSame shows that the second session was neither ended nor replaced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertSame(second, RongCallClient.getInstance().getCallSession());
    }

    /** Calls her from her chat once her paid time is known, and she answers; returns the call's screen. */
    private static ActivityController<FriendVoiceCallActivity> answeredCall(String anchorId) throws Exception {
        // Opens the chat without a name extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendChatActivity.class).putExtra("anchorId", anchorId);
        FriendChatActivity chat = Robolectric.buildActivity(FriendChatActivity.class, open).setup().get();
        // The call button needs the charge state of this anchor.
        idleUntil(() -> FriendChatManager.getInstance().isChargeValid(anchorId));
        tap(chat.findViewById(R.id.qiqi_chat_view_tel));
        Intent calling = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<FriendVoiceCallActivity> call = Robolectric.buildActivity(FriendVoiceCallActivity.class,
                calling.setClass(chat, FriendVoiceCallActivity.class)).setup();
        // Answers on the other side, so the call screen shows its connected controls.
        RongCallClient.getInstance().acceptCall(RongCallClient.getInstance().getCallSession().getCallId());
        // The minimise button being shown marks the connected state, and the third test then taps
        // it. The controller is returned so the caller can drive the screen's lifecycle.
        idleUntil(() -> call.get().findViewById(R.id.rc_voip_call_minimize).isShown());
        return call;
    }
}
