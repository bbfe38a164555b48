/*
 * Tests that a private IM text to the logged-in user goes through MSGManager into the chat
 * database and out to the chat screens. The user is set up, the IM client is connected with a
 * token from ImServer and the SDK is started, and only then is the host app's own receive listener
 * installed. Once the client reports user 5005, ImServer sends a text from 6006. The test reads
 * the message back through DaoHelper, checks that the ChatScreen subscriber got it, and checks
 * that the host listener heard it exactly once.
 */
package com.eldanex.live.sdk.room.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.LiveTestSupport;
import com.eldanex.live.sdk.bean.MessageContainer;
import com.eldanex.live.sdk.room.green.DaoHelper;
import com.eldanex.live.sdk.room.green.MSG;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.im.ImServer;

/**
 * A private message to the logged-in user arrives through the IM client: MSGManager stores it
 * through the chat database's DAOs, where it is read back, and hands it to the chat screens; the
 * host app's own listener hears it as well.
 */
@RunWith(RobolectricTestRunner.class)
public class MSGManagerTest {

    /** A chat screen: gets each arriving message. */
    public static class ChatScreen {
        final List<MessageContainer.MessageWrapper> got = Collections.synchronizedList(new ArrayList<>());

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventRCMessage(MessageContainer.MessageWrapper wrapper) {
            got.add(wrapper);
        }
    }

    private final ChatScreen screen = new ChatScreen();

    @Before
    public void setUp() throws Exception {
        LiveTestSupport.setUp();
        MessageDispatcher.getInstance().discard(screen);
    }

    @After
    public void tearDown() {
        MessageDispatcher.getInstance().commit(screen);
        // Clears the host listener and logs the client out, so the next test starts with no
        // listener and no connection.
        RongIMClient.setOnReceiveMessageListener(null);
        RongIMClient.getInstance().logout();
    }

    @Test
    public void aReceivedMessageIsStoredAndReadBack() throws Exception {
        LiveSDK.init(RuntimeEnvironment.getApplication(), false);
        LiveSDK.getInstance().initUser(5005, "acc5005", "me", "", "openid", "token");
        RongIMClient.connect(ImServer.issueToken("5005"), null);
        LiveSDK.getInstance().start();
        // The host app's friend chat then installs its own client listener (FriendChatManager).
        List<io.rong.imlib.model.Message> hostGot = Collections.synchronizedList(new ArrayList<>());
        // The assertions below show that both this listener and MSGManager get the message, even
        // though this listener is installed last.
        RongIMClient.setOnReceiveMessageListener((message, left) -> {
            hostGot.add(message);
            return false;
        });
        LiveTestSupport.waitFor("the IM connection", () -> "5005".equals(RongIMClient.getInstance().getCurrentUserId()));

        ImServer.send(Conversation.ConversationType.PRIVATE.getValue(), "6006", "5005", "RC:TxtMsg",
                TextMessage.obtain("hello 5005").encode());
        LiveTestSupport.waitFor("the message on the chat screen", () -> !screen.got.isEmpty());

        // Database ids come from the users that DaoHelper stores, not from the IM user ids 5005
        // and 6006.
        long self = DaoHelper.loadUserInfo(5005).id;
        long peer = DaoHelper.loadUserInfo(6006).id;
        List<MSG> stored = DaoHelper.queryMSG(self, peer);
        assertEquals(1, stored.size());
        MSG msg = stored.get(0);
        assertEquals("hello 5005", msg.getContent());
        assertEquals(peer, msg.getSenderID());
        assertEquals(self, msg.getReceiverID());
        // A newly received message is stored as unread.
        assertEquals(MSG.NO_READ, msg.getMsgState());
        assertEquals(6006, msg.getSender().getUid());
        assertTrue(screen.got.get(0).message.getContent() instanceof TextMessage);
        assertEquals(1, hostGot.size());
    }
}
