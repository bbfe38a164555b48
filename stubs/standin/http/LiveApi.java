/*
 * Answers the live SDK's HTTP calls from the in-process LiveData and LiveRoomServer, not from any
 * remote server: register() adds each route to ApiServer as its host and path plus a handler that
 * takes the request and returns a JSON string. Handlers read query values through number(), which
 * gives 0 for a value that is missing or not a whole number, so a bad id falls into the `<= 0`
 * checks. Several handlers look the caller up by web token and refuse with fail() when none
 * matches. Some change LiveData's shared records while holding a lock on LiveData.class. Every
 * reply is built by ok(), with state 0 and the content, or by fail(), with the code and message
 * and no content.
 */
package standin.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.liveroom.LiveData;
import standin.liveroom.LiveRoomServer;

/**
 * Stand-in for the mobile-live HTTP servers (m.live-api.example, vasapi.live-api.example,
 * active.live-api.example, m.live.example, p.live.example): the routes that the live SDK calls, answered from
 * LiveData and the room server, in the envelope that the SDK's JsonEntity beans read.
 */
public final class LiveApi {
    private static final String M = "m.live-api.example/";
    private static final String VAS = "vasapi.live-api.example/";

    /** How long a manager's silence lasts, and how many posts a page lists. */
    private static final int SILENCE_SECONDS = 300, POSTS_A_PAGE = 10;

    private LiveApi() {
    }

    /** Registers the routes on ApiServer (which the caller starts). */
    public static void register() {
        registerRelations();
        registerSettings();
        registerManagement();
        registerPosts();
        registerFactory();
        ApiServer.route(M + "cgi/login/qxiu", r -> {
            long uid = number(r.param("uid"));
            if (uid <= 0 || empty(r.param("accesstoken"))) {
                return fail(1, "login failed");
            }
            JSONObject c = new JSONObject();
            c.put("uid", uid);
            c.put("webToken", LiveData.issueWebToken(uid));
            return ok(c);
        });
        ApiServer.route(M + "cgi/room/getRoomServer", r -> {
            if (LiveData.byToken(r.param("webToken")) == null || number(r.param("rid")) <= 0) {
                return fail(2, "not logged in");
            }
            JSONObject c = new JSONObject();
            c.put("host", "127.0.0.1");
            c.put("port", LiveRoomServer.start());
            c.put("csId", 0);
            c.put("csHost", "127.0.0.1");
            c.put("csPort", 9222);
            return ok(c);
        });
        ApiServer.route(VAS + "cgi/gift/list", r -> {
            JSONObject c = new JSONObject();
            c.put("jufan", giftCategories());
            c.put("qxiu", giftCategories());
            return ok(c);
        });
        ApiServer.route(VAS + "cgi/user/accountBalance", r -> {
            LiveData.User user = LiveData.byToken(r.param("web_token"));
            if (user == null || user.uid != number(r.param("user_id"))) {
                return fail(2, "not logged in");
            }
            JSONObject c = new JSONObject();
            c.put("money_Balance", user.coins);
            c.put("bean_Balance", user.beans);
            return ok(c);
        });
        ApiServer.route(VAS + "cgi/user/totalInOut", r -> {
            LiveData.User user = LiveData.user(number(r.param("user_id")));
            JSONObject c = new JSONObject();
            c.put("total_money", LiveData.given(user.uid));
            c.put("total_bean", user.beans);
            return ok(c);
        });
        ApiServer.route(M + "cgi/user/getUserInfo", r -> {
            long uid = number(r.param("targetUid"));
            if (uid <= 0) {
                return fail(1, "no such user");
            }
            LiveData.User user = LiveData.user(uid);
            JSONObject u = new JSONObject();
            u.put("id", user.uid);
            u.put("nickname", user.name);
            u.put("headImgSmall", user.head);
            u.put("headImgMid", user.head);
            u.put("headImgBig", user.head);
            u.put("level", user.level);
            u.put("follow", LiveData.following(uid).size());
            u.put("follower", LiveData.followers(uid).size());
            JSONObject c = new JSONObject();
            c.put(String.valueOf(uid), u);
            return ok(c);
        });
        ApiServer.route(M + "cgi/user/isFollow", r -> {
            LiveData.User user = LiveData.byToken(r.param("webToken"));
            if (user == null) {
                return fail(2, "not logged in");
            }
            JSONObject c = new JSONObject();
            c.put("result", LiveData.isFollowing(user.uid, number(r.param("targetUid"))));
            return ok(c);
        });
        ApiServer.route(M + "cgi/user/follow", r -> {
            LiveData.User user = LiveData.byToken(r.param("webToken"));
            long target = number(r.param("targetUid"));
            if (user == null || target <= 0 || target == user.uid) {
                return fail(2, "cannot follow");
            }
            JSONObject c = new JSONObject();
            c.put("result", LiveData.setFollowing(user.uid, target, !LiveData.isFollowing(user.uid, target)));
            return ok(c);
        });
    }

