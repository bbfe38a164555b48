package com.eldanex.live.sdk.ui.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.live.lib.util.PrefsUtil;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.room.green.DaoHelper;
import com.eldanex.live.sdk.ui.HostApp;
import com.eldanex.live.sdk.ui.PersonalMainActivity;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.ui.AppDriver;
import com.eldanex.qiqi.ui.home.MainTabActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import standin.http.HomeApi;
import standin.http.LiveApi;
import standin.im.ImServer;
import standin.liveroom.LiveData;

/**
 * The live SDK's private chats: a gift in a chat (the conversation's "more" panel, its gift
 * button), paid from the sender's coins to the other user, who is told of it in the chat; the
 * list of chats names the other user.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    private static final long OTHER = 8008, WRITER = 8009, FRIEND = 8010, STRANGER = 8011, PEER = 8012, NEWCOMER = 8013;
    private long me;

    @Before
    public void setUp() throws Exception {
        // The host app's user signs in by phone; the main screen logs in to the live servers with
        // the user's head picture.
        HomeApi.start();
        LiveApi.register();
        Robolectric.buildActivity(MainTabActivity.class, AppDriver.signIn("13800000071")).setup();
        me = Long.parseLong(LoginState.getUserId());
        HostApp.waitFor("the live login", () -> !PrefsUtil.getString(RuntimeEnvironment.getApplication(),
                "jufan", "jufan_web_token").isEmpty());
        // The host app connects its user to the IM cloud.
        RongIMClient.connect(ImServer.issueToken(String.valueOf(me)), null);
    }

    @Test
    public void aChatFromAnotherUserIsListedUnderTheirName() throws Exception {
        // A user they never met writes to them.
        TextMessage hi = TextMessage.obtain("hi");
        hi.setExtra(new JSONObject().put("nickname", "user" + WRITER).toString());
        ImServer.send(1, String.valueOf(WRITER), String.valueOf(me), "RC:TxtMsg", hi.encode());
        HostApp.waitFor("the message kept", () -> DaoHelper.loadUserInfo(WRITER) != null);

        ConversationListActivity list = HostApp.open(ConversationListActivity.class, new Intent());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        HostApp.waitFor("the sender's name", () -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (("user" + WRITER).equals(((TextView) rows.getChildAt(i).findViewById(R.id.user_name)).getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aTextFromTheFriendChatShowsInTheListAndTheChat() throws Exception {
        // The host app's friend chat sends its texts without extra data.
        ImServer.send(1, String.valueOf(FRIEND), String.valueOf(me), "RC:TxtMsg", TextMessage.obtain("在吗").encode());
        HostApp.waitFor("the message kept", () -> DaoHelper.loadUserInfo(FRIEND) != null);

        ConversationListActivity list = HostApp.open(ConversationListActivity.class, new Intent());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        HostApp.waitFor("the text in the list", () -> HostApp.shows(rows, "在吗"));
        AppDriver.tap(rows.getChildAt(0));
        ConversationActivity chat = HostApp.open(ConversationActivity.class, shadowOf(list).getNextStartedActivity());
        HostApp.waitFor("the text in the chat", () -> HostApp.shows(chat.findViewById(R.id.message_list_view), "在吗"));
    }

    @After
    public void tearDown() throws Exception {
        HostApp.stop();
    }

    @Test
    public void aGiftInAPrivateChatIsPaidToTheOtherUser() throws Exception {
        // The main screen started the SDK; once its live login answered, the SDK knows the user's coins.
        HostApp.waitFor("the balance", () -> String.valueOf(LiveData.user(me).coins).equals(LiveSDKManager.getInstance().getCoin()));
        ConversationActivity chat = openChat(OTHER);
        // The other user's info (the gift's receiver) comes in before the user acts.
        long settled = System.currentTimeMillis() + 1000;
        HostApp.waitFor("the other user's info", () -> System.currentTimeMillis() > settled);
        // a text first: it shows in the chat with the user's head picture
        EditText input = (EditText) chat.findViewById(R.id.et_content);
        input.setText("你好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        HostApp.waitFor("the text sent", () -> ImServer.find(String.valueOf(OTHER), 1, String.valueOf(me)) != null);
        Dialog gifts = openGifts(chat);
        TextView coins = (TextView) gifts.findViewById(R.id.tv_money);
        long before = LiveData.user(me).coins;
        ViewPager pages = (ViewPager) gifts.findViewById(R.id.view_pager_gift);
        HostApp.waitFor("the gifts and the coins", () -> pages.getAdapter() != null
                && coins.getText().toString().equals(String.valueOf(before)));
        AppDriver.tap(gifts.findViewById(R.id.tv_send));
        HostApp.waitFor("the gift paid", () -> LiveData.user(OTHER).beans == 1);
        assertEquals(before - 1, LiveData.user(me).coins);
        // The chat tells the other user of the gift.
        HostApp.waitFor("the gift's message", () -> ImServer.find(String.valueOf(OTHER), 1, String.valueOf(me)).messages.size() == 2);
    }

    @Test
    public void aGiftChosenBeforeTheOtherUsersInfoCameGoesToThem() throws Exception {
        HostApp.waitFor("the balance", () -> String.valueOf(LiveData.user(me).coins).equals(LiveSDKManager.getInstance().getCoin()));
        Dialog gifts;
        // The user opens the gifts before the live server answers with the other user's info.
        synchronized (LiveData.class) {
            gifts = openGifts(openChat(STRANGER));
        }
        ViewPager pages = (ViewPager) gifts.findViewById(R.id.view_pager_gift);
        HostApp.waitFor("the gifts", () -> pages.getAdapter() != null);
        AppDriver.tap(gifts.findViewById(R.id.tv_send));
        HostApp.waitFor("the gift paid", () -> LiveData.user(STRANGER).beans == 1);
    }

    @Test
    public void aNewcomersFirstMessageLeavesTheOpenChatsUserInPlace() throws Exception {
        ImServer.send(1, String.valueOf(PEER), String.valueOf(me), "RC:TxtMsg", TextMessage.obtain("在吗").encode());
        HostApp.waitFor("the message kept", () -> DaoHelper.loadUserInfo(PEER) != null);
        ConversationActivity chat = openChat(PEER);
        RecyclerView rows = (RecyclerView) chat.findViewById(R.id.recycler_view);
        HostApp.waitFor("the text in the chat", () -> HostApp.shows(rows, "在吗"));
        // While the chat is open, a user never met writes; the app asks for their info.
        ImServer.send(1, String.valueOf(NEWCOMER), String.valueOf(me), "RC:TxtMsg", TextMessage.obtain("hi").encode());
        HostApp.waitFor("the newcomer's info", () -> DaoHelper.loadUserInfo(NEWCOMER) != null
                && ("user" + NEWCOMER).equals(DaoHelper.loadUserInfo(NEWCOMER).userName));
        long settled = System.currentTimeMillis() + 500;
        HostApp.waitFor("the info handed round", () -> System.currentTimeMillis() > settled);
        // The head beside the chat user's text opens the chat user's page.
        AppDriver.tap(rows.getChildAt(0).findViewById(R.id.sdv_head));
        assertEquals(PEER, AppDriver.started(chat, PersonalMainActivity.class).getLongExtra("userId", 0));
    }

    /** A private chat with this user, opened through the SDK's startConversation. */
    private static ConversationActivity openChat(long uid) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LiveSDKManager.getInstance().startConversation(list, Conversation.ConversationType.PRIVATE,
                String.valueOf(uid), "user" + uid);
        return HostApp.open(ConversationActivity.class, shadowOf(list).getNextStartedActivity());
    }

    /** The chat's gifts, from its "more" panel. */
    private static Dialog openGifts(ConversationActivity chat) throws Exception {
        AppDriver.tap(chat.findViewById(R.id.iv_panel_more));
        HostApp.waitFor("the more panel", () -> chat.findViewById(R.id.iv_gift) != null);
        AppDriver.tap(chat.findViewById(R.id.iv_gift));
        return ShadowDialog.getLatestDialog();
    }
}
