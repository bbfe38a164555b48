/*
 * Runs as a set of routes on ApiServer that share one static Store, which start() replaces after
 * restarting QiqiApi, so start() must run before any route is called and each run begins empty.
 * Most routes first resolve the caller through QiqiApi.caller and answer the not-signed-in failure
 * when there is none. Paid actions take the coins off the account while holding the account's lock
 * and only then record the order or gift message. Uploaded bytes are written to temporary files
 * and registered with ApiServer.file, so a later request to the returned address serves them back.
 * Multipart bodies are read by plain string search over an ISO-8859-1 copy of the bytes.
 */
package standin.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.im.ImServer;

/**
 * Stand-in of the app's servers for the home, search, find-anchor and companion screens: the
 * paths of those jobs that QiqiApi does not answer (phone binding, search, favourite rooms, the
 * find-anchor cards and likes with the works upload, the companion service with its orders,
 * evaluations, wake-up phone (bound with a code sent to it) and a companion's monthly figures, the
 * private chat's token and gifts, the companion application and its state, feedback, the push
 * rules and the anchor's city). It keeps what it is sent in HomeApi.Store, and reads accounts and rooms from
 * QiqiApi's store. Orders are paid from the account's coins; with too few coins an order is
 * refused.
 */
public final class HomeApi {
    private static final String LOGIN = "login.m.showroom.example";
    private static final String HALL = "hall.m.showroom.example";
    private static final String FIND = "hall.m.liveshow.example";
    private static final String SYSTEM = "hall.m.example";
    private static final String PROFILE = "profile.example";
    private static final String API = "api.example";

    /** A companion of the companion service. */
    public static final class Companion {
        public final long anchorId;
        public final String nick;
        public final String tagName;
        public final int chatPrice;
        public final int callPrice;
        public boolean online = true;

        Companion(long anchorId, String nick, String tagName, int chatPrice, int callPrice) {
            this.anchorId = anchorId;
            this.nick = nick;
            this.tagName = tagName;
            this.chatPrice = chatPrice;
            this.callPrice = callPrice;
        }
    }

    /** An order for a companion's service. */
    public static final class ServiceOrder {
        public final long orderId;
        public final long userId;
        public final long anchorId;
        public final int buyType;
        public final int buyNum;
        public final int price;
        public final String phone;
        public final String notes;
        public int rate;
        public String assessment;
        public final long placedAt = System.currentTimeMillis();
        /** A chat's length (s: half an hour an order), a wake-up call's time (ms, as chosen: servTime). */
        public long serviceTime;

        ServiceOrder(long orderId, long userId, long anchorId, int buyType, int buyNum, int price,
                String phone, String notes) {
            this.orderId = orderId;
            this.userId = userId;
            this.anchorId = anchorId;
            this.buyType = buyType;
            this.buyNum = buyNum;
            this.price = price;
            this.phone = phone;
            this.notes = notes;
            this.serviceTime = buyType == 1 ? buyNum * 1800L : 0;
        }
    }

    /** What these servers keep. */
    public static final class Store {
        public final Map<Long, String> boundPhones = new LinkedHashMap<Long, String>();
        public final List<String> hotWords = new ArrayList<String>();
        public final Map<Long, Set<String>> favouriteRooms = new LinkedHashMap<Long, Set<String>>();
        public final Map<Long, Set<String>> likedAnchors = new LinkedHashMap<Long, Set<String>>();
        public final Map<Long, List<String>> works = new LinkedHashMap<Long, List<String>>();
        public final List<Companion> companions = new ArrayList<Companion>();
        public final List<ServiceOrder> orders = new ArrayList<ServiceOrder>();
        public final Map<Long, JSONObject> applications = new LinkedHashMap<Long, JSONObject>();
        public final Map<Long, String> covers = new LinkedHashMap<Long, String>();
        /** Each companion's voice introductions: id, url, voiceName, voiceLength, state (0: in review, 1: refused, 2: passed), Default (1: on her card). */
        public final Map<Long, List<JSONObject>> voices = new LinkedHashMap<Long, List<JSONObject>>();
        private int nextVoiceId = 1;
        public final Map<Long, String> locations = new LinkedHashMap<Long, String>();
        /** The phone each user's wake-up calls go to, bound with a code sent to it. */
        public final Map<Long, String> wakeUpPhones = new LinkedHashMap<Long, String>();
        public final List<String> proposals = new ArrayList<String>();
        /** The pictures' addresses (comma-separated) sent with each feedback, by its text. */
        public final Map<String, String> proposalPictures = new LinkedHashMap<String, String>();
        /** The feedback's pictures, by the address given to them. */
        public final Map<String, byte[]> feedbackFiles = new LinkedHashMap<String, byte[]>();
        public final List<String> giftMessages = new ArrayList<String>();
        /** The addresses given to the files uploaded (ID photos, covers, voice introductions). */
        public final List<String> uploads = new ArrayList<String>();
        public final Map<Long, JSONObject> pushRules = new LinkedHashMap<Long, JSONObject>();
        private long nextOrderId = 1;

