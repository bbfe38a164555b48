/*
 * Tests RoomManager end to end against LiveRoomServer, with a second member that speaks the frame
 * protocol over its own socket through RoomServerReader and RoomServerWriter. The SDK side is
 * driven by PlayRoomPresenter and RoomPresenter as the room screen drives it, and what it hears
 * from the room comes through MessageDispatcher to the Heard subscriber. One test checks that a
 * chat and a gift from the SDK user reach the other member, and that the other member's chat comes
 * back as an Announce. The other test checks that an unknown web token yields a Noop event.
 */
package com.eldanex.live.sdk.room;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.protocol.PlayerChat;
import com.eldanex.live.protocol.PresentGiftPlayer;
import com.eldanex.live.room.RoomServerReader;
import com.eldanex.live.room.RoomServerWriter;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.LiveTestSupport;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.presenter.PlayRoomPresenter;
import com.eldanex.live.sdk.room.event.RoomMessages;
import com.squareup.wire.Message;

import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.liveroom.LiveData;
import standin.liveroom.LiveRoomServer;

/**
 * The room client (RoomManager, driven by RoomPresenter) in a room of the room server stand-in,
 * with a second member on its own connection: what one says or gives reaches the other.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomManagerTest {
    /**
     * Used as both the anchor id and the room id, and as Member's default room.
     */
    private static final long ROOM = 3003;

    /** What the SDK side hears from the room, through the app's message bus. */
    public static class Heard {
        /**
         * Synchronized because BACKGROUND subscribers run off the test thread while waitFor reads
         * the list.
         */
        final List<Object> events = Collections.synchronizedList(new ArrayList<Object>());

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onChat(RoomMessages.Announce announce) {
            events.add(announce);
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onRefused(RoomMessages.Noop noop) {
            events.add(noop);
        }
    }

    /** Another member, on a connection of its own, speaking the room frames. */
    public static class Member implements RoomServerReader.OnMessageListener {
        public final Socket socket;
        final RoomServerReader reader = new RoomServerReader();
        final List<Message> got = Collections.synchronizedList(new ArrayList<Message>());

        Member(long uid) throws Exception {
            this(uid, ROOM);
        }

        public Member(long uid, long room) throws Exception {
            socket = new Socket("127.0.0.1", LiveRoomServer.start());
            reader.setOnReceiveMessage(this);
            // Reads until end of stream, feeding only the n bytes just read; the copy keeps bytes
            // left in buf by an earlier, longer read out of the reader. Any exception, such as the
            // socket closing, ends the thread.
            Thread t = new Thread(() -> {
                try {
                    InputStream in = socket.getInputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        reader.feed(Arrays.copyOf(buf, n));
                    }
                } catch (Exception e) {
                    // the socket closed
                }
            });
            // Daemon, so a thread blocked on an open socket does not keep the JVM running.
            t.setDaemon(true);
            t.start();
            // The login is written only after the reader thread is running, so the server's
            // replies are read from the first frame on.
            socket.getOutputStream().write(new RoomServerWriter()
                    .packEnterRoom(LiveData.issueWebToken(uid), 15, room, null, null, false, "720"));
        }

        @Override
        public void onMessage(Message msg) {
            got.add(msg);
        }

        public <T> List<T> of(Class<T> type) {
            List<T> list = new ArrayList<>();
            // Iterating a synchronizedList needs its lock held by hand; the new list lets callers
            // read without the lock.
            synchronized (got) {
                for (Message m : got) {
                    if (type.isInstance(m)) {
                        list.add(type.cast(m));
                    }
                }
            }
            return list;
        }
    }

    private final Heard heard = new Heard();
    private Member other;
    private PlayRoomPresenter presenter;

    @Before
    public void setUp() throws Exception {
        LiveTestSupport.setUp();
        // The waits below read heard.events, so heard must receive the bus events from here on;
        // tearDown pairs this call with commit.
        MessageDispatcher.getInstance().discard(heard);
    }

    @After
    public void tearDown() throws Exception {
        // Releases the bus first, then the presenter, the singleton's room and the other member's
        // socket, so no state from this test reaches the next one.
        MessageDispatcher.getInstance().commit(heard);
        if (presenter != null) {
            presenter.unregister();
        }
        RoomManager.getInstance().closeRoom();
        if (other != null) {
            other.socket.close();
        }
    }

    @Test
    public void chatAndGiftReachTheOtherMember() throws Exception {
        LiveSDK.init(RuntimeEnvironment.getApplication(), false);
        // The user and the web token are set directly, skipping login; the token is one that
        // LiveData issued for 1001, which is how the room server admits the user.
        LiveSDK.getInstance().initUser(1001, "acc1001", "viewer", "", "openid", "token");
        LiveSDKManager.getInstance().setWebToken(LiveData.issueWebToken(1001));
        // The other member joins before the SDK user, so it is already in the room to receive what
        // 1001 sends.
        other = new Member(4004);
        RoomParams params = new RoomParams();
        params.anchorId = ROOM;
        params.roomId = ROOM;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        presenter = new PlayRoomPresenter(null);
        presenter.setRoomParams(params);
        presenter.register();
        RoomPresenter room = new RoomPresenter();
        room.attach(activity, params);
        presenter.connectRoomServer();
        room.loginRoomServer();
        LiveTestSupport.waitFor("user 1001 in the room", () -> LiveRoomServer.members(ROOM).contains(1001L));

        room.sendChat("hello from 1001");
        // Sent as a gift: the other member must receive a PresentGiftPlayer whose count is 2.
        room.sendRoomCommand(2, 2, 0);
        LiveTestSupport.waitFor("the chat and the gift at 4004", () ->
                !other.of(PlayerChat.class).isEmpty() && !other.of(PresentGiftPlayer.class).isEmpty());
        PlayerChat chat = other.of(PlayerChat.class).get(0);
        assertEquals("hello from 1001", chat.chat.content);
        assertEquals(Long.valueOf(1001), chat.player.id);
        PresentGiftPlayer gift = other.of(PresentGiftPlayer.class).get(0);
        assertEquals(Long.valueOf(1001), gift.player.id);
        assertEquals(Integer.valueOf(2), gift.presentGift.goods_count);

        other.socket.getOutputStream().write(new RoomServerWriter().packMessage("hi 1001", 1));
        LiveTestSupport.waitFor("4004's chat at 1001", () -> {
            // Scans a copy because the bus thread may still be adding events; the first Announce
            // with this text decides, and its sender must be 4004.
            for (Object e : new ArrayList<>(heard.events)) {
                if (e instanceof RoomMessages.Announce && "hi 1001".equals(((RoomMessages.Announce) e).text)) {
                    return ((RoomMessages.Announce) e).user.uid == 4004;
                }
            }
            return false;
        });
    }

    @Test
    public void anUnknownWebTokenIsRefused() throws Exception {
        // The room is requested with a token the server never issued, and the server address is
        // supplied only afterwards.
        RoomManager.getInstance().connectRoom("no-such-token", 15, ROOM, "720");
        RoomManager.getInstance().onRoomServerConfig("127.0.0.1", LiveRoomServer.start());
        LiveTestSupport.waitFor("the refusal", () -> {
            for (Object e : new ArrayList<>(heard.events)) {
                if (e instanceof RoomMessages.Noop) {
                    return true;
                }
            }
            return false;
        });
    }
}