    /** Routes of lists and relations: follow lists, ranks, guards, blacklist, room admins. */
    private static void registerRelations() {
        ApiServer.route(M + "cgi/user/otherFollowList", r -> userPage(LiveData.following(number(r.param("targetUid"))),
                r, number(r.param("targetUid"))));
        ApiServer.route(M + "cgi/user/otherFollowerList", r -> userPage(LiveData.followers(number(r.param("targetUid"))),
                r, number(r.param("targetUid"))));
        ApiServer.route(M + "cgi/rank/gongxian", r -> {
            JSONArray list = new JSONArray();
            int no = 0;
            for (Map.Entry<Long, Long> e : LiveData.contributors(number(r.param("aid")))) {
                LiveData.User user = LiveData.user(e.getKey());
                JSONObject item = new JSONObject();
                item.put("no", ++no);
                item.put("userId", user.uid);
                item.put("nick", user.name);
                item.put("headImgSmall", user.head);
                item.put("level", user.level);
                item.put("amount", e.getValue());
                item.put("upOrDown", 0);
                item.put("gender", 0);
                list.put(item);
            }
            JSONObject c = new JSONObject();
            c.put("list", list);
            return ok(c);
        });
        ApiServer.route("active.live-api.example/guard/info", r -> {
            JSONArray goods = new JSONArray();
            for (LiveData.GuardGoods g : LiveData.guardGoods()) {
                JSONObject item = new JSONObject();
                item.put("goodId", g.goodsId);
                item.put("name", g.name);
                item.put("duration", "30");
                item.put("price", g.price);
                item.put("desc", new JSONArray());
                goods.put(item);
            }
            JSONObject c = new JSONObject();
            c.put("jufan", goods);
            c.put("qxiu", goods);
            return ok(c);
        });
        ApiServer.route("active.live-api.example/guard/userinfo", r -> {
            long anchorId = number(r.param("user_id"));
            List<LiveData.Guard> guards = LiveData.guards(anchorId);
            JSONObject c = new JSONObject();
            c.put("guard_count", guards.size());
            JSONObject mvp = new JSONObject();
            LiveData.Guard best = null;
            for (LiveData.Guard g : guards) {
                if (best == null || g.level > best.level) {
                    best = g;
                }
            }
            if (best != null) {
                mvp.put("user_id", best.uid);
                mvp.put("headImgSmall", LiveData.user(best.uid).head);
            }
            c.put("guard_mvp", mvp);
            return ok(c);
        });
        ApiServer.route(M + "cgi/user/toBlack", r -> {
            LiveData.User user = LiveData.byToken(r.param("webToken"));
            long target = number(r.param("tid"));
            if (user == null || user.uid != number(r.param("uid")) || target <= 0) {
                return fail(2, "not logged in");
            }
            boolean black = Boolean.parseBoolean(r.param("isBye"));
            LiveData.setBlack(user.uid, target, black);
            JSONObject c = new JSONObject();
            c.put("uid", user.uid);
            c.put("tid", target);
            c.put("isBye", black);
            c.put("msg", "");
            return ok(c);
        });
        ApiServer.route(M + "cgi/user/isBlack", r -> {
            long uid = number(r.param("uid"));
            long target = number(r.param("tid"));
            JSONObject c = new JSONObject();
            c.put("uid", uid);
            c.put("tid", target);
            c.put("isBye", LiveData.isBlack(uid, target));
            return ok(c);
        });
        ApiServer.route(M + "cgi/user/isStranger", r -> {
            long uid = number(r.param("uid"));
            long target = number(r.param("tid"));
            JSONObject c = new JSONObject();
            c.put("rs", LiveData.isFollowing(uid, target) || LiveData.isFollowing(target, uid) ? 0 : 1);
            return ok(c);
        });
        ApiServer.route(M + "cgi/room/roomAdminInfoList", r -> {
            JSONArray list = new JSONArray();
            for (long uid : LiveData.admins(number(r.param("rid")))) {
                LiveData.User user = LiveData.user(uid);
                JSONObject item = new JSONObject();
                item.put("id", user.uid);
                item.put("nickname", user.name);
                item.put("level", user.level);
                item.put("headImgSmall", user.head);
                list.put(item);
            }
            JSONObject c = new JSONObject();
            c.put("list", list);
            return ok(c);
        });
        ApiServer.route(M + "cgi/room/moidfyRoomAdmin", r -> {
            LiveData.User user = LiveData.byToken(r.param("webToken"));
            long roomId = number(r.param("rid"));
            if (user == null || user.uid != number(r.param("opid")) || user.uid != roomId) {
                return fail(3, "only the anchor sets the room's admins");
            }
            // Type 0 adds, 1 removes; result 1: done, 3: already an admin, 0: failed.
            boolean add = "0".equals(r.param("type"));
            JSONObject c = new JSONObject();
            c.put("result", LiveData.setAdmin(roomId, number(r.param("tid")), add) ? 1 : add ? 3 : 0);
            return ok(c);
        });
    }

