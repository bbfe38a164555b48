/*
 * Builds and sends the room, user, gift and admin HTTP calls of the live SDK. Each method fills a
 * string map of parameters, mostly taking the user id and web token from the LiveSDKManager
 * singleton. It passes that map, a fixed endpoint and a fresh response bean to HttpHelper.get or
 * post. The bean is the callback that receives the server reply, so results reach callers through
 * it and not through a return value. The balance, follow, follow-status and list methods also
 * return the request id HttpHelper gives. Most calls rely on the manager already holding a
 * logged-in user and token, since those values are read at call time.
 */
package com.eldanex.live.sdk.stats;

import com.eldanex.live.lib.net.HttpHelper;
import com.eldanex.live.lib.net.callback.HttpCallback;
import com.eldanex.live.lib.net.request.RequestManager;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.BuildConfig2;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.BalanceBean;
import com.eldanex.live.sdk.bean.BdListBean;
import com.eldanex.live.sdk.bean.BdPagedListBean;
import com.eldanex.live.sdk.bean.BoolResultBean;
import com.eldanex.live.sdk.bean.CaptureConfigBean;
import com.eldanex.live.sdk.bean.CharmListBean;
import com.eldanex.live.sdk.bean.ChatByeBean;
import com.eldanex.live.sdk.bean.CirclesBean;
import com.eldanex.live.sdk.bean.ControlListEvent;
import com.eldanex.live.sdk.bean.DefaultBean;
import com.eldanex.live.sdk.bean.EditTextConfigBean;
import com.eldanex.live.sdk.bean.ExchangeResultBean;
import com.eldanex.live.sdk.bean.FollowBean;
import com.eldanex.live.sdk.bean.FollowStateBean;
import com.eldanex.live.sdk.bean.GiftBean;
import com.eldanex.live.sdk.bean.GiftListBean;
import com.eldanex.live.sdk.bean.GiftPackageBean;
import com.eldanex.live.sdk.bean.GiftResultBean;
import com.eldanex.live.sdk.bean.GuardBean;
import com.eldanex.live.sdk.bean.HotEditBean;
import com.eldanex.live.sdk.bean.LastLiveBean;
import com.eldanex.live.sdk.bean.LinkStatusBean;
import com.eldanex.live.sdk.bean.LoggingBean;
import com.eldanex.live.sdk.bean.NoopBean;
import com.eldanex.live.sdk.bean.PlaceholderBean;
import com.eldanex.live.sdk.bean.PlainResultBean;
import com.eldanex.live.sdk.bean.PostListBean;
import com.eldanex.live.sdk.bean.RankListBean;
import com.eldanex.live.sdk.bean.ResultBean;
import com.eldanex.live.sdk.bean.ResultCodeBean;
import com.eldanex.live.sdk.bean.RewardBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.RsResultBean;
import com.eldanex.live.sdk.bean.ServerBean;
import com.eldanex.live.sdk.bean.SingleRoomBean;
import com.eldanex.live.sdk.bean.TaskStatusBean;
import com.eldanex.live.sdk.bean.TotalAssetBean;
import com.eldanex.live.sdk.bean.WebTokenBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RoomRequest {
    public static boolean enabled = false;

    /** Drops every live request still under way; their callbacks hear nothing. */
    public void cancelAll() {
        RequestManager.getInstance().cancelAll();
    }

    /**
     * 获取账户余额
     */
    public int getAccountBalance() {
        // Holds either the id HttpHelper returns or 0 when nothing was sent.
        int requestId;
        // With no logged-in user (id zero or negative) no request is made and 0 is returned in
        // place of a request id, so no BalanceBean reply ever arrives.
        if (LiveSDKManager.getInstance().getUserId() <= 0) {
            requestId = 0;
        } else {
            Map<String, String> reqParams = new HashMap<String, String>();
            // The id becomes text by string concatenation, e.g. user 42 gives "42". This host
            // takes the snake_case keys user_id and web_token, unlike the camelCase webToken used
            // by the other host's calls.
            reqParams.put("user_id", "" + LiveSDKManager.getInstance().getUserId());
            reqParams.put("web_token", LiveSDKManager.getInstance().getWebToken());
            requestId = HttpHelper.get("https://vasapi.live-api.example/cgi/user/accountBalance", reqParams, null, new BalanceBean());
        }

        return requestId;
    }

    /**
     * Asks the server to follow targetUid and returns HttpHelper's request id; nothing here checks
     * that targetUid is positive.
     */
    public int follow(long targetUid) {
        Logger2.log("RoomRequest", "CLASS RoomRequest,FUNC reqFollow(),targetUid:" + targetUid);
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("targetUid", String.valueOf(targetUid));
        reqParams.put("openid", LiveSDKManager.getInstance().getRoomTitle());
        reqParams.put("accesstoken", LiveSDKManager.getInstance().getChannel());

        reqParams.put("webToken", LiveSDKManager.getInstance().getWebToken());

        // The target is both passed to the bean and set as its tag, so the reply handler has the
        // followed id without the request map.
        FollowBean followBean = new FollowBean(targetUid);
        followBean.setTag(targetUid);

        int requestId = HttpHelper.get("https://m.live-api.example/cgi/user/follow", reqParams, null, followBean);

        return requestId;
    }

    /**
     * Sends the same four parameters as follow to the follow-status endpoint. The plain
     * BoolResultBean is given no target id here, so several of these checks under way at once
     * cannot be told apart by their beans.
     */
    public int queryFollowStatus(long targetUid) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("targetUid", String.valueOf(targetUid));
        reqParams.put("openid", LiveSDKManager.getInstance().getRoomTitle());
        reqParams.put("accesstoken", LiveSDKManager.getInstance().getChannel());
        reqParams.put("webToken", LiveSDKManager.getInstance().getWebToken());

        return HttpHelper.get("https://m.live-api.example/cgi/user/isFollow", reqParams, null, new BoolResultBean());
    }

    /**
     * Same query as queryFollowStatus, but the reply bean is built with and tagged by targetUid,
     * so each answer stays tied to the user it was asked about.
     */
    public int queryFollowStatusWithTag(long targetUid) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("targetUid", String.valueOf(targetUid));
        reqParams.put("openid", LiveSDKManager.getInstance().getRoomTitle());
        reqParams.put("accesstoken", LiveSDKManager.getInstance().getChannel());
        reqParams.put("webToken", LiveSDKManager.getInstance().getWebToken());

        FollowStateBean followStateBean = new FollowStateBean(targetUid);
        followStateBean.setTag(targetUid);
        return HttpHelper.get("https://m.live-api.example/cgi/user/isFollow", reqParams, null, followStateBean);
    }

    /**
     * 关注列表
     */
    public int getFollowingList(long uid, int page, int size) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("page", "" + page);
        reqParams.put("size", "" + size);
        reqParams.put("targetUid", "" + uid);
        // page, size and uid go both into the query and into the bean, so the reply can be matched
        // to the page it answers. For example, uid 7, page 2, size 20 sends page=2, size=20,
        // targetUid=7 and builds BdListBean(7, 2, 20).
        int requestId = HttpHelper.get("https://m.live-api.example/cgi/user/otherFollowList", reqParams, null, new BdListBean(uid, page, size));

        return requestId;
    }

    /**
     * 粉丝列表
     */
    public int getFollowerList(long uid, int page, int size) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("page", "" + page);
        reqParams.put("size", "" + size);
        reqParams.put("targetUid", "" + uid);
        // Same parameters as getFollowingList, but the reply goes to BdPagedListBean instead of
        // BdListBean.
        int requestId = HttpHelper.get("https://m.live-api.example/cgi/user/otherFollowerList", reqParams, null, new BdPagedListBean(uid, page, size));

        return requestId;
    }

    /**
     * 获取他人信息
     */
    public void getOtherUserInfo(long uid) {
        Logger2.log("RoomRequest", "CLASS reqOtherUserInfo(),RUN...");
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("targetUid", "" + uid);

        // A zero or negative uid sends nothing and creates no bean, so no reply comes; the
        // parameter map built above is then simply dropped.
        if (uid > 0) {
            HttpHelper.get("https://m.live-api.example/cgi/user/getUserInfo", reqParams, null, new RoomUserInfo(uid));
        }
    }

    /**
     * 上一场直播信息
     */
    public void getLastLive(long uid, long rid) {
        Logger2.log("RoomRequest", "CLASS reqOtherUserInfo(),RUN...");
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("uid", "" + uid);
        reqParams.put("rid", "" + rid);

        // The bean keeps only uid; rid reaches the server but not the bean.
        HttpHelper.get("https://m.live-api.example/cgi/user/lastLive", reqParams, null, new LastLiveBean(uid));
    }

    public void blockUser(long tid, boolean blockOrNot) {
        Map<String, String> reqParams = new HashMap<String, String>();
        // The acting user is the logged-in one from the manager, and tid is the user being blocked
        // or unblocked.
        reqParams.put("uid", "" + LiveSDKManager.getInstance().getUserId());
        reqParams.put("tid", "" + tid);
        // The boolean is sent as the text "true" or "false".
        reqParams.put("isBye", "" + blockOrNot);
        reqParams.put("openid", LiveSDKManager.getInstance().getRoomTitle());
        reqParams.put("webToken", LiveSDKManager.getInstance().getWebToken());
        HttpHelper.get("https://m.live-api.example/cgi/user/toBlack", reqParams, null, new LinkStatusBean());
    }

    public void checkBlacklist(long toId) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("uid", "" + LiveSDKManager.getInstance().getUserId());
        reqParams.put("tid", "" + toId);
        // Unlike checkStranger, the ChatByeBean gets no target id, so the reply alone must say
        // which user it concerns.
        HttpHelper.get("https://m.live-api.example/cgi/user/isBlack", reqParams, null, new ChatByeBean());
    }

    public void checkStranger(long toId) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("uid", "" + LiveSDKManager.getInstance().getUserId());
        reqParams.put("tid", "" + toId);
        // toId goes into the bean as well, keeping the reply tied to the user checked.
        HttpHelper.get("https://m.live-api.example/cgi/user/isStranger", reqParams, null, new RsResultBean(toId));
    }

    /**
     * 贡献榜
     */
    public void getContributionRank(long uid) {
        Map<String, String> reqParams = new HashMap<String, String>();
        // The user id is sent under the key aid.
        reqParams.put("aid", "" + uid);
        HttpHelper.get("https://m.live-api.example/cgi/rank/gongxian", reqParams, null, new RankListBean(uid));
    }

    public void getGiftList() {
        Map<String, String> reqParams = new HashMap<String, String>();
        // Debug builds add isTest=true; otherwise the map stays empty and the request carries no
        // parameters.
        if (BuildConfig2.DEBUG) {
            reqParams.put("isTest", "true");
        }
        HttpHelper.get("https://vasapi.live-api.example/cgi/gift/list", reqParams, null, new GiftListBean());
    }

    public void reportMic(String action, long cid, String subCid, String livename) {
        Map<String, String> reqParams = new HashMap<String, String>();
        // subCid is sent as place and cid as rid, so callers must pass them in that order.
        reqParams.put("action", action);
        reqParams.put("place", subCid);
        reqParams.put("livename", livename);
        reqParams.put("rid", "" + cid);
        reqParams.put("openid", LiveSDKManager.getInstance().getRoomTitle());
        reqParams.put("webToken", LiveSDKManager.getInstance().getWebToken());

        // Sent by POST; the NoopBean reply hands nothing back to callers through this class.
        HttpHelper.post("https://m.live-api.example/cgi/report/micClient", reqParams, null, new NoopBean());
    }

    /**
     * Reports that the anchor left their room.
     */
    public void reportAnchorLeave(long uid, long rid) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("uid", "" + uid);
        reqParams.put("rid", "" + rid);
        reqParams.put("webToken", LiveSDKManager.getInstance().getWebToken());
        // Sent by POST with the given uid and rid, not the manager's user id.
        HttpHelper.post("https://m.live-api.example/cgi/report/anchorLeave", reqParams, null, new NoopBean());
    }

    /**
     * The hints of the "go hot" popup of the user's room.
     */
    public void requestHotEdit() {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("uid", "" + LiveSDKManager.getInstance().getUserId());
        reqParams.put("webToken", LiveSDKManager.getInstance().getWebToken());
        // The user and token come from the manager, so this reflects whoever is logged in when
        // called.
        HttpHelper.get("https://m.live-api.example/cgi/hall/hotEdit", reqParams, null, new HotEditBean());
    }

    /**
     * 直播间踢人，禁言接口
     */
    public void kickoutClient(int type, long targetUid, long roomId) {
        Map<String, String> reqParams = new HashMap<String, String>();
        // type selects the action on the server side and is sent as its decimal text.
        reqParams.put("type", String.valueOf(type));
        reqParams.put("targetUid", String.valueOf(targetUid));
        reqParams.put("roomId", String.valueOf(roomId));

        HttpCallback<JSONObject> defaultBean = new DefaultBean();
        // Tag 0 tells this reply apart from forbidSpeak's, which uses tag 1 on the same
        // DefaultBean type.
        defaultBean.setTag(0);
        HttpHelper.post("https://m.live-api.example/cgi/room/clientKickout", reqParams, null, defaultBean);
    }

    public void forbidSpeak(long targetUid, long roomId) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("targetUid", String.valueOf(targetUid));
        reqParams.put("roomId", String.valueOf(roomId));

        HttpCallback<JSONObject> defaultBean = new DefaultBean();
        // Tag 1 marks the silencing reply, against tag 0 from kickoutClient.
        defaultBean.setTag(1);
        HttpHelper.post("https://m.live-api.example/cgi/room/clientForbidSpeak", reqParams, null, defaultBean);
    }

    /**
     * 封号，封设备
     */
    public void banClient(long tid, int device, String remark) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("tid", String.valueOf(tid));
        reqParams.put("device", String.valueOf(device));
        reqParams.put("remark", remark);
        // The acting user is sent as userid, next to the target tid.
        reqParams.put("userid", String.valueOf(LiveSDKManager.getInstance().getUserId()));
        reqParams.put("webToken", LiveSDKManager.getInstance().getWebToken());

        HttpCallback<JSONObject> resultCodeBean = new PlainResultBean();
        // The same device value sent to the server is kept as the tag of the result bean, so the
        // handler has it on reply.
        resultCodeBean.setTag(device);
        HttpHelper.post("https://m.live-api.example/cgi/admin/banClient", reqParams, null, resultCodeBean);
    }

    /**
     * 用 openid 和 accesstoken 登录 qxiu
     */
    public void loginQxiu() {
        // Sent by POST with no webToken, unlike most calls here; the reply is handled by
        // WebTokenBean.
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("uid", "" + LiveSDKManager.getInstance().getUserId());
        reqParams.put("openid", LiveSDKManager.getInstance().getRoomTitle());
        reqParams.put("accesstoken", LiveSDKManager.getInstance().getChannel());
        HttpHelper.post("https://m.live-api.example/cgi/login/qxiu", reqParams, null, new WebTokenBean());
    }

    public void getDiamondFactoryStatus(String channelId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + LiveSDKManager.getInstance().getUserId());
        // channelId is not sent; it goes only into the TaskStatusBean.
        HttpHelper.get("https://m.live-api.example/active/diamondfactory/status", params, null, new TaskStatusBean(channelId));
    }

    public void getDiamondFactoryReward(String type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + LiveSDKManager.getInstance().getUserId());
        params.put("webToken", LiveSDKManager.getInstance().getWebToken());
        params.put("type", type);
        // type is sent as given; no check is made for null.
        HttpHelper.get("https://m.live-api.example/active/diamondfactory/get", params, null, new RewardBean());
    }

    public void reportDiamondFactory(String type, long anchorId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + LiveSDKManager.getInstance().getUserId());
        params.put("webToken", LiveSDKManager.getInstance().getWebToken());
        params.put("aid", "" + anchorId);
        // type is not sent; it is handed only to ExchangeResultBean, while aid carries the anchor
        // id.
        HttpHelper.get("https://m.live-api.example/active/diamondfactory/report", params, null, new ExchangeResultBean(type));
    }

    public void getTotalInOut(long userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        // 未指定用户时查询当前登录用户
        if (userId <= 0) {
            // For example, getTotalInOut(0) with logged-in user 42 queries 42, and the bean is
            // built with 42 too, since userId is replaced before both uses.
            userId = LiveSDKManager.getInstance().getUserId();
        }

        params.put("user_id", "" + userId);
        params.put("web_token", LiveSDKManager.getInstance().getWebToken());
        HttpHelper.get("https://vasapi.live-api.example/cgi/user/totalInOut", params, null, new TotalAssetBean(userId));
    }

    public void getRoomServer(long roomId) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("rid", String.valueOf(roomId));
        reqParams.put("webToken", LiveSDKManager.getInstance().getWebToken());
        // The room id is sent under the key rid.
        HttpHelper.get("https://m.live-api.example/cgi/room/getRoomServer", reqParams, null, new ServerBean());
    }

    /**
     * 直播间切换流
     */
    public void changeStream(String instanceId) {
        Map<String, String> reqParams = new HashMap<String, String>();
        // instanceId is sent under the key type.
        reqParams.put("type", instanceId);
        reqParams.put("webToken", LiveSDKManager.getInstance().getWebToken());
        HttpHelper.get("https://m.live-api.example/cgi/hall/streamChange", reqParams, null, new PlaceholderBean());
    }

    /**
     * 设置和取消管理员
     */
    public void modifyRoomAdmin(int type, long targetUid, long roomId) {
        HashMap<String, String> reqParam = new HashMap<String, String>();
        reqParam.put("type", "" + type);
        reqParam.put("tid", "" + targetUid);
        reqParam.put("rid", "" + roomId);
        // The logged-in user is sent as opid, the one making the change.
        reqParam.put("opid", "" + LiveSDKManager.getInstance().getUserId());
        reqParam.put("webToken", LiveSDKManager.getInstance().getWebToken());
        HttpCallback<JSONObject> resultCodeBean = new ResultCodeBean();
        // The same type sent to the server is kept as the tag of the result bean.
        resultCodeBean.setTag(type);
        HttpHelper.get("https://m.live-api.example/cgi/room/moidfyRoomAdmin", reqParam, null, resultCodeBean);
    }

    /**
     * 获取房间管理员列表
     */
    public void getRoomAdminList(long roomId) {
        HashMap<String, String> reqParam = new HashMap<String, String>();
        reqParam.put("rid", "" + roomId);
        // The room id goes under rid with no token.
        HttpHelper.get("https://m.live-api.example/cgi/room/roomAdminInfoList", reqParam, null, new ControlListEvent());
    }

    /**
     * 获取守护礼物
     */
    public void getGuardInfo(String from) {
        // No parameters are sent; from is handed only to the bean.
        HttpHelper.get("https://active.live-api.example/guard/info", null, null, new GiftPackageBean(from));
    }

    /**
     * 获取用户后援团信息
     */
    public void getGuardUserInfo(long anchorId) {
        HashMap<String, String> reqParam = new HashMap<String, String>();
        // The anchor id is sent under the key user_id.
        reqParam.put("user_id", String.valueOf(anchorId));
        HttpHelper.get("https://active.live-api.example/guard/userinfo", reqParam, null, new GuardBean(anchorId));
    }

    /**
     * 热词开关
     */
    public void getHotSwitch() {
        // No parameters are sent.
        HttpHelper.get("https://m.live-api.example/cgi/hall/hotSwitch", null, null, new EditTextConfigBean());
    }

    /**
     * 直播间客服连接
     */
    public void setCsServer(long csid, boolean flag) {
        HashMap<String, String> reqParam = new HashMap<String, String>();
        reqParam.put("uid", String.valueOf(LiveSDKManager.getInstance().getUserId()));
        reqParam.put("csid", String.valueOf(csid));
        // The boolean is sent as the text "true" or "false".
        reqParam.put("flag", "" + flag);
        HttpHelper.get("https://m.live-api.example/cgi/setting/setCsServer", reqParam, null, new LoggingBean());
    }

    /**
     * 获取开关信息
     */
    public void getSwitch(long anchorId) {
        HashMap<String, String> reqParam = new HashMap<String, String>();
        // A zero or negative anchorId leaves the map empty, so the request goes out with no
        // anchorId key at all.
        if (anchorId > 0) {
            reqParam.put("anchorId", String.valueOf(anchorId));
        }

        HttpHelper.get("https://m.live-api.example/cgi/setting/switch", reqParam, null, new CaptureConfigBean());
    }

    /**
     * 获取我所在的动态专区列表
     */
    public void getCirclesList() {
        HashMap<String, String> reqParam = new HashMap<String, String>();
        // type is fixed at 0; the bean's count is set to 1 before sending.
        reqParam.put("type", "0");
        CirclesBean circlesBean = new CirclesBean();
        circlesBean.count=1;
        HttpHelper.get("https://m.live-api.example/cgi/sns/getCirclesList", reqParam, null, circlesBean);
    }

    public void getMyPosts(long userId, int page) {
        Map<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("page", String.valueOf(page));
        reqParams.put("uid", String.valueOf(userId));
        HttpHelper.get("https://m.live-api.example/cgi/sns/getMyPostsList", reqParams, null, new PostListBean(userId));
    }

    public void findUser(String uid, boolean shortID) {
        HashMap<String, String> reqParam = new HashMap<String, String>();
        reqParam.put("uid", uid);
        // shortID is not sent; it is handed only to SingleRoomBean, while uid is passed as the
        // caller's text.
        HttpHelper.get("https://m.live-api.example/cgi/hall/findUser", reqParam, null, new SingleRoomBean(shortID));
    }

    public void upvote(long postID, boolean like) {
        HashMap<String, String> reqParam = new HashMap<String, String>();
        reqParam.put("postId", "" + postID);
        // like is sent as isKeep; the bean keeps the post id as its tag and like in checked, so
        // the reply knows which post and which direction.
        reqParam.put("isKeep", "" + like);
        ResultBean resultBean = new ResultBean();
        resultBean.setTag(postID);
        resultBean.checked = like;
        HttpHelper.get("https://m.live-api.example/cgi/sns/upvote", reqParam, null, resultBean);
    }

    public void getIncomeRank(long uid) {
        HashMap<String, String> reqParam = new HashMap<String, String>();
        reqParam.put("aid", "" + uid);
        CharmListBean charmListBean = new CharmListBean();
        // The user id is sent as aid and also kept as the bean's tag.
        charmListBean.setTag(uid);
        HttpHelper.get("https://m.live-api.example/cgi/rank/v2/income", reqParam, null, charmListBean);
    }

    /**
     * 房间内送礼
     */
    public void presentGift(long anchorId, GiftBean giftBean, int giftCount, int oemId) {
        HashMap<String, String> reqParam = new HashMap<String, String>();
        reqParam.put("anchor_id", String.valueOf(anchorId));
        // giftBean must not be null, since its goodId is read here; only that id is sent, while
        // the whole GiftBean and count go to the result bean.
        reqParam.put("goods_id", String.valueOf(giftBean.goodId));
        reqParam.put("goods_count", String.valueOf(giftCount));
        reqParam.put("oem_id", String.valueOf(oemId));
        // post_id and circle_id are always sent as 0.
        reqParam.put("post_id", "0");
        reqParam.put("circle_id", "0");

        HttpHelper.get("https://m.live-api.example/cgi/sns/presentGift", reqParam, null, new GiftResultBean(giftBean, giftCount));
    }
}
