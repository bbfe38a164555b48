package standin.http;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the app's servers for the guards and the fans groups of the show room: the guard
 * levels and their monthly prices, opening (or extending) a guard on an anchor, paid from the
 * account's coins and refused with too few, an anchor's guards, a user's guards and guard
 * nickname; the fans groups a user is in (the anchors they follow) with the intimacy their gifts
 * to that anchor give and its level, an anchor's QQ fans groups, and the fans' contribution rank
 * of an anchor. It keeps guards and groups in GuardApi.Store and reads accounts, rooms and the
 * gifts sent from QiqiApi's and RoomApi's stores.
 */
public final class GuardApi {
    private static final String API = "api.example";
    private static final String FANS = "fans.example";
    private static final long DAY = 24L * 3600 * 1000;
    /** The intimacy a fans group's levels 1 to 40 start at. */
    private static final int[] LEVEL_SCORES = {0, 0, 100, 400, 800, 1300, 1800, 2300, 2800, 3400, 4000, 4800,
            5800, 7000, 8300, 9800, 11500, 13400, 15500, 17700, 20000, 22400, 25500, 29100, 33500, 38600, 44200,
            50600, 57600, 65200, 80000, 89000, 99200, 110700, 123500, 137600, 153000, 169600, 187500, 206700, 240000};

    /** One guard: a user guarding an anchor at a level until a time. */
    public static final class Guard {
        public final int id;
        public final long userId;
        public final String anchorId;
        public int level;
        public long until;

        Guard(int id, long userId, String anchorId) {
            this.id = id;
            this.userId = userId;
            this.anchorId = anchorId;
        }
    }

    /** One QQ fans group of an anchor, open to its fans from a level on. */
    public static final class QqGroup {
        public final String name;
        public final String key;
        public final int vipLevel;

        QqGroup(String name, String key, int vipLevel) {
            this.name = name;
            this.key = key;
            this.vipLevel = vipLevel;
        }
    }

    /** What these servers keep. */
    public static final class Store {
        /** The guard levels and their price a month, in coins. */
        public final Map<Integer, Integer> levelPrices = new LinkedHashMap<Integer, Integer>();
        public final List<Guard> guards = new ArrayList<Guard>();
        /** The name a user's guards carry, by user id. */
        public final Map<Long, String> guardNicknames = new LinkedHashMap<Long, String>();
        /** The QQ fans groups, by anchor id. */
        public final Map<String, List<QqGroup>> qqGroups = new LinkedHashMap<String, List<QqGroup>>();

        Store() {
            levelPrices.put(1, 300);
            levelPrices.put(2, 1000);
            levelPrices.put(3, 3000);
            List<QqGroup> groups = new ArrayList<QqGroup>();
            groups.add(new QqGroup("小七粉丝群", "qqgroup20001a", 0));
            groups.add(new QqGroup("小七贵族群", "qqgroup20001b", 5));
            qqGroups.put("20001", groups);
        }

        synchronized Guard guard(long userId, String anchorId) {
            for (Guard g : guards) {
                if (g.userId == userId && g.anchorId.equals(anchorId)) {
                    return g;
                }
            }
            Guard g = new Guard(guards.size() + 1, userId, anchorId);
            guards.add(g);
            return g;
        }
    }

    private static Store store;

    private GuardApi() {
    }

    public static Store store() {
        return store;
    }

    private static QiqiApiStore.Room roomOf(String anchorId) {
        for (QiqiApiStore.Room room : QiqiApi.store().rooms) {
            if (room.anchorId.equals(anchorId)) {
                return room;
            }
        }
        return null;
    }

    private static int daysLeft(Guard g) {
        return (int) Math.max(0, (g.until - System.currentTimeMillis() + DAY - 1) / DAY);
    }