    /** Routes of the room's settings and reports. */
    private static void registerSettings() {
        ApiServer.route(M + "cgi/setting/switch", r -> {
            // The capture of the anchor's room, or of the user who asks without one (their own).
            long anchorId = number(r.param("anchorId"));
            int factory;
            synchronized (LiveData.class) {
                factory = LiveData.user(anchorId > 0 ? anchorId : number(r.param("uid"))).capture;
            }
            JSONObject params = new JSONObject();
            // 0: the anchor may take viewers on the mic (read with the native capture's settings).
            params.put("connect", 0);
            if (factory == 1) {
                params.put("collection.video.FramesPerSecond", 15);
                params.put("collection.Double.Channel", "NO");
                params.put("rtc.Audio.Sampling.Rate", 44100);
                params.put("rtc.Video.Capture.Frame.Rate", 15);
                params.put("video.Bitrate.Init", 600);
                params.put("video.Bitrate.Max", 800);
                params.put("video.Bitrate.Min", 300);
                params.put("video.Coding.Rate", 15);
            } else {
                params.put("video.FramesPerSecond", 15);
                params.put("video.Quality", 2);
                params.put("audio.SampleRate", 44100);
                params.put("audio.Channels", 1);
                params.put("audio.BitsPerSample", 16);
                params.put("audio.BandWidth", 64);
                params.put("audio.PerPackTimes", 20);
            }
            JSONObject c = new JSONObject();
            c.put("char.video.CodeType", 0);
            c.put("short.video.ColorSpace", 0);
            c.put("char.audio.CodeType", 0);
            c.put("factory", factory);
            c.put("params", params);
            c.put("video.up", "rtmp://upload.streaming.example/live/");
            c.put("video.bitrate.init", 600);
            c.put("video.bitrate.max", 800);
            c.put("video.bitrate.min", 300);
            return ok(c);
        });
        ApiServer.route(M + "cgi/user/lastLive", r -> {
            long uid = number(r.param("uid"));
            JSONObject c = new JSONObject();
            c.put("hit", String.valueOf(LiveRoomServer.members(uid).size()));
            c.put("income", LiveData.roomIncome(uid));
            c.put("lastMicTime", 0);
            return ok(c);
        });
        // The reports of a broadcast: the anchor's mic, leaving and stream; a viewer's mic link.
        ApiServer.route(M + "cgi/report/micClient", r -> {
            LiveData.User user = LiveData.byToken(r.param("webToken"));
            if (user == null) {
                return fail(2, "not logged in");
            }
            synchronized (LiveData.class) {
                LiveData.Broadcast broadcast = LiveData.broadcast(number(r.param("rid")));
                broadcast.mic = String.valueOf(r.param("action"));
                broadcast.place = String.valueOf(r.param("place"));
                broadcast.name = String.valueOf(r.param("livename"));
            }
            return ok(new JSONObject());
        });
        ApiServer.route(M + "cgi/report/anchorLeave", r -> {
            LiveData.User user = LiveData.byToken(r.param("webToken"));
            if (user == null || user.uid != number(r.param("uid"))) {
                return fail(2, "not logged in");
            }
            synchronized (LiveData.class) {
                LiveData.broadcast(number(r.param("rid"))).left = true;
            }
            return ok(new JSONObject());
        });
        ApiServer.route(M + "cgi/hall/streamChange", r -> {
            LiveData.User user = LiveData.byToken(r.param("webToken"));
            if (user == null) {
                return fail(2, "not logged in");
            }
            synchronized (LiveData.class) {
                LiveData.broadcast(user.uid).stream = String.valueOf(r.param("type"));
            }
            return ok(new JSONObject());
        });
        ApiServer.route(M + "cgi/setting/setCsServer", r -> {
            long uid = number(r.param("uid"));
            if (uid <= 0) {
                return fail(1, "no such user");
            }
            synchronized (LiveData.class) {
                LiveData.Broadcast broadcast = LiveData.broadcast(uid);
                broadcast.csId = number(r.param("csid"));
                broadcast.csLinked = Boolean.parseBoolean(r.param("flag"));
            }
            return ok(new JSONObject());
        });
        // One hit of the SDK's statistics, its fields in the query.
        ApiServer.route("p.live.example/p", r -> {
            LiveData.addStatistics(r.params);
            return ok(new JSONObject());
        });
    }