        Store() {
            hotWords.add("小七");
            hotWords.add("唱歌");
            companions.add(new Companion(950001, "小七", "声优", 1000, 2000));
            companions.add(new Companion(950002, "小八", "暖心", 2000, 3000));
            // the companions are anchors' accounts in the app's special range (95xxxx-99xxxx)
            // that sign in by phone: 950001 with 13700950001, 950002 with 13700950002 (phoneOf)
            for (Companion c : companions) {
                QiqiApi.store().addAccount(c.anchorId, c.nick).isAnchor = 1;
            }
        }

        public Companion companion(String anchorId) {
            for (Companion c : companions) {
                if (String.valueOf(c.anchorId).equals(anchorId)) {
                    return c;
                }
            }
            return null;
        }

        public synchronized ServiceOrder newOrder(long userId, long anchorId, int buyType, int buyNum, int price,
                String phone, String notes) {
            ServiceOrder order = new ServiceOrder(nextOrderId++, userId, anchorId, buyType, buyNum, price, phone, notes);
            orders.add(order);
            return order;
        }
    }

    private static Store store;

    private HomeApi() {
    }

    /** Starts QiqiApi (with a fresh store) and these routes with a fresh store of their own. */
    public static synchronized Store start() throws Exception {
        QiqiApi.start();
        store = new Store();
        register();
        return store;
    }

    public static Store store() {
        return store;
    }

    private static Set<String> setOf(Map<Long, Set<String>> map, long userId) {
        Set<String> set = map.get(userId);
        if (set == null) {
            set = new LinkedHashSet<String>();
            map.put(userId, set);
        }
        return set;
    }

    private static String notSignedIn() throws JSONException {
        return QiqiApi.fail(300, "请先登录");
    }

    /** Binds the phone to the caller (in bound) when the code typed is the one sent to it. */
    private static String bindPhone(ApiServer.Request r, String phone, Map<Long, String> bound) throws JSONException {
        QiqiApiStore.Account a = QiqiApi.caller(r);
        String code = QiqiApi.store().codes.get(phone);
        if (a == null) {
            return notSignedIn();
        }
        if (code == null || !code.equals(r.param("code"))) {
            return QiqiApi.fail(1, "验证码错误");
        }
        QiqiApi.store().codes.remove(phone);
        bound.put(a.userId, phone);
        return QiqiApi.ok(new JSONObject());
    }

    private static JSONObject page(int count) throws JSONException {
        return new JSONObject().put("page", 1).put("totalPage", 1).put("totalNum", count);
    }

    /** A companion with her evaluations' count and the share of them that are good (rate 3). */
    private static JSONObject companion(Companion c) throws JSONException {
        JSONObject voice = null;
        List<JSONObject> voices = store.voices.get(c.anchorId);
        for (int i = 0; voices != null && i < voices.size(); i++) {
            voice = voices.get(i).getInt("Default") == 1 ? voices.get(i) : voice;
        }
        int rated = 0;
        int good = 0;
        for (ServiceOrder o : store.orders) {
            if (o.anchorId == c.anchorId) {
                rated += o.assessment == null ? 0 : 1;
                good += o.assessment != null && o.rate == 3 ? 1 : 0;
            }
        }
        return new JSONObject().put("anchorId", c.anchorId).put("anchorNick", c.nick).put("tag", 1)
                .put("tagName", c.tagName).put("onlineState", c.online ? 1 : 0).put("rateNum", String.valueOf(rated))
                .put("goodRate", (rated == 0 ? 100 : good * 100 / rated) + "%").put("content", c.nick + "的签名").put("location", "深圳")
                .put("imgUrl", "http://cdn.example/anchor/" + c.anchorId + ".png")
                .put("headImg", "http://cdn.example/anchor/" + c.anchorId + ".png").put("voiceUrl", voice == null ? "" : voice.getString("url"))
                .put("voiceId", voice == null ? "" : voice.getString("id"))
                .put("serve", new JSONArray()
                        .put(new JSONObject().put("id", 1).put("servicePrice", c.chatPrice).put("serviceName", "陪聊").put("unitName", "次"))
                        .put(new JSONObject().put("id", 2).put("servicePrice", c.callPrice).put("serviceName", "叫醒").put("unitName", "次")));
    }

    /** The private chat's gifts, each with its picture among the placeholders. */
    private static JSONArray chatGifts() throws JSONException {
        return new JSONArray().put(chatGift("501", "玫瑰", 100, "朵")).put(chatGift("502", "棒棒糖", 200, "个"));
    }

    private static JSONObject chatGift(String goodId, String name, int price, String unit) throws JSONException {
        return new JSONObject().put("good_id", goodId).put("name", name).put("price", price).put("unit", unit)
                .put("url", "http://cdn.example/gift/" + goodId + ".png");
    }

