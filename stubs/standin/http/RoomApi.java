package standin.http;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import standin.showroom.ShowRoomServers;

/**
 * Stand-in of the app's servers for the show room and the personal screens: the paths of those
 * jobs that QiqiApi does not answer (the anchor's profile, the gift list and the user's gift
 * depot, sending a gift, the pay grades and a coin purchase's order, the daily sign-in awards, the edited profile and
 * head picture, which it serves at the addresses it gives). A gift is paid from the account's coins (with too few
 * coins it is refused) or from the depot, where the sign-in's awards and the lucky draw's prizes go; the room server
 * (ShowRoomServers.present) tells the room of a paid gift. It keeps what it is sent in
 * RoomApi.Store and reads accounts and rooms from QiqiApi's store.
 */
public final class RoomApi {
    private static final String API = "api.example";
    private static final String GIFTS = "hall.m.liveshow.example";

    /** One gift of the gift list. */
    public static final class Gift {
        public final String goodsId;
        public final String name;
        public final int price;

        Gift(String goodsId, String name, int price) {
            this.goodsId = goodsId;
            this.name = name;
            this.price = price;
        }
    }

    /** Goods in a user's depot: what was won, how many are left, until when (ms). */
    public static final class Goods {
        public final long id;
        public final String goodsId;
        public int counts;
        public final long endTime;

        Goods(long id, String goodsId, int counts, long endTime) {
            this.id = id;
            this.goodsId = goodsId;
            this.counts = counts;
            this.endTime = endTime;
        }
    }

    /** What these servers keep. */
    public static final class Store {
        /** The gift list's categories, by category id. */
        public final Map<String, List<Gift>> gifts = new LinkedHashMap<String, List<Gift>>();
        /** The days a user signed in on (yyyy-MM-dd), by user id. */
        public final Map<Long, Set<String>> signedDays = new LinkedHashMap<Long, Set<String>>();
        /** The gifts sent to anchors: "user>anchor:goods x count". */
        public final List<String> sentGifts = new ArrayList<String>();
        /** The size of the head picture each user uploaded last, by user id. */
        public final Map<Long, Integer> headImages = new LinkedHashMap<Long, Integer>();
        /** The goods each user won (sign-in awards, lucky draw prizes), by user id. */
        public final Map<Long, List<Goods>> depots = new LinkedHashMap<Long, List<Goods>>();
        private long nextGoodsId = 1;

        Store() {
            List<Gift> normal = new ArrayList<Gift>();
            normal.add(new Gift("3344", "鲜花", 1));
            normal.add(new Gift("3824", "棒棒糖", 10));
            normal.add(new Gift("3935", "玫瑰", 100));
            gifts.put("14", normal);
            // the luxury tab: a mount, which drives into the room when it is sent
            List<Gift> luxury = new ArrayList<Gift>();
            luxury.add(new Gift("13501", "跑车", 1000));
            gifts.put("3013", luxury);
        }

        /** Puts won goods into the user's depot, for a week. */
        public synchronized void credit(long userId, String goodsId, int count) {
            List<Goods> depot = depots.get(userId);
            if (depot == null) {
                depots.put(userId, depot = new ArrayList<Goods>());
            }
            depot.add(new Goods(nextGoodsId++, goodsId, count, System.currentTimeMillis() + 7 * 24 * 3600 * 1000L));
        }

        /** Takes count goods of that depot entry, if the user has them. */
        synchronized boolean take(long userId, long id, String goodsId, int count) {
            for (Goods g : depots.getOrDefault(userId, new ArrayList<Goods>())) {
                if (g.id == id && g.goodsId.equals(goodsId) && g.counts >= count) {
                    g.counts -= count;
                    if (g.counts == 0) {
                        depots.get(userId).remove(g);
                    }
                    return true;
                }
            }
            return false;
        }

        Gift gift(String goodsId) {
            for (List<Gift> category : gifts.values()) {
                for (Gift g : category) {
                    if (g.goodsId.equals(goodsId)) {
                        return g;
                    }
                }
            }
            return null;
        }
    }

    private static Store store;

    private RoomApi() {
    }

    /**
     * Starts the server (once) with the app's routes (QiqiApi, HomeApi: the main screen's), these
     * and a fresh store; returns the store.
     */
    public static synchronized Store start() throws Exception {
        HomeApi.start();
        store = new Store();
        register();
        TaskApi.register();
        GuardApi.register();
        return store;
    }

    public static Store store() {
        return store;
    }