    /** Routes of the diamond factory: diamonds for shares of rooms, kept per user and taken as coins. */
    private static void registerFactory() {
        ApiServer.route(M + "active/diamondfactory/status", r -> {
            long uid = number(r.param("uid"));
            if (uid <= 0) {
                return fail(1, "no such user");
            }
            JSONObject c = new JSONObject();
            synchronized (LiveData.class) {
                LiveData.Factory factory = LiveData.factory(uid);
                String phone = LiveData.user(uid).phone;
                JSONObject bind = new JSONObject();
                bind.put("state", phone.isEmpty() ? 0 : 1);
                bind.put("phone", phone);
                JSONObject broadcast = new JSONObject();
                broadcast.put("state", LiveRoomServer.members(uid).contains(uid) ? 1 : 0);
                c.put("bind", bind);
                c.put("share", task(factory.share));
                c.put("anchor", task(factory.anchor));
                c.put("broadcast", broadcast);
            }
            return ok(c);
        });
        ApiServer.route(M + "active/diamondfactory/report", r -> {
            LiveData.User user = LiveData.byToken(r.param("webToken"));
            if (user == null || user.uid != number(r.param("uid"))) {
                return fail(2, "not logged in");
            }
            boolean effective = LiveData.reportShare(user.uid, number(r.param("aid")));
            JSONObject c = new JSONObject();
            c.put("effective", effective ? 1 : 0);
            c.put("state", effective ? 0 : 2);
            c.put("msg", effective ? "" : "The share diamonds are all given");
            return ok(c);
        });
        ApiServer.route(M + "active/diamondfactory/get", r -> {
            LiveData.User user = LiveData.byToken(r.param("webToken"));
            if (user == null || user.uid != number(r.param("uid"))) {
                return fail(2, "not logged in");
            }
            if (user.phone.isEmpty()) {
                return fail(3, "bind a phone first");
            }
            JSONObject c = new JSONObject();
            c.put("uid", user.uid);
            c.put("type", r.param("type"));
            c.put("get", LiveData.takeDiamonds(user.uid, r.param("type")));
            return ok(c);
        });
    }