    private static JSONObject findCard(QiqiApiStore.Room room, int loves) throws JSONException {
        return new JSONObject().put("anchor_name", room.anchorName).put("anchor_id", room.anchorId)
                .put("room_name", room.roomName).put("room_id", Integer.parseInt(room.roomId)).put("type", room.type == 3 ? 2 : 1)
                .put("love_count", loves)
                .put("anchor_pic", new JSONArray().put("http://cdn.example/anchor/" + room.anchorId + ".png"))
                .put("visit_url", new JSONArray().put(new JSONObject().put("media_type", 1).put("order", 1)
                        .put("file_visit_url", "http://cdn.example/anchor/" + room.anchorId + ".png").put("thumb_visit_url", "")));
    }

    private static int loves(String anchorId) {
        int n = 0;
        for (Set<String> liked : store.likedAnchors.values()) {
            if (liked.contains(anchorId)) {
                n++;
            }
        }
        return n;
    }

    /**
     * The anchors that the search recommends: the hall's, with their show room (an anchor of a
     * mobile-live room without one, so that a tap opens the anchor's page).
     */
    private static JSONArray recommended() throws JSONException {
        JSONArray rec = new JSONArray();
        for (QiqiApiStore.Room room : QiqiApi.store().rooms) {
            rec.put(new JSONObject().put("anchor_name", room.anchorName).put("anchor_id", Integer.parseInt(room.anchorId))
                    .put("room_id", room.type == 3 ? 0 : Integer.parseInt(room.roomId)).put("anchor_pic", ""));
        }
        return rec;
    }

    private static void register() {
        // phone binding
        ApiServer.route(LOGIN + "/cgi/phonebind/bind", r -> bindPhone(r, r.param("phone"), store.boundPhones));
        ApiServer.route("auth.example/cgi/phonebind/hasBind", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            boolean bound = a != null && (store.boundPhones.containsKey(a.userId) || a.phone != null);
            return QiqiApi.ok(new JSONObject().put("hasBind", bound));
        });

        // search
        ApiServer.route(HALL + "/search/pagedetail.do", r -> {
            JSONArray hot = new JSONArray();
            for (String w : store.hotWords) {
                hot.put(new JSONObject().put("name", w).put("pic", "").put("url", ""));
            }
            return QiqiApi.ok(new JSONObject().put("hot_list", hot).put("rec_list", recommended()));
        });
        ApiServer.route(HALL + "/search/resultlist.do", r -> {
            String key = r.param("key") == null ? "" : r.param("key");
            JSONArray list = new JSONArray();
            for (QiqiApiStore.Room room : QiqiApi.store().rooms) {
                if (!key.isEmpty() && (room.anchorName.contains(key) || room.roomName.contains(key)
                        || room.roomId.equals(key) || room.anchorId.equals(key))) {
                    // platform 1 is a mobile-live room, 0 a show room
                    list.put(new JSONObject().put("id", Integer.parseInt(room.anchorId)).put("platform", room.type == 3 ? 1 : 0)
                            .put("roomid", Integer.parseInt(room.roomId)).put("pic", "")
                            .put("content", room.anchorName).put("type", 1).put("online", 1));
                }
            }
            return QiqiApi.ok(new JSONObject().put("total", list.length()).put("list", list)
                    .put("recommendlist", recommended()));
        });
        ApiServer.route(HALL + "/search/autoprompt.do", r -> {
            String key = r.param("key") == null ? "" : r.param("key");
            JSONArray list = new JSONArray();
            for (QiqiApiStore.Room room : QiqiApi.store().rooms) {
                if (!key.isEmpty() && room.anchorName.contains(key)) {
                    list.put(room.anchorName);
                }
            }
            return QiqiApi.ok(new JSONObject().put("list", list).put("key", key).put("color", "#FF7043"));
        });

