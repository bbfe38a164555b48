package standin.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in of the app's own servers (login, hall, system, profile, personal API): the hosts and
 * paths that the app's jobs call, answered from QiqiApiStore in the servers' envelope
 * {"state":0,"content":{...}} (another state and a "message" when a request fails). Sign-in works
 * with a phone number and the code the server sent it; a third-party sign-in, which needs the
 * vendors' servers, is refused. Payments are never paid.
 */
public final class QiqiApi {
    private static final String LOGIN = "login.m.showroom.example";
    private static final String HALL = "hall.m.showroom.example";
    private static final String SYSTEM = "hall.m.example";
    private static final String PROFILE = "profile.example";
    private static final String API = "api.example";

    private static QiqiApiStore store;

    private QiqiApi() {
    }

    /**
     * Starts the server (once) with the app's routes and a fresh store, whose accounts start the
     * IM cloud afresh too (their ids are given again); returns the store.
     */
    public static synchronized QiqiApiStore start() throws Exception {
        store = new QiqiApiStore();
        standin.im.ImServer.reset();
        register();
        ReportApi.register();
        ApiServer.start();
        return store;
    }

    public static QiqiApiStore store() {
        return store;
    }

    static String ok(JSONObject content) throws JSONException {
        return new JSONObject().put("state", 0).put("content", content).toString();
    }

    static String fail(int state, String message) throws JSONException {
        return new JSONObject().put("state", state).put("message", message).toString();
    }

    /** Compares two versions ("1.10.2") part by part as numbers. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0,
                    i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static JSONObject loginInfo(QiqiApiStore.Account a) throws JSONException {
        return new JSONObject().put("userid", a.userId).put("meck", a.meck).put("nickname", a.nickname)
                .put("face", new JSONArray().put(a.face)).put("isanchor", a.isAnchor).put("ishowprod", a.showProd)
                .put("isnp", a.follows.isEmpty() && a.coins == 0 ? 1 : 0).put("isnew", 0).put("openid", a.openId)
                .put("webToken", a.webToken).put("navip", new JSONArray().put("navigate.example"));
    }

    /**
     * The user's status as the profile reads it: the band of the room flags that its status row
     * set (100 noble hidden, 200 hidden, 300 both) plus the user's level.
     */
    private static long status(QiqiApiStore.Account a) {
        boolean hidden = (a.roomFlags & 4) != 0;
        boolean nobleHidden = (a.roomFlags & 16) != 0;
        return (hidden ? (nobleHidden ? 300 : 200) : nobleHidden ? 100 : 0) + a.level;
    }

    /** The signed-in account that made the request: by its access token (parameter or header). */
    static QiqiApiStore.Account caller(ApiServer.Request r) {
        QiqiApiStore.Account a = store.byToken(r.param("accesstoken"));
        if (a == null) {
            a = store.byToken(r.headers.get("accesstoken"));
        }
        return a;
    }

    private static JSONObject room(QiqiApiStore.Room room) throws JSONException {
        return new JSONObject().put("room_id", room.roomId).put("anchor_id", room.anchorId).put("anchorid", Long.parseLong(room.anchorId))
                .put("anchor_name", room.anchorName).put("room_name", room.roomName).put("online", "1").put("type", room.type)
                .put("anchor_pic", new JSONArray().put("http://cdn.example/anchor/" + room.anchorId + ".png"));
    }

