package standin.http;

import org.json.JSONArray;
import org.json.JSONObject;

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
 * Stand-in of the app's servers for the show room and the personal screens: the paths of those
 * jobs that QiqiApi does not answer (the anchor's profile, the gift list and the user's gift
 * depot, sending a gift, a coin purchase's order, the daily sign-in awards, the edited profile and
 * head picture). A gift is paid from the account's coins; with too few coins it is refused. It
 * keeps what it is sent in RoomApi.Store and reads accounts and rooms from QiqiApi's store.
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
        /** The awards a user took with the sign-in, by user id. */
        public final Map<Long, List<String>> awards = new LinkedHashMap<Long, List<String>>();

        Store() {
            List<Gift> normal = new ArrayList<Gift>();
            normal.add(new Gift("3344", "鲜花", 1));
            normal.add(new Gift("3824", "棒棒糖", 10));
            normal.add(new Gift("3935", "玫瑰", 100));
            gifts.put("14", normal);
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
        ApiServer.route(GIFTS + "/user/getdepot.do", r -> QiqiApi.ok(new JSONObject().put("list", new JSONArray())));

        ApiServer.route(API + "/qmeng/pay/sendGoods", r -> {
            QiqiApiStore.Account a = QiqiApi.store().byId(r.param("uid"));
            Gift gift = null;
            for (List<Gift> category : store.gifts.values()) {
                for (Gift g : category) {
                    if (g.goodsId.equals(r.param("goodsId"))) {
                        gift = g;
                    }
                }
            }
            if (a == null || gift == null) {
                return QiqiApi.fail(1, "no such user or gift");
            }
            int count = Integer.parseInt(r.param("goodsNum"));
            synchronized (a) {
                if (a.coins < (long) gift.price * count) {
                    return QiqiApi.fail(2, "余额不足");
                }
                a.coins -= (long) gift.price * count;
            }
            store.sentGifts.add(a.userId + ">" + r.param("anchorId") + ":" + gift.goodsId + " x " + count);
            return QiqiApi.ok(new JSONObject().put("state", 0).put("msg", ""));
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
                store.awards.put(a.userId, new ArrayList<String>());
            }
            if (!days.add(today())) {
                return QiqiApi.fail(3, "already signed in today");
            }
            store.awards.get(a.userId).add(r.param("goodsid"));
            return QiqiApi.ok(new JSONObject());
        });
    }
}