    /** The coins each user gave the anchor in gifts, largest first. */
    static List<Map.Entry<Long, Long>> givers(String anchorId) {
        Map<Long, Long> coins = new LinkedHashMap<Long, Long>();
        for (String sent : new ArrayList<String>(RoomApi.store().sentGifts)) {
            // "user>anchor:goods x count"
            String[] p = sent.split("[>: ]+x? *");
            if (!p[1].equals(anchorId)) {
                continue;
            }
            for (List<RoomApi.Gift> category : RoomApi.store().gifts.values()) {
                for (RoomApi.Gift gift : category) {
                    if (gift.goodsId.equals(p[2])) {
                        long user = Long.parseLong(p[0]);
                        Long before = coins.get(user);
                        coins.put(user, (before == null ? 0 : before) + (long) gift.price * Integer.parseInt(p[3]));
                    }
                }
            }
        }
        List<Map.Entry<Long, Long>> list = new ArrayList<Map.Entry<Long, Long>>(coins.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return list;
    }

    static long given(long userId, String anchorId) {
        for (Map.Entry<Long, Long> e : givers(anchorId)) {
            if (e.getKey() == userId) {
                return e.getValue();
            }
        }
        return 0;
    }

    /** The level (1 to 40) that a score of gifts reaches. */
    static int level(long score) {
        int level = 1;
        while (level + 1 < LEVEL_SCORES.length && score >= LEVEL_SCORES[level + 1]) {
            level++;
        }
        return level;
    }

    /** The score that the level after this one starts at (the top level's own at the top). */
    static int nextLevelScore(int level) {
        return LEVEL_SCORES[Math.min(level + 1, LEVEL_SCORES.length - 1)];
    }

    private static String rank(ApiServer.Request r) throws Exception {
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, Long> e : givers(r.param("anchorid"))) {
            QiqiApiStore.Account a = QiqiApi.store().byId(String.valueOf(e.getKey()));
            list.put(new JSONObject().put("userid", String.valueOf(e.getKey()))
                    .put("nickname", a == null ? "" : a.nickname).put("amount", String.valueOf(e.getValue()))
                    .put("count", String.valueOf(e.getValue())).put("noblelevel", "0"));
        }
        return QiqiApi.ok(new JSONObject().put("list", list));
    }

