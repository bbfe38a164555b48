package standin.liveroom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * What the mobile-live servers keep (stand-in, in memory): the users with their web tokens and
 * balances, who follows whom, the gift catalogue, each room's income and guards, and the posts. The live-api
 * HTTP routes (standin.http.LiveApi) and the room server (LiveRoomServer) share it.
 */
public final class LiveData {

    /** A user of the live servers. */
    public static final class User {
        public final long uid;
        public String name;
        public String head = "";
        public int level = 1;
        public long coins;
        public long beans;
        public String webToken;
        /** The phone the user bound, or empty. */
        public String phone = "";
        /** The capture their broadcasts use: 0 the native (QIJU) capture, 1 the KSY streamer. */
        public int capture;

        User(long uid) {
            this.uid = uid;
            this.name = "user" + uid;
        }
    }

    /** A gift of the catalogue; type 1 is a super gift. */
    public static final class Gift {
        public final int goodId;
        public final String name;
        public final int price;
        public final int type;
        public final String category;

        public Gift(int goodId, String name, int price, int type, String category) {
            this.goodId = goodId;
            this.name = name;
            this.price = price;
            this.type = type;
            this.category = category;
        }
    }

    /** A guard of an anchor: who, at which level. */
    public static final class Guard {
        public final long uid;
        public final int level;

        Guard(long uid, int level) {
            this.uid = uid;
            this.level = level;
        }
    }

    private static final Map<Long, User> users = new LinkedHashMap<>();
    private static final Map<Long, Set<Long>> follows = new LinkedHashMap<>();
    private static final Map<Long, Long> income = new LinkedHashMap<>();
    private static final Map<Long, List<Guard>> guards = new LinkedHashMap<>();
    private static final List<Gift> gifts = new ArrayList<>();
    private static final Map<Long, Map<Long, Long>> contributions = new LinkedHashMap<>();
    private static final Map<Long, Set<Long>> blacklists = new LinkedHashMap<>();
    private static final Map<Long, Set<Long>> admins = new LinkedHashMap<>();
    /** Coins a new user starts with. */
    public static long startingCoins = 1000;

    /** Guard goods: a month of guarding at a level, at a price. */
    public static final class GuardGoods {
        public final int goodsId;
        public final String name;
        public final int level;
        public final int price;

        public GuardGoods(int goodsId, String name, int level, int price) {
            this.goodsId = goodsId;
            this.name = name;
            this.level = level;
            this.price = price;
        }
    }

    private static final List<GuardGoods> guardGoods = new ArrayList<>();

    /** A post of a user in a circle, with the number of likes it got. */
    public static final class Post {
        public final long postId;
        public final long uid;
        public final long circleId;
        public final String circleName;
        public final String title;
        public final String content;
        public final String audioUrl;
        public final int duration;
        public final String picUrls;
        public final String position;
        public final long createTime = System.currentTimeMillis();
        public int likes;

        Post(long postId, long uid, long circleId, String circleName, String title, String content,
             String audioUrl, int duration, String picUrls, String position) {
            this.postId = postId;
            this.uid = uid;
            this.circleId = circleId;
            this.circleName = circleName;
            this.title = title;
            this.content = content;
            this.audioUrl = audioUrl;
            this.duration = duration;
            this.picUrls = picUrls;
            this.position = position;
        }
    }

    private static final List<Post> posts = new ArrayList<>();

    /** A task of the diamond factory: the diamonds it gives in all, those taken and those waiting. */
    public static final class Task {
        public final int total;
        public int alreadyGet;
        public int canGet;

        Task(int total) {
            this.total = total;
        }
    }

    /** A user's diamond factory: diamonds for sharing rooms, and, as an anchor, for fans sharing theirs. */
    public static final class Factory {
        public final Task share = new Task(FACTORY_TOTAL);
        public final Task anchor = new Task(FACTORY_TOTAL);
    }

    /** The diamonds of one share, and of each of the factory's tasks in all. */
    public static final int SHARE_DIAMONDS = 5, FACTORY_TOTAL = 20;
    private static final Map<Long, Factory> factories = new LinkedHashMap<>();

    /**
     * What a room's broadcast reported: its stream, its mic, where and under which name, whether
     * the anchor left; and, for a user on a mic link, the link's CMS server and whether it is on.
     */
    public static final class Broadcast {
        public String stream = "";
        public String mic = "";
        public String place = "";
        public String name = "";
        public boolean left;
        public long csId;
        public boolean csLinked;
    }