        // favourite rooms
        ApiServer.route(PROFILE + "/cgi/mobileproxy/follow/addrm", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            setOf(store.favouriteRooms, a.userId).add(r.param("roomid"));
            return QiqiApi.ok(new JSONObject().put("state", 1));
        });
        ApiServer.route(PROFILE + "/cgi/mobileproxy/follow/cancelrm", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            setOf(store.favouriteRooms, a.userId).remove(r.param("roomid"));
            return QiqiApi.ok(new JSONObject().put("state", 0));
        });
        ApiServer.route(PROFILE + "/cgi/mobileproxy/follow/getrmstate", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            boolean on = a != null && setOf(store.favouriteRooms, a.userId).contains(r.param("roomid"));
            return QiqiApi.ok(new JSONObject().put("state", on ? 1 : 0));
        });
        ApiServer.route(PROFILE + "/cgi/mobileproxy/follow/getfrmlist", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            JSONArray list = new JSONArray();
            Set<String> favourites = setOf(store.favouriteRooms, a.userId);
            for (QiqiApiStore.Room room : QiqiApi.store().rooms) {
                if (favourites.contains(room.roomId)) {
                    list.put(new JSONObject().put("room_id", room.roomId).put("room_name", room.roomName)
                            .put("room_face", "").put("room_memo", room.anchorName).put("online", "1"));
                }
            }
            return QiqiApi.ok(new JSONObject().put("list", list).put("page", page(list.length())));
        });

        // find anchor: cards, likes, works
        ApiServer.route(FIND + "/findanc/rfanchor.do", r -> {
            JSONArray list = new JSONArray();
            for (QiqiApiStore.Room room : QiqiApi.store().rooms) {
                list.put(findCard(room, loves(room.anchorId)));
            }
            return QiqiApi.ok(new JSONObject().put("list", list).put("page", new JSONObject()
                    .put("findex", 0).put("poolno", 0).put("cindex", 0).put("anctype", 0)));
        });
        ApiServer.route(FIND + "/findanc/ancdetail.do", r -> {
            String id = r.param("anchorid");
            for (QiqiApiStore.Room room : QiqiApi.store().rooms) {
                if (room.anchorId.equals(id)) {
                    return QiqiApi.ok(new JSONObject().put("anchor_name", room.anchorName).put("anchor_id", room.anchorId)
                            .put("anchor_level", "1").put("fanscount", loves(id)).put("address", "深圳")
                            .put("constellation", "白羊座").put("idiograph", room.roomName).put("tags", new JSONArray()));
                }
            }
            return QiqiApi.fail(1, "主播不存在");
        });
        ApiServer.route(FIND + "/findanc/addlove.do", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            setOf(store.likedAnchors, a.userId).add(r.param("anchorid"));
            return QiqiApi.ok(new JSONObject().put("state", 0));
        });
        ApiServer.route(FIND + "/findanc/cancelove.do", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            setOf(store.likedAnchors, a.userId).remove(r.param("anchorid"));
            return QiqiApi.ok(new JSONObject().put("state", 0));
        });
        ApiServer.route(FIND + "/findanc/lovelist.do", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            Set<String> liked = setOf(store.likedAnchors, a.userId);
            JSONArray list = new JSONArray();
            for (QiqiApiStore.Room room : QiqiApi.store().rooms) {
                if (liked.contains(room.anchorId)) {
                    list.put(new JSONObject().put("anchor_name", room.anchorName).put("anchor_id", room.anchorId)
                            .put("room_name", room.roomName).put("room_id", room.roomId).put("type", 1)
                            .put("anchor_level", "1").put("anchor_pic", new JSONArray()));
                }
            }
            return QiqiApi.ok(new JSONObject().put("list", list).put("page", page(list.length())));
        });
        ApiServer.route(FIND + "/findanc/getmediainfo.do", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            JSONArray list = new JSONArray();
            List<String> mine = store.works.get(a.userId);
            int order = 1;
            if (mine != null) {
                for (String url : mine) {
                    boolean video = url.endsWith(".mp4");
                    list.put(new JSONObject().put("media_type", video ? 2 : 1).put("order", order++).put("create_time", "")
                            .put("check_detail", "").put("file_visit_url", url)
                            .put("thumb_visit_url", video ? url.replace(".mp4", ".jpg") : url));
                }
            }
            return QiqiApi.ok(new JSONObject().put("list", list));
        });
        ApiServer.route(FIND + "/findanc/verify.do", r -> QiqiApi.ok(new JSONObject()));
        ApiServer.route(API + "/findanc/uploadfile.do", r -> {
            QiqiApiStore.Account a = QiqiApi.store().byId(multipartField(r, "userid"));
            byte[] media = multipartFile(r, "mediafile");
            if (a == null || media == null || media.length == 0) {
                return new JSONObject().put("message", "FAIL").toString();
            }
            List<String> mine = store.works.get(a.userId);
            if (mine == null) {
                mine = new ArrayList<String>();
                store.works.put(a.userId, mine);
            }
            // the work and a video's cover are kept and served at the addresses given (a video's ends in .mp4)
            byte[] thumb = multipartFile(r, "thumbfile");
            String url = "http://cdn.example/works/" + a.userId + "/" + (mine.size() + 1);
            String cover = thumb == null ? url : url + ".jpg";
            url = thumb == null ? url : url + ".mp4";
            keep(url, media);
            if (thumb != null) {
                keep(cover, thumb);
            }
            mine.add(url);
            return new JSONObject().put("message", "SUCCESS").put("content", new JSONObject()
                    .put("file_visit_url", url).put("thumb_visit_url", cover)).toString();
        });

        // companion service: the friends tab's categories (one page each), the companions
        ApiServer.route(HALL + "/mobilefriend/tag/showTag", r -> QiqiApi.ok(new JSONObject().put("list", new JSONArray()
                .put(new JSONObject().put("id", 0).put("tagName", "推荐").put("tagShow", 1).put("tagOrder", 1)))));
        ApiServer.route(HALL + "/mobilefriend/anchor/anchorList", r -> {
            JSONArray list = new JSONArray();
            for (Companion c : store.companions) {
                list.put(companion(c));
            }
            return QiqiApi.ok(new JSONObject().put("list", list).put("actlist", new JSONArray()).put("currPage", 1)
                    .put("page", page(list.length())));
        });
        ApiServer.route(API + "/mobilefriend/anchor/anchorDetail", r -> {
            Companion c = store.companion(r.param("anchorid"));
            if (c == null) {
                return QiqiApi.fail(1, "主播不存在");
            }
            return QiqiApi.ok(new JSONObject().put("anchorDetail", companion(c)));
        });
        ApiServer.route(API + "/mobilefriend/order/assessList", r -> {
            JSONArray list = new JSONArray();
            for (ServiceOrder o : store.orders) {
                if (o.assessment != null && String.valueOf(o.anchorId).equals(r.param("anchorid"))) {
                    QiqiApiStore.Account buyer = QiqiApi.store().byId(String.valueOf(o.userId));
                    list.put(new JSONObject().put("rate", o.rate).put("content", o.assessment)
                            .put("orderNo", String.valueOf(o.orderId)).put("userId", o.userId)
                            .put("anchorId", o.anchorId).put("timestamp", o.placedAt)
                            .put("nick", buyer == null ? "" : buyer.nickname).put("imgUrl", ""));
                }
            }
            return QiqiApi.ok(new JSONObject().put("assesslist", list).put("totalRate", list.length())
                    .put("page", page(list.length())));
        });
        ApiServer.route(API + "/mobilefriend/order/anchorOccupied", r ->
                QiqiApi.ok(new JSONObject().put("Occupied", new JSONArray())));
        ApiServer.route(API + "/mobilefriend/order/userMoney", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            // lastNum: the phone the user's wake-up calls go to; no coupons for either service
            String wakeUpPhone = store.wakeUpPhones.get(a.userId);
            return QiqiApi.ok(new JSONObject().put("money", a.coins).put("lastNum", wakeUpPhone == null ? "" : wakeUpPhone)
                    .put("tickets", new JSONArray()
                            .put(new JSONObject().put("serverType", 1).put("ticketName", "陪聊券").put("ticketNum", 0))
                            .put(new JSONObject().put("serverType", 2).put("ticketName", "叫醒券").put("ticketNum", 0))));
        });
        ApiServer.route(API + "/mobilefriend/order/submit", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            Companion c = store.companion(r.param("anchorid"));
            if (c == null) {
                return QiqiApi.fail(1, "主播不存在");
            }
            int buyType = Integer.parseInt(r.param("buyType"));
            int buyNum = Math.max(1, Integer.parseInt(r.param("buyNum")));
            int price = (buyType == 1 ? c.chatPrice : c.callPrice) * buyNum;
            synchronized (a) {
                if (a.coins < price) {
                    return QiqiApi.fail(2, "余额不足");
                }
                a.coins -= price;
            }
            ServiceOrder order = store.newOrder(a.userId, c.anchorId, buyType, buyNum, price, r.param("userPhone"),
                    r.param("content"));
            String time = r.param("servTime");
            if (buyType != 1 && time != null && time.matches("\\d{12}")) {
                order.serviceTime = new java.text.SimpleDateFormat("yyyyMMddHHmm", java.util.Locale.US).parse(time).getTime();
            }
            return QiqiApi.ok(new JSONObject().put("buyType", buyType).put("msg", "下单成功"));
        });
        ApiServer.route(API + "/mobilefriend/order/userOrders", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            JSONArray list = new JSONArray();
            for (ServiceOrder o : store.orders) {
                Companion c = store.companion(String.valueOf(o.anchorId));
                if (o.userId == a.userId && c != null) {
                    // state 3: done; canRate 1: to be evaluated, 3: evaluated
                    list.put(new JSONObject().put("anchorid", o.anchorId).put("nick", c.nick).put("TagName", c.tagName)
                            .put("imgUrl", "").put("orderNo", String.valueOf(o.orderId)).put("orderId", o.orderId)
                            .put("orderPrice", o.price).put("buyType", o.buyType).put("buyNum", o.buyNum)
                            .put("serveName", o.buyType == 1 ? "陪聊" : "叫醒").put("state", 3)
                            .put("serviceTime", o.serviceTime).put("timestamp", o.buyType == 1 ? o.placedAt : o.serviceTime)
                            .put("content", o.notes == null ? "" : o.notes).put("rate", o.rate)
                            .put("canRate", o.assessment == null ? 1 : 3));
                }
            }
            return QiqiApi.ok(new JSONObject().put("list", list).put("page", page(list.length())));
        });
        // a companion's orders: those placed with the caller, paid (state 2)
        ApiServer.route(API + "/mobilefriend/order/anchorOrders", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            JSONArray list = new JSONArray();
            for (ServiceOrder o : store.orders) {
                QiqiApiStore.Account user = QiqiApi.store().accounts.get(o.userId);
                if (o.anchorId == a.userId && user != null) {
                    list.put(new JSONObject().put("userid", o.userId).put("nick", user.nickname).put("imgUrl", user.face)
                            .put("orderNo", String.valueOf(o.orderId)).put("orderId", o.orderId).put("buyType", o.buyType)
                            .put("serveName", o.buyType == 1 ? "陪聊" : "叫醒").put("buyNum", o.buyNum)
                            .put("createTime", o.placedAt).put("serviceTime", o.serviceTime).put("state", 2));
                }
            }
            return QiqiApi.ok(new JSONObject().put("list", list).put("page", page(list.length())));
        });
        ApiServer.route(API + "/mobilefriend/order/toAssess", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            for (ServiceOrder o : store.orders) {
                if (String.valueOf(o.orderId).equals(r.param("orderId")) && o.userId == a.userId) {
                    if (o.assessment != null) {
                        return QiqiApi.ok(new JSONObject().put("state", 1).put("message", "已经评价过了"));
                    }
                    o.rate = Integer.parseInt(r.param("rate"));
                    o.assessment = r.param("content") == null ? "" : r.param("content");
                    return QiqiApi.ok(new JSONObject().put("state", 0).put("message", "评价成功"));
                }
            }
            return QiqiApi.ok(new JSONObject().put("state", 1).put("message", "订单不存在"));
        });
        // the companions whose chat the caller paid for, with the end of the paid time (half an
        // hour an order from its placing)
        ApiServer.route(API + "/mobilefriend/order/payedUserList", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            JSONObject payed = new JSONObject();
            for (ServiceOrder o : store.orders) {
                if (a != null && o.userId == a.userId && o.buyType == 1) {
                    long end = o.placedAt + o.buyNum * 1800000L;
                    payed.put(String.valueOf(o.anchorId), new JSONObject().put("timestamp", end)
                            .put("remain", Math.max(0, (end - System.currentTimeMillis()) / 1000)));
                }
            }
            return QiqiApi.ok(new JSONObject().put("payedUsers", payed));
        });
        // the wake-up service's phone: a code is sent to it, and the phone is bound when the code
        // sent matches
        ApiServer.route(API + "/mobilefriend/order/identifyCode", r -> {
            String phone = r.param("phoneNum");
            if (QiqiApi.caller(r) == null) {
                return notSignedIn();
            }
            if (phone == null || !phone.matches("1\\d{10}")) {
                return QiqiApi.fail(1, "手机号格式不正确");
            }
            QiqiApi.store().newCode(phone);
            return QiqiApi.ok(new JSONObject());
        });
        ApiServer.route(API + "/mobilefriend/order/identify", r -> bindPhone(r, r.param("phoneNum"), store.wakeUpPhones));
        // a companion's month (yyyyMM) and the month before: the minutes of chat, the wake-up
        // calls and the coins of its orders, and the gifts it received in its chats
        ApiServer.route(API + "/mobilefriend/order/myGift", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            String month = r.param("month");
            if (a == null) {
                return notSignedIn();
            }
            if (month == null || !month.matches("\\d{6}")) {
                return QiqiApi.fail(1, "月份不正确");
            }
            java.time.YearMonth asked = java.time.YearMonth.of(Integer.parseInt(month.substring(0, 4)),
                    Integer.parseInt(month.substring(4)));
            return QiqiApi.ok(new JSONObject().put("thisMonth", monthStats(a.userId, asked))
                    .put("beforeMonth", monthStats(a.userId, asked.minusMonths(1))));
        });

        // private chat: the IM token and gifts
        ApiServer.route(API + "/mobilefriend/im/getToken", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            return QiqiApi.ok(new JSONObject().put("token", ImServer.issueToken(String.valueOf(a.userId))));
        });
        ApiServer.route(API + "/mobilefriend/im/giftList", r -> QiqiApi.ok(new JSONObject().put("list", chatGifts())));
        // a gift is paid from the sender's coins; the server then sends it into the chat as a
        // gift message (QIQI:GIFTMSG), which both the companion and the sender's client hear
        ApiServer.route(API + "/mobilefriend/im/giftMsg", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            JSONArray gifts = chatGifts();
            JSONObject gift = null;
            for (int i = 0; i < gifts.length(); i++) {
                if (gifts.getJSONObject(i).getString("good_id").equals(r.param("goodid"))) {
                    gift = gifts.getJSONObject(i);
                }
            }
            if (gift == null || r.param("touserid") == null) {
                return QiqiApi.fail(1, "礼物不存在");
            }
            synchronized (a) {
                if (a.coins < gift.getInt("price")) {
                    return QiqiApi.fail(2, "余额不足");
                }
                a.coins -= gift.getInt("price");
            }
            store.giftMessages.add(a.userId + ">" + r.param("touserid") + ":" + r.param("goodid"));
            JSONObject data = new JSONObject().put("toUserId", r.param("touserid")).put("userId", String.valueOf(a.userId))
                    .put("userName", a.nickname).put("goodNum", "1").put("goodId", gift.getString("good_id"))
                    .put("goodUnit", gift.getString("unit")).put("goodName", gift.getString("name"));
            ImServer.publish(1, String.valueOf(a.userId), r.param("touserid"), "QIQI:GIFTMSG",
                    new JSONObject().put("data", data.toString()).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return QiqiApi.ok(new JSONObject());
        });

        // becoming a companion: the file uploads of the ID photos (hall.example, which names
        // the photo's slot in "r"), the cover and the voice introduction
        for (String host : new String[] {"hall.example", "hall.m.friendsite.example", "hall.m.live-host.example"}) {
            ApiServer.route(host + "/mobilefriend/UploadExcutor", r -> {
                if (r.body.length == 0) {
                    return new JSONObject().put("retcode", 1).toString();
                }
                String url;
                synchronized (store.uploads) {
                    url = "http://cdn.example/friend/" + (store.uploads.size() + 1);
                    store.uploads.add(url);
                }
                // the file is served at its address (a voice introduction is played from there)
                byte[] file = multipartFile(r, "file");
                if (file != null) {
                    keep(url, file);
                }
                String slot = multipartField(r, "r");
                return new JSONObject().put("retcode", 0).put("result", new JSONObject().put("url", url)
                        .put("r", slot == null ? "" : slot)).toString();
            });
        }
        // becoming a companion: application, cover, voice introduction
        ApiServer.route(API + "/mobilefriend/anchor/applyAnchor", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            store.applications.put(a.userId, new JSONObject(r.params));
            return QiqiApi.ok(new JSONObject().put("state", 0));
        });
        ApiServer.route(API + "/mobilefriend/anchor/anchorState", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            List<JSONObject> voices = store.voices.get(a.userId);
            // the application's state: -1 none, 10220 in review, 10230 passed (a companion)
            int state = store.companion(String.valueOf(a.userId)) != null ? 10230
                    : store.applications.containsKey(a.userId) ? 10220 : -1;
            return QiqiApi.ok(new JSONObject().put("imgState", store.covers.containsKey(a.userId) ? 1 : 0)
                    .put("state", state)
                    .put("voiceState", voices == null || voices.isEmpty() ? 0 : 1)
                    .put("voiceNum", voices == null ? 0 : voices.size()));
        });
        ApiServer.route(API + "/mobilefriend/cover/submit", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            store.covers.put(a.userId, r.param("url"));
            return QiqiApi.ok(new JSONObject());
        });
        ApiServer.route(API + "/mobilefriend/cover/getCover", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            String cover = store.covers.get(a.userId);
            JSONObject info = new JSONObject().put("anchorid", String.valueOf(a.userId)).put("refuseReason", "")
                    .put("state", cover == null ? 0 : 1).put("imgUrl", cover == null ? "" : cover)
                    .put("waitImgUrl", "").put("headImgSmall", "");
            return QiqiApi.ok(new JSONObject().put("anchorCover", info));
        });
        ApiServer.route(API + "/mobilefriend/echo/commit", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            List<JSONObject> mine = store.voices.get(a.userId);
            if (mine == null) {
                mine = new ArrayList<JSONObject>();
                store.voices.put(a.userId, mine);
            }
            // the first voice is the one on her card until she picks another; the review passes
            // (state 2) each voice kept
            mine.add(new JSONObject().put("id", String.valueOf(store.nextVoiceId++)).put("url", r.param("url"))
                    .put("voiceName", r.param("echoName")).put("voiceLength", Integer.parseInt(r.param("voiceLength")))
                    .put("state", 2).put("Default", mine.isEmpty() ? 1 : 0));
            // state 0: committed (the screen then lists the voices again)
            return QiqiApi.ok(new JSONObject().put("state", 0));
        });
        ApiServer.route(API + "/mobilefriend/echo/voiceList", r -> {
            JSONArray list = new JSONArray();
            List<JSONObject> voices = store.voices.get(Long.parseLong(r.param("anchorid")));
            for (int i = 0; voices != null && i < voices.size(); i++) {
                JSONObject v = voices.get(i);
                list.put(new JSONObject().put("id", v.getString("id")).put("anchorId", r.param("anchorid"))
                        .put("voiceUrl", v.getString("url")).put("voiceName", v.getString("voiceName"))
                        .put("Default", v.getInt("Default")).put("state", v.getInt("state")).put("refuseReason", "")
                        .put("voiceLength", v.getInt("voiceLength")));
            }
            return QiqiApi.ok(new JSONObject().put("echoList", list));
        });
        // a voice deleted, made the default (the one on her card) or renamed: each names the voice by its id
        for (String edit : new String[] {"delSelect", "setDefault", "editEchoName"}) {
            ApiServer.route(API + "/mobilefriend/echo/" + edit, r -> {
                QiqiApiStore.Account a = QiqiApi.caller(r);
                if (a == null) {
                    return notSignedIn();
                }
                List<JSONObject> mine = store.voices.get(a.userId);
                JSONObject voice = null;
                synchronized (store.voices) {
                    for (int i = 0; mine != null && i < mine.size(); i++) {
                        voice = mine.get(i).getString("id").equals(r.param("voiceId")) ? mine.get(i) : voice;
                    }
                    if (voice == null) {
                        return QiqiApi.fail(1, "音频不存在");
                    }
                    if (edit.equals("delSelect")) {
                        mine.remove(voice);
                    } else if (edit.equals("setDefault")) {
                        for (JSONObject v : mine) {
                            v.put("Default", v == voice ? 1 : 0);
                        }
                    } else {
                        voice.put("voiceName", r.param("newEchoName"));
                    }
                }
                return QiqiApi.ok(new JSONObject());
            });
        }
        ApiServer.route(API + "/mobilefriend/anchor/location", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            store.locations.put(a.userId, r.param("location"));
            return QiqiApi.ok(new JSONObject());
        });

        // push rules (message notices, room animations, less data)
        ApiServer.route("hall.mobile.example/user/pushrule.do", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            store.pushRules.put(a.userId, new JSONObject().put("is_open", Integer.parseInt(r.param("is_open")))
                    .put("animation", Integer.parseInt(r.param("animation"))).put("lessflow", Integer.parseInt(r.param("lessflow"))));
            return QiqiApi.ok(new JSONObject());
        });
        ApiServer.route("hall.mobile.example/user/getpushrule.do", r -> {
            QiqiApiStore.Account a = QiqiApi.caller(r);
            if (a == null) {
                return notSignedIn();
            }
            JSONObject rule = store.pushRules.get(a.userId);
            return QiqiApi.ok(rule != null ? rule : new JSONObject().put("is_open", 1).put("animation", 1).put("lessflow", 0));
        });

        // feedback, with the pictures uploaded for it
        ApiServer.route(FIND + "/system/uploadfile.do", r -> {
            byte[] file = multipartFile(r, "mediafile");
            if (QiqiApi.store().byId(multipartField(r, "userid")) == null || file == null || file.length == 0) {
                return QiqiApi.fail(1, "上传失败");
            }
            String url = "http://cdn.example/feedback/" + (store.feedbackFiles.size() + 1) + ".jpg";
            store.feedbackFiles.put(url, file);
            return QiqiApi.ok(new JSONObject().put("url", url));
        });
        ApiServer.route(SYSTEM + "/system/addpropose.do", r -> {
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) {
                return QiqiApi.fail(1, "内容不能为空");
            }
            store.proposals.add(content);
            store.proposalPictures.put(content, r.param("pics"));
            return QiqiApi.ok(new JSONObject());
        });
    }

    /** One month of a companion's orders and the gifts sent to it (all in this run's month). */
    private static JSONObject monthStats(long anchorId, java.time.YearMonth month) throws JSONException {
        int chatMinutes = 0;
        int wakeUps = 0;
        int coins = 0;
        for (ServiceOrder o : store.orders) {
            java.time.LocalDate placed = java.time.Instant.ofEpochMilli(o.placedAt)
                    .atZone(java.time.ZoneId.systemDefault()).toLocalDate();
            if (o.anchorId == anchorId && java.time.YearMonth.from(placed).equals(month)) {
                if (o.buyType == 1) {
                    chatMinutes += o.buyNum * 30;
                } else {
                    wakeUps++;
                }
                coins += o.price;
            }
        }
        int gifts = 0;
        if (month.equals(java.time.YearMonth.now())) {
            for (String gift : store.giftMessages) {
                if (gift.contains(">" + anchorId + ":")) {
                    gifts++;
                }
            }
        }
        return new JSONObject().put("chatMinute", String.valueOf(chatMinutes)).put("calllTimes", String.valueOf(wakeUps))
                .put("giftNums", String.valueOf(gifts)).put("qiqiBean", String.valueOf(coins));
    }

    /** Serves the bytes uploaded at the address given to them. */
    private static void keep(String url, byte[] bytes) throws java.io.IOException {
        java.io.File kept = java.io.File.createTempFile("work", "");
        kept.deleteOnExit();
        java.nio.file.Files.write(kept.toPath(), bytes);
        ApiServer.file(url.substring("http://".length()), kept);
    }

    /** A plain text field of a multipart/form-data body. */
    static String multipartField(ApiServer.Request r, String name) {
        String body = new String(r.body, java.nio.charset.StandardCharsets.ISO_8859_1);
        String marker = "name=\"" + name + "\"";
        int at = body.indexOf(marker);
        if (at < 0) {
            return r.param(name);
        }
        int start = body.indexOf("\r\n\r\n", at);
        int end = start < 0 ? -1 : body.indexOf("\r\n", start + 4);
        return end < 0 ? null : body.substring(start + 4, end).trim();
    }

    /** The bytes of a file part of a multipart/form-data body, or null. */
    static byte[] multipartFile(ApiServer.Request r, String name) {
        String type = String.valueOf(r.headers.get("content-type"));
        String body = new String(r.body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int at = body.indexOf("name=\"" + name + "\"");
        int start = at < 0 ? -1 : body.indexOf("\r\n\r\n", at);
        int end = start < 0 ? -1 : body.indexOf("\r\n--" + type.replaceFirst(".*boundary=([^;]*).*", "$1"), start + 4);
        return end < 0 ? null : java.util.Arrays.copyOfRange(r.body, start + 4, end);
    }
}