    private static void register() {
        // sign-in
        ApiServer.route(LOGIN + "/cgi/login/phone/sendCode", r -> {
            String phone = r.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return ok(new JSONObject().put("state", 1).put("sendState", false).put("msg", "手机号格式不正确"));
            }
            store.newCode(phone);
            return ok(new JSONObject().put("state", 0).put("sendState", true).put("timeleft", 60));
        });
        ApiServer.route(LOGIN + "/cgi/login/phone/nextCodeSec", r ->
                ok(new JSONObject().put("state", 0).put("timeleft", 0)));
        ApiServer.route(LOGIN + "/cgi/login/phone", r -> {
            String phone = r.param("phone");
            String code = store.codes.get(phone);
            if (code == null || !code.equals(r.param("code"))) {
                return fail(1, "验证码错误");
            }
            store.codes.remove(phone);
            QiqiApiStore.Account a = store.accountOf(phone);
            store.newToken(a);
            return ok(loginInfo(a));
        });
        ApiServer.route(LOGIN + "/cgi/login/renew", r -> {
            QiqiApiStore.Account a = store.byId(r.param("userId"));
            if (a == null || a.webToken == null || !a.webToken.equals(r.param("webToken"))) {
                return fail(300, "登录已失效，请重新登录");
            }
            return ok(loginInfo(a));
        });
        ApiServer.Route thirdParty = r -> fail(1, "第三方登录不可用");
        ApiServer.route(LOGIN + "/cgi/login/thirdparty", thirdParty);
        ApiServer.route(API + "/user/thirdlogin.do", thirdParty);

        // system
        ApiServer.route(SYSTEM + "/system/init.do", r -> ok(new JSONObject().put("router", new JSONArray())
                .put("web_ver", 0).put("web_down_url", "").put("base_url", "http://page.app.example/")
                .put("heroNewYear", 0).put("room_message_url", "").put("action_log_url", "http://report.example/client/base")
                .put("action_log_upload_time", 120).put("user_online", new JSONObject().put("switch", 1).put("ver", 1)
                        .put("time", 60).put("data", new JSONArray().put(ReportApi.onlineAddress())))
                .put("skin", new JSONObject().put("show", 0))));
        // the newest version is the run's setting standin.version (unset: none newer); one newer
        // than the app's comes with its package (the file standin.apk, else the build's package)
        ApiServer.route(SYSTEM + "/system/checkversion.do", r -> {
            String latest = System.getProperty("standin.version");
            if (latest == null || compareVersions(latest, String.valueOf(r.param("ver"))) <= 0) {
                return ok(new JSONObject());
            }
            String apk = "downloads.example/qiqi/qiqi-" + latest + ".apk";
            ApiServer.file(apk, new java.io.File(System.getProperty("standin.apk", "target/resources.ap_")));
            return ok(new JSONObject().put("ver", latest).put("is_force", "0").put("platform", r.param("platform"))
                    .put("url", "http://" + apk).put("desc", "版本 " + latest));
        });
        ApiServer.route(SYSTEM + "/user/sensitword.do", r -> {
            JSONArray list = new JSONArray();
            long since = r.param("timestamp") == null ? 0 : Long.parseLong(r.param("timestamp"));
            if (since < store.sensitiveWordsTime) {
                for (String w : store.sensitiveWords) {
                    list.put(w);
                }
            }
            return ok(new JSONObject().put("timestamp", store.sensitiveWordsTime).put("list", list));
        });

        // the activity switches asked for (by id; all for a channel), an active one with its settings
        ApiServer.route(SYSTEM + "/system/switch.do", r -> {
            java.util.List<String> asked = r.param("id") == null ? null : java.util.Arrays.asList(r.param("id").split(","));
            JSONArray list = new JSONArray();
            for (java.util.Map.Entry<Integer, Boolean> s : store.switches.entrySet()) {
                if (asked == null || asked.contains(String.valueOf(s.getKey()))) {
                    list.put(new JSONObject().put("id", s.getKey()).put("switch", s.getValue() ? 1 : 0)
                            .put("param", new JSONObject()).put("init", new JSONObject().put("status", 1)));
                }
            }
            return ok(new JSONObject().put("list", list));
        });
        ApiServer.route(HALL + "/system/splash.do", r -> ok(new JSONObject().put("splash", new JSONObject()
                .put("url", store.splashPicture).put("startTime", store.splashFrom).put("endTime", store.splashUntil)
                .put("pauseTime", store.splashSeconds))));
        // no pop-up (nothing in the app reads one) and no noble faces (the app holds no picture of one)
        ApiServer.route("events.example/tb/pop/showDialog", r -> ok(new JSONObject()));
        ApiServer.route(API + "/room/getnoblefacelist.do", r -> ok(new JSONObject().put("list", new JSONArray())));

