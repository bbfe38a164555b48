/*
 * Stand-in for the show-room servers on this machine: navigate (7300), room/UP (7200), seats/GRT
 * (9909), medals (29100), RLSP (7210) and the media UDP socket (7220), all on 127.0.0.1, sharing
 * the state below: who is in which room, who sits on which mic, the login signatures that the room
 * server gave out, and the medals each user holds and wears.
 */
package standin.showroom;

import com.eldanex.qiqi.room.medal.MedalInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ShowRoomServers {
    public static final int NAVIGATE_PORT = 7300;
    public static final int ROOM_PORT = 7200;
    public static final int SEAT_PORT = 9909;
    public static final int MEDAL_PORT = 29100;
    public static final int RLSP_PORT = 7210;
    public static final int MEDIA_PORT = 7220;
    /** 127.0.0.1 as the servers send an address: first octet in the low byte. */
    static final int LOOPBACK = 0x0100007F;

    private static boolean started;

    /** A room: the RLSP connections of its members and the users on its four mics. */
    static final class Room {
        final long id;
        final List<FrameServer.Conn> members = new CopyOnWriteArrayList<FrameServer.Conn>();
        final long[] mics = new long[4];

        Room(long id) {
            this.id = id;
        }
    }

    static final Map<Long, Room> rooms = new ConcurrentHashMap<Long, Room>();
    /** Login signature that the room server gave each user; the medal server checks it. */
    static final Map<Long, byte[]> signatures = new ConcurrentHashMap<Long, byte[]>();
    static final Map<Long, List<MedalInfo>> medals = new ConcurrentHashMap<Long, List<MedalInfo>>();
    static final Map<Long, Integer> wornMedals = new ConcurrentHashMap<Long, Integer>();

    private ShowRoomServers() {
    }

    /** Starts every server once per JVM; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        new NavigateServer().start();
        new RoomServer().start();
        new SeatServer().start();
        new MedalServer().start();
        new RlspServer().start();
        new MediaServer().start();
        started = true;
    }

    /**
     * A gift paid in a room, as the pay server tells the room server: the sender learns the result
     * and the room sees it (packId: the depot entry it came from, 0 for a bought gift).
     */
    public static void present(long roomId, long senderId, String senderNick, long anchorId, String anchorNick,
            int goodsId, int count, int amount, long packId) {
        RlspServer.present(roomId, senderId, senderNick, anchorId, anchorNick, goodsId, count, amount, packId);
    }

    /** Gives a user a medal, as the medal system does when one is earned. */
    public static void awardMedal(long userId, MedalInfo medal) {
        List<MedalInfo> list = medals.get(userId);
        if (list == null) {
            list = new CopyOnWriteArrayList<MedalInfo>();
            medals.put(userId, list);
        }
        list.add(medal);
    }

    static Room room(long id) {
        Room room = rooms.get(id);
        if (room == null) {
            rooms.putIfAbsent(id, new Room(id));
            room = rooms.get(id);
        }
        return room;
    }

    /** The user's medals, the worn one first. */
    static List<MedalInfo> medalsOf(long userId) {
        List<MedalInfo> list = new ArrayList<MedalInfo>();
        List<MedalInfo> held = medals.get(userId);
        if (held != null) {
            list.addAll(held);
        }
        Integer worn = wornMedals.get(userId);
        for (int i = 0; worn != null && i < list.size(); i++) {
            if (list.get(i).mid.intValue() == worn) {
                list.add(0, list.remove(i));
            }
        }
        return list;
    }
}