    private static final Map<Long, Broadcast> broadcasts = new LinkedHashMap<>();
    private static final List<Map<String, String>> statistics = new ArrayList<>();
    /** The hints of a room's "go hot" popup: before it has a hot index, and the next step. */
    public static String hotDefaultTip = "Gifts and chat lift the room to the hot list";
    public static String hotTip = "Keep the room busy to stay hot";

    static {
        gifts.add(new Gift(1, "flower", 1, 0, "hot"));
        gifts.add(new Gift(2, "heart", 10, 0, "hot"));
        gifts.add(new Gift(3, "yacht", 500, 1, "luxury"));
        // The hall anchors 20002 (小八) and 20003 (新星) broadcast through the KSY streamer, 20001 natively.
        user(20002).capture = 1;
        user(20003).capture = 1;
        // Named as the guard list tells the tiers apart (白银 silver, 黄金 gold, 钻石 diamond).
        guardGoods.add(new GuardGoods(101, "白银守护", 1, 100));
        guardGoods.add(new GuardGoods(102, "黄金守护", 2, 300));
        guardGoods.add(new GuardGoods(103, "钻石守护", 3, 1000));
    }

    public static synchronized List<GuardGoods> guardGoods() {
        return new ArrayList<>(guardGoods);
    }

    public static synchronized GuardGoods guardGoods(int goodsId) {
        for (GuardGoods g : guardGoods) {
            if (g.goodsId == goodsId) {
                return g;
            }
        }
        return null;
    }

    private LiveData() {
    }

    /** The user with this id, made on first sight; named and faced as the app's account of that id (QiqiApi) when there is one. */
    public static synchronized User user(long uid) {
        User user = users.get(uid);
        if (user == null) {
            user = new User(uid);
            user.coins = startingCoins;
            users.put(uid, user);
        }
        standin.http.QiqiApiStore.Account account = standin.http.QiqiApi.store() == null ? null
                : standin.http.QiqiApi.store().byId(String.valueOf(uid));
        user.name = account != null ? account.nickname : user.name;
        user.head = account != null ? account.face : user.head;
        return user;
    }

    /** Logs a user in: a new web token for them. */
    public static synchronized String issueWebToken(long uid) {
        User user = user(uid);
        user.webToken = UUID.randomUUID().toString().replace("-", "");
        return user.webToken;
    }

    /** The user a web token belongs to, or null. */
    public static synchronized User byToken(String webToken) {
        if (webToken == null || webToken.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (webToken.equals(user.webToken)) {
                return user;
            }
        }
        return null;
    }

    public static synchronized boolean isFollowing(long uid, long target) {
        Set<Long> set = follows.get(uid);
        return set != null && set.contains(target);
    }

    /** Follows or unfollows; returns whether uid follows target afterwards. */
    public static synchronized boolean setFollowing(long uid, long target, boolean follow) {
        Set<Long> set = follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        if (follow) {
            set.add(target);
        } else {
            set.remove(target);
        }
        return follow;
    }

    public static synchronized List<Long> following(long uid) {
        Set<Long> set = follows.get(uid);
        return set == null ? Collections.<Long>emptyList() : new ArrayList<>(set);
    }

