package standin.liveroom;

import com.eldanex.live.protocol.ChannelConfig;
import com.eldanex.live.protocol.ChannelIdsResponse;
import com.eldanex.live.protocol.ChannelNumResponse;
import com.eldanex.live.protocol.ChannelPidConfig;
import com.eldanex.live.protocol.ConversationItem;
import com.eldanex.live.protocol.DoLike;
import com.eldanex.live.protocol.DoLikeList;
import com.eldanex.live.protocol.DoLikeRequest;
import com.eldanex.live.protocol.ErrorCode;
import com.eldanex.live.protocol.GoodsItem;
import com.eldanex.live.protocol.GuardianInfo;
import com.eldanex.live.protocol.GuardianList;
import com.eldanex.live.protocol.IdMessage;
import com.eldanex.live.protocol.ManagerNotify;
import com.eldanex.live.protocol.ManagerTimesNotify;
import com.eldanex.live.protocol.MessageItem;
import com.eldanex.live.protocol.PBPlayer;
import com.eldanex.live.protocol.PlayerChat;
import com.eldanex.live.protocol.PlayerGuardInfo;
import com.eldanex.live.protocol.PlayerIdList;
import com.eldanex.live.protocol.PlayerJudgeMessage;
import com.eldanex.live.protocol.PlayerList;
import com.eldanex.live.protocol.PlayerListResponse;
import com.eldanex.live.protocol.PlayerListResponse2;
import com.eldanex.live.protocol.PlayerRange;
import com.eldanex.live.protocol.PresentGiftPlayer;
import com.eldanex.live.protocol.RangeWindow;
import com.eldanex.live.protocol.ResultCode;
import com.eldanex.live.protocol.ResultCode2;
import com.eldanex.live.protocol.RoomLogin;
import com.eldanex.live.protocol.ServerTimeVideo;
import com.eldanex.live.protocol.StartLiveResponse;
import com.eldanex.live.protocol.StopLiveResponse;
import com.eldanex.live.protocol.TextContent;
import com.eldanex.live.protocol.TypedContent;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mobile-live room server, on a port of this machine that the reply of
 * cgi/room/getRoomServer hands out. It speaks the frames of live.room.RoomServerWriter and
 * RoomServerReader (2-byte big-endian body length, 2-byte head, Wire body) and answers enter room,
 * heartbeat, chat, danmu, gift, praise, audiences, guard and mic link requests from its own state
 * (the members of each room) and LiveData (users, balances, gifts, guards); the live-api's manager
 * routes kick and silence members through it.
 */
public final class LiveRoomServer {

    /** Heads of the frames, as RoomServerWriter and RoomServerReader number them. */
    static final int HEARTBEAT = 0, ENTER = 1, LOGOUT = 2, COME = 4, LEAVE = 5, MESSAGE = 6, AUDIENCES = 7,
            SEND_GIFT = 9, PRAISE = 16, KICK_BROADCAST = 19, SILENCE_BROADCAST = 21, PRAISE_BROADCAST = 17, GIFT_BROADCAST = 18, DANMU = 22,
            DANMU_BROADCAST = 23, GUARD_LIST = 33, GUARD_BUY = 35, GUARD_BROADCAST = 36, LINK_REQUEST = 38,
            LINK_COUNT = 39, LINK_LIST = 40, LINK_REPLY = 41, LINK_ACCEPTED = 48, LINK_ENDED = 49;
    /** Reply code of a guard that the sender's coins don't cover (the guard list's recharge). */
    public static final int NOT_ENOUGH_COINS = 401;
    /** Reply code of a gift that the sender's coins don't cover: the room shows a failed gift (401 is a lost login). */
    public static final int GIFT_NOT_PAID = 2;
    /**
     * How long an enter takes to reach the server, as over a network. Right after it connects, the
     * room client clears its frame reader on another thread (RoomManager's HANDLER_LOGIN); over a
     * network that comes before the answer, but an answer sent at once could be cleared away while
     * it was read, and the client gave the room up 18 s later.
     */
    static final long ENTER_ANSWER_DELAY_MS = 150;

    private static ServerSocket server;
    private static final Map<Long, List<Member>> rooms = new LinkedHashMap<>();
    private static final Map<Long, List<Member>> links = new LinkedHashMap<>();