    private static QiqiApiStore.Account caller(ApiServer.Request r) {
        QiqiApiStore accounts = QiqiApi.store();
        QiqiApiStore.Account a = accounts.byToken(r.param("accesstoken"));
        if (a == null) {
            a = accounts.byId(r.param("userid"));
        }
        return a;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static void register() {
        // the anchor's profile, made from the hall's room of that anchor: its category as its tag,
        // its followers, the coins of the gifts it got as its charm and the caller's as intimacy
        ApiServer.route(API + "/anchor/getanchor.do", r -> {
            String anchorId = r.param("anchorid");
            for (QiqiApiStore.Room room : QiqiApi.store().rooms) {
                if (room.anchorId.equals(anchorId)) {
                    int fans = 0;
                    for (QiqiApiStore.Account a : new ArrayList<QiqiApiStore.Account>(QiqiApi.store().accounts.values())) {
                        fans += a.follows.contains(anchorId) ? 1 : 0;
                    }
                    long charm = 0;
                    for (Map.Entry<Long, Long> given : GuardApi.givers(anchorId)) {
                        charm += given.getValue();
                    }
                    QiqiApiStore.Account a = caller(r);
                    long intimacy = a == null ? 0 : GuardApi.given(a.userId, anchorId);
                    int charmLevel = GuardApi.level(charm);
                    int intimacyLevel = GuardApi.level(intimacy);
                    return QiqiApi.ok(new JSONObject().put("anchorid", room.anchorId)
                            .put("nickname", room.anchorName).put("anchorlevel", 1).put("fanscount", String.valueOf(fans))
                            .put("flowers", "0")
                            .put("anchor_pic", new JSONArray().put("http://cdn.example/anchor/" + anchorId + ".png"))
                            .put("tags", new JSONArray().put(QiqiApi.store().categories.get(room.cateId)))
                            .put("charms", new JSONObject().put("charm", String.valueOf(charm))
                                    .put("charmlevel", String.valueOf(charmLevel))
                                    .put("charmpoint", String.valueOf(GuardApi.nextLevelScore(charmLevel))))
                            .put("intimacys", new JSONObject().put("intimacy", String.valueOf(intimacy))
                                    .put("intmacylevel", String.valueOf(intimacyLevel))
                                    .put("intimacypoint", String.valueOf(GuardApi.nextLevelScore(intimacyLevel)))));
                }
            }
            return QiqiApi.fail(1, "no such anchor");
        });

        // the gifts that can be sent in a room, by category
        ApiServer.route(GIFTS + "/room/getgiftlist.do", r -> {
            JSONArray categories = new JSONArray();
            for (Map.Entry<String, List<Gift>> category : store.gifts.entrySet()) {
                JSONArray list = new JSONArray();
                for (Gift g : category.getValue()) {
                    list.put(new JSONObject().put("good_id", g.goodsId).put("base_good_id", g.goodsId)
                            .put("name", g.name).put("price", g.price).put("unit", "个")
                            .put("url", "http://cdn.example/gift/" + g.goodsId + ".png"));
                }
                categories.put(new JSONObject().put("id", category.getKey()).put("name", category.getKey())
                        .put("list", list));
            }
            return QiqiApi.ok(new JSONObject().put("list", categories).put("timestmap", "1"));
        });
        // the user's depot: the goods won, each with its count and end
        ApiServer.route(GIFTS + "/user/getdepot.do", r -> {
            QiqiApiStore.Account a = caller(r);
            JSONArray list = new JSONArray();
            synchronized (store) {
                for (Goods g : a == null ? new ArrayList<Goods>() : store.depots.getOrDefault(a.userId, new ArrayList<Goods>())) {
                    Gift gift = store.gift(g.goodsId);
                    list.put(new JSONObject().put("id", g.id).put("goodsid", g.goodsId).put("base_goodsid", g.goodsId)
                            .put("counts", g.counts).put("end_time", g.endTime).put("price", gift == null ? 0 : gift.price)
                            .put("url", "http://cdn.example/gift/" + g.goodsId + ".png"));
                }
            }
            return QiqiApi.ok(new JSONObject().put("list", list));
        });

        ApiServer.route(API + "/qmeng/pay/sendGoods", r -> {
            QiqiApiStore.Account a = QiqiApi.store().byId(r.param("uid"));
            Gift gift = store.gift(r.param("goodsId"));
            if (a == null || gift == null) {
                return QiqiApi.fail(1, "no such user or gift");
            }
            int count = Integer.parseInt(r.param("goodsNum"));
            long packId = r.param("packageId") == null ? 0 : Long.parseLong(r.param("packageId"));
            if (packId > 0 && !store.take(a.userId, packId, gift.goodsId, count)) {
                return QiqiApi.fail(3, "库存不足");
            }
            synchronized (a) {
                if (packId == 0 && a.coins < (long) gift.price * count) {
                    return QiqiApi.fail(2, "余额不足");
                }
                a.coins -= packId == 0 ? (long) gift.price * count : 0;
            }
            store.sentGifts.add(a.userId + ">" + r.param("anchorId") + ":" + gift.goodsId + " x " + count);
            String anchorName = "";
            for (QiqiApiStore.Room room : QiqiApi.store().rooms) {
                anchorName = room.anchorId.equals(r.param("anchorId")) ? room.anchorName : anchorName;
            }
            ShowRoomServers.present(Long.parseLong(r.param("roomId")), a.userId, r.param("senderNick"),
                    Long.parseLong(r.param("anchorId")), anchorName, Integer.parseInt(gift.goodsId), count,
                    gift.price * count, packId);
            return QiqiApi.ok(new JSONObject().put("state", 0).put("msg", ""));
        });

        // the pay grades a recharge offers: [coins, price in yuan], 100 coins a yuan
        ApiServer.route(API + "/pay/paygradslist.do", r -> {
            JSONArray grades = new JSONArray();
            for (int yuan : new int[]{1, 6, 30, 98, 298}) {
                grades.put(new JSONArray().put(String.valueOf(yuan * 100)).put(String.valueOf(yuan)));
            }
            return QiqiApi.ok(new JSONObject().put("1", grades));
        });

        // a coin purchase: the order of the pay SDK's payment (QiqiApi's queryorder answers its state;
        // nothing here pays it)
        ApiServer.route(API + "/pay/mobpay.do", r -> {
            QiqiApiStore.Account a = caller(r);
            if (a == null) {
                return QiqiApi.fail(215, "请重新登录");
            }
            QiqiApiStore.Order order = QiqiApi.store().newOrder(a.userId, Long.parseLong(r.param("goods_qty")));
            return QiqiApi.ok(new JSONObject().put("url_params", "/v1/r/pay/" + order.orderNo)
                    .put("orderno", order.orderNo).put("token", "paytoken-" + order.orderNo));
        });

        // the profile the user edits
        ApiServer.route(API + "/user/saveuserinfo.do", r -> {
            QiqiApiStore.Account a = caller(r);
            if (a == null) {
                return QiqiApi.fail(2, "not signed in");
            }
            a.nickname = r.param("nickname");
            a.signature = r.param("signature").trim();
            a.gender = Integer.parseInt(r.param("gender"));
            a.province = r.param("province").trim();
            a.city = r.param("city").trim();
            a.country = r.param("country").trim();
            a.age = Integer.parseInt(r.param("age"));
            a.constellation = Integer.parseInt(r.param("constellation"));
            return QiqiApi.ok(new JSONObject());
        });

        // a new head picture (multipart); the answer names its small and middle pictures
        ApiServer.route("live.upload.example/cgi/user/uploadHeadImg", r -> {
            QiqiApiStore.Account a = caller(r);
            if (a == null || r.body == null || r.body.length == 0) {
                return new JSONObject().put("message", "NO_IMAGE").toString();
            }
            store.headImages.put(a.userId, r.body.length);
            String url = "http://cdn.example/head/" + a.userId;
            return new JSONObject().put("message", "SUCCESS").put("content", new JSONObject()
                    .put("imgsmallurl", url + "_s.jpg").put("imgmidurl", url + "_m.jpg")).toString();
        });

        // the head picture of the head screen (UploadUtils: multipart with uid and the picture as
        // imgBig); the picture is kept and served at the account's new pictures, which the answer
        // and from now on the user info name
        ApiServer.route("live.example/cgi/user/uploadHeadImg", r -> {
            QiqiApiStore.Account a = QiqiApi.store().byId(HomeApi.multipartField(r, "uid"));
            byte[] picture = HomeApi.multipartFile(r, "imgBig");
            if (a == null || picture == null || picture.length == 0) {
                return new JSONObject().put("retcode", 1).toString();
            }
            store.headImages.put(a.userId, picture.length);
            File kept = File.createTempFile("head" + a.userId + "_", "");
            kept.deleteOnExit();
            Files.write(kept.toPath(), picture);
            String url = "http://cdn.example/head/" + kept.getName();
            for (String size : new String[] {"_s.jpg", "_m.jpg", "_b.jpg"}) {
                ApiServer.file(url.substring("http://".length()) + size, kept);
            }
            a.face = url + "_s.jpg";
            return new JSONObject().put("retcode", 0).put("result", new JSONObject().put("imgSmall", url + "_s.jpg")
                    .put("imgMid", url + "_m.jpg").put("imgBig", url + "_b.jpg")).toString();
        });

        // the daily sign-in: a week of awards, today's can be taken once
        ApiServer.route(API + "/user/viewaward.do", r -> {
            QiqiApiStore.Account a = caller(r);
            if (a == null) {
                return QiqiApi.fail(2, "not signed in");
            }
            boolean signed = store.signedDays.containsKey(a.userId)
                    && store.signedDays.get(a.userId).contains(today());
            JSONArray list = new JSONArray();
            for (int day = 1; day <= 7; day++) {
                list.put(new JSONObject().put("goodsid", String.valueOf(3343 + day)).put("name", "第" + day + "天")
                        .put("counts", "1").put("day", day).put("type", day == 1 && !signed ? 2 : 1));
            }
            return QiqiApi.ok(new JSONObject().put("list", list).put("signtype", signed ? 1 : 0));
        });
        ApiServer.route(API + "/user/drawaward.do", r -> {
            QiqiApiStore.Account a = caller(r);
            if (a == null) {
                return QiqiApi.fail(2, "not signed in");
            }
            Set<String> days = store.signedDays.get(a.userId);
            if (days == null) {
                store.signedDays.put(a.userId, days = new LinkedHashSet<String>());
            }
            if (!days.add(today())) {
                return QiqiApi.fail(3, "already signed in today");
            }
            store.credit(a.userId, r.param("goodsid"), 1);
            return QiqiApi.ok(new JSONObject());
        });
    }
}
