/*
 * Static entry point for UI event tracking. Each track method builds a small map of event fields,
 * serializes it to JSON with the shared Gson, and passes it as v3 to reporter.report with an
 * action name and a type. The type is 0 for success, 1 for fail and 2 for none. Room events start
 * from the map inside AnchorInfo, which is shared and changed in place, so keys added by one call
 * stay on that info for later events. reporter and gson are static and are set only by init or
 * getInstance, which must run before any track call.
 */
package com.eldanex.live.sdk.stats;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventTracker {

    /**
     * Volatile, so a thread that sees instance as non-null also sees the earlier writes to
     * reporter and gson.
     */
    private static volatile EventTracker instance;
    public static DeviceReporter reporter;
    public static Gson gson;

    // ////////////////////////////
    // 房间和房间内行为埋点统计方法
    // ////////////////////////////

    public static class AnchorInfo {
        /**
         * Room-scoped anchor details. Its params map is the base for most in-room events.
         */
        public String anchorId = "";// 主播id
        public String weight = "";// 主播人气
        public String nickName = "";// 昵称
        public Map<String, String> params;

        /**
         * A hot value of -1 is recorded as 0, so AnchorInfo(1001, -1, "x") has weight "0".
         */
        public AnchorInfo(long anchor, long hot, String nickName) {
            anchorId = String.valueOf(anchor);
            weight = String.valueOf(hot == -1 ? 0 : hot);
            this.nickName = nickName;
            // A LinkedHashMap keeps insertion order, so the JSON lists anchorId, nickName and
            // weight first, then any keys added later.
            params = new LinkedHashMap<String, String>();
            fillParams();
        }

        /**
         * Calling this again resets the three base keys to the field values but leaves the extra
         * keys in place.
         */
        public void fillParams() {
            params.put("anchorId", anchorId);
            params.put("nickName", nickName);
            params.put("weight", weight);
        }

        /**
         * Returns the live map, not a copy, so callers that put keys into it change this info.
         */
        public Map<String, String> getParams() {

            return params;

        }
    }

    /***
     * 房间分享点击
     **/
    public static void trackLiveShare(String sharingChannel) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("sharingChannels", sharingChannel);
        // The JSON is only {"sharingChannels":...} because no anchor data is attached.
        reporter.report("clickLiveShare", gson.toJson(params), 2);
    }

    /***
     * 房间换肤点击
     **/
    public static void trackLiveSkin() {
        // A null v3 reaches report and is sent as "null".
        reporter.report("clickLiveSkin", null, 2);
    }

    /***
     * 房间关闭点击
     **/
    public static void trackLiveClose(int type) {
        // type is passed through unchanged and chooses v4 in report.
        reporter.report("clickLiveClose", null, type);
    }

    /***
     * Leaving the create-room screen (closed, or the live started)
     **/
    public static void trackCreateRoomExit() {
        reporter.report("exitCreateRoom", null, 2);
    }

    /***
     * 房间开始点击
     **/
    public static void trackStartLive(int type) {
        reporter.report("clickStartLive", null, type);
    }

    /***
     * 关注主播
     **/
    public static void trackLiveAttention(AnchorInfo info, int type) {
        reporter.report("clickLiveAttention", gson.toJson(info.getParams()), type);
    }

    /***
     * 礼物点击
     **/
    public static void trackLiveGift(AnchorInfo info) {
        reporter.report("clickLiveGift", gson.toJson(info.getParams()), 2);

    }

    /***
     * 主播充值
     **/
    public static void trackLiveRecharge(AnchorInfo info) {
        reporter.report("clickLiveRecharge", gson.toJson(info.getParams()), 2);
    }

    /***
     * 送消息
     **/
    public static void trackRoomMessage(AnchorInfo info, int type, String message) {
        // messageContent stays in info's map, so later events built from the same info carry it
        // too.
        Map<String, String> params = info.getParams();
        params.put("messageContent", message);
        reporter.report("roomSendMassage", gson.toJson(params), type);
    }

    /***
     * 发弹幕
     **/
    public static void trackRoomBarrage(AnchorInfo info, int type, String message) {
        Map<String, String> params = info.getParams();
        params.put("messageContent", message);
        reporter.report("roomSendBarrage", gson.toJson(params), type);
    }

    /***
     * 主播贡献榜总榜点击
     **/
    public static void trackRoomContribution(AnchorInfo info, int type) {
        reporter.report("roomContribution", gson.toJson(info.getParams()), type);
    }

    /***
     * 直播分享(弹层)
     **/
    public static void trackRoomShare(AnchorInfo info) {
        reporter.report("roomShare", gson.toJson(info.getParams()), 2);
    }

    /***
     * 直播分享（分享通道）
     **/
    public static void trackRoomShareChannel(AnchorInfo info, int type, String shareTo) {
        Map<String, String> params = info.getParams();
        params.put("sharingChannels", shareTo);
        reporter.report("roomShareChannel", gson.toJson(params), type);
    }

    /***
     * 领取分享奖励
     **/
    public static void trackRoomShareReceive(AnchorInfo info, int type, String amount) {
        Map<String, String> params = info.getParams();
        params.put("getAmount", amount);
        reporter.report("roomShareReceive", gson.toJson(params), type);
    }

    /***
     * 私信点击入口
     **/
    public static void trackRoomPrivateMessage(AnchorInfo info, String isNewMsg) {
        Map<String, String> params = info.getParams();
        params.put("isNewMess", isNewMsg);
        reporter.report("roomPrivateMessageClicked", gson.toJson(params),
                2);
    }

    /***
     * 房间用户列表中用户icon点击
     **/
    public static void trackRoomUserIconClick(AnchorInfo info, long targetId, String targetName) {
        Map<String, String> params = info.getParams();
        params.put("targetID", String.valueOf(targetId));
        // A null or empty name is replaced with a fixed default string.
        params.put("targetName",
                TextUtils.isEmpty(targetName) ? "\u5c0f\u660e" : targetName);
        reporter.report("roomUserIconListClicked", gson.toJson(params),
                2);

    }

    /***
     * 用户消息中用户头像点击
     **/
    public static void trackUserMessageClick(AnchorInfo info, long targetId, String targetName) {
        Map<String, String> params = info.getParams();
        params.put("targetID", String.valueOf(targetId));
        params.put("targetName",
                TextUtils.isEmpty(targetName) ? "\u5c0f\u660e" : targetName);
        reporter.report("userMessageClicked", gson.toJson(params),
                2);

    }

    /***
     * 用户卡点击
     **/
    public static void trackUserCardClick(AnchorInfo info, long targetId, String targetName, String operationType) {
        Map<String, String> params = info.getParams();
        params.put("targetID", String.valueOf(targetId));
        params.put("targetName",
                TextUtils.isEmpty(targetName) ? "\u5c0f\u660e" : targetName);
        params.put("operationType", operationType);
        reporter.report("userCardClicked", gson.toJson(params),
                2);

    }

    /***
     * 直播间退出
     **/
    public static void trackExitRoom(AnchorInfo info) {
        // Always type 0, so v4 is "success".
        reporter.report("exitRoomClicked", gson.toJson(info.getParams()), 0);

    }

    /***
     * 直播间卡顿
     **/
    public static void trackVideoCaton(AnchorInfo info, int countTime, float time) {
        Map<String, String> params = info.getParams();
        params.put("catonCount", String.valueOf(countTime));
        params.put("catonTime", String.valueOf(time));
        // info.getParams() is the same map as params, so the caton counts added above are
        // included.
        reporter.report("videoCaton", gson.toJson(info.getParams()),
                2);

    }

    /***
     * 直播间直播断流
     **/
    public static void trackVideoBreak(AnchorInfo info) {
        reporter.report("videoBreak", gson.toJson(info.getParams()), 2);

    }

    // ////////////////////////////
    // 非房间内埋点统计方法
    // ////////////////////////////

    /***
     * 个人界面关注点击
     **/
    public static void trackPersonalAttention(long targetId, String targetName) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("targetID", String.valueOf(targetId));
        // Only null is replaced here. An empty name passes through, unlike the room methods that
        // use TextUtils.isEmpty.
        params.put("targetName",
                targetName == null ? "\u5c0f\u660e" : targetName);
        reporter.report("personalAttentionClicked", gson.toJson(params), 2);

    }

    /***
     * 他人主页私信点击
     **/
    public static void trackOthersPagePrivateMessage(long targetId, String targetName) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("targetID", String.valueOf(targetId));
        params.put("targetName",
                targetName == null ? "\u5c0f\u660e" : targetName);
        reporter.report("clickOthersPagePrivateMessage", gson.toJson(params), 2);

    }

    /***
     * 私信送礼
     **/
    public static void trackSendGift(String goodsName, int singlePrice, int goodsCount, long targetId,
                                     String date) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("goodsName", goodsName);
        params.put("singlePrice", String.valueOf(singlePrice));
        params.put("goodsCount", String.valueOf(goodsCount));
        params.put("receiverID", String.valueOf(targetId));
        params.put("clickedTime", date);
        reporter.report("sendGiftForPrivateMesssage", gson.toJson(params),
                2);
    }

    /***
     * 月榜点击
     **/
    public static void trackMonthListView(AnchorInfo info, int rank, String date) {
        Map<String, String> params = info.getParams();
        params.put("anchorRank", rank + "");
        params.put("clickedTime", date);
        reporter.report("monthListInLivingRoom", gson.toJson(params),
                2);
    }

    /***
     * 创建帖子点击
     **/
    public static void trackCreatePostClick(long circleId, String postTitle, String circleName) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // A null title becomes a fixed placeholder string, and a null circleName is left as is.
        params.put("postTitle", postTitle == null ? "\u7a7a" : postTitle);
        params.put("postCircleName", circleName);
        params.put("postCircleID", String.valueOf(circleId));
        reporter.report("clickCreatePostButton", gson.toJson(params),
                2);
    }


    /***
     * 直播间礼物守护面板的打开
     **/
    public static void trackGiftPanelOpen(AnchorInfo info) {
        reporter.report("clickGiftAndGuardPanelOfLiveRoom", gson.toJson(info.getParams()),
                2);
    }

    /***
     * 购买守护
     **/
    public static void trackPurchaseGuardian(AnchorInfo info, String guardName) {
        Map<String, String> params = info.getParams();
        params.put("GuardName", guardName);
        reporter.report("purchaseGuardian", gson.toJson(params),
                2);
    }

    /***
     * 直播间的守护入口点击
     **/
    public static void trackGuardianEntranceClick(AnchorInfo info) {
        reporter.report("clickGuardianEntranceOfRoom", gson.toJson(info.getParams()),
                2);
    }


    /***
     * 直播间用户卡点击举报
     **/

    public static void trackUserCardReportClick(AnchorInfo info, long targetId, String targetName, String timeStamp) {
        Map<String, String> params = info.getParams();
        params.put("targetID", String.valueOf(targetId));
        params.put("targetName",
                TextUtils.isEmpty(targetName) ? "\u5c0f\u660e" : targetName);
        params.put("date", timeStamp);
        reporter.report("clickUserCardReportButtonOfRoom", gson.toJson(params),
                2);
    }

    /***
     * 直播间用户卡点击管理
     **/

    public static void trackUserCardManagerClick(AnchorInfo info, long targetId, String targetName, String timeStamp) {
        Map<String, String> params = info.getParams();
        params.put("targetID", String.valueOf(targetId));
        params.put("targetName",
                TextUtils.isEmpty(targetName) ? "\u5c0f\u660e" : targetName);
        params.put("date", timeStamp);
        reporter.report("clickUserCardManagerButtonOfRoom", gson.toJson(params),
                2);
    }

    /**
     * A static synchronized method locks EventTracker.class, the same monitor getInstance uses, so
     * together they create reporter and gson only once.
     */
    public static synchronized void init() {
        if (instance == null) {
            reporter = new DeviceReporter();

            gson = new Gson();

            instance = new EventTracker();
        }
    }

    /**
     * Lazily runs the same setup as init. reporter and gson are assigned before the volatile
     * instance write, so threads that skip the lock still see them set.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            // 防止反复进入同步块
            synchronized (EventTracker.class) {
                if (instance == null) {
                    reporter = new DeviceReporter();

                    gson = new Gson();

                    instance = new EventTracker();
                }
            }
        }

        return instance;
    }

}