    private static JSONObject task(LiveData.Task task) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("total", task.total);
        item.put("alreadyGet", task.alreadyGet);
        item.put("canGet", task.canGet);
        return item;
    }

    /** Routes of the room managers (kick, silence, ban) and of the rooms' ranks and hints. */
    private static void registerManagement() {
        ApiServer.route(M + "cgi/room/clientKickout", r -> LiveRoomServer.kick(number(r.param("roomId")),
                number(r.param("targetUid"))) ? ok(new JSONObject()) : fail(1, "not in the room"));
        ApiServer.route(M + "cgi/room/clientForbidSpeak", r -> LiveRoomServer.silence(number(r.param("roomId")),
                number(r.param("targetUid")), SILENCE_SECONDS) ? ok(new JSONObject()) : fail(1, "not in the room"));
        ApiServer.route(M + "cgi/admin/banClient", r -> {
            if (LiveData.byToken(r.param("webToken")) == null) {
                return fail(2, "not logged in");
            }
            LiveRoomServer.kick(0, number(r.param("tid")));
            return ok(new JSONObject());
        });
        ApiServer.route(M + "cgi/rank/v2/income", r -> {
            long aid = number(r.param("aid"));
            List<Long> anchors = LiveData.anchorsByIncome();
            JSONArray list = new JSONArray();
            for (long uid : anchors) {
                LiveData.User user = LiveData.user(uid);
                JSONObject item = new JSONObject();
                item.put("userid", uid);
                item.put("nickname", user.name);
                item.put("headImgSmall", user.head);
                item.put("gender", 0);
                item.put("level", user.level);
                item.put("amount", LiveData.roomIncome(uid));
                item.put("attention", false);
                list.put(item);
            }
            LiveData.User anchor = LiveData.user(aid);
            JSONObject c = new JSONObject();
            c.put("rank", anchors.indexOf(aid) + 1);
            c.put("headImgSmall", anchor.head);
            c.put("nickname", anchor.name);
            c.put("level", anchor.level);
            c.put("gender", 0);
            c.put("rankAmount", LiveData.roomIncome(aid));
            c.put("tip", "");
            c.put("list", list);
            return ok(c);
        });
        ApiServer.route(M + "cgi/hall/hotEdit", r -> {
            if (LiveData.byToken(r.param("webToken")) == null) {
                return fail(2, "not logged in");
            }
            JSONObject c = new JSONObject();
            c.put("defaultTip", LiveData.hotDefaultTip);
            c.put("hotTip", LiveData.hotTip);
            return ok(c);
        });
        // The user's room, listed while they are in it (live).
        ApiServer.route(M + "cgi/hall/findUser", r -> {
            long uid = number(r.param("uid"));
            JSONArray list = new JSONArray();
            List<Long> members = LiveRoomServer.members(uid);
            if (uid > 0 && members.contains(uid)) {
                LiveData.User user = LiveData.user(uid);
                JSONObject room = new JSONObject();
                room.put("uid", uid);
                room.put("name", user.name);
                room.put("smallheadimg", user.head);
                room.put("midheadimg", user.head);
                room.put("bigheadimg", user.head);
                room.put("level", user.level);
                room.put("online", members.size());
                room.put("rid", uid);
                list.put(room);
            }
            JSONObject c = new JSONObject();
            c.put("list", list);
            return ok(c);
        });
    }

    /** Routes of the users' posts. */
    private static void registerPosts() {
        ApiServer.route("m.live.example/cgi/sns/post", r -> {
            LiveData.User user = LiveData.byToken(r.param("web_token"));
            if (user == null || user.uid != number(r.param("user_id"))) {
                return fail(2, "not logged in");
            }
            LiveData.Post post = LiveData.addPost(user.uid, number(r.param("circleId")), r.param("circleName"),
                    r.param("title"), r.param("content"), r.param("audioUrl"), (int) number(r.param("duration")),
                    r.param("picUrls"), r.param("position"));
            JSONObject c = new JSONObject();
            c.put("postId", post.postId);
            return ok(c);
        });
        ApiServer.route(M + "cgi/sns/getMyPostsList", r -> {
            List<LiveData.Post> posts = LiveData.posts(number(r.param("uid")));
            int page = (int) Math.max(0, number(r.param("page")));
            JSONArray list = new JSONArray();
            for (int i = page * POSTS_A_PAGE; i < Math.min(posts.size(), (page + 1) * POSTS_A_PAGE); i++) {
                list.put(post(posts.get(i)));
            }
            JSONObject pageInfo = new JSONObject();
            pageInfo.put("curpage", page);
            pageInfo.put("totalpage", (posts.size() + POSTS_A_PAGE - 1) / POSTS_A_PAGE);
            JSONObject c = new JSONObject();
            c.put("list", list);
            c.put("page", pageInfo);
            return ok(c);
        });
        ApiServer.route(M + "cgi/sns/presentGift", LiveApi::presentGift);
        ApiServer.route(M + "cgi/sns/upvote", r -> {
            LiveData.Post post = LiveData.post(number(r.param("postId")));
            if (post == null) {
                return fail(1, "no such post");
            }
            synchronized (LiveData.class) {
                post.likes = Math.max(0, post.likes + ("true".equals(r.param("isKeep")) ? 1 : -1));
            }
            JSONObject c = new JSONObject();
            c.put("result", true);
            return ok(c);
        });
    }

    /**
     * A gift out of a room (to the user of a private chat), paid from the sender's coins; the
     * sender is the user of the request's common parameters. Code 401: too few coins.
     */
    private static String presentGift(ApiServer.Request r) throws JSONException {
        long uid = number(r.param("uid"));
        LiveData.User sender = uid > 0 ? LiveData.user(uid) : null;
        if (sender == null || sender.webToken == null) {
            return fail(2, "not logged in");
        }
        LiveData.Gift gift = LiveData.gift((int) number(r.param("goods_id")));
        long anchorId = number(r.param("anchor_id"));
        long count = number(r.param("goods_count"));
        if (gift == null || anchorId <= 0 || count <= 0) {
            return fail(1, "no such gift");
        }
        JSONObject c = new JSONObject();
        c.put("code", LiveData.pay(sender.uid, anchorId, gift.price * count) ? 0 : 401);
        return ok(c);
    }

    private static JSONObject post(LiveData.Post post) throws JSONException {
        LiveData.User user = LiveData.user(post.uid);
        JSONObject item = new JSONObject();
        item.put("postId", post.postId);
        item.put("userId", post.uid);
        item.put("gender", 0);
        item.put("level", user.level);
        item.put("nickname", user.name);
        item.put("headImgSmall", user.head);
        item.put("title", post.title);
        item.put("content", post.content);
        item.put("audioUrl", post.audioUrl);
        item.put("duration", post.duration);
        item.put("replyCount", 0);
        item.put("likeCount", post.likes);
        item.put("circleId", post.circleId);
        item.put("circleName", post.circleName);
        item.put("createTime", post.createTime);
        item.put("position", post.position);
        // The pictures were posted as the text of a JSON array of {picUrl, width, height}.
        item.put("picUrls", post.picUrls == null || post.picUrls.isEmpty() ? new JSONArray()
                : new JSONArray(post.picUrls));
        return item;
    }

    /** A page of users (page from 1, "size" a page), each with whether the listed user follows them. */
    private static String userPage(List<Long> uids, ApiServer.Request r, long owner) throws JSONException {
        int size = (int) Math.max(1, number(r.param("size")));
        int page = (int) Math.max(1, number(r.param("page")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(uids.size(), page * size); i++) {
            LiveData.User user = LiveData.user(uids.get(i));
            JSONObject item = new JSONObject();
            item.put("id", user.uid);
            item.put("name", user.name);
            item.put("level", user.level);
            item.put("gender", 0);
            item.put("head", user.head);
            item.put("desc", "");
            item.put("isfollow", LiveData.isFollowing(owner, user.uid));
            list.put(item);
        }
        JSONObject pageInfo = new JSONObject();
        pageInfo.put("totalpage", (uids.size() + size - 1) / size);
        pageInfo.put("curpage", page);
        JSONObject c = new JSONObject();
        c.put("list", list);
        c.put("page", pageInfo);
        return ok(c);
    }

    /** The gift catalogue as the gift list bean reads it: categories, each with its list. */
    private static JSONArray giftCategories() throws JSONException {
        Map<String, JSONArray> byCategory = new LinkedHashMap<>();
        for (LiveData.Gift gift : LiveData.gifts()) {
            JSONObject g = new JSONObject();
            g.put("goodId", String.valueOf(gift.goodId));
            g.put("baseGoodId", String.valueOf(gift.goodId));
            g.put("name", gift.name);
            g.put("price", gift.price);
            g.put("type", gift.type);
            g.put("unit", "");
            // the picture, as the gift list's cells read it: url, or gif_url1 for a gift of type 0
            g.put("url", "http://cdn.example/gift/" + gift.goodId + ".png");
            g.put("gif_url1", "http://cdn.example/gift/" + gift.goodId + ".png");
            byCategory.computeIfAbsent(gift.category, k -> new JSONArray()).put(g);
        }
        JSONArray categories = new JSONArray();
        int cid = 0;
        for (Map.Entry<String, JSONArray> e : byCategory.entrySet()) {
            JSONObject category = new JSONObject();
            category.put("name", e.getKey());
            category.put("cid", ++cid);
            category.put("list", e.getValue());
            categories.put(category);
        }
        return categories;
    }

    /** A reply of success carrying the content. */
    static String ok(Object content) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("state", 0);
        reply.put("msg", "");
        reply.put("content", content);
        return reply.toString();
    }

    /** A reply of failure. */
    static String fail(int code, String msg) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("state", code);
        reply.put("msg", msg);
        return reply.toString();
    }

    private static long number(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