    public static synchronized List<Long> followers(long uid) {
        List<Long> list = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : follows.entrySet()) {
            if (e.getValue().contains(uid)) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    public static synchronized List<Gift> gifts() {
        return new ArrayList<>(gifts);
    }

    public static synchronized Gift gift(int goodId) {
        for (Gift gift : gifts) {
            if (gift.goodId == goodId) {
                return gift;
            }
        }
        return null;
    }

    /**
     * Pays for gifts to an anchor: the sender's coins go down, the anchor's beans and room income
     * up. False, and nothing changes, when the sender has too few coins.
     */
    public static synchronized boolean pay(long uid, long anchorId, long amount) {
        User sender = user(uid);
        if (amount < 0 || sender.coins < amount) {
            return false;
        }
        sender.coins -= amount;
        user(anchorId).beans += amount;
        income.put(anchorId, roomIncome(anchorId) + amount);
        contributions.computeIfAbsent(anchorId, k -> new LinkedHashMap<>()).merge(uid, amount, Long::sum);
        return true;
    }

    /** The coins a user has given in gifts, to every anchor. */
    public static synchronized long given(long uid) {
        long sum = 0;
        for (Map<Long, Long> given : contributions.values()) {
            sum += given.getOrDefault(uid, 0L);
        }
        return sum;
    }

    /** What each user gave an anchor, the most first. */
    public static synchronized List<Map.Entry<Long, Long>> contributors(long anchorId) {
        List<Map.Entry<Long, Long>> list = new ArrayList<>();
        Map<Long, Long> given = contributions.get(anchorId);
        if (given != null) {
            for (Map.Entry<Long, Long> e : given.entrySet()) {
                list.add(new java.util.AbstractMap.SimpleImmutableEntry<>(e.getKey(), e.getValue()));
            }
        }
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return list;
    }

    public static synchronized boolean isBlack(long uid, long target) {
        Set<Long> set = blacklists.get(uid);
        return set != null && set.contains(target);
    }

    public static synchronized void setBlack(long uid, long target, boolean black) {
        Set<Long> set = blacklists.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        if (black) {
            set.add(target);
        } else {
            set.remove(target);
        }
    }

    /** The admins of an anchor's room. */
    public static synchronized List<Long> admins(long roomId) {
        Set<Long> set = admins.get(roomId);
        return set == null ? Collections.<Long>emptyList() : new ArrayList<>(set);
    }

    /** Makes the user an admin of the room, or no longer one; false when they already were, or weren't. */
    public static synchronized boolean setAdmin(long roomId, long uid, boolean admin) {
        Set<Long> set = admins.computeIfAbsent(roomId, k -> new LinkedHashSet<>());
        return admin ? set.add(uid) : set.remove(uid);
    }

    public static synchronized long roomIncome(long anchorId) {
        Long value = income.get(anchorId);
        return value == null ? 0 : value;
    }

    /** The anchors who have an income, the most first. */
    public static synchronized List<Long> anchorsByIncome() {
        List<Long> list = new ArrayList<>(income.keySet());
        list.sort((a, b) -> Long.compare(roomIncome(b), roomIncome(a)));
        return list;
    }

    public static synchronized Post addPost(long uid, long circleId, String circleName, String title,
                                            String content, String audioUrl, int duration, String picUrls,
                                            String position) {
        Post post = new Post(posts.size() + 1, uid, circleId, circleName, title, content, audioUrl, duration,
                picUrls, position);
        posts.add(post);
        return post;
    }

    /** A user's posts, the newest first. */
    public static synchronized List<Post> posts(long uid) {
        List<Post> list = new ArrayList<>();
        for (Post post : posts) {
            if (post.uid == uid) {
                list.add(0, post);
            }
        }
        return list;
    }

    public static synchronized Post post(long postId) {
        return postId >= 1 && postId <= posts.size() ? posts.get((int) postId - 1) : null;
    }

    public static synchronized void addGuard(long anchorId, long uid, int level) {
        List<Guard> list = guards.computeIfAbsent(anchorId, k -> new ArrayList<>());
        list.removeIf(g -> g.uid == uid);
        list.add(new Guard(uid, level));
    }

    public static synchronized List<Guard> guards(long anchorId) {
        List<Guard> list = guards.get(anchorId);
        return list == null ? Collections.<Guard>emptyList() : new ArrayList<>(list);
    }

    public static synchronized int guardLevel(long anchorId, long uid) {
        for (Guard g : guards(anchorId)) {
            if (g.uid == uid) {
                return g.level;
            }
        }
        return 0;
    }

    public static synchronized Factory factory(long uid) {
        return factories.computeIfAbsent(uid, k -> new Factory());
    }

    /**
     * A share of an anchor's room: diamonds wait on the sharer's share task and, when a fan shared
     * it, on the anchor's task, while their totals allow. Whether the sharer's diamonds came.
     */
    public static synchronized boolean reportShare(long uid, long anchorId) {
        if (anchorId > 0 && anchorId != uid) {
            credit(factory(anchorId).anchor);
        }
        return credit(factory(uid).share);
    }

    private static boolean credit(Task task) {
        int diamonds = Math.min(SHARE_DIAMONDS, task.total - task.alreadyGet - task.canGet);
        task.canGet += Math.max(0, diamonds);
        return diamonds > 0;
    }

    /** Takes the diamonds waiting on a task ("share" or "anchor") into the user's coins; how many. */
    public static synchronized int takeDiamonds(long uid, String type) {
        Task task = "share".equals(type) ? factory(uid).share : "anchor".equals(type) ? factory(uid).anchor : null;
        if (task == null) {
            return 0;
        }
        int diamonds = task.canGet;
        task.canGet = 0;
        task.alreadyGet += diamonds;
        user(uid).coins += diamonds;
        return diamonds;
    }

    /** The broadcast of an anchor's room. */
    public static synchronized Broadcast broadcast(long roomId) {
        return broadcasts.computeIfAbsent(roomId, k -> new Broadcast());
    }

    /** Keeps one statistics record (its fields as sent). */
    public static synchronized void addStatistics(Map<String, String> record) {
        statistics.add(new LinkedHashMap<>(record));
    }

    /** The statistics records, oldest first. */
    public static synchronized List<Map<String, String>> statistics() {
        return new ArrayList<>(statistics);
    }
}
