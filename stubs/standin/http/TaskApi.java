package standin.http;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in of the app's activity servers in the show room: the task lists (newbie, recharge and
 * red-packet tasks) with their progress and awards, the room's more tab (its item opens the lucky
 * draw), the lucky draw (one free draw a day, then 500 coins a draw, refused with too few coins)
 * and the room's super red packet (coins put in by the users, heat that opens it, shares grabbed
 * once per user), and the Home tab's list of the rooms whose packet holds coins. A draw's gifts go
 * into the user's depot (RoomApi), its coin prizes into the coins. Progress follows from what the
 * other stand-ins keep (flowers sent, follows, paid orders, red packets put in) and from what the app
 * reports; awards and shares are paid into the account's coins.
 */
public final class TaskApi {
    private static final String API = "api.example";
    /** Coins one lucky draw costs once the day's free draw is used. */
    public static final int DRAW_COST = 500;
    /** Heat that opens a red packet, and the shares it is grabbed in. */
    public static final int OPEN_HEAT = 10;
    public static final int SHARES = 10;
    private static final int[] AMOUNTS = {100000, 300000, 500000};
    private static final int[] PRIZES = {3344, 3824, 3935, 10, 1000};
    private static final SecureRandom random = new SecureRandom();

    /** One task of a group: what is counted and what it pays. */
    static final class Task {
        final int id;
        final int type;
        final String name;
        final String desc;
        final int total;
        final int award;

