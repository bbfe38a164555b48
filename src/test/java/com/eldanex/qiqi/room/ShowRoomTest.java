/*
 * Runs the room jobs of the room screen against the show-room servers that a class-level hook
 * starts once for all the tests. The first test takes the navigate reply's RLSP address to log one
 * member in through RoomManager's data store and a second through its own RlspCommandHandler, then
 * follows the user list and a chat line. The second test checks the login timeout count against a
 * socket that accepts and never answers. The third reaches the medal server through the room login
 * and lists, wears and relists medals. The tests share RoomManager.getInstance() and poll their
 * results with await.
 */
package com.eldanex.qiqi.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldanex.qiqi.room.bean.RankItem;
import com.eldanex.qiqi.room.callback.IMedalListener;
import com.eldanex.qiqi.room.callback.IRoomPacketListener;
import com.eldanex.qiqi.room.callback.IRoomResponse;
import com.eldanex.qiqi.room.callback.IRoomService;
import com.eldanex.qiqi.room.medal.MedalInfo;
import com.eldanex.qiqi.room.medal.RspBody;
import com.eldanex.qiqi.room.message.response.BattleSettleInfo;
import com.eldanex.qiqi.room.message.structure.ChannelMessage;
import com.eldanex.qiqi.room.navigate.room_live_data;
import com.eldanex.qiqi.room.navigate.room_server_addr;
import com.eldanex.qiqi.room.navigate.rsp_body;
import com.eldanex.qiqi.room.util.IpConverter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.showroom.ShowRoomServers;