    static void register() {
        store = new Store();

        // the guard levels with their price a month
        ApiServer.route(API + "/guard/alevel.do", r -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<Integer, Integer> level : store.levelPrices.entrySet()) {
                list.put(new JSONObject().put("level", level.getKey()).put("price", level.getValue()));
            }
            return QiqiApi.ok(new JSONObject().put("list", list));
        });

        // opening a guard: a level's price times the months, from the account's coins
        ApiServer.route(API + "/guard/ubuy.do", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return QiqiApi.fail(300, "请先登录");
            }
            Integer price = store.levelPrices.get(Integer.parseInt(r.param("level")));
            int months = Integer.parseInt(r.param("goodscount"));
            String anchorId = r.param("anchorid");
            if (price == null || months <= 0 || roomOf(anchorId) == null) {
                return QiqiApi.fail(1, "守护开通失败");
            }
            synchronized (a) {
                if (a.coins < (long) price * months) {
                    return QiqiApi.fail(2, "余额不足");
                }
                a.coins -= (long) price * months;
            }
            synchronized (store) {
                Guard g = store.guard(a.userId, anchorId);
                g.level = Integer.parseInt(r.param("level"));
                g.until = Math.max(g.until, System.currentTimeMillis()) + months * 30L * DAY;
            }
            return QiqiApi.ok(new JSONObject());
        });

        // an anchor's guards
        ApiServer.route(API + "/guard/alist.do", r -> {
            JSONArray list = new JSONArray();
            synchronized (store) {
                for (Guard g : store.guards) {
                    QiqiApiStore.Account a = QiqiApi.store().byId(String.valueOf(g.userId));
                    if (g.anchorId.equals(r.param("anchorid")) && daysLeft(g) > 0 && a != null) {
                        String nick = store.guardNicknames.get(g.userId);
                        list.put(new JSONObject().put("id", g.id).put("anchorId", Long.parseLong(g.anchorId))
                                .put("userId", g.userId).put("nickname", a.nickname).put("gnickname", nick == null ? "" : nick)
                                .put("level", g.level).put("timeLeft", daysLeft(g)).put("nobleLevel", 0));
                    }
                }
            }
            return QiqiApi.ok(new JSONObject().put("list", list).put("openButton", "show"));
        });

        // the caller's guards and their name
        ApiServer.route(API + "/guard/ulist.do", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return QiqiApi.fail(300, "请先登录");
            }
            JSONArray list = new JSONArray();
            String nick;
            synchronized (store) {
                for (Guard g : store.guards) {
                    QiqiApiStore.Room room = roomOf(g.anchorId);
                    if (g.userId == a.userId && daysLeft(g) > 0) {
                        list.put(new JSONObject().put("id", g.id).put("userId", g.userId)
                                .put("anchorid", Long.parseLong(g.anchorId)).put("nickname", room.anchorName)
                                .put("level", g.level).put("timeLeft", daysLeft(g))
                                .put("anchorFace", new JSONArray().put("http://cdn.example/anchor/" + g.anchorId + ".png")));
                    }
                }
                nick = store.guardNicknames.get(a.userId);
            }
            return QiqiApi.ok(new JSONObject().put("gnickname", nick == null ? "" : nick).put("list", list));
        });
        ApiServer.route(API + "/guard/umgnickname.do", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            String nick = r.param("gnickname");
            if (a == null || nick == null || nick.trim().isEmpty()) {
                return QiqiApi.fail(1, "昵称不能为空");
            }
            synchronized (store) {
                store.guardNicknames.put(a.userId, nick.trim());
            }
            return QiqiApi.ok(new JSONObject());
        });

        // the fans' contribution ranks of an anchor: the coins of their gifts (the stand-in keeps
        // no times, so the day's and the hot rank are the same count)
        ApiServer.route(API + "/room/getfansrank.do", GuardApi::rank);
        ApiServer.route(API + "/room/getdayfansrank.do", GuardApi::rank);
        ApiServer.route(API + "/room/gethotfansrank.do", GuardApi::rank);

        // an anchor's QQ fans groups
        ApiServer.route(API + "/anchor/getfansgroup.do", r -> {
            JSONArray list = new JSONArray();
            List<QqGroup> groups = store.qqGroups.get(r.param("anchorid"));
            for (QqGroup g : groups == null ? new ArrayList<QqGroup>() : groups) {
                list.put(new JSONObject().put("fansgroupName", g.name).put("fansgroupAndroidUrl", g.key)
                        .put("vipGroupLevel", String.valueOf(g.vipLevel)));
            }
            return QiqiApi.ok(new JSONObject().put("grouplist", list));
        });

        // the fans groups a user is in: the anchors they follow, with the intimacy of their gifts
        ApiServer.route(FANS + "/cgi/fans/attention/attentionlist", r -> {
            QiqiApiStore.Account a = QiqiApi.store().byId(r.param("userId"));
            if (a == null) {
                return new JSONObject().put("retcode", 1).put("msg", "no such user").toString();
            }
            JSONArray list = new JSONArray();
            int lastId = Integer.parseInt(r.param("lastId"));
            int id = 0;
            for (String anchorId : new ArrayList<String>(a.follows)) {
                QiqiApiStore.Room room = roomOf(anchorId);
                if (++id <= lastId || room == null) {
                    continue;
                }
                long intimacy = given(a.userId, anchorId);
                int level = level(intimacy);
                list.put(new JSONObject().put("anchorId", Long.parseLong(anchorId)).put("starName", room.anchorName)
                        .put("groupName", room.anchorName).put("starImg", "http://cdn.example/anchor/" + anchorId + ".png")
                        .put("level", level).put("starLevel", 1).put("intimacy", intimacy).put("starNumber", 0)
                        .put("checkIn", 0).put("dayFlower", 0).put("daySpeech", 0).put("dayOnlineTime", 0)
                        .put("dayBaseScore", intimacy).put("dayConsumeMulti", 1.0));
            }
            return new JSONObject().put("retcode", 0).put("result", new JSONObject().put("result", list)
                    .put("lastId", id)).toString();
        });
    }
}