        // hall
        ApiServer.route(HALL + "/hall/getags.do", r -> {
            JSONArray list = new JSONArray();
            for (java.util.Map.Entry<Integer, String> c : store.categories.entrySet()) {
                list.put(new JSONObject().put("cateid", c.getKey()).put("catename", c.getValue()).put("pic", ""));
            }
            return ok(new JSONObject().put("list", list));
        });
        ApiServer.route(HALL + "/hall/getcatehall.do", r -> {
            String cate = r.param("cateid");
            java.util.List<QiqiApiStore.Room> rooms = new java.util.ArrayList<QiqiApiStore.Room>();
            for (QiqiApiStore.Room room : store.rooms) {
                if (cate == null || cate.isEmpty() || cate.equals(String.valueOf(room.cateId))) {
                    rooms.add(room);
                }
            }
            // the page asked for, of the size asked for; each page carries the banner's activities
            int page = Math.max(1, Integer.parseInt(r.param("page")));
            int size = Math.max(1, Integer.parseInt(r.param("size")));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(rooms.size(), page * size); i++) {
                list.put(room(rooms.get(i)));
            }
            JSONArray acts = new JSONArray();
            for (int i = 0; i < store.activities.size(); i++) {
                QiqiApiStore.Activity act = store.activities.get(i);
                acts.put(new JSONObject().put("name", act.name).put("pic", act.pic).put("url", act.url).put("rank", i + 1));
            }
            return ok(new JSONObject().put("list", list).put("actlist", acts).put("page", new JSONObject().put("page", page)
                    .put("totalPage", Math.max(1, (rooms.size() + size - 1) / size)).put("totalNum", rooms.size())));
        });

        // profile: user info and follows
        // the asked user (the caller without one); the room-server key only to its own account
        ApiServer.route(PROFILE + "/cgi/mobileproxy/userinfo/getuserinfo", r -> {
            QiqiApiStore.Account me = caller(r);
            String asked = r.param("userid");
            QiqiApiStore.Account a = asked == null || asked.isEmpty() ? me : store.byId(asked);
            if (a == null) {
                return me == null ? fail(300, "请先登录") : fail(1, "用户不存在");
            }
            return ok(new JSONObject().put("userid", String.valueOf(a.userId)).put("nickname", a.nickname)
                    .put("idiograph", a.signature).put("gender", a.gender).put("province", a.province)
                    .put("city", a.city).put("meck", a == me ? a.meck : null).put("face", new JSONArray().put(a.face))
                    .put("isanchor", a.isAnchor).put("ishowprod", a.showProd).put("age", a.age)
                    .put("constellation", a.constellation).put("country", a.country).put("status", status(a)));
        });
        // the show room's audience list: the head pictures (small, middle) of the users asked for
        // (ids) who have an account
        ApiServer.route(PROFILE + "/cgi/mobileproxy/users/pics", r -> {
            JSONArray list = new JSONArray();
            for (String id : String.valueOf(r.param("ids")).split(",")) {
                QiqiApiStore.Account a = store.byId(id.trim());
                if (a != null) {
                    list.put(new JSONObject().put("id", a.userId).put("headImgSmall", a.face)
                            .put("headImgMid", a.face.replace("_s.jpg", "_m.jpg")));
                }
            }
            return ok(new JSONObject().put("list", list));
        });
        ApiServer.route(PROFILE + "/cgi/mobileproxy/follow/addfw", r -> {
            QiqiApiStore.Account a = caller(r);
            if (a == null) {
                return fail(300, "请先登录");
            }
            a.follows.add(r.param("anchorid"));
            return ok(new JSONObject().put("state", 1));
        });
        ApiServer.route(PROFILE + "/cgi/mobileproxy/follow/cancelfw", r -> {
            QiqiApiStore.Account a = caller(r);
            if (a == null) {
                return fail(300, "请先登录");
            }
            a.follows.remove(r.param("anchorid"));
            return ok(new JSONObject().put("state", 0).put("isOfficialRoom", 0));
        });
        ApiServer.route(PROFILE + "/cgi/mobileproxy/follow/getfwstate", r -> {
            QiqiApiStore.Account a = caller(r);
            return ok(new JSONObject().put("state", a != null && a.follows.contains(r.param("anchorid")) ? 1 : 0));
        });
        // the page asked for (pageno, of size; the online list asks for all); with no anchor
        // followed, the hall's anchors recommended
        ApiServer.route(PROFILE + "/cgi/mobileproxy/follow/getfwlist", r -> {
            QiqiApiStore.Account a = caller(r);
            java.util.List<JSONObject> followed = new java.util.ArrayList<JSONObject>();
            JSONArray recommended = new JSONArray();
            for (QiqiApiStore.Room room : store.rooms) {
                if (a != null && a.follows.contains(room.anchorId)) {
                    followed.add(room(room));
                }
                recommended.put(room(room));
            }
            int page = r.param("pageno") == null ? 1 : Math.max(1, Integer.parseInt(r.param("pageno")));
            int size = r.param("size") == null ? Math.max(1, followed.size()) : Math.max(1, Integer.parseInt(r.param("size")));
            JSONArray list = new JSONArray(followed.subList(Math.min(followed.size(), (page - 1) * size),
                    Math.min(followed.size(), page * size)));
            return ok(new JSONObject().put("recomm", followed.isEmpty()).put("list", list)
                    .put("recomanchors", followed.isEmpty() ? recommended : new JSONArray())
                    .put("page", new JSONObject().put("page", page).put("totalPage", Math.max(1, (followed.size() + size - 1) / size))));
        });

        // the show room's user card: the asked user's profile (userid)
        ApiServer.route(API + "/user/getfrienduserinfo.do", r -> {
            if (caller(r) == null) {
                return fail(300, "请先登录");
            }
            QiqiApiStore.Account a = store.byId(String.valueOf(r.param("userid")));
            if (a == null) {
                return fail(1, "用户不存在");
            }
            return ok(new JSONObject().put("userid", String.valueOf(a.userId)).put("nickname", a.nickname)
                    .put("idiograph", a.signature).put("gender", a.gender).put("province", a.province)
                    .put("city", a.city).put("face", new JSONArray().put(a.face)));
        });

        // personal API: coins, orders, notices
        ApiServer.route(API + "/pay/getbalance.do", r -> {
            QiqiApiStore.Account a = caller(r);
            if (a == null) {
                return fail(300, "请先登录");
            }
            return ok(new JSONObject().put("userid", a.openId).put("money", a.coins));
        });
        ApiServer.route(API + "/pay/queryorder.do", r -> {
            QiqiApiStore.Order order = store.orders.get(r.param("orderno"));
            if (order == null) {
                return fail(1, "订单不存在");
            }
            QiqiApiStore.Account a = store.accounts.get(order.userId);
            return ok(new JSONObject().put("state", order.paid ? 0 : 1).put("userid", a == null ? "" : a.openId)
                    .put("money", a == null ? 0 : a.coins));
        });
        ApiServer.route(API + "/notice/grouplist.do", r -> {
            // every group, each with its notices newer than the time of the last reply the app got
            String last = r.param("lastupdatetime");
            long since = last == null || last.isEmpty() ? 0 : Long.parseLong(last);
            long now = System.currentTimeMillis();
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
            java.util.Map<Integer, JSONObject> groups = new java.util.LinkedHashMap<Integer, JSONObject>();
            for (QiqiApiStore.Notice n : new java.util.ArrayList<QiqiApiStore.Notice>(store.notices)) {
                if (!groups.containsKey(n.type)) {
                    groups.put(n.type, new JSONObject().put("type", n.type).put("icon", "").put("title", n.title)
                            .put("list", new JSONArray()));
                }
                if (n.time > since && n.time <= now) {
                    groups.get(n.type).getJSONArray("list").put(new JSONObject().put("id", n.id).put("type", n.type)
                            .put("ctype", 1).put("content", n.content).put("descr", n.content).put("url", "")
                            .put("addTime", format.format(new java.util.Date(n.time))));
                }
            }
            return ok(new JSONObject().put("list", new JSONArray(groups.values())).put("lastUpdateTime", String.valueOf(now)));
        });
    }
}