    /** One connection: a user in a room. */
    private static final class Member {
        final Socket socket;
        LiveData.User user;
        long roomId;
        /** The channels of the member's own mic, as their last link request named them. */
        Long audioChannel, videoChannel, maxChannel;

        Member(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(int head, byte[] body) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(new byte[] {(byte) (body.length >> 8), (byte) body.length, (byte) (head >> 8), (byte) head});
            out.write(body);
            out.flush();
        }
    }

    private LiveRoomServer() {
    }

    /** Starts the server once for this process, with the mic link's CMS and the rtmp ingest; returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            CmsServer.start();
            RtmpIngest.start();
            server = new ServerSocket(0, 50, InetAddress.getByAddress(new byte[] {127, 0, 0, 1}));
            Thread accept = new Thread(LiveRoomServer::acceptLoop, "live-room-server");
            accept.setDaemon(true);
            accept.start();
        }
        return server.getLocalPort();
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getLocalPort();
    }

    /** The uids of a room's members, in the order they entered. */
    public static synchronized List<Long> members(long roomId) {
        List<Long> uids = new ArrayList<>();
        for (Member m : room(roomId)) {
            uids.add(m.user.uid);
        }
        return uids;
    }

    private static void acceptLoop() {
        while (true) {
            try {
                Socket socket = server.accept();
                Thread reader = new Thread(() -> serve(new Member(socket)), "live-room-member");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Member member) {
        try (Socket socket = member.socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int length = in.readUnsignedShort();
                int head = in.readShort();
                byte[] body = new byte[length];
                in.readFully(body);
                handle(member, head, body);
            }
        } catch (EOFException e) {
            // the client closed the connection
        } catch (IOException e) {
            // a broken connection ends the member like a logout
        } finally {
            leave(member);
        }
    }

    private static void handle(Member member, int head, byte[] body) throws IOException {
        if (head == ENTER) {
            enter(member, RoomLogin.ADAPTER.decode(body));
            return;
        }
        if (member.user == null) {
            return;
        }
        switch (head) {
            case HEARTBEAT:
                member.send(HEARTBEAT, encode(ServerTimeVideo.ADAPTER,
                        new ServerTimeVideo.ServerTimeVideoBuilder().setServerTime(now()).build()));
                break;
            case LOGOUT:
                leave(member);
                break;
            case MESSAGE: {
                TypedContent chat = TypedContent.ADAPTER.decode(body);
                broadcast(member.roomId, MESSAGE, encode(PlayerChat.ADAPTER,
                        new PlayerChat.Builder().setPlayer(player(member.user)).setChat(chat).build()));
                break;
            }
            case DANMU: {
                TextContent text = TextContent.ADAPTER.decode(body);
                member.send(DANMU, encode(ResultCode.ADAPTER, new ResultCode.Builder().setCode(0).build()));
                broadcast(member.roomId, DANMU_BROADCAST, encode(PlayerJudgeMessage.ADAPTER,
                        new PlayerJudgeMessage.Builder().setPlayer(player(member.user)).setMsg(text)
                                .setJudous(LiveData.roomIncome(member.roomId)).build()));
                break;
            }
            case AUDIENCES: {
                ConversationItem range = ConversationItem.ADAPTER.decode(body);
                PlayerRange.Builder reply = new PlayerRange.Builder().setStart(range.start).setEnd(range.end);
                reply.players = players(slice(room(member.roomId), range.start, range.end));
                member.send(AUDIENCES, encode(PlayerRange.ADAPTER, reply.build()));
                break;
            }
            case SEND_GIFT:
                sendGift(member, MessageItem.ADAPTER.decode(body));
                break;
            case PRAISE: {
                DoLike like = DoLikeRequest.ADAPTER.decode(body).dl;
                DoLikeList.DoLikeListBuilder reply = new DoLikeList.DoLikeListBuilder();
                reply.doLikes = Collections.singletonList(like);
                broadcast(member.roomId, PRAISE_BROADCAST, encode(DoLikeList.ADAPTER, reply.build()));
                break;
            }
            case GUARD_LIST: {
                RangeWindow range = RangeWindow.ADAPTER.decode(body);
                GuardianList.GuardianListBuilder reply = new GuardianList.GuardianListBuilder()
                        .setStart(range.start).setEnd(range.end);
                List<LiveData.Guard> guards = LiveData.guards(member.roomId);
                int from = Math.max(0, value(range.start));
                int to = Math.min(guards.size(), Math.max(from, value(range.end)));
                for (LiveData.Guard guard : guards.subList(from, to)) {
                    reply.guardians.add(guardian(member.roomId, guard));
                }
                member.send(GUARD_LIST, encode(GuardianList.ADAPTER, reply.build()));
                break;
            }
            case GUARD_BUY:
                buyGuard(member, GoodsItem.ADAPTER.decode(body));
                break;
            case LINK_REQUEST: {
                ChannelConfig config = ChannelConfig.ADAPTER.decode(body);
                boolean start = Boolean.TRUE.equals(config.IsStart);
                member.audioChannel = config.AudioChannelId;
                member.videoChannel = config.VideoChannelId;
                member.maxChannel = config.MaxChannelId;
                link(member, start);
                member.send(LINK_REQUEST, encode(StartLiveResponse.ADAPTER,
                        new StartLiveResponse.StartLiveResponseBuilder().setResult(0).setIsStart(start).build()));
                // The room's anchor learns how many members ask for the mic.
                Member anchor = find(member.roomId, member.roomId);
                if (anchor != null && anchor != member) {
                    sendQuietly(anchor, LINK_COUNT, encode(ChannelNumResponse.ADAPTER,
                            new ChannelNumResponse.ChannelNumResponseBuilder().setNum(linked(member.roomId).size())
                                    .build()));
                }
                break;
            }
            case LINK_LIST: {
                PlayerListResponse.PlayerListResponseBuilder reply = new PlayerListResponse.PlayerListResponseBuilder();
                reply.player = new ArrayList<>();
                for (Member m : linked(member.roomId)) {
                    PBPlayer.PBPlayerBuilder p = playerBuilder(m.user);
                    p.audioChannelId = m.audioChannel;
                    p.videoChannelId = m.videoChannel;
                    p.maxChannelId = m.maxChannel;
                    reply.player.add(p.build());
                }
                member.send(LINK_LIST, encode(PlayerListResponse.ADAPTER, reply.build()));
                break;
            }
            case LINK_REPLY: {
                ChannelPidConfig config = ChannelPidConfig.ADAPTER.decode(body);
                boolean start = Boolean.TRUE.equals(config.IsStart);
                Member asker = find(member.roomId, value(config.Pid));
                if (!start) {
                    unlink(member.roomId, value(config.Pid));
                }
                // The anchor's answer goes to the member: the anchor's channels to link with, or
                // the end of the link.
                if (asker != null && start) {
                    sendQuietly(asker, LINK_ACCEPTED, encode(ChannelIdsResponse.ADAPTER,
                            new ChannelIdsResponse.ChannelIdsResponseBuilder().setAudioChannelId(config.AudioChannelId)
                                    .setVideoChannelId(config.VideoChannelId).setMaxChannelId(config.MaxChannelId)
                                    .build()));
                } else if (asker != null) {
                    sendQuietly(asker, LINK_ENDED, encode(IdMessage.ADAPTER,
                            new IdMessage.IdMessageBuilder().setId(member.user.uid).build()));
                }
                member.send(LINK_REPLY, encode(StopLiveResponse.ADAPTER,
                        new StopLiveResponse.StopLiveResponseBuilder().setResult(0).setIsStart(start).build()));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Enters the room: result 0 with the members, or 1 for an unknown web token. Then the whole
     * room, the one who came too, is told who came and how many are in (the room's number).
     */
    private static void enter(Member member, RoomLogin login) throws IOException {
        try {
            Thread.sleep(ENTER_ANSWER_DELAY_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        LiveData.User user = LiveData.byToken(login.key);
        PlayerListResponse2.PlayerListResponseBuilder reply = new PlayerListResponse2.PlayerListResponseBuilder();
        if (user == null || login.roomId == null) {
            member.send(ENTER, encode(PlayerListResponse2.ADAPTER, reply.setResult(1).build()));
            return;
        }
        leave(member);
        long roomId = login.roomId;
        List<Member> members;
        synchronized (LiveRoomServer.class) {
            member.user = user;
            member.roomId = roomId;
            room(roomId).add(member);
            members = new ArrayList<>(room(roomId));
        }
        reply.setResult(0).setServerTime(now()).setJudous(LiveData.roomIncome(roomId)).setForbidSpeak(0)
                .setHotHallIndex(0).setIsGuardian(LiveData.guardLevel(roomId, user.uid) > 0 ? 1 : 0);
        reply.players = players(members);
        member.send(ENTER, encode(PlayerListResponse2.ADAPTER, reply.build()));
        // The room presenter takes the number only from this message, and lays its players over
        // the head of its list: they are the same members as the answer's, so no one is there twice.
        PlayerList.Builder come = new PlayerList.Builder().setCount((long) members.size());
        come.player = Collections.singletonList(player(user));
        come.players = players(members);
        byte[] frame = encode(PlayerList.ADAPTER, come.build());
        for (Member m : members) {
            sendQuietly(m, COME, frame);
        }
    }

    /**
     * A manager puts a user out of a room (or, with roomId 0, out of every room): the room is
     * told, and the user leaves. False when the user is in no such room.
     */
    public static boolean kick(long roomId, long uid) {
        List<Member> kicked = new ArrayList<>();
        synchronized (LiveRoomServer.class) {
            for (List<Member> members : rooms.values()) {
                for (Member m : members) {
                    if (m.user.uid == uid && (roomId == 0 || m.roomId == roomId)) {
                        kicked.add(m);
                    }
                }
            }
        }
        for (Member m : kicked) {
            LiveData.User user = LiveData.user(uid);
            broadcast(m.roomId, KICK_BROADCAST, encode(ManagerNotify.ADAPTER, new ManagerNotify.Builder()
                    .roomId(m.roomId).managerId(0L).managerName("").playerId(uid)
                    .playerName(user.name).build()));
            leave(m);
        }
        return !kicked.isEmpty();
    }

    /** A manager silences a user in a room for some seconds: the room is told until when. */
    public static boolean silence(long roomId, long uid, int seconds) {
        if (!members(roomId).contains(uid)) {
            return false;
        }
        broadcast(roomId, SILENCE_BROADCAST, encode(ManagerTimesNotify.ADAPTER, new ManagerTimesNotify.Builder()
                .roomId(roomId).managerId(0L).managerName("").playerId(uid)
                .playerName(LiveData.user(uid).name).times(now() + seconds).build()));
        return true;
    }

    /** Leaves the room the member is in; the others are told who left. */
    private static void leave(Member member) {
        List<Member> others;
        synchronized (LiveRoomServer.class) {
            if (member.user == null || !room(member.roomId).remove(member)) {
                return;
            }
            unlink(member.roomId, member.user.uid);
            others = new ArrayList<>(room(member.roomId));
        }
        PlayerIdList.Builder left = new PlayerIdList.Builder().setCount((long) others.size());
        left.playerIds = Collections.singletonList(member.user.uid);
        left.players = players(others);
        byte[] frame = encode(PlayerIdList.ADAPTER, left.build());
        for (Member other : others) {
            sendQuietly(other, LEAVE, frame);
        }
    }

    /** A gift costs its price times the count, paid to the room's anchor; all members see it. */
    private static void sendGift(Member member, MessageItem item) throws IOException {
        LiveData.Gift gift = LiveData.gift(value(item.goods_id));
        int count = Math.max(1, value(item.goods_count));
        boolean paid = gift != null && LiveData.pay(member.user.uid, member.roomId, (long) gift.price * count);
        int code = gift == null ? 1 : paid ? 0 : GIFT_NOT_PAID;
        member.send(SEND_GIFT, encode(ResultCode2.ADAPTER, new ResultCode2.ResultCodeBuilder().setCode(code).build()));
        if (paid) {
            broadcast(member.roomId, GIFT_BROADCAST, encode(PresentGiftPlayer.ADAPTER,
                    new PresentGiftPlayer.PresentGiftPlayerBuilder().setPlayer(player(member.user))
                            .setPresentGift(item).setJudous(LiveData.roomIncome(member.roomId)).build()));
        }
    }

    /** Buys months of guarding the room's anchor; all members see the new guard. */
    private static void buyGuard(Member member, GoodsItem item) throws IOException {
        LiveData.GuardGoods goods = LiveData.guardGoods(value(item.goods_id));
        int months = Math.max(1, value(item.goods_count));
        boolean paid = goods != null && LiveData.pay(member.user.uid, member.roomId, (long) goods.price * months);
        int code = goods == null ? 1 : paid ? 0 : NOT_ENOUGH_COINS;
        member.send(GUARD_BUY, encode(ErrorCode.ADAPTER, new ErrorCode.ErrorCodeBuilder().setCode(code).build()));
        if (paid) {
            LiveData.addGuard(member.roomId, member.user.uid, goods.level);
            broadcast(member.roomId, GUARD_BROADCAST, encode(PlayerGuardInfo.ADAPTER,
                    new PlayerGuardInfo.PlayerGuardInfoBuilder().setPlayer(player(member.user))
                            .setGuardLevel(goods.level).setJudous(LiveData.roomIncome(member.roomId)).build()));
        }
    }

    private static synchronized void link(Member member, boolean start) {
        List<Member> list = links.computeIfAbsent(member.roomId, k -> new ArrayList<>());
        list.remove(member);
        if (start) {
            list.add(member);
        }
    }

    private static synchronized void unlink(long roomId, long uid) {
        List<Member> list = links.get(roomId);
        if (list != null) {
            list.removeIf(m -> m.user.uid == uid);
        }
    }

    /** The member of a room with this uid, or null. */
    private static synchronized Member find(long roomId, long uid) {
        for (Member m : room(roomId)) {
            if (m.user.uid == uid) {
                return m;
            }
        }
        return null;
    }

    private static synchronized List<Member> linked(long roomId) {
        List<Member> list = links.get(roomId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private static void broadcast(long roomId, int head, byte[] body) {
        List<Member> members;
        synchronized (LiveRoomServer.class) {
            members = new ArrayList<>(room(roomId));
        }
        for (Member m : members) {
            sendQuietly(m, head, body);
        }
    }

    private static void sendQuietly(Member member, int head, byte[] body) {
        try {
            member.send(head, body);
        } catch (IOException e) {
            // that member's own reader ends the connection
        }
    }

    private static synchronized List<Member> room(long roomId) {
        return rooms.computeIfAbsent(roomId, k -> new ArrayList<>());
    }

    private static List<Member> slice(List<Member> members, Integer start, Integer end) {
        synchronized (LiveRoomServer.class) {
            int from = Math.max(0, Math.min(members.size(), value(start)));
            int to = Math.max(from, Math.min(members.size(), value(end) + 1));
            return new ArrayList<>(members.subList(from, to));
        }
    }

    private static List<PBPlayer> players(List<Member> members) {
        List<PBPlayer> list = new ArrayList<>();
        synchronized (LiveRoomServer.class) {
            for (Member m : members) {
                list.add(player(m.user));
            }
        }
        return list;
    }

    private static PBPlayer player(LiveData.User user) {
        return playerBuilder(user).build();
    }

    private static PBPlayer.PBPlayerBuilder playerBuilder(LiveData.User user) {
        return new PBPlayer.PBPlayerBuilder().setId(user.uid).setName(user.name).setLevel(user.level)
                .setHeadImgSmall(user.head).setHeadImgMid(user.head).setHeadImgBig(user.head)
                .setFollower(LiveData.followers(user.uid).size()).setFollow(LiveData.following(user.uid).size());
    }

    private static GuardianInfo guardian(long anchorId, LiveData.Guard guard) {
        LiveData.User user = LiveData.user(guard.uid);
        GuardianInfo.GuardianInfoBuilder b = new GuardianInfo.GuardianInfoBuilder();
        b.userId = user.uid;
        b.nickname = user.name;
        b.level = user.level;
        b.headImgSmall = user.head;
        b.gender = 0;
        b.duration = 30;
        b.guardLevel = guard.level;
        b.online = members(anchorId).contains(user.uid) ? 1 : 0;
        b.attention = LiveData.isFollowing(user.uid, anchorId);
        return b.build();
    }

    private static <M extends Message<M, ?>> byte[] encode(ProtoAdapter<M> adapter, M message) {
        return adapter.encode(message);
    }

    private static int value(Integer i) {
        return i == null ? 0 : i;
    }

    private static long value(Long l) {
        return l == null ? 0 : l;
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