/**
 * The room jobs as the room screen (NavigateManager) runs them, against the show-room stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowRoomTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Started before any test, since every test connects to these servers' ports or addresses.
        ShowRoomServers.start();
    }

    /**
     * Builds the room user that a login sends: the id and nick go into id and title, and remark is
     * the same for every user.
     */
    private static RankItem user(long id, String nick) {
        RankItem user = new RankItem();
        user.id = id;
        user.title = nick;
        user.remark = "0a1b2c3d";
        return user;
    }

    /**
     * Polls done until it returns true, for at most 10000 ms of real time, and fails the test
     * after that; each round runs the main looper's pending work and sleeps 20 ms, giving the
     * server threads time to answer.
     */
    private static void await(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** What RLSP tells a member: its login result. */
    private static class Member extends IRoomService.Stub {
        final List<ChannelMessage> logins = new ArrayList<ChannelMessage>();

        @Override
        public void onChannelMessage(ChannelMessage message) {
            logins.add(message);
        }
    }

    /** The room's chat lines as a member gets them: speaker (name and id) and text. */
    private static class Chat extends IRoomPacketListener.Stub {
        final List<String> lines = new ArrayList<String>();

        @Override
        public void onBattleSettleInfo(BattleSettleInfo line) {
            // Formats each line as nick#id: text, so bob (1002) saying hello anna gives "bob#1002:
            // hello anna", the string that the first test expects.
            lines.add(line.sendNick.value + "#" + line.userId + ": " + line.score.name);
        }
    }

    @Test
    public void logInThroughNavigateAndRlspSeeUsersAndChat() throws Exception {
        final RoomManager manager = RoomManager.getInstance();
        manager.setRoomUser(user(1001, "anna"));
        final List<rsp_body> navigated = new ArrayList<rsp_body>();
        // Collects the navigate replies in navigated, which the await below polls.
        manager.getChatHelper().setNavigateCallBack(new IRoomResponse.Stub() {
            @Override
            public void onResponseBody(rsp_body body, int type) {
                navigated.add(body);
            }
        });
        NavigateCmdHandler.addHost("navigate.example");
        // Asks the navigate host added just before for room 501; the reply comes asynchronously
        // through the callback above.
        manager.enterChat(501);
        await("navigate reply", new Callable<Boolean>() {
            public Boolean call() {
                return navigated.size() > 0;
            }
        });
        // Takes the first room and the first RLSP address of the first reply; the test relies on
        // the server listing at least one of each.
        room_live_data live = navigated.get(0).msg_get_room_live_data.o_room_data_list.get(0);
        room_server_addr rlsp = live.o_rlsp_addr_list.get(0);
        // The address comes as a 32-bit number and is turned into a dotted string for login; the
        // servers here answer on the loopback address.
        String rlspIp = IpConverter.toIpString(rlsp.uint32_ip);
        assertEquals("127.0.0.1", rlspIp);

        final Member anna = new Member();
        final Chat annaHears = new Chat();
        // Both callbacks are set before login, so the login result and the first chat lines are
        // not missed.
        manager.getDataStore().setRlspCallBack(anna);
        manager.getDataStore().setRlsCallBack(annaHears);
        manager.getDataStore().login(rlspIp, rlsp.uint32_port.shortValue(), 501, "token", false);
        await("anna's login", new Callable<Boolean>() {
            public Boolean call() {
                return anna.logins.size() > 0;
            }
        });
        // The first login message is expected to carry a count of 0.
        assertEquals(0, anna.logins.get(0).count);
        // logged in, the room screen asks for the room's users
        manager.getDataStore().sendCmd(0);
        await("anna in the user list", new Callable<Boolean>() {
            public Boolean call() {
                return manager.findUser(1001) != null;
            }
        });

        // a second member enters the same room and talks
        RlspCommandHandler bob = new RlspCommandHandler();
        // Bob uses his own RlspCommandHandler, not the manager's data store, so he is a second
        // connection to the same room 501.
        bob.setRoomUser(user(1002, "bob"));
        Member bobSees = new Member();
        bob.setRlspCallBack(bobSees);
        bob.login(rlspIp, rlsp.uint32_port.shortValue(), 501, "token", false);
        await("bob in anna's user list", new Callable<Boolean>() {
            public Boolean call() {
                return manager.findUser(1002) != null;
            }
        });
        // Exactly anna and bob, so anna's own entry is not doubled when bob enters.
        assertEquals(2, manager.getUserList().size());
        bob.sendRoomActionDefault("bob", "", 0, "hello anna", 0);
        await("the chat line", new Callable<Boolean>() {
            public Boolean call() {
                return annaHears.lines.size() > 0;
            }
        });
        // The line reaches anna through setRlsCallBack's listener, with bob's nick and id from
        // user(1002, "bob").
        assertEquals("bob#1002: hello anna", annaHears.lines.get(0));

        bob.logout();
        // Logout has to reach anna's user list as a removal, not only as bob's socket closing.
        await("bob gone from the list", new Callable<Boolean>() {
            public Boolean call() {
                return manager.findUser(1002) == null;
            }
        });
        // Both sockets are closed at the end, so later tests in this class start without these
        // connections.
        bob.closeSocket();
        manager.getDataStore().closeSocket();
    }

    /**
     * A login that goes unanswered retries; an answered login starts the count afresh, so one
     * later unanswered login retries again instead of stopping the room.
     */
    @Test
    public void anAnsweredLoginStartsTheTimeoutCountAfresh() throws Exception {
        // An array, so that the anonymous Member can count stopRoom calls into a variable the test
        // reads.
        final int[] stops = {0};
        final Member dora = new Member() {
            @Override
            public void stopRoom() {
                stops[0]++;
            }
        };
        RlspCommandHandler rlsp = new RlspCommandHandler();
        rlsp.setRoomUser(user(3001, "dora"));
        rlsp.setRlspCallBack(dora);
        // a server that takes the connection and never answers
        try (ServerSocket silent = new ServerSocket(7211, 50, InetAddress.getByName("127.0.0.1"))) {
            // The first login goes to port 7211, where the ServerSocket accepts the connection and
            // never answers, so this login stays unanswered.
            rlsp.login("127.0.0.1", (short) 7211, 502, "token", false);
            // Moves the main looper's clock 17 s ahead, running the timeout handling for the
            // unanswered login.
            shadowOf(Looper.getMainLooper()).idleFor(17, TimeUnit.SECONDS);
            // Logs in on the same handler to the show-room RLSP port, which answers; after that
            // answer the count starts afresh.
            rlsp.login("127.0.0.1", (short) ShowRoomServers.RLSP_PORT, 502, "token", false);
            await("dora's login", new Callable<Boolean>() {
                public Boolean call() {
                    return dora.logins.size() > 0;
                }
            });
            // One more unanswered login; after a further 17 s it must retry, not stop the room, so
            // stopRoom is never counted.
            rlsp.login("127.0.0.1", (short) 7211, 502, "token", false);
            shadowOf(Looper.getMainLooper()).idleFor(17, TimeUnit.SECONDS);
            assertEquals(0, stops[0]);
        } finally {
            // Closes the handler's socket even when an assertion fails; try-with-resources closes
            // the silent ServerSocket.
            rlsp.closeSocket();
        }
    }

    /** Medal answers, held strongly because the handler holds its listener weakly. */
    private static class Medals extends IMedalListener.Stub {
        /**
         * Medal list answers arrive through onMedalAdded and wear answers through onMedalRemoved,
         * so each kind is collected apart.
         */
        final List<RspBody> lists = new ArrayList<RspBody>();
        final List<RspBody> wears = new ArrayList<RspBody>();

        @Override
        public void onMedalAdded(RspBody body) {
            lists.add(body);
        }

        @Override
        public void onMedalRemoved(RspBody body) {
            wears.add(body);
        }
    }

    private static MedalInfo medal(int mid, String name) {
        return new MedalInfo.MedalInfoBuilder().setMid(mid).setName(name).build();
    }

    @Test
    public void seatListLeadsToMedalsThatAreListedWornAndReordered() throws Exception {
        final RoomManager manager = RoomManager.getInstance();
        manager.setRoomUser(user(2001, "carl"));
        // Awards two medals to carl (2001) on the server before the login, so the first list holds
        // both.
        ShowRoomServers.awardMedal(2001, medal(11, "first"));
        ShowRoomServers.awardMedal(2001, medal(12, "second"));
        final Medals medals = new Medals();
        manager.setMedalCallBack(medals);

        // login to the room server; its signature and the seat list give the medal server
        manager.init("", RoomServerConfig.defaultHost);
        // Waits for the room login's answer, which sets payload.
        await("the room server's signature", new Callable<Boolean>() {
            public Boolean call() {
                return manager.payload != null;
            }
        });
        await("the medal list", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Sends the request again on every poll, with a 100 ms pause, so a request sent
                // before the medal server is known is followed by others until one is answered.
                manager.sendItemRequest(2001, 0);
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                return medals.lists.size() > 0;
            }
        });
        // Takes the last list, since the repeated requests can bring several answers.
        RspBody list = medals.lists.get(medals.lists.size() - 1);
        assertEquals(0, list.errCode.intValue());
        assertEquals(2, list.userMedalList.msg_medal_list.size());
        // Before any wear, the item reported for 2001 is medal 11, the first one awarded.
        assertEquals(11, manager.getItem(2001).mid.intValue());

        manager.selectItem(12);
        await("the wear answer", new Callable<Boolean>() {
            public Boolean call() {
                return medals.wears.size() > 0;
            }
        });
        assertEquals(0, medals.wears.get(0).userMedalWear.err_code.intValue());
        assertEquals(12, manager.getItem(2001).mid.intValue());

        // the server now lists the worn medal first
        medals.lists.clear();
        manager.sendItemRequest(2001, 0);
        await("the new list", new Callable<Boolean>() {
            public Boolean call() {
                return medals.lists.size() > 0;
            }
        });
        assertEquals(12, medals.lists.get(0).userMedalList.msg_medal_list.get(0).mid.intValue());
        assertNotNull(manager.getItem(2001));
    }
}