        Task(int id, int type, String name, String desc, int total, int award) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.desc = desc;
            this.total = total;
            this.award = award;
        }
    }

    /** The red packet of one room. */
    public static final class Packet {
        public final int rpId;
        public final String roomId;
        public final String anchorId;
        public long amount;
        /** 0 waits for coins, 1 gathers heat, 2 is open to grab. */
        public int state;
        public int heat;
        public final List<String[]> injections = new ArrayList<String[]>();
        public final Set<Long> grabbed = new LinkedHashSet<Long>();

        Packet(int rpId, String roomId, String anchorId) {
            this.rpId = rpId;
            this.roomId = roomId;
            this.anchorId = anchorId;
        }
    }

    /** What these servers keep. */
    public static final class Store {
        final List<Task> tasks = new ArrayList<Task>();
        /** The tasks whose award each user took. */
        public final Map<Long, Set<Integer>> drawn = new LinkedHashMap<Long, Set<Integer>>();
        /** The progress the app reported, by user and task. */
        public final Map<Long, Map<Integer, Integer>> reported = new LinkedHashMap<Long, Map<Integer, Integer>>();
        /** The day of each user's free draw (yyyy-MM-dd). */
        public final Map<Long, String> freeDrawDay = new LinkedHashMap<Long, String>();
        /** Draws made in each anchor's lottery, by user. */
        public final Map<String, Map<Long, Integer>> draws = new LinkedHashMap<String, Map<Long, Integer>>();
        /** The red packets, by room. */
        public final Map<String, Packet> packets = new LinkedHashMap<String, Packet>();
        private int nextRpId = 1;

        Store() {
            tasks.add(new Task(1001, 6, "送花", "送出1朵鲜花", 1, 10));
            tasks.add(new Task(1013, 6, "关注", "关注1位主播", 1, 10));
            // counted from what the app reports as the room server tells it of its gifts
            tasks.add(new Task(1012, 6, "送礼", "送出1个礼物", 1, 10));
            tasks.add(new Task(1037, 4, "充值", "完成1次充值", 1, 100));
            tasks.add(new Task(2001, 5, "201", "发出1个红包", 1, 50));
        }
    }

    private static Store store;

    private TaskApi() {
    }

    public static Store store() {
        return store;
    }

    /** Registers the routes with a fresh store (RoomApi.start). */
    static void register() {
        store = new Store();
        registerTasks();
        registerLottery();
        registerRedPackets();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static QiqiApiStore.Account caller(ApiServer.Request r) {
        QiqiApiStore.Account a = QiqiApi.caller(r);
        return a != null ? a : QiqiApi.store().byId(r.param("userid"));
    }

    private static int intParam(ApiServer.Request r, String name) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static <K, V> V get(Map<K, V> map, K key, V empty) {
        if (!map.containsKey(key)) {
            map.put(key, empty);
        }
        return map.get(key);
    }

    // ---- tasks ----

    /** How far the user got with the task, from what the servers keep. */
    private static int progress(QiqiApiStore.Account a, Task t) {
        int done = 0;
        if (t.id == 1001) {
            for (String sent : RoomApi.store().sentGifts) {
                if (sent.startsWith(a.userId + ">") && sent.contains(":3344 x ")) {
                    done += Integer.parseInt(sent.substring(sent.lastIndexOf(' ') + 1));
                }
            }
        } else if (t.id == 1013) {
            done = a.follows.size();
        } else if (t.id == 1037) {
            for (QiqiApiStore.Order order : QiqiApi.store().orders.values()) {
                if (order.userId == a.userId && order.paid) {
                    done++;
                }
            }
        } else if (t.id == 2001) {
            for (Packet p : store.packets.values()) {
                for (String[] injection : p.injections) {
                    if (injection[0].equals(String.valueOf(a.userId))) {
                        done++;
                    }
                }
            }
        }
        Integer reported = store.reported.getOrDefault(a.userId, new LinkedHashMap<Integer, Integer>()).get(t.id);
        return Math.min(t.total, Math.max(done, reported == null ? 0 : reported));
    }

    private static Task task(int id) {
        for (Task t : store.tasks) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    private static void registerTasks() {
        ApiServer.route(API + "/activity/getasklist.do", r -> {
            QiqiApiStore.Account a = caller(r);
            if (a == null) {
                return QiqiApi.fail(300, "请先登录");
            }
            int type = intParam(r, "tasktype");
            Set<Integer> drawn = get(store.drawn, a.userId, new LinkedHashSet<Integer>());
            JSONArray list = new JSONArray();
            int count = 0;
            int countDrawn = 0;
            for (Task t : store.tasks) {
                if (t.type == type) {
                    list.put(new JSONObject().put("task_id", t.id).put("task_name", t.name).put("task_desc", t.desc)
                            .put("task_award", t.award).put("gift_desc", t.award + "豆")
                            .put("curr_progress", progress(a, t)).put("total_progress", t.total)
                            .put("is_completed", drawn.contains(t.id) ? 1 : 0));
                    count++;
                    countDrawn += drawn.contains(t.id) ? 1 : 0;
                }
            }
            if (type == 6) {
                // the last novice task: all the others' awards taken
                list.put(new JSONObject().put("task_id", 1039).put("task_name", "全部完成").put("task_desc", "完成所有任务")
                        .put("curr_progress", countDrawn).put("total_progress", count)
                        .put("is_completed", drawn.contains(1039) ? 1 : 0).put("is_unlock", countDrawn == count ? 1 : 0));
            }
            return QiqiApi.ok(new JSONObject().put("list", list));
        });
        ApiServer.route(API + "/activity/submitask.do", r -> {
            QiqiApiStore.Account a = caller(r);
            Task t = task(intParam(r, "taskid"));
            if (a == null || t == null) {
                return QiqiApi.fail(2, "没有这个任务");
            }
            Map<Integer, Integer> reported = get(store.reported, a.userId, new LinkedHashMap<Integer, Integer>());
            Integer before = reported.get(t.id);
            reported.put(t.id, (before == null ? 0 : before) + Math.max(0, intParam(r, "procount")));
            return QiqiApi.ok(new JSONObject());
        });
        ApiServer.route(API + "/activity/drawtask.do", r -> {
            QiqiApiStore.Account a = caller(r);
            int id = intParam(r, "taskid");
            Task t = task(id);
            if (a == null || (t == null && id != 1039)) {
                return QiqiApi.fail(2, "没有这个任务");
            }
            Set<Integer> drawn = get(store.drawn, a.userId, new LinkedHashSet<Integer>());
            boolean done;
            if (t == null) {
                done = true;
                for (Task other : store.tasks) {
                    done &= other.type != 6 || drawn.contains(other.id);
                }
            } else {
                done = progress(a, t) >= t.total;
            }
            if (!done) {
                return QiqiApi.fail(3, "任务还没有完成");
            }
            if (!drawn.add(id)) {
                return QiqiApi.fail(4, "奖励已经领取过了");
            }
            synchronized (a) {
                a.coins += t == null ? 100 : t.award;
            }
            return QiqiApi.ok(new JSONObject());
        });
    }

    // ---- lucky draw ----

    private static void registerLottery() {
        ApiServer.route(API + "/lottery/getlotteryinit.do", r ->
                QiqiApi.ok(new JSONObject().put("open", 1).put("lotteryresulturl", "")));
        // the room's more tab: its one item opens the lucky draw (the app's command 10)
        ApiServer.route(API + "/system/applist.do", r -> QiqiApi.ok(new JSONObject().put("list", new JSONArray()
                .put(new JSONObject().put("icon", "http://cdn.example/app/lottery.png").put("title", "幸运抽奖")
                        .put("url", "guagua://qiqi::10").put("color", "").put("from", 3).put("type", 0)
                        .put("jump", 0).put("navshow", 0).put("showtype", 0).put("actId", 0)))));
        ApiServer.route(API + "/lottery/getlotteryinfo.do", r -> {
            QiqiApiStore.Account a = caller(r);
            if (a == null) {
                return QiqiApi.fail(300, "请先登录");
            }
            String anchorId = r.param("anchorid");
            return QiqiApi.ok(new JSONObject().put("number", today().equals(store.freeDrawDay.get(a.userId)) ? 0 : 1)
                    .put("receiveurl", "http://" + API + "/lottery/anchorreceive.do?anchorid=" + anchorId)
                    .put("top3url", "http://" + API + "/lottery/top3.do?anchorid=" + anchorId));
        });
        ApiServer.route(API + "/lottery/getlotteryresult.do", r -> {
            QiqiApiStore.Account a = caller(r);
            if (a == null) {
                return QiqiApi.fail(300, "请先登录");
            }
            int type = intParam(r, "type");
            int count = type == 3 ? 100 : type == 2 ? 10 : 1;
            boolean free = !today().equals(store.freeDrawDay.get(a.userId));
            long cost = (long) DRAW_COST * (free ? count - 1 : count);
            synchronized (a) {
                if (a.coins < cost) {
                    return QiqiApi.fail(229, "余额不足");
                }
                a.coins -= cost;
            }
            store.freeDrawDay.put(a.userId, today());
            Map<Long, Integer> draws = get(store.draws, r.param("anchorid"), new LinkedHashMap<Long, Integer>());
            draws.put(a.userId, get(draws, a.userId, 0) + count);
            Map<Integer, Integer> won = new LinkedHashMap<Integer, Integer>();
            for (int i = 0; i < count; i++) {
                int prize = PRIZES[random.nextInt(PRIZES.length)];
                won.put(prize, get(won, prize, 0) + 1);
            }
            JSONArray gifts = new JSONArray();
            for (Map.Entry<Integer, Integer> w : won.entrySet()) {
                gifts.put(new JSONObject().put("giftid", w.getKey()).put("count", w.getValue()));
                // prizes 10 and 1000 are coins (the draw names them 5 and 1000 coins), the others gifts
                int coins = w.getKey() == 10 ? 5 : w.getKey() == 1000 ? 1000 : 0;
                if (coins > 0) {
                    synchronized (a) {
                        a.coins += (long) coins * w.getValue();
                    }
                } else {
                    RoomApi.store().credit(a.userId, String.valueOf(w.getKey()), w.getValue());
                }
            }
            return QiqiApi.ok(new JSONObject().put("freetimes", 0).put("gifts", gifts));
        });
        // the anchor's draws and the three users who drew most in the anchor's lottery
        ApiServer.route(API + "/lottery/anchorreceive.do", r -> {
            String anchorId = r.param("anchorid");
            String name = "";
            for (QiqiApiStore.Room room : QiqiApi.store().rooms) {
                if (room.anchorId.equals(anchorId)) {
                    name = room.anchorName;
                }
            }
            int total = 0;
            for (int n : store.draws.getOrDefault(anchorId, new LinkedHashMap<Long, Integer>()).values()) {
                total += n;
            }
            return QiqiApi.ok(new JSONObject().put("data", new JSONObject().put("anchorName", name).put("goodsNum", total)));
        });
        ApiServer.route(API + "/lottery/top3.do", r -> {
            List<Map.Entry<Long, Integer>> ranks = new ArrayList<Map.Entry<Long, Integer>>(
                    store.draws.getOrDefault(r.param("anchorid"), new LinkedHashMap<Long, Integer>()).entrySet());
            ranks.sort((x, y) -> y.getValue() - x.getValue());
            JSONArray data = new JSONArray();
            for (Map.Entry<Long, Integer> e : ranks.subList(0, Math.min(3, ranks.size()))) {
                QiqiApiStore.Account u = QiqiApi.store().accounts.get(e.getKey());
                data.put(new JSONObject().put("nickname", u == null ? "" : u.nickname).put("goodsNum", e.getValue()));
            }
            return QiqiApi.ok(new JSONObject().put("data", data));
        });
    }

    // ---- super red packet ----

    private static Packet packet(String roomId, String anchorId) {
        synchronized (store.packets) {
            Packet p = store.packets.get(roomId);
            if (p == null || (p.state == 2 && p.grabbed.size() >= SHARES)) {
                p = new Packet(store.nextRpId++, roomId, anchorId != null ? anchorId : p != null ? p.anchorId : "");
                store.packets.put(roomId, p);
            }
            return p;
        }
    }

    private static JSONObject injection(Packet p, String[] injection) throws org.json.JSONException {
        QiqiApiStore.Account u = QiqiApi.store().byId(injection[0]);
        return new JSONObject().put("rp_id", p.rpId).put("room_id", p.roomId).put("anchor_id", p.anchorId)
                .put("user_id", injection[0]).put("user_name", u == null ? "" : u.nickname)
                .put("rp_amount", Long.parseLong(injection[1])).put("create_time", injection[2]);
    }

    private static void registerRedPackets() {
        ApiServer.route(API + "/rp/getrpinfo.do", r -> {
            Packet p = packet(r.param("roomid"), r.param("anchorid"));
            synchronized (p) {
                JSONArray users = new JSONArray();
                String maxNick = "";
                long max = 0;
                for (String[] injection : p.injections) {
                    JSONObject user = injection(p, injection);
                    users.put(user);
                    if (Long.parseLong(injection[1]) > max) {
                        max = Long.parseLong(injection[1]);
                        maxNick = user.getString("user_name");
                    }
                }
                JSONArray amounts = new JSONArray();
                for (int i = 0; i < AMOUNTS.length; i++) {
                    amounts.put(new JSONObject().put("amount_id", i + 1).put("rp_amount", AMOUNTS[i])
                            .put("rp_desc", AMOUNTS[i] / 10000 + "万豆"));
                }
                return QiqiApi.ok(new JSONObject().put("is_enable", 1).put("rp_detail_url", "")
                        .put("msg", new JSONObject().put("users", users).put("inject_money", amounts)
                                .put("is_open", p.state).put("rp_id", p.rpId).put("inMoneyMaxNick", maxNick)
                                .put("rp_amount", p.amount)
                                .put("heat", new JSONObject().put("total_heat", OPEN_HEAT).put("curr_heat", p.heat))
                                .put("axe", new JSONObject().put("is_hit", 0).put("after_sec_hit", 0))));
            }
        });
        // the Home tab's rooms with a red packet: those whose packet holds coins not all grabbed yet
        ApiServer.route("hall.m.showroom.example/rp/openlist.do", r -> {
            JSONArray list = new JSONArray();
            synchronized (store.packets) {
                for (Packet p : store.packets.values()) {
                    for (QiqiApiStore.Room room : QiqiApi.store().rooms) {
                        if (room.roomId.equals(p.roomId) && p.amount > 0 && p.grabbed.size() < SHARES) {
                            list.put(new JSONObject().put("room_id", room.roomId).put("room_name", room.roomName)
                                    .put("rp_amount", p.amount).put("room_pic", "http://cdn.example/anchor/" + room.anchorId + ".png"));
                        }
                    }
                }
            }
            return QiqiApi.ok(new JSONObject().put("is_enable", 1).put("list", list));
        });
        ApiServer.route(API + "/rp/injection.do", r -> {
            QiqiApiStore.Account a = caller(r);
            int amountId = intParam(r, "amountid");
            if (a == null || amountId < 1 || amountId > AMOUNTS.length) {
                return QiqiApi.fail(2, "没有这个红包额度");
            }
            Packet p = packet(r.param("roomid"), r.param("anchorid"));
            synchronized (p) {
                if (p.state == 2) {
                    return QiqiApi.ok(new JSONObject().put("state", 10).put("msg", "红包已开"));
                }
                synchronized (a) {
                    if (a.coins < AMOUNTS[amountId - 1]) {
                        return QiqiApi.fail(229, "余额不足");
                    }
                    a.coins -= AMOUNTS[amountId - 1];
                }
                p.amount += AMOUNTS[amountId - 1];
                p.state = 1;
                p.injections.add(new String[]{String.valueOf(a.userId), String.valueOf(AMOUNTS[amountId - 1]),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())});
            }
            return QiqiApi.ok(new JSONObject().put("state", 0).put("msg", ""));
        });
        // a hit of the room's packet: heat, which opens it
        ApiServer.route(API + "/rp/heat.do", r -> {
            Packet p = packet(r.param("roomid"), null);
            synchronized (p) {
                if (p.state != 1) {
                    return QiqiApi.ok(new JSONObject().put("state", 1));
                }
                if (++p.heat >= OPEN_HEAT) {
                    p.state = 2;
                }
            }
            return QiqiApi.ok(new JSONObject().put("state", 0));
        });
        // a grab of the open packet: one share a user
        ApiServer.route(API + "/rp/drawrp.do", r -> {
            QiqiApiStore.Account a = caller(r);
            Packet p = store.packets.get(r.param("roomid"));
            if (a == null || p == null || p.rpId != intParam(r, "rpid") || p.state != 2) {
                return QiqiApi.fail(2, "红包还没有开");
            }
            long share;
            synchronized (p) {
                if (p.grabbed.size() >= SHARES || !p.grabbed.add(a.userId)) {
                    return QiqiApi.fail(3, "已经抢过了");
                }
                share = p.amount / SHARES;
            }
            synchronized (a) {
                a.coins += share;
            }
            return QiqiApi.ok(new JSONObject().put("state", 0).put("prompt", "")
                    .put("msg", new JSONObject().put("room_id", p.roomId).put("rp_id", p.rpId)
                            .put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                            .put("rp_desc", new JSONArray().put(new JSONObject().put("gift_name", "齐齐豆")
                                    .put("gift_num", share).put("gift_unit", "豆").put("gift_img", "")))));
        });
        ApiServer.route(API + "/rp/ranklist.do", r -> {
            JSONArray list = new JSONArray();
            for (Packet p : store.packets.values()) {
                if (p.rpId == intParam(r, "rpid")) {
                    for (String[] injection : p.injections) {
                        list.put(injection(p, injection));
                    }
                }
            }
            return QiqiApi.ok(new JSONObject().put("list", list).put("is_end", 1));
        });
    }
}
