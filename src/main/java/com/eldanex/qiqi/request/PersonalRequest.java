/*
 * Builds the app's HTTP requests for accounts, follows, payments, guards, red packets, lotteries,
 * newbie tasks, companion orders and anchor echoes, and turns their JSON replies into Object
 * arrays. Each request method fills a ParamMap, picks an endpoint and hands two integer codes to
 * the inherited get/post helpers. The first of those codes comes back as
 * resItem.request.successWhat, and parseData or parseCustom switch on it to choose a parser. Many
 * parsers read values back out of the original request parameters to tag their result. Several
 * also write into shared singletons such as LoginState, ActivityStateHolder, NoviceTaskHelper,
 * NewbieTaskManager and MoreView. The static balanceRequestId and the handler2 field tie
 * getBalance to parseBalance.
 */
package com.eldanex.qiqi.request;

import android.os.Handler;
import android.text.TextUtils;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.modules.app.QiQiBaseApplication;
import com.eldanex.modules.net.ParamMap;
import com.eldanex.modules.net.ResponseItem;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.game.dragon.bean.DragonRedPageItem;
import com.eldanex.qiqi.game.luckydraw.bean.LuckyDrawRankBean;
import com.eldanex.qiqi.game.luckydraw.bean.LuckyDrawSendBean;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.feature.FriendChatManager;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.NewbieTaskManager;
import com.eldanex.qiqi.feature.SettingsPrefs;
import com.eldanex.qiqi.manager.NoviceTaskHelper;
import com.eldanex.qiqi.manager.PrivilegeFaceHelper;
import com.eldanex.qiqi.manager.SRPManager;
import com.eldanex.qiqi.model.ActivityBean;
import com.eldanex.qiqi.model.AnchorAuditInfo;
import com.eldanex.qiqi.model.AnchorDetail;
import com.eldanex.qiqi.model.AnchorInfo3;
import com.eldanex.qiqi.model.AnchorSimple;
import com.eldanex.qiqi.model.ChatMessage;
import com.eldanex.qiqi.model.AwardGift;
import com.eldanex.qiqi.model.CallStatistics;
import com.eldanex.qiqi.model.FansGroupBean2;
import com.eldanex.qiqi.model.CommonResult;
import com.eldanex.qiqi.model.ConsumeRecordBean;
import com.eldanex.qiqi.model.DailyGoods;
import com.eldanex.qiqi.model.FansGroupBean;
import com.eldanex.qiqi.model.FansGroupLevelAwardBean;
import com.eldanex.qiqi.model.FriendTimeRemain;
import com.eldanex.qiqi.model.GoldBearInit;
import com.eldanex.qiqi.model.GoodsBean;
import com.eldanex.qiqi.model.GroupMemberList;
import com.eldanex.qiqi.model.GuardInfo;
import com.eldanex.qiqi.model.HeadImages;
import com.eldanex.qiqi.model.LevelPriceBean;
import com.eldanex.qiqi.model.MessageGroup;
import com.eldanex.qiqi.model.MoreItem;
import com.eldanex.qiqi.model.NewbieTaskAddAddress;
import com.eldanex.qiqi.model.NewbieTaskBean;
import com.eldanex.qiqi.model.NewbieTaskCurrent;
import com.eldanex.qiqi.model.NewbieTaskDetailBean;
import com.eldanex.qiqi.model.NewbieTaskIsSay;
import com.eldanex.qiqi.model.NewbieTaskIsShowing;
import com.eldanex.qiqi.model.NewbieTaskNextBean;
import com.eldanex.qiqi.model.NewbieTaskSaveTimeBean;
import com.eldanex.qiqi.model.NewbieTaskSelectAddressBean;
import com.eldanex.qiqi.model.NewbieTaskUpdateAddressBean;
import com.eldanex.qiqi.model.NobleGoodsBean;
import com.eldanex.qiqi.model.NobleLevelBean;
import com.eldanex.qiqi.model.NovicePacksBean;
import com.eldanex.qiqi.model.OrderAnchorBean;
import com.eldanex.qiqi.model.OrderUserBean;
import com.eldanex.qiqi.model.PairBean;
import com.eldanex.qiqi.model.PenInfo;
import com.eldanex.qiqi.model.PicStateResult;
import com.eldanex.qiqi.model.PopDialogBean;
import com.eldanex.qiqi.model.PrivilegeFaceBean;
import com.eldanex.qiqi.model.PrizeBean;
import com.eldanex.qiqi.model.QMengDevice;
import com.eldanex.qiqi.model.RealNameInfo;
import com.eldanex.qiqi.model.RedPacket;
import com.eldanex.qiqi.model.RedPacketAward;
import com.eldanex.qiqi.model.RedPacketInfo;
import com.eldanex.qiqi.model.RedPacketResult;
import com.eldanex.qiqi.model.RewardRank;
import com.eldanex.qiqi.model.RoomAnchor;
import com.eldanex.qiqi.model.RoomInfo2;
import com.eldanex.qiqi.model.SecretPhotoBean;
import com.eldanex.qiqi.model.SweepstakeInfo;
import com.eldanex.qiqi.model.SwitchItem;
import com.eldanex.qiqi.model.TicketInfo;
import com.eldanex.qiqi.model.UserInfo2;
import com.eldanex.qiqi.model.UserInfoBean;
import com.eldanex.qiqi.model.VoiceInfo;
import com.eldanex.qiqi.room.NavigateCmdHandler;
import com.eldanex.qiqi.room.bean.NamePendantBean;
import com.eldanex.qiqi.tags.Tags;
import com.eldanex.qiqi.ui.room.ActivityStateHolder;
import com.eldanex.qiqi.ui.room.GuardManager;
import com.eldanex.qiqi.ui.room.MoreView;
import com.eldanex.qiqi.utils.ErrorReporter;
import com.eldanex.qiqi.utils.JsonUtils;
import com.eldanex.qiqi.utils.NewbieUtils;
import com.eldanex.qiqi.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息相关的HTTP处理请求
 */
public class PersonalRequest extends HallRequest2 {

	/**
	 * Request id returned by the most recent getBalance call, or -1 before any call. Because it is
	 * static, every PersonalRequest instance shares it. parseBalance writes the server balance
	 * into the cached user only when a reply's requestId equals this value. A reply from any
	 * earlier balance request therefore reports the old cached balance instead.
	 */
	private static int balanceRequestId = -1;
	/**
	 * Created with the no-argument Android Handler constructor, so it binds to the Looper of the
	 * constructing thread, and construction on a thread without a Looper throws. parseBalance uses
	 * it to cancel and reschedule one delayed novice task reload.
	 */
	private Handler handler2 = new Handler();

	/**
	 * The tag goes to HallRequest2 unchanged; the only other setup is the field initializers
	 * above.
	 */
	public PersonalRequest(String tag) {
		super(tag);
	}

	/**
	 * 获取开关配置
	 */
	public void getHookSwitches(String openid, String accesstoken, String roomId, String anchorId, String userId) {
		// roomId is read back by parseHookSwitches and returned beside the switch list, so a
		// listener can tell which room a reply belongs to even when several are in flight.
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("roomId", roomId);
		params.put("anchorId", anchorId);
		params.put("userId", userId);
		String url = "http://events.example/mobileCommon/switches.jsp";
		get(url, params, 707, 708, false);
	}

	/**
	 * 第三方登陆
	 */
	public void thirdLogin(String openid, String accesstoken) {
		// Code 3001 routes the reply to parseThirdLogin. That parser also stores the new login in
		// LoginState, registers navigation hosts and resets the novice task flags, so this call
		// has side effects beyond its listeners.
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		String url = "http://api.example/user/thirdlogin.do";
		getWithTimeout(url, params, 3001, 3002, false, 2, 15000);
	}

	/**
	 * 获取用户中奖列表
	 */
	public void getAwardList(String openid, String accesstoken) {
		// Same endpoint as getUserAwardList but sends no userid and uses code 797. Both 797 and
		// 701 reach parseAwardList, so the two differ only in that parameter and in which code
		// listeners receive.
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		String url = "http://api.example/user/viewaward.do";
		get(url, params, 797, 798, false);
	}

	/**
	 * 获取用户中奖列表
	 */
	public void getUserAwardList(String openid, String accesstoken) {
		// The user id is taken from LoginState when the call is made, not from an argument.
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("userid", LoginState.getUserId());
		String url = "http://api.example/user/viewaward.do";
		get(url, params, 701, 702, false);
	}

	/**
	 * 获取中奖物品领奖
	 */
	public void drawAward(String openid, String accesstoken, String goodsId) {
		// parseDrawAward ignores the body and returns an empty array, so a listener learns only
		// that code 703 arrived.
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("goodsid", goodsId);
		String url = "http://api.example/user/drawaward.do";
		get(url, params, 703, 704, false);
	}

	/**
	 * 获取主播、用户任务列表
	 */
	public int getTaskList(String openid, String accesstoken, int type, String userId) {
		// Returns the request id from get. parseTaskList later reads tasktype back from these
		// params with Integer.parseInt and maps it through TaskType.fromCode, so the int stored
		// here must be a code that fromCode knows.
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.putInt("tasktype", type);
		params.put("userid", userId);
		String url = "http://api.example/activity/getasklist.do";
		return get(url, params, 374, 375, false);
	}

	//抽奖任务
	public int drawTask(String openid, String accesstoken, int taskid, String userid, int giftid, int typeId) {
		// Returns the request id from get. parseDrawTask returns that same id from
		// resItem.request.requestId, letting the caller pair reply with request. A typeid of 6
		// also makes the parser reload the novice task list.
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.putInt("taskid", taskid);
		params.put("userid", userid);
		params.putInt("giftid", giftid);
		params.putInt("typeid", typeId);
		String url = "http://api.example/activity/drawtask.do";
		return get(url, params, 390, 391, false);
	}

	/**
	 * taskid arrives as a String, but parseSubmitTask converts it with Integer.parseInt. A
	 * non-numeric taskid therefore throws NumberFormatException while the reply is parsed. The
	 * parser returns taskid and procount as ints, and it reloads novice tasks when typeid is 6.
	 */
	public void submitTask(String openid, String accesstoken, String taskid, int taskCount,
				  String userid, int giftid, int typeId) {
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("taskid", taskid);
		params.put("userid", userid);
		params.putInt("giftid", giftid);
		params.putInt("procount", taskCount);
		params.putInt("typeid", typeId);
		String url = "http://api.example/activity/submitask.do";
		getWithTimeout(url, params, 376, 377, false, 3, 5000);
	}

	/**
	 * 获取主播全部信息
	 */
	public void getAnchorInfo(String openid, String accesstoken, String anchorid) {
		// fields=all asks for the whole anchor record. getRankAnchorInfo and getAnchorPic call the
		// same endpoint with narrower field lists, and all three codes (370, 372, 2012) share
		// parseAnchorInfo.
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("anchorid", anchorid);
		params.put("fields", "all");
		String url = "http://api.example/anchor/getanchor.do";
		get(url, params, 370, 371, false);
	}

	/**
	 * 获取排行榜主播信息。名字，等级，鲜花,图片
	 */
	public void getRankAnchorInfo(String openid, String accesstoken, String anchorid) {
		// The comma-separated fields value limits the reply to name, level, flowers and picture;
		// it still parses into an AnchorInfo3 through parseAnchorInfo.
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("anchorid", anchorid);
		params.put("fields", "name,alevel,flowers,apic");
		String url = "http://api.example/anchor/getanchor.do";
		get(url, params, 372, 373, false);
	}

	/**
	 * 获取主播图片
	 */
	public void getAnchorPic(String openid, String accesstoken, String anchorid) {
		// Only the picture field is requested; code 2012 is grouped with 370 and 372 in parseData.
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("anchorid", anchorid);
		params.put("fields", "apic");
		String url = "http://api.example/anchor/getanchor.do";
		get(url, params, 2012, 2013, false);
	}

	/**
	 * 获取守护粉丝团信息
	 */
	public void getFansGroup(String openid, String accesstoken, String anchorid) {
		// parseFansGroup reads the grouplist array, not list, and skips entries that fail to
		// build.
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("anchorid", anchorid);
		String url = "http://api.example/anchor/getfansgroup.do";
		get(url, params, 2010, 2011, false);
	}

	public void getUsersPics(String ids, String accesstoken, String meck, String openId) {
		// ids is sent as one string. parseUsersPics returns one HeadImages per element of the
		// reply's list array.
		ParamMap params = new ParamMap();
		params.put("ids", ids);
		params.put("accesstoken", accesstoken);
		params.put("meck", meck);
		params.put("openid", openId);
		String url = "http://profile.example/cgi/mobileproxy/users/pics";
		get(url, params, 3600, 3601, false);
	}

	/**
	 * 获取用户信息
	 */
	public void getUserInfo(String author, String accesstoken, String meck, String userId, String openId) {
		// Code 360 routes to parseUserInfo, which merges the reply into the cached LoginState user
		// before returning it.
		ParamMap params = new ParamMap();
		params.put("author", author);
		params.put("accesstoken", accesstoken);
		params.put("meck", meck);
		params.put("userid", userId);
		params.put("openid", openId);
		String url = "http://profile.example/cgi/mobileproxy/userinfo/getuserinfo";
		get(url, params, 360, 361, false);
	}

	/**
	 * 获取用户信息
	 */
	public void getUserInfoForGift(String author, String accesstoken, String meck, String userId, String openId) {
		// Same endpoint and parameters as getUserInfo. Code 919 routes to parseUserInfoForGift,
		// which only wraps the reply and leaves the cached logged-in user untouched.
		ParamMap params = new ParamMap();
		params.put("author", author);
		params.put("accesstoken", accesstoken);
		params.put("meck", meck);
		params.put("userid", userId);
		params.put("openid", openId);
		String url = "http://profile.example/cgi/mobileproxy/userinfo/getuserinfo";
		get(url, params, 919, 920, false);
	}

	/**
	 * 保存用户基本资料
	 */
	public void saveUserInfo(String openid, String userid, String accesstoken, String nickname,
				  String gender, String constellation, String headline, String country, String province, String city, int age) {
		// Sent as POST. headline travels under the key signature, and age as an integer.
		// parseSaveUserInfo returns an empty array, so any local copy of these fields must be
		// updated by the caller.
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("userid", userid);
		params.put("nickname", nickname);
		params.put("gender", gender);
		params.put("constellation", constellation);
		params.put("signature", headline);
		params.put("country", country);
		params.put("province", province);
		params.put("city", city);
		params.putInt("age", age);
		String url = "http://api.example/user/saveuserinfo.do";
		post(url, params, 362, 363, false);
	}

	/**
	 * 获取好友列表
	 */
	public void getFriendList(String openid, String accesstoken) {
		// Asks for one page of at most 50 friends and sets no page number. parseFriendList returns
		// the rooms, then resItem.page, then resItem.totalPage.
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.putInt("size", 50);
		String url = "http://profile.example/cgi/mobileproxy/follow/getfrmlist";
		get(url, params, 330, 331, true, 1000);
	}

	/**
	 * parseRoomState returns the roomid from these params as a String, beside the follow flag and
	 * the official-room flag.
	 */
	public void getRoomState(String openid, String accesstoken, int roomid) {
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.putInt("roomid", roomid);
		String url = "http://profile.example/cgi/mobileproxy/follow/getrmstate";
		get(url, params, 342, 343, false);
	}

	/**
	 * appid is a fixed constant. parseAddRoom ignores the body and returns the roomid from these
	 * params, so listeners know which room was followed.
	 */
	public void addRoom(String openid, String accesstoken, int roomid) {
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.putInt("roomid", roomid);
		params.put("appid", "YOUR_APP_ID");
		String url = "http://profile.example/cgi/mobileproxy/follow/addrm";
		get(url, params, 340, 341, false);
	}

	/**
	 * Mirror of addRoom on the cancel endpoint; parseCancelRoom likewise returns the requested
	 * roomid.
	 */
	public void cancelRoom(String openid, String accesstoken, int roomid) {
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.putInt("roomid", roomid);
		params.put("appid", "YOUR_APP_ID");
		String url = "http://profile.example/cgi/mobileproxy/follow/cancelrm";
		get(url, params, 350, 351, false);
	}

	/**
	 * 关注列表
	 */
	public void getFollowList(String openid, String accesstoken, int pageNo, int size) {
		// Paged by pageno and size. parseFollowList returns followed anchors, recommended anchors,
		// resItem.page and resItem.totalPage, in that order.
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.putInt("pageno", pageNo);
		params.putInt("size", size);
		params.put("userid", LoginState.getUserId());
		String url = "http://profile.example/cgi/mobileproxy/follow/getfwlist";
		get(url, params, 300, 301, true, 1000);
	}

	/**
	 * Same endpoint as getFollowList, filtered by the online flag and sent without paging or
	 * userid. Code 302 reuses parseFollowList.
	 */
	public void getOnlineFollowList(String openid, String accesstoken, int online) {
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.putInt("online", online);
		String url = "http://profile.example/cgi/mobileproxy/follow/getfwlist";
		get(url, params, 302, 303, true, 1000);
	}

	/**
	 * parseFollowState returns true only when the reply's state is 1, together with the anchorid
	 * string from this request.
	 */
	public void getFollowState(String openid, String accesstoken, String anchorid) {
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("anchorid", anchorid);
		params.put("userid", LoginState.getUserId());
		String url = "http://profile.example/cgi/mobileproxy/follow/getfwstate";
		get(url, params, 322, 323, false);
	}

	/**
	 * The reply body is not read. parseAddFollow returns the anchorid from these params so
	 * listeners know which anchor changed.
	 */
	public void addFollow(String openid, String accesstoken, String anchorid) {
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("anchorid", anchorid);
		String url = "http://profile.example/cgi/mobileproxy/follow/addfw";
		getWithTimeout(url, params, 310, 311, false, 3, 3000);
	}

	/**
	 * Counterpart of addFollow. Code 320 goes to parseCancelFollow, which also returns the
	 * request's anchorid.
	 */
	public void cancelFollow(String openid, String accesstoken, String anchorid) {
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("anchorid", anchorid);
		String url = "http://profile.example/cgi/mobileproxy/follow/cancelfw";
		getWithTimeout(url, params, 320, 321, false, 3, 3000);
	}

	/**
	 * 查询余额
	 */
	public void getBalance(String openid, String accesstoken) {
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		String url = "http://api.example/pay/getbalance.do";
		// The id is stored before any reply can be parsed. If getBalance is called again before
		// the first reply arrives, the first reply no longer matches and parseBalance returns the
		// cached balance for it.
		balanceRequestId = get(url, params, 6010, 6011, false);
	}

	/**
	 * 普通小额支付
	 */
	public void mobPay(String openid, String accesstoken, String payToken,
				  String pf, String pfKey, String coinType, String amount, String userid, int actid) {
		// Identity and key fields pass through nullToEmpty, so null, empty or the literal text
		// null all go out as an empty string. coinType travels under the key roomid and amount
		// under goods_qty. parseMobPay returns url_params, orderno and token.
		ParamMap params = new ParamMap();
		params.put("openid", nullToEmpty(openid));
		params.put("accesstoken", nullToEmpty(accesstoken));
		params.put("pay_token", nullToEmpty(payToken));
		// isEmpty already rules out null and empty. nullToEmpty only changes pf here when it is
		// the literal text null, and then an empty pf is still sent.
		if (!TextUtils.isEmpty(pf)) {
			params.put("pf", nullToEmpty(pf));
		}
		params.putInt("actid", actid);
		params.put("pfkey", nullToEmpty(pfKey));
		params.put("roomid", coinType);
		params.put("goods_qty", amount);
		params.put("userid", userid);
		String url = "https://api.example/pay/mobpay.do";
		get(url, params, 6020, 6021, false);
	}

	/**
	 * 买票
	 */
	public void buyTicket(String openid, String accesstoken, String payToken,
				  String pf, String pfKey, String roomid, String amount, String userid, String crowdfundid, String anchorid, String round, String payType) {
		// actid is fixed to "110", as in queryTicketOrder. paytype is added only when non-empty,
		// and amount is sent as money. Code 6061 routes the reply to parseBuyTicket.
		ParamMap params = new ParamMap();
		params.put("openid", nullToEmpty(openid));
		params.put("accesstoken", nullToEmpty(accesstoken));
		params.put("pay_token", nullToEmpty(payToken));
		if (!TextUtils.isEmpty(pf)) {
			params.put("pf", nullToEmpty(pf));
		}
		params.put("actid", "110");
		params.put("pfkey", nullToEmpty(pfKey));
		if(!TextUtils.isEmpty(payType)){
			params.put("paytype",payType);
		}
		params.put("money", amount);
		params.put("userid", userid);
		params.put("anchorid", anchorid);
		params.put("round", round);
		params.put("crowdfundid", crowdfundid);
		String url = "https://api.example/pay/mobpay.do";
		getWithTimeout(url, params, 6061, 6062, false, 2, 10000);
	}

	/**
	 * 购买驾照
	 */
	public void buyLicense(String openid, String accesstoken, String payToken,
				  String pf, String pfKey, String coinType, String amount, String userid, int actid) {
		// Same layout as mobPay plus a fixed paytype of "15". Code 6022 goes to parseBuyLicense,
		// which returns the same three strings as parseMobPay.
		ParamMap params = new ParamMap();
		params.put("openid", nullToEmpty(openid));
		params.put("accesstoken", nullToEmpty(accesstoken));
		params.put("pay_token", nullToEmpty(payToken));
		params.put("paytype", "15");
		if (!TextUtils.isEmpty(pf)) {
			params.put("pf", nullToEmpty(pf));
		}
		params.putInt("actid", actid);
		params.put("pfkey", nullToEmpty(pfKey));
		params.put("roomid", coinType);
		params.put("goods_qty", amount);
		params.put("userid", userid);
		String url = "https://api.example/pay/mobpay.do";
		get(url, params, 6022, 6023, false);
	}

	/**
	 * challenge 支付
	 */
	public void challengePay(String openid, String accesstoken, String payToken,
				  String pf, String pfKey, String coinType, String amount,
				  String userid, int actid) {
		// Fixed paytype "17". Unlike the other pay calls, its parser returns five strings: token,
		// noncestr, timestamp, sign and orderno, in that order.
		ParamMap params = new ParamMap();
		params.put("openid", nullToEmpty(openid));
		params.put("accesstoken", nullToEmpty(accesstoken));
		params.put("pay_token", nullToEmpty(payToken));
		params.put("paytype", "17");
		if (!TextUtils.isEmpty(pf)) {
			params.put("pf", nullToEmpty(pf));
		}
		params.putInt("actid", actid);
		params.put("pfkey", nullToEmpty(pfKey));
		params.put("roomid", coinType);
		params.put("goods_qty", amount);
		params.put("userid", userid);
		String url = "https://api.example/pay/mobpay.do";
		get(url, params, 6050, 6051, false);
	}

	/**
	 * 购买1美元
	 */
	public void buyDollar(String openid, String accesstoken, String payToken,
				  String pf, String pfKey, String coinType, String amount,
				  String userid, int actid) {
		// Sent to the activity paytask endpoint instead of mobpay, with fixed goodsid and taskid
		// values. parseBuyDollar returns url_params, orderno and token.
		ParamMap params = new ParamMap();
		params.put("openid", nullToEmpty(openid));
		params.put("accesstoken", nullToEmpty(accesstoken));
		params.put("pay_token", nullToEmpty(payToken));
		params.put("goodsid", "4127");
		params.put("taskid", "1004");
		if (!TextUtils.isEmpty(pf)) {
			params.put("pf", nullToEmpty(pf));
		}
		params.putInt("actid", actid);
		params.put("pfkey", nullToEmpty(pfKey));
		params.put("roomid", coinType);
		params.put("goods_qty", amount);
		params.put("userid", userid);
		String url = "https://api.example/activity/paytask.do";
		get(url, params, 6024, 6025, false);
	}

	/**
	 * 钻石、爱心、钥匙 支付
	 */
	public void anchorGoodRecharge(String openid, String accesstoken, String payToken,
				  String pf, String pfKey, String coinType, String amount, String userid, String goodid) {
		// No actid is sent, and goodid travels as goodsid. Code 6026 routes to
		// parseAnchorGoodRecharge.
		ParamMap params = new ParamMap();
		params.put("openid", nullToEmpty(openid));
		params.put("accesstoken", nullToEmpty(accesstoken));
		params.put("pay_token", nullToEmpty(payToken));
		if (!TextUtils.isEmpty(pf)) {
			params.put("pf", nullToEmpty(pf));
		}
		params.put("pfkey", nullToEmpty(pfKey));
		params.put("roomid", coinType);
		params.put("goods_qty", amount);
		params.put("userid", userid);
		params.put("goodsid", goodid);
		String url = "https://api.example/pay/mobpay.do";
		get(url, params, 6026, 6027, false);
	}

	/**
	 * 巨龙峡谷 支付
	 */
	public void dragonCanyonPay(String openid, String accesstoken, String payToken,
				  String pf, String pfKey, String coinType, String amount, String userid, String goodid) {
		// The parameters match anchorGoodRecharge exactly; only the codes 6032/6033 differ, so
		// listeners tell the two purchases apart by code.
		ParamMap params = new ParamMap();
		params.put("openid", nullToEmpty(openid));
		params.put("accesstoken", nullToEmpty(accesstoken));
		params.put("pay_token", nullToEmpty(payToken));
		if (!TextUtils.isEmpty(pf)) {
			params.put("pf", nullToEmpty(pf));
		}
		params.put("pfkey", nullToEmpty(pfKey));
		params.put("roomid", coinType);
		params.put("goods_qty", amount);
		params.put("userid", userid);
		params.put("goodsid", goodid);
		String url = "https://api.example/pay/mobpay.do";
		get(url, params, 6032, 6033, false);
	}

	/**
	 * 查询订单
	 */
	public void queryOrder(String openid, String accesstoken, String orderno) {
		// parseQueryOrder returns only the integer state of the order.
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("orderno", orderno);
		String url = "https://api.example/pay/queryorder.do";
		get(url, params, 6030, 6031, false);
	}

	/**
	 * 查询买票订单
	 */
	public void queryTicketOrder(String openid, String accesstoken, String orderno) {
		// Shares codes 6030/6031 with queryOrder, so both replies reach parseQueryOrder and
		// listeners cannot tell them apart by code. The only difference on the wire is actid
		// "110", which matches buyTicket.
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("orderno", orderno);
		params.put("actid", "110");
		String url = "https://api.example/pay/queryorder.do";
		get(url, params, 6030, 6031, false);
	}

	/**
	 * 获取支付爵位等级列表
	 */
	public void getPayGradsList(String openid, String accesstoken) {
		// parsePayGradsList reads the array stored under the key "1", where each element is itself
		// a two-item array.
		ParamMap params = new ParamMap();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		String url = "http://api.example/pay/paygradslist.do";
		get(url, params, 6040, 6041, false);
	}

	/**
	 * 请求消息群组列表
	 */
	public void queryGroupList(String userid, String openid, String accesstoken, String time) {
		// Sent as POST. parseGroupList saves the reply's lastUpdateTime in preferences under
		// "lastupdatetime" plus the user id. That stored text is available for the time argument
		// of a later call.
		ParamMap params = new ParamMap();
		params.put("userid", userid);
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("lastupdatetime", time);
		String url = "http://api.example/notice/grouplist.do";
		post(url, params, 401, 402, false, 1000);
	}

	/**
	 * 获取用户的openid
	 */
	public void getOpenId(long userId) {
		// userid is sent as a long. parseOpenId copies every top-level key of the reply into a
		// String map instead of picking named fields.
		ParamMap params = new ParamMap();
		params.putLong("userid", userId);
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		String url = "http://api.example/user/getopenid.do";
		get(url, params, 378, 379, false);
	}

	/**
	 * 获取一元购礼物
	 */
	public void getOneBuyGift() {
		// Credentials come from LoginState at call time. parseOneBuyGift returns the PrizeBean
		// list and skips entries that fail to build.
		ParamMap params = new ParamMap();
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		String url = "http://api.example//activity/getonebuygift.do";
		get(url, params, 6028, 6029, false);
	}

	/**
	 * 获取粉丝贡献榜
	 */
	public void getFansRank(long anchorId, int roomId) {
		// meck carries LoginState.getUserName(). parseFansRank reads anchorid back from these
		// params, parses it to a long and returns it ahead of the rank list.
		ParamMap params = new ParamMap();
		params.putLong("anchorid", anchorId);
		params.putInt("roomid", roomId);
		params.put("openid", LoginState.getOpenId());
		params.put("meck", LoginState.getUserName());
		params.put("accesstoken", LoginState.getAccessToken());
		String url = "http://api.example/room/getfansrank.do";
		get(url, params, 709, 710, false);
	}

	/**
	 * 获得观众日贡献榜
	 */
	public void getDayFansRank(long anchorId, int roomId) {
		// Codes 7091/7102 route to parseDayFansRank, which returns the same anchorId-and-list pair
		// as parseFansRank.
		ParamMap params = new ParamMap();
		params.putLong("anchorid", anchorId);
		params.putInt("roomid", roomId);
		params.put("openid", LoginState.getOpenId());
		params.put("meck", LoginState.getUserName());
		params.put("accesstoken", LoginState.getAccessToken());
		String url = "http://api.example/room/getdayfansrank.do";
		get(url, params, 7091, 7102, false);
	}

	/**
	 * 获得观众贡献热榜
	 */
	public void getHotFansRank(long anchorId, int roomId) {
		// Code 7097 routes to parseHotFansRank, which returns anchorId and a ConsumeRecordBean
		// list like the other fan ranks.
		ParamMap params = new ParamMap();
		params.putLong("anchorid", anchorId);
		params.putInt("roomid", roomId);
		params.put("openid", LoginState.getOpenId());
		params.put("meck", LoginState.getUserName());
		params.put("accesstoken", LoginState.getAccessToken());
		String url = "http://api.example/room/gethotfansrank.do";
		get(url, params, 7097, 7098, false);
	}

	/**
	 * 获得主播PK榜
	 */
	public void getAnchorPkRank(long anchorId, int roomId) {
		// Unlike the fan ranks, parseAnchorPkRank keys its result by the roomid param. It returns
		// roomId, not anchorId, ahead of the list.
		ParamMap params = new ParamMap();
		params.putLong("anchorid", anchorId);
		params.putInt("roomid", roomId);
		params.put("openid", LoginState.getOpenId());
		params.put("meck", LoginState.getUserName());
		params.put("accesstoken", LoginState.getAccessToken());
		String url = "http://api.example/room/getanchorpkrank.do";
		get(url, params, 7093, 7104, false);
	}

	/**
	 * 获取官方活动直播间列表
	 */
	public void getOfficialActRooms(int roomId) {
		// parseOfficialActRooms returns only a list of Integer room ids.
		ParamMap params = new ParamMap();
		params.putInt("roomid", roomId);
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		String url = "http://api.example/room/getofficialactrooms.do";
		get(url, params, 7095, 7106, false);
	}

	/**
	 * 获取活动任务
	 */
	public void getGbTask(int typeId) {
		// type_id picks the task set. getRedPackageTask hits the same endpoint with type_id 2 but
		// code 738, so its reply goes to parseRedPackageTask instead of parseGbTask.
		ParamMap params = new ParamMap();
		params.put("openid", LoginState.getOpenId());
		params.put("userid", LoginState.getUserId());
		params.putInt("type_id", typeId);
		params.put("accesstoken", LoginState.getAccessToken());
		String url = "http://api.example/activity/getgbtask.do";
		get(url, params, 715, 716, false);
	}

	/**
	 * 获取爵位豪礼配置信息
	 */
	public void getNobleConfig(String openId, String accessToken) {
		// Code 711 routes to parseNobleConfig, which returns NobleGoodsBean entries and skips any
		// that fail to build.
		ParamMap params = new ParamMap();
		params.put("openid", openId);
		params.put("accesstoken", accessToken);
		String url = "http://api.example/user/getnobleconfig.do";
		get(url, params, 711, 712, false);
	}

	/**
	 * 获取爵位信息
	 */
	public void getNobleInfo(String openId, String accessToken) {
		// Code 713 routes to parseNobleInfo, which wraps the whole reply in a NobleLevelBean.
		ParamMap params = new ParamMap();
		params.put("openid", openId);
		params.put("accesstoken", accessToken);
		String url = "http://api.example/user/getnobleinfo.do";
		get(url, params, 713, 714, false);
	}

	/**
	 * 红包任务信息请求
	 */
	public void getRedPackageTask() {
		// parseRedPackageTask returns null and instead stores type, round, timing and totals in
		// ActivityStateHolder. drawRedPackage sends the type_id held there, so this reply should
		// be handled before a draw.
		ParamMap params = new ParamMap();
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		params.putInt("type_id", 2);
		params.put("userid", LoginState.getUserId());
		String url = "http://api.example/activity/getgbtask.do";
		get(url, params, 738, 739, false);
	}

	/**
	 * 获取红包开奖
	 */
	public void drawRedPackage(int configOrder) {
		// type_id and is_changed are read from ActivityStateHolder, which parseRedPackageTask or a
		// previous parseDrawRedPackage fills. Only configOrder comes from the caller.
		Logger2.info("PersonRequest", "------>> drawgb config_order: " + configOrder);
		ParamMap params = new ParamMap();
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		params.putInt("type_id", ActivityStateHolder.getInstance().getTypeId());
		params.putInt("config_order", configOrder);
		params.put("userid", LoginState.getUserId());
		params.putInt("is_changed", ActivityStateHolder.getInstance().getChangedFlag());

		// The custom report is key<:>value pairs joined by <%>. A holder type id of 3 gives
		// timestamp<:>…<%>desc<:>RedPackage,getDrawRP,type_id:3. The SimpleDateFormat uses the
		// default locale and time zone, with a colon before the milliseconds.
		StringBuilder buff = new StringBuilder();
		buff.append("timestamp").append("<:>")
				.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date(System.currentTimeMillis()))); // 时间戳
		// DES数据通过<%>联接
		buff.append("<%>");
		buff.append("desc").append("<:>").append("RedPackage,getDrawRP,type_id:" + ActivityStateHolder.getInstance().getTypeId());
		LogAgent.getInstance().reportCustom(4116, buff.toString());

		String url = "http://api.example/activity/drawgb.do";
		get(url, params, 740, 741, false);
	}

	/**
	 * 疯狂抽奖信息请求
	 */
	public void getLotteryInfo(long anchorId) {
		// Code 724 routes to parseLotteryInfo, which wraps the reply in a RewardRank.
		Logger2.info("疯狂抽奖", "疯狂抽奖：抽奖进入信息请求");
		ParamMap params = new ParamMap();
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		params.putLong("anchorid", anchorId);
		String url = "http://api.example/lottery/getlotteryinfo.do";
		get(url, params, 724, 725, false);
	}

	/**
	 * 疯狂抽奖结果请求
	 */
	public void getLotteryResult(long anchorId, int roomId, int type) {
		// type is passed through unchanged. parseLotteryResult wraps the reply in a
		// SweepstakeInfo.
		Logger2.info("疯狂抽奖", "疯狂抽奖：抽奖请求");
		ParamMap params = new ParamMap();
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		params.putLong("anchorid", anchorId);
		params.putInt("roomid", roomId);
		params.putInt("type", type);
		String url = "http://api.example/lottery/getlotteryresult.do";
		get(url, params, 730, 731, false);
	}

	/**
	 * 疯狂抽奖初始化请求
	 */
	public void getLotteryInit() {
		// parseLotteryInit turns UiUtils.sEnabled on when open is 1 and caches lotteryresulturl in
		// UiUtils.sCachedText.
		Logger2.info("疯狂抽奖", "疯狂抽奖：抽奖初始化请求");
		ParamMap params = new ParamMap();
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		String url = "http://api.example/lottery/getlotteryinit.do";
		get(url, params, 732, 733, false);
	}

	/**
	 * 疯狂抽奖获取主播的昵称和收到礼物数
	 */
	public void getLotteryAnchorInfo(String url) {
		Logger2.info("疯狂抽奖", "疯狂抽奖：获取主播的昵称和收到礼物数请求URL:" + url);
		// The caller supplies the full URL, so no params map is sent. A null url sends nothing at
		// all, so no reply code will follow.
		if (url != null) {
			get(url, null, 726, 727, false);
		}

	}

	/**
	 * 疯狂抽奖获取前三的昵称和收到礼物数
	 */
	public void getLotteryTopThree(String url) {
		Logger2.info("疯狂抽奖", "疯狂抽奖：获取前三昵称和收到礼物数请求URL:" + url);
		// Same null guard as getLotteryAnchorInfo. parseLotteryTopThree keeps only the first three
		// entries of data.
		if (url != null) {
			get(url, null, 728, 729, false);
		}

	}

	/**
	 * 获取应用列表
	 */
	public void getAppList(String anchorId) {
		// parseAppList rebuilds the static MoreView item lists and returns null, so listeners get
		// no payload.
		ParamMap params = new ParamMap();
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		params.put("anchorid", anchorId);
		String url = "http://api.example/system/applist.do";
		getWithTimeout(url, params, 736, 737, false, 2, 10000);
	}

	public void getFriendUserInfo(String userName, long userId) {
		String openId = LoginState.getOpenId();
		LoginState.getAccessToken();
		ParamMap params = new ParamMap();
		params.putLong("userid", userId);
		// meck is the logged-in user's name. Code 723 routes to parseFriendUserInfo, which wraps
		// the reply in a UserInfoBean.
		params.put("openid", openId);
		params.put("accesstoken", LoginState.getAccessToken());
		params.put("meck", LoginState.getUserName());
		String url = "http://api.example/user/getfrienduserinfo.do";
		get(url, params, 723, 734, false);
	}

	/**
	 * 获取守护列表
	 */
	public void getGuardList() {
		// parseGuardList stores the result in GuardManager's guardContent and returns null, so
		// state is read from GuardManager, not from the listener arguments.
		ParamMap params = new ParamMap();
		params.put("userid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		String url = "http://api.example/guard/ulist.do";
		get(url, params, 760, 761, false);
	}

	/**
	 * 修改守护昵称
	 */
	public void modifyGuardNickname(String nickname) {
		// A null or empty nickname sends nothing, so no reply code follows. parseGuardNickname
		// returns null for a sent change.
		if (!TextUtils.isEmpty(nickname)) {
			ParamMap params = new ParamMap();
			params.put("userid", LoginState.getUserId());
			params.put("openid", LoginState.getOpenId());
			params.put("accesstoken", LoginState.getAccessToken());
			params.put("gnickname", nickname);
			String url = "http://api.example/guard/umgnickname.do";
			post(url, params, 762, 763, false);
		}
	}

	public void getGuardAnchorLevel(String userid, long anchorid) {
		// Anchor ids of zero or below send nothing. parseGuardAnchorLevel returns null when the
		// reply has no list key.
		if (anchorid > 0L) {
			ParamMap params = new ParamMap();
			String openId = LoginState.getOpenId();
			String accessToken = LoginState.getAccessToken();
			params.put("openid", openId);
			params.put("accesstoken", accessToken);
			params.put("userid", userid);
			params.putLong("anchorid", anchorid);
			String url = "http://api.example/guard/alevel.do";
			getWithTimeout(url, params, 756, 757, false, 2, 5000);
		}
	}

	/**
	 * 购买守护
	 */
	public void buyGuard(String userid, long anchorid, int goodsCount, int level, int roomid) {
		// The open id and token are read from LoginState, while userid comes from the caller.
		// parseBuyGuard returns an empty array.
		ParamMap params = new ParamMap();
		String openId = LoginState.getOpenId();
		String accessToken = LoginState.getAccessToken();
		params.put("openid", openId);
		params.put("accesstoken", accessToken);
		params.put("userid", userid);
		params.putLong("anchorid", anchorid);
		params.putInt("roomid", roomid);
		params.putInt("goodscount", goodsCount);
		params.putInt("level", level);
		String url = "http://api.example/guard/ubuy.do";
		getWithTimeout(url, params, 758, 759, false, 1, 10000);
	}

	/**
	 * 抢红包
	 */
	public void drawRedPacket(long roomid, int rpid) {
		// Sent as POST. parseDrawRedPacket reads rpid back from these params, so the result comes
		// paired with the packet id it belongs to.
		ParamMap params = new ParamMap();
		String openId = LoginState.getOpenId();
		String accessToken = LoginState.getAccessToken();
		params.put("openid", openId);
		params.put("accesstoken", accessToken);
		params.put("userid", LoginState.getUserId());
		params.putLong("roomid", roomid);
		params.putInt("rpid", rpid);
		String url = "http://api.example/rp/drawrp.do";
		post(url, params, 772, 773, false);
	}

	/**
	 * 红包注资
	 */
	public void injectRedPacket(long roomid, long anchorid, int amountid) {
		// Sent as POST. parseInjectRedPacket returns the reply's state and msg.
		ParamMap params = new ParamMap();
		String openId = LoginState.getOpenId();
		String accessToken = LoginState.getAccessToken();
		params.put("openid", openId);
		params.put("accesstoken", accessToken);
		params.put("userid", LoginState.getUserId());
		params.putLong("roomid", roomid);
		params.putLong("anchorid", anchorid);
		params.putInt("amountid", amountid);
		String url = "http://api.example/rp/injection.do";
		post(url, params, 774, 775, false);
	}

	public void sendHeat(String userid, int roomid) {
		ParamMap params = new ParamMap();
		String openId = LoginState.getOpenId();
		String accessToken = LoginState.getAccessToken();
		params.put("openid", openId);
		params.put("accesstoken", accessToken);
		params.put("userid", userid);
		params.putInt("roomid", roomid);
		// 设备码首次生成后保存在本地
		String deviceCode = PrefsUtil.getString(QiQiApplication.getInstance2(), "qiqi", "ucode");
		// A code is created only when preferences hold none. A random UUID string is then stored
		// under qiqi/ucode and reused by every later call. A fresh install or cleared app data
		// therefore yields a new code.
		if (TextUtils.isEmpty(deviceCode)) {
			deviceCode = UUID.randomUUID().toString();
			PrefsUtil.putString(QiQiApplication.getInstance2(), "qiqi", "ucode", deviceCode);
		}
		params.put("deviceCode", deviceCode);
		String url = "http://api.example/rp/heat.do";
		postWithTimeout(url, params, 776, 777, false, 3, 10000);
	}

	/**
	 * 红包排行
	 */
	public void getRedPacketRankList(int rpid) {
		ParamMap params = new ParamMap();
		String openId = LoginState.getOpenId();
		String accessToken = LoginState.getAccessToken();
		params.put("openid", openId);
		params.put("accesstoken", accessToken);
		params.putInt("rpid", rpid);
		String url = "http://api.example/rp/ranklist.do";
		getWithTimeout(url, params, 780, 781, false, 3, 10000);
	}

	/**
	 * 主播守护列表
	 */
	public void getAnchorGuardList(long anchorid, int roomid) {
		// The id is logged before it is checked, and ids of zero or below send nothing.
		// parseAnchorGuardList returns whether openButton is show, plus the guard list.
		Logger2.info("PersonalRequest", "anchorid is " + anchorid);
		if (anchorid > 0L) {
			ParamMap params = new ParamMap();
			params.put("userid", LoginState.getUserId());
			params.put("openid", LoginState.getOpenId());
			params.put("accesstoken", LoginState.getAccessToken());
			params.put("userid", LoginState.getUserId());
			params.putLong("anchorid", anchorid);
			params.putInt("roomid", roomid);
			String url = "http://api.example/guard/alist.do";
			getWithTimeout(url, params, 764, 765, false, 2, 10000);
		}
	}

	public void initGoldenBear(int roomid, long anchorid) {
		// The three golden bear calls send identical parameters. Only endpoint and code differ:
		// 791 init, 795 buy, 793 draw.
		ParamMap params = new ParamMap();
		params.put("userid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		params.putLong("anchorid", anchorid);
		params.putInt("roomid", roomid);
		String url = "http://api.example/goldenbear/init.do";
		get(url, params, 791, 792, false);
	}

	public void buyGoldenBear(int roomid, long anchorid) {
		// Code 795 routes to parseGoldenBearBuy, which returns only the day field.
		ParamMap params = new ParamMap();
		params.put("userid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		params.putLong("anchorid", anchorid);
		params.putInt("roomid", roomid);
		String url = "http://api.example/goldenbear/buy.do";
		get(url, params, 795, 796, false);
	}

	public void drawGoldenBear(int roomid, long anchorid) {
		// Code 793 routes to parseGoldenBearDraw, which returns only the number field.
		ParamMap params = new ParamMap();
		params.put("userid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		params.putLong("anchorid", anchorid);
		params.putInt("roomid", roomid);
		String url = "http://api.example/goldenbear/draw.do";
		get(url, params, 793, 794, false);
	}

	public void getRedPacketInfo(long anchorid, long roomid, int isFirst) {
		// Sent as POST. parseRedPacketInfo reads anchorid back with Integer.parseInt, so an id
		// outside int range ends up as 0 in the stored RedPacketInfo.
		ParamMap params = new ParamMap();
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		params.put("userid", LoginState.getUserId());
		params.putLong("anchorid", anchorid);
		params.putLong("roomid", roomid);
		params.putInt("isfirst", isFirst);
		String url = "http://api.example/rp/getrpinfo.do";
		post(url, params, 786, 787, false);
	}

	public void getNobleFaceList() {
		// Sent as POST. parseNobleFaceList pushes the parsed faces into PrivilegeFaceHelper as
		// well as returning them.
		ParamMap params = new ParamMap();
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		params.put("userid", LoginState.getUserId());
		String url = "http://api.example/room/getnoblefacelist.do ";
		post(url, params, 802, 803, false);
	}

	public void getFirstPaySwitch() {
		// parseFirstPaySwitch wraps the whole reply in an ActivityBean.
		ParamMap params = new ParamMap();
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		params.put("userid", LoginState.getUserId());
		String url = "http://api.example/activity/firstPaySwitch.do";
		get(url, params, 818, 819, false);
	}

	public void getAttentionList(int lastId) {
		// lastId is sent as the cursor. Code 820 is matched in parseCustom, not parseData.
		ParamMap params = new ParamMap();
		params.put("userId", LoginState.getUserId());
		params.putInt("lastId", lastId);
		String url = "http://fans.example/cgi/fans/attention/attentionlist";
		get(url, params, 820, 821, false);
	}

	/**
	 * 送礼物
	 */
	public void sendGoods(long anchorId, int roomId, String goodsId, String baseGoodsId, int grade, int goodsNum,
				  int delaySeconds, long packageId) {
		// Builds the gift-sending POST. Keys here are camel-cased (anchorId, roomId), unlike most
		// calls in this class. oemid is fixed to "15". The reply becomes a PenInfo through
		// parseSendGoods.
		ParamMap params = new ParamMap();
		params.putLong("anchorId", anchorId);
		params.put("goodsId", goodsId);
		params.put("baseGoodsId", baseGoodsId);
		params.putInt("grade", grade);
		params.putInt("goodsNum", goodsNum);
		params.putInt("delaySeconds", delaySeconds);
		params.put("uid", LoginState.getUserId());
		params.put("meck", LoginState.getUserName());
		params.putInt("roomId", roomId);
		params.put("oemid", "15");
		// The user id text is parsed with Integer.valueOf, so a non-numeric or out-of-int-range id
		// throws NumberFormatException before anything is sent. A noble level above 200 replaces
		// the nickname with the fixed label.
		params.put("senderNick", LoginState.getNobleLevel((long) Integer.valueOf(LoginState.getUserId()).intValue()) > 200L
				? "神秘人" : LoginState.getNickname());
		// packageId is added only when positive, so the seven-argument overload's 0 leaves the key
		// out entirely.
		if (packageId > 0L) {
			params.putLong("packageId", packageId);
		}
		// Signing runs once every parameter, including the optional packageId, is in the map, and
		// right before the post.
		ParamSigner.sign(params, "YOUR_SIGN_KEY");
		String url = "http://api.example/qmeng/pay/sendGoods";
		post(url, params, 804, 805, false);
	}

	/**
	 * Delegates with packageId 0, which the full method treats as no package.
	 */
	public void sendGoods(long anchorId, int roomId, String goodsId, String baseGoodsId, int grade, int goodsNum,
				  int delaySeconds) {
		sendGoods(anchorId, roomId, goodsId, baseGoodsId, grade, goodsNum, delaySeconds, 0L);
	}

	public void getCrowdInfo(String anchorId, String roomId) {
		// All ids are sent as strings. parseCrowdInfo maps the reply's fields into a QMengDevice.
		ParamMap params = new ParamMap();
		params.put("anchorId", anchorId);
		params.put("roomId", roomId);
		params.put("userId", LoginState.getUserId());
		String url = "http://api.example//qmeng/pay/crowd/info";
		getWithTimeout(url, params, 835, 836, false, 3, 7000);
	}

	public void getDragonNamePendant() {
		// Code 845 is matched in parseCustom. parseNamePendant stores pendant times on the cached
		// user only when retcode is 0.
		Logger2.debug("PersonalRequest", "getDargonNameDenpant");
		ParamMap params = new ParamMap();
		params.put("openid", LoginState.getOpenId());
		params.put("accesstoken", LoginState.getAccessToken());
		params.put("userId", LoginState.getUserId());
		params.put("taskName", "bombard");
		String url = "http://events.example/at/bombard/recharge/userPendant";
		getWithTimeout(url, params, 845, 846, false, 3, 7000);
	}

	public void rewardLuckyCard(int killType, int level) {
		Logger2.debug("PersonalRequest", "getDargonNameDenpant");
		// Code 847 is matched in parseCustom. parseLuckyCardReward returns items only when both
		// retcode and result.code are 0.
		ParamMap params = new ParamMap();
		params.putInt("killtype", killType);
		params.putInt("level", level);
		params.put("uid", LoginState.getUserId());
		params.put("taskName", "ataskX_on");
		String url = "http://events.example/at/task/lucyCard/rewardLuckyCard";
		get(url, params, 847, 848, false);
	}

	public void sendBalloonMoney(String packageId, String roomId) {
		// Code 843 routes to parseBalloonSendMoney, which wraps the reply in a LuckyDrawSendBean.
		ParamMap params = new ParamMap();
		params.put("userId", LoginState.getUserId());
		params.put("packageId", packageId);
		params.put("roomId", roomId);
		params.put("openid", LoginState.getOpenId());
		String url = "http://events.example/tb/balloon/sendMoney";
		get(url, params, 843, 844, false);
	}

	public void getBalloonRank(String packageId) {
		// parseBalloonRank reads result.list and returns an empty list when either level is
		// missing.
		ParamMap params = new ParamMap();
		params.put("userId", LoginState.getUserId());
		params.put("packageId", packageId);
		params.put("openid", LoginState.getOpenId());
		String url = "http://events.example/tb/balloon/rank";
		get(url, params, 841, 842, false);
	}

	public void getBalloonTime(String packageId) {
		// parseBalloonTime copies the reply's retcode into the ResponseItem's state field before
		// wrapping the reply in a CommonResult.
		ParamMap params = new ParamMap();
		params.put("packageId", packageId);
		String url = "http://events.example//tb/balloon/settime";
		get(url, params, 839, 840, false);
	}

	public void getPopDialog() {
		// Code 861 routes to parsePopDialog, which wraps the reply in a PopDialogBean.
		ParamMap params = new ParamMap();
		params.put("userId", LoginState.getUserId());
		String url = "http://events.example//tb/pop/showDialog";
		get(url, params, 861, 862, false);
	}

	//新手任务
	public void getNewbieTaskIsShow() {
		// clientId is the static device id held by QiQiBaseApplication. On reply,
		// parseNewbieTaskIsShow enables or disables NewbieTaskManager and posts a ToastTag or an
		// ErrorTag.
		ParamMap params = new ParamMap();
		params.put("userId", LoginState.getUserId());
		params.put("clientId", QiQiBaseApplication.deviceId);
		String url = "http://events.example/newbie/IsShow";
		getWithTimeout(url, params, 857, 858, false, 3, 15000);
	}

	public void saveNewbieTaskTime() {
		// parseNewbieTaskSaveTime resumes newbie tasks only when both retcode and state are 0.
		ParamMap params = new ParamMap();
		params.put("userId", LoginState.getUserId());
		String url = "http://events.example/newbie/saveTime";
		getWithTimeout(url, params, 849, 850, false, 3, 15000);
	}

	public void getNewbieTaskCurrent() {
		// day is fixed to 0. The reply is stored with NewbieTaskManager.setCurrentTasks, and
		// listeners get an empty array.
		ParamMap params = new ParamMap();
		params.put("userId", LoginState.getUserId());
		params.putInt("day", 0);
		params.put("clientId", QiQiBaseApplication.deviceId);
		String url = "http://events.example/newbie/taskShowApp";
		get(url, params, 851, 852, false);
	}

	public void getNewbieTaskNext() {
		// The reply is stored with NewbieTaskManager.setNextTasks, and listeners get an empty
		// array.
		ParamMap params = new ParamMap();
		params.put("userId", LoginState.getUserId());
		String url = "http://events.example/newbie/taskHoverApp";
		get(url, params, 853, 854, false);
	}

	public void saveNewbieTask(String anchorId, int type) {
		// channelId 15 and origin 1 are fixed. parseNewbieTaskSave resumes tasks without looking
		// at the reply's content.
		ParamMap params = new ParamMap();
		params.put("userId", LoginState.getUserId());
		params.put("anchorId", anchorId);
		params.putInt("channelId", 15);
		params.putInt("origin", 1);
		params.putInt("type", type);
		String url = "http://events.example/newbie/taskSave";
		get(url, params, 855, 856, false);
	}

	public void getNewbieTaskIsSay() {
		// parseNewbieTaskIsSay passes the reply's isSay to NewbieTaskManager.setAllowType5.
		ParamMap params = new ParamMap();
		params.put("userId", LoginState.getUserId());
		params.putInt("channelId", 15);
		params.putInt("origin", 1);
		String url = "http://events.example/newbie/isSay";
		get(url, params, 859, 860, false);
	}

	public void selectNewbieAddress() {
		// parseNewbieTaskSelectAddress stores the reply in NewbieTaskManager as the current
		// address.
		ParamMap params = new ParamMap();
		params.put("userId", LoginState.getUserId());
		String url = "http://events.example/newbie/selectAddress";
		get(url, params, 863, 864, false);
	}

	public void addNewbieAddress(String name, String mobile, String address) {
		// Sends the same fields as updateNewbieAddress. Both parsers post a ToggleFlag that is
		// true only when retcode and state are 0.
		ParamMap params = new ParamMap();
		params.put("userId", LoginState.getUserId());
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("address", address);
		String url = "http://events.example/newbie/addAddress";
		get(url, params, 865, 866, false);
	}

	public void updateNewbieAddress(String name, String mobile, String address) {
		// Differs from addNewbieAddress only by endpoint and codes 867/868.
		ParamMap params = new ParamMap();
		params.put("userId", LoginState.getUserId());
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("address", address);
		String url = "http://events.example/newbie/updateAddress";
		get(url, params, 867, 868, false);
	}

	public void getAnchorDetail(String anchorid) {
		// parseAnchorDetail reads the anchorDetail object. When it describes the logged-in user,
		// the parser also updates the anchor face in FriendChatManager.
		ParamMap params = new ParamMap();
		params.put("anchorid", anchorid);
		String url = "http://api.example/mobilefriend/anchor/anchorDetail";
		get(url, params, 925, 926, false);
	}

	public void getAssessList(String anchorid, int page, int size) {
		// parseAssessList returns the entries plus totalRate and the page object's page and
		// totalPage values.
		ParamMap params = new ParamMap();
		params.put("anchorid", anchorid);
		params.putInt("page", page);
		params.putInt("size", size);
		String url = "http://api.example/mobilefriend/order/assessList";
		get(url, params, 927, 928, false);
	}

	public void getVoiceList(String anchorid) {
		// parseVoiceList reads echoList, not list.
		ParamMap params = new ParamMap();
		params.put("anchorid", anchorid);
		String url = "http://api.example/mobilefriend/echo/voiceList";
		get(url, params, 957, 958, false);
	}

	/**
	 * p2p 获取token
	 */
	public void getImToken(String userName, String picUrl) {
		// Sent as POST. parseImToken stores the returned token in FriendChatManager and then
		// connects. A reply without token only prints the exception, and no connection is
		// attempted.
		ParamMap params = new ParamMap();
		params.put("userid", LoginState.getUserId());
		params.put("username", userName);
		params.put("picurl", picUrl);
		String url = "http://api.example/mobilefriend/im/getToken";
		post(url, params, 871, 872, false);
	}

	/**
	 * 获取我的余额
	 */
	public void getUserMoney() {
		// Same endpoint as getUserMoneyForShare. Code 961 versus 933 decides which listeners get
		// the TicketInfo.
		ParamMap params = new ParamMap();
		params.put("userid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		String url = "http://api.example/mobilefriend/order/userMoney";
		get(url, params, 961, 962, false);
	}

	/**
	 * 获取用户订单
	 */
	public void getUserOrders(int pageNo, int pageSize) {
		// Paged by page and size. parseUserOrders turns entries into OrderAnchorBean and returns
		// totalPage before page.
		ParamMap params = new ParamMap();
		params.put("userid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		params.putInt("page", pageNo);
		params.putInt("size", pageSize);
		String url = "http://api.example/mobilefriend/order/userOrders";
		get(url, params, 963, 964, false);
	}

	/**
	 * 获取主播订单
	 */
	public void getAnchorOrders(int pageNo, int pageSize) {
		// The logged-in user's id is sent as anchorid. The reply becomes OrderUserBean items, the
		// reverse of getUserOrders.
		ParamMap params = new ParamMap();
		params.put("anchorid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		params.putInt("page", pageNo);
		params.putInt("size", pageSize);
		String url = "http://api.example/mobilefriend/order/anchorOrders";
		get(url, params, 877, 878, false);
	}

	/**
	 * 评论
	 */
	public void toAssess(long orderId, int starCount, String talkTxt) {
		// starCount goes out as rate. Code 879 is matched in parseCustom, which returns true for
		// state 0 plus the message.
		ParamMap params = new ParamMap();
		params.put("userid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		params.putLong("orderId", orderId);
		params.putInt("rate", starCount);
		params.put("content", talkTxt);
		String url = "http://api.example/mobilefriend/order/toAssess";
		post(url, params, 879, 880, false);
	}

	/**
	 * 提交订单
	 */
	public void submitOrder(String anchorId, int timeType, int btnType,
				  int payType, String phone, String beginTime, String desc, String btnNum) {
		// timeType and btnType are sent as buyType and buyNum, and recomm is fixed to "0".
		// parseSubmitOrder returns buyType and msg.
		ParamMap params = new ParamMap();
		params.put("openid", LoginState.getOpenId());
		params.put("userid", LoginState.getUserId());
		params.put("anchorid", anchorId);
		params.putInt("buyType", timeType);
		params.putInt("buyNum", btnType);
		params.putInt("payType", payType);
		params.put("userPhone", phone);
		params.put("content", desc);
		params.put("servTime", beginTime);
		params.put("recomm", "0");
		String url = "http://api.example/mobilefriend/order/submit";
		post(url, params, 929, 930, false);
	}

	/**
	 * 获取礼物列表
	 */
	public void getGiftList() {
		// Sends an empty parameter map. Gifts come back as GoodsBean entries.
		ParamMap params = new ParamMap();
		String url = "http://api.example/mobilefriend/im/giftList";
		get(url, params, 881, 882, false);
	}

	/**
	 * 获取发送礼物msg
	 */
	public void getGiftMsg(String userId, String userName, String receiveId, String goodId) {
		// parseGiftMsg returns an empty array, so only the arrival of code 883 is reported.
		ParamMap params = new ParamMap();
		params.put("userid", userId);
		params.put("username", userName);
		params.put("touserid", receiveId);
		params.put("goodid", goodId);
		String url = "http://api.example/mobilefriend/im/giftMsg";
		get(url, params, 883, 884, false);
	}

	/**
	 * 申请主播
	 */
	public void applyAnchor(RealNameInfo info) {
		// nick and gender come from the cached LoginState user, not from info. Gender 0 maps to
		// 10110, and any other value to 10120. Every other field is copied from the RealNameInfo.
		ParamMap params = new ParamMap();
		params.put("userid", LoginState.getUserId());
		params.put("nick", LoginState.getCachedUserInfo().nickname);
		params.putInt("sex", LoginState.getCachedUserInfo().gender == 0 ? 10110
				: 10120);
		params.put("qq", info.qq);
		params.put("tel", info.phone);
		params.put("photoBack", info.imgBack);
		params.put("photoFront", info.imgFront);
		params.put("photoHand", info.imgHand);
		params.put("bankName", info.bankName);
		params.put("bankBranchName", info.bankBranch);
		params.put("bankUserName", info.bankUserName);
		params.put("bankAccount", info.bankAccount);
		params.put("realName", info.realName);
		params.put("cardNo", info.idCard);
		params.put("province", info.bankProvince);
		params.put("city", info.bankCity);
		String url = "http://api.example/mobilefriend/anchor/applyAnchor";
		post(url, params, 885, 886, false);
	}

	/**
	 * 申请状态
	 */
	public void getAnchorState() {
		// parseAnchorState returns imgState, state, voiceState and voiceNum, in that order.
		ParamMap params = new ParamMap();
		params.put("userid", LoginState.getUserId());
		String url = "http://api.example/mobilefriend/anchor/anchorState";
		get(url, params, 887, 888, false);
	}

	/**
	 * 提交主播自我介绍音频
	 */
	public void commitEcho(String echoUrl, String echoName, long voiceLength) {
		// voiceLength is sent as a long. Code 901 is matched in both parseCustom and parseData,
		// and each calls parseCommitEcho.
		ParamMap params = new ParamMap();
		params.put("url", echoUrl);
		params.put("anchorid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		params.put("echoName", echoName);
		params.putLong("voiceLength", voiceLength);
		String url = "http://api.example/mobilefriend/echo/commit";
		post(url, params, 901, 902, false);
	}

	/**
	 * 删除音频
	 */
	public void deleteEcho(String echoId) {
		// Code 903 has no case in either switch, so its parsed result is null.
		ParamMap params = new ParamMap();
		params.put("voiceId", echoId);
		params.put("anchorid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		String url = "http://api.example/mobilefriend/echo/delSelect";
		post(url, params, 903, 904, false);
	}

	/**
	 * 设置默认音频
	 */
	public void setDefaultAnchorVoiceByID(String echoId) {
		// Code 905 has no case in either switch, so its parsed result is null.
		ParamMap params = new ParamMap();
		params.put("voiceId", echoId);
		params.put("anchorid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		String url = "http://api.example/mobilefriend/echo/setDefault";
		post(url, params, 905, 906, false);
	}

	/**
	 * 音频编辑
	 */
	public void editEchoName(String echoId, String echoName) {
		// The new name goes out as newEchoName. Code 907 has no case in either switch.
		ParamMap params = new ParamMap();
		params.put("voiceId", echoId);
		params.put("anchorid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		params.put("newEchoName", echoName);
		String url = "http://api.example/mobilefriend/echo/editEchoName";
		post(url, params, 907, 908, false);
	}

	/**
	 * 查询主播是否被陪约
	 */
	public void getAnchorOccupied(String anchorId) {
		// parseAnchorOccupied returns the Occupied array as a list of strings.
		ParamMap params = new ParamMap();
		params.put("anchorid", anchorId);
		String url = "http://api.example/mobilefriend/order/anchorOccupied";
		get(url, params, 931, 932, false);
	}

	/**
	 * 充钱啦分享
	 */
	public void getUserMoneyForShare() {
		// Same request as getUserMoney under code 933, parsed into a TicketInfo by
		// parseUserMoneyForShare.
		ParamMap params = new ParamMap();
		params.put("userid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		String url = "http://api.example/mobilefriend/order/userMoney";
		get(url, params, 933, 934, false);
	}

	/**
	 * 请求验证码
	 */
	public void requestIdentifyCode(String phone) {
		// parseIdentifyCode returns an empty array, so only the arrival of code 935 is reported.
		ParamMap params = new ParamMap();
		params.put("userid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		params.put("phoneNum", phone);
		String url = "http://api.example/mobilefriend/order/identifyCode";
		get(url, params, 935, 936, false);
	}

	/**
	 * 收到的礼物
	 */
	public void getMonthGift(String month) {
		// month is passed through as given. The reply becomes a CallStatistics.
		ParamMap params = new ParamMap();
		params.put("userid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		params.put("month", month);
		String url = "http://api.example/mobilefriend/order/myGift";
		get(url, params, 939, 940, false);
	}

	/**
	 * 验证码验证
	 */
	public void identify(String phone, String code) {
		// parseIdentify returns an empty array, so success is signalled only by code 937.
		ParamMap params = new ParamMap();
		params.put("userid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		params.put("code", code);
		params.put("phoneNum", phone);
		String url = "http://api.example/mobilefriend/order/identify";
		get(url, params, 937, 938, false);
	}

	/**
	 * 主播删除订单
	 */
	public void deleteAnchorOrder(long orderId) {
		// The logged-in user's id is sent as anchorid. Code 913 is matched in parseCustom, which
		// returns the reply's state.
		ParamMap params = new ParamMap();
		params.put("anchorid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		params.putLong("orderId", orderId);
		String url = "http://api.example/mobilefriend/order/anchorDel";
		get(url, params, 913, 914, false);
	}

	/**
	 * 用户删除订单
	 */
	public void deleteUserOrder(long orderId) {
		// Code 915 is matched in parseCustom, which returns the reply's state.
		ParamMap params = new ParamMap();
		params.put("userid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		params.putLong("orderId", orderId);
		String url = "http://api.example/mobilefriend/order/userDel";
		get(url, params, 915, 916, false);
	}

	/**
	 * 约了他的用户列表
	 */
	public void getPayedUserList() {
		// type is 1 when FriendChatManager reports chat enabled for the logged-in user, otherwise
		// 2. parsePayedUserList keys each entry by user id.
		ParamMap params = new ParamMap();
		params.put("userid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		params.putInt("type", FriendChatManager.getInstance().isChatEnabled(LoginState.getUserId()) ? 1 : 2);
		String url = "http://api.example/mobilefriend/order/payedUserList";
		get(url, params, 917, 918, false);
	}

	/**
	 * 主播封面上传路径
	 */
	public void submitCover(String coverUrl) {
		// The logged-in user's id is sent as anchorid. parseSubmitCover returns an empty array.
		ParamMap params = new ParamMap();
		params.put("anchorid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		params.put("url", coverUrl);
		String url = "http://api.example/mobilefriend/cover/submit";
		get(url, params, 1122, 1123, false);
	}

	/**
	 * 查看主播封面图
	 */
	public void getCover() {
		// parseCover builds an AnchorAuditInfo from the anchorCover object.
		ParamMap params = new ParamMap();
		params.put("anchorid", LoginState.getUserId());
		params.put("openid", LoginState.getOpenId());
		String url = "http://api.example/mobilefriend/cover/getCover";
		get(url, params, 941, 942, false);
	}

	public void getNewPhone(String userid, String orderno) {
		// parseNewPhone returns the phone string, or an empty array when the key is absent.
		ParamMap params = new ParamMap();
		params.put("userid", userid);
		params.put("orderno", orderno);
		String url = "http://api.example/mobilefriend/phone/getNew";
		get(url, params, 951, 952, false);
	}

	/**
	 * 主播实时定位
	 */
	public void uploadAnchorLocation(String location) {
		// Sent as POST. parseAnchorLocation returns an empty array.
		ParamMap params = new ParamMap();
		params.put("anchorId", LoginState.getUserId());
		params.put("location", location);
		String url = "http://api.example/mobilefriend/anchor/location";
		post(url, params, 943, 944, false);
	}

	/**
	 * 收集客户端上传数据
	 */
	public void uploadDataPoint(int roomId, long userDuration) {
		// trackid 1, trackType userDuration and from Android are fixed. Code 869 has no case in
		// either switch, so its parsed result is null.
		ParamMap params = new ParamMap();
		params.put("userId", LoginState.getUserId());
		params.putInt("trackid", 1);
		params.put("trackType", "userDuration");
		params.put("from", "Android");
		params.putInt("roomId", roomId);
		params.putLong("userDuration", userDuration);
		String url = "http://events.example/tb/pop/dataPoint";
		get(url, params, 869, 870, false);
	}

	public void checkPhoneBind() {
		// parseHasBind writes the bind flag into LoginState.isLoading as well as returning it.
		ParamMap params = new ParamMap();
		params.put("userId", LoginState.getUserId());
		String url = "http://auth.example/cgi/phonebind/hasBind";
		get(url, params, 891, 892, false);
	}

	/**
	 * Second dispatch table, mostly for the events and fans endpoints plus assess, echo and
	 * order-delete replies. It maps a success code to its parser and returns that array. Unlisted
	 * codes fall to default and give null.
	 */
	@Override
	protected Object[] parseCustom(ResponseItem resItem, JSONObject content)
			throws JSONException {
		// successWhat is the first code a request method passed to get or post. A new request
		// needs its code listed here or in parseData to receive a parsed payload.
		int cmd = resItem.request.successWhat;
		Object[] results = null;
		switch (cmd) {
			case 820:
				results = parseAttentionList(content);
				break;
			case 822:
				results = parseSecretPhoto(content);
				break;
			case 824:
				results = parsePicState(content);
				break;
			case 826:
				results = parseFansGroupLevelAward(content, resItem);
				break;
			case 839:
				results = parseBalloonTime(content, resItem);
				break;
			case 841:
				results = parseBalloonRank(content);
				break;
			case 843:
				results = parseBalloonSendMoney(content);
				break;
			case 845:
				results = parseNamePendant(content, resItem);
				break;
			case 847:
				results = parseLuckyCardReward(content, resItem);
				break;
			//新手任务
			case 849:
				results = parseNewbieTaskSaveTime(content);
				break;
			case 851:
				results = parseNewbieTaskCurrent(content);
				break;
			case 853:
				results = parseNewbieTaskNext(content);
				break;
			case 855:
				results = parseNewbieTaskSave(content);
				break;
			case 857:
				results = parseNewbieTaskIsShow(content);
				break;
			case 859:
				results = parseNewbieTaskIsSay(content);
				break;
			case 861:
				results = parsePopDialog(content);
				break;
			case 863:
				results = parseNewbieTaskSelectAddress(content);
				break;
			case 865:
				results = parseNewbieTaskAddAddress(content);
				break;
			case 867:
				results = parseNewbieTaskUpdateAddress(content);
				break;
			case 879:
				results = parseToAssess(content);
				break;
			case 901:
				results = parseCommitEcho(content);
				break;
			case 913:
				results = parseAnchorDelete(content);
				break;
			case 915:
				results = parseUserDelete(content);
				break;
			default:
				break;
		}
		return results;
	}

    /**
     * Main dispatch by success code. Several codes share a parser: 300/302 use parseFollowList,
     * 370/372/2012 use parseAnchorInfo, 701/797 use parseAwardList and 764/766 use
     * parseAnchorGuardList. Unlisted codes return null. Nothing is caught here, so JSONException
     * and unchecked exceptions from a parser, such as NumberFormatException, leave this method.
     */
    @Override
    public Object[] parseData(ResponseItem resItem, JSONObject content)
            throws JSONException {
        int cmd = resItem.request.successWhat;
        Object[] results = null;
        switch (cmd) {
            case 300:
                results = parseFollowList(content, resItem);
                break;
            case 302:
                results = parseFollowList(content, resItem);
                break;
            case 310:
                results = parseAddFollow(content, resItem);
                break;
            case 320:
                results = parseCancelFollow(content, resItem);
                break;
            case 322:
                results = parseFollowState(content, resItem);
                break;
            case 330:
                results = parseFriendList(content, resItem);
                break;
            case 340:
                results = parseAddRoom(content, resItem);
                break;
            case 342:
                results = parseRoomState(content, resItem);
                break;
            case 350:
                results = parseCancelRoom(content, resItem);
                break;
            case 360:
                results = parseUserInfo(content);
                break;
            case 362:
                results = parseSaveUserInfo(content);
                break;
            case 370:
            case 372:
            case 2012:
                results = parseAnchorInfo(content);
                break;
            case 374:
                results = parseTaskList(content, resItem);
                break;
            case 376:
                results = parseSubmitTask(content, resItem);
                break;
            case 378:
                results = parseOpenId(content, resItem);
                break;
            case 390:
                results = parseDrawTask(content, resItem);
                break;
            case 401:
                results = parseGroupList(content, resItem);
                break;
            case 701:
                results = parseAwardList(content);
                break;
            case 703:
                results = parseDrawAward(content);
                break;
            case 707:
                results = parseHookSwitches(content, resItem);
                break;
            case 709:
                results = parseFansRank(content, resItem);
                break;
            case 711:
                results = parseNobleConfig(content, resItem);
                break;
            case 713:
                results = parseNobleInfo(content, resItem);
                break;
            case 715:
                results = parseGbTask(content, resItem);
                break;
            case 717:
                results = parseNovicePacksDone(content, resItem);
                break;
            case 723:
                results = parseFriendUserInfo(content, resItem);
                break;
            case 724:
                results = parseLotteryInfo(content, resItem);
                break;
            case 726:
                results = parseLotteryAnchorInfo(content, resItem);
                break;
            case 728:
                results = parseLotteryTopThree(content, resItem);
                break;
            case 730:
                results = parseLotteryResult(content, resItem);
                break;
            case 732:
                results = parseLotteryInit(content, resItem);
                break;
            case 736:
                results = parseAppList(content, resItem);
                break;
            case 738:
                results = parseRedPackageTask(content, resItem);
                break;
            case 740:
                results = parseDrawRedPackage(content, resItem);
                break;
            case 756:
                results = parseGuardAnchorLevel(content, resItem);
                break;
            case 758:
                results = parseBuyGuard(content, resItem);
                break;
            case 760:
                results = parseGuardList(content, resItem);
                break;
            case 762:
                results = parseGuardNickname(content, resItem);
                break;
            case 764:
                results = parseAnchorGuardList(content, resItem);
                break;
            case 766:
                results = parseAnchorGuardList(content, resItem);
                break;
            case 768:
                results = parseGuardOpenState(content, resItem);
                break;
            case 770:
                results = parseRedPacketOpenState(content, resItem);
                break;
            case 772:
                results = parseDrawRedPacket(content, resItem);
                break;
            case 774:
                results = parseInjectRedPacket(content, resItem);
                break;
            case 776:
                results = parseHeat(content, resItem);
                break;
            case 780:
                results = parseRedPacketRankList(content, resItem);
                break;
            case 782:
                results = parseRedPacketHit(content, resItem);
                break;
            case 786:
                results = parseRedPacketInfo(content, resItem);
                break;
            case 791:
                results = parseGoldenBearInit(content);
                break;
            case 793:
                results = parseGoldenBearDraw(content);
                break;
            case 795:
                results = parseGoldenBearBuy(content);
                break;
            case 797:
                results = parseAwardList(content);
                break;
            case 802:
                results = parseNobleFaceList(content);
                break;
            case 804:
                results = parseSendGoods(content);
                break;
            case 818:
                results = parseFirstPaySwitch(content);
                break;
            case 835:
                results = parseCrowdInfo(content);
                break;
            case 837:
                results = parseAnchorSimpleList(content);
                break;
            case 871:
                results = parseImToken(content);
                break;
            case 877:
                results = parseAnchorOrders(content, resItem);
                break;
            case 881:
                results = parseGiftList(content);
                break;
            case 883:
                results = parseGiftMsg(content);
                break;
            case 885:
                results = parseApplyAnchor(content);
                break;
            case 887:
                results = parseAnchorState(content);
                break;
            case 891:
                results = parseHasBind(content);
                break;
            case 901:
                results = parseCommitEcho(content);
                break;
            case 917:
                results = parsePayedUserList(content);
                break;
            case 919:
                results = parseUserInfoForGift(content);
                break;
            case 925:
                results = parseAnchorDetail(content);
                break;
            case 927:
                results = parseAssessList(content);
                break;
            case 929:
                results = parseSubmitOrder(content);
                break;
            case 931:
                results = parseAnchorOccupied(content);
                break;
            case 933:
                results = parseUserMoneyForShare(content);
                break;
            case 935:
                results = parseIdentifyCode(content);
                break;
            case 937:
                results = parseIdentify(content);
                break;
            case 939:
                results = parseMonthGift(content);
                break;
            case 941:
                results = parseCover(content);
                break;
            case 943:
                results = parseAnchorLocation(content);
                break;
            case 951:
                results = parseNewPhone(content);
                break;
            case 957:
                results = parseVoiceList(content);
                break;
            case 961:
                results = parseUserMoney(content);
                break;
            case 963:
                results = parseUserOrders(content, resItem);
                break;
            case 1122:
                results = parseSubmitCover(content);
                break;
            case 2010:
                results = parseFansGroup(content);
                break;
            case 3001:
                results = parseThirdLogin(content);
                break;
            case 3600:
                results = parseUsersPics(content);
                break;
            case 6010:
                results = parseBalance(content, resItem);
                break;
            case 6020:
                results = parseMobPay(content);
                break;
            case 6022:
                results = parseBuyLicense(content);
                break;
            case 6024:
                results = parseBuyDollar(content);
                break;
            case 6026:
                results = parseAnchorGoodRecharge(content);
                break;
            case 6028:
                results = parseOneBuyGift(content, resItem);
                break;
            case 6030:
                results = parseQueryOrder(content);
                break;
            case 6032:
                results = parseDragonCanyonPay(content);
                break;
            case 6040:
                results = parsePayGradsList(content);
                break;
            case 6050:
                results = parseChallengePay(content);
                break;
            case 6061:
                results = parseBuyTicket(content);
                break;
            case 7091:
                results = parseDayFansRank(content, resItem);
                break;
            case 7093:
                results = parseAnchorPkRank(content, resItem);
                break;
            case 7095:
                results = parseOfficialActRooms(content, resItem);
                break;
            case 7097:
                results = parseHotFansRank(content, resItem);
                break;
            default:
                break;
        }
        return results;
    }

    /**
     * A null content gives false. The flag is also stored in LoginState.isLoading before it is
     * returned.
     */
    private Object[] parseHasBind(JSONObject content) {
        boolean hasBind;
        if (content != null) {
            hasBind = getBoolean(content, "hasBind");
            LoginState.isLoading = hasBind;
        } else {
            hasBind = false;
        }
        return new Object[]{hasBind};
    }

    /**
     * A reply without phone gives an empty array rather than null, so listeners must check the
     * length.
     */
    private Object[] parseNewPhone(JSONObject content) {
        return content.has("phone") ? new Object[]{getString(content, "phone")} : new Object[]{};
    }

    /**
     * Returns the state as an Integer when present, otherwise an empty array.
     */
    private Object[] parseCommitEcho(JSONObject content) {
        return content.has("state") ? new Object[]{Integer.valueOf(getInt(content, "state"))} : new Object[]{};
    }

    /**
     * Four ints in fixed order: imgState, state, voiceState, voiceNum.
     */
    private Object[] parseAnchorState(JSONObject content) {
        return new Object[] { getInt(content, "imgState"), getInt(content, "state"),
                getInt(content, "voiceState"), getInt(content, "voiceNum") };
    }

    /**
     * Wraps the whole reply in a TicketInfo.
     */
    private Object[] parseUserMoney(JSONObject content) {
        return new Object[]{new TicketInfo(content)};
    }

    /**
     * Each entry is built inside its own try, so a bad entry is skipped and the rest are kept.
     * Returns the list, resItem.totalPage, then resItem.page; parseFriendList uses the opposite
     * page order.
     */
    private Object[] parseUserOrders(JSONObject o, ResponseItem resItem) {
        JSONArray jsonArray = getJSONArray(o, "list");
        List<OrderAnchorBean> beans = new ArrayList<OrderAnchorBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    OrderAnchorBean bean = new OrderAnchorBean(object);

                    beans.add(bean);
                } catch (Exception e) {
                }
            }
        }
        int count = resItem.totalPage, index = resItem.page;
        return new Object[] { beans, count, index };
    }

    /**
     * Same shape as parseUserOrders, but the entries are OrderUserBean: list, totalPage, page.
     */
    private Object[] parseAnchorOrders(JSONObject o, ResponseItem resItem) {
        JSONArray jsonArray = getJSONArray(o, "list");
        List<OrderUserBean> beans = new ArrayList<OrderUserBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    OrderUserBean bean = new OrderUserBean(object);

                    beans.add(bean);
                } catch (Exception e) {
                }
            }
        }
        int count = resItem.totalPage, index = resItem.page;
        return new Object[] { beans, count, index };
    }

    /**
     * The try wraps the whole loop, so the first bad entry ends parsing. If entry 2 of 5 fails,
     * only entries 0 and 1 are returned and the stack trace is printed.
     */
    private Object[] parseVoiceList(JSONObject o) {
        JSONArray jsonArray = getJSONArray(o, "echoList");
        List<VoiceInfo> beans = new ArrayList<VoiceInfo>();
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    beans.add(new VoiceInfo(jsonArray.getJSONObject(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new Object[] { beans };
    }

    /**
     * Wraps the whole reply in a PenInfo.
     */
    private Object[] parseSendGoods(JSONObject o) {
        PenInfo info = new PenInfo(o);
        return new Object[] { info };
    }

    /**
     * 观众贡献热榜
     */
    private Object[] parseHotFansRank(JSONObject o, ResponseItem resItem) {
        // Entries that fail are skipped one by one. anchorid is read back from the request and
        // parsed with NetworkUtils.parseLong.
        JSONArray jsonArray = getJSONArray(o, "list");
        List<ConsumeRecordBean> beans = new ArrayList<ConsumeRecordBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    ConsumeRecordBean bean = new ConsumeRecordBean(jsonArray.getJSONObject(i));
                    beans.add(bean);
                } catch (JSONException e) {
                } catch (Exception e) {
                }
            }
        }
        String id = resItem.request.params.get("anchorid");
        long anchorId = NetworkUtils.parseLong(id);
        return new Object[]{anchorId, beans};
    }

    /**
     * rpid comes from the request params, not the reply, and is parsed with NetworkUtils.parseInt.
     */
    private Object[] parseDrawRedPacket(JSONObject o, ResponseItem resItem) {
        RedPacketResult result = new RedPacketResult(o);
        String rpid = resItem.request.params.get("rpid");
        int rpId = NetworkUtils.parseInt(rpid);
        return new Object[]{result, rpId};
    }

    /**
     * Returns the reply's state and msg.
     */
    private Object[] parseInjectRedPacket(JSONObject o, ResponseItem resItem) {
        int state = getInt(o, "state");
        String desc = getString(o, "msg");
        return new Object[]{state, desc};
    }

    /**
     * beans is null when the reply has no list key. It is an empty list when list exists but
     * yields nothing, so listeners must handle both. isOpen is true only for the exact text show.
     */
    private Object[] parseAnchorGuardList(JSONObject o, ResponseItem resItem) {
        List<GuardInfo> beans = null;
        if (o.has("list")) {
            JSONArray array = getJSONArray(o, "list");
            beans = new ArrayList<GuardInfo>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        GuardInfo info = new GuardInfo(array.getJSONObject(i));

                        beans.add(info);
                    } catch (JSONException e) {
                    } catch (Exception e) {
                    }
                }
            }
        }

        String openButton = getString(o, "openButton");
        boolean isOpen = "show".equals(openButton);
        return new Object[]{isOpen, beans};
    }

    /**
     * Returns null, so listeners get no payload for a nickname change.
     */
    private Object[] parseGuardNickname(JSONObject o, ResponseItem resItem) {
        return null;
    }

    /**
     * The parsed group is published through GuardManager's guardContent field, and nothing is
     * returned.
     */
    private Object[] parseGuardList(JSONObject o, ResponseItem resItem) {
        GroupMemberList guardContent = new GroupMemberList(o);
        GuardManager.getInstance().guardContent = guardContent;
        return null;
    }

    /**
     * typeid was stored with putInt and is parsed back here; a value of 6 triggers a reload of the
     * novice task list. The request id is returned so callers can match it against drawTask's
     * return value.
     */
    private Object[] parseDrawTask(JSONObject o, ResponseItem resItem) {
        // typeid 为 6 时重新加载新手任务
        if (Integer.parseInt(resItem.request.params.get("typeid")) == 6) {
            NoviceTaskHelper.INSTANCE.loadTaskType(NoviceTaskHelper.TaskType.NOVICE_TYPE);
        }

        return new Object[]{resItem.request.requestId};
    }

    /**
     * Entries that fail to build are skipped one by one.
     */
    public Object[] parseOneBuyGift(JSONObject o, ResponseItem resItem) {
        JSONArray jsonArray = getJSONArray(o, "list");
        List<PrizeBean> beans = new ArrayList<PrizeBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    PrizeBean bean = new PrizeBean(object);

                    beans.add(bean);
                } catch (JSONException e) {
                } catch (Exception e) {
                }
            }
        }
        return new Object[] { beans };
    }

    /**
     * Builds one TaskGroup for the requested tasktype and hands it to NoviceTaskHelper. Listeners
     * get an empty array.
     */
    public Object[] parseTaskList(JSONObject o, ResponseItem resItem) {
        JSONArray jsonArray = getJSONArray(o, "list");
        String s = resItem.request.params.get("tasktype");
        NoviceTaskHelper.TaskGroup taskGroup = new NoviceTaskHelper.TaskGroup(NoviceTaskHelper.TaskType.fromCode(Integer.parseInt(s)), "");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // The entry whose task_id is 1039 is kept apart as the final task. Every other
                    // entry becomes a NewbieTaskBean tagged with the group's type.
                    if (1039 == getInt(jsonArray.getJSONObject(i), "task_id")/*完成所有任务*/) {
                        NoviceTaskHelper.INSTANCE.setNoviceFinalTask(new NewbieTaskDetailBean(jsonArray.getJSONObject(i)));
                    }else{
                        NewbieTaskBean bean = new NewbieTaskBean(jsonArray.getJSONObject(i));
                        bean.awardGift = taskGroup.type;
                        taskGroup.tasks.add(bean);
                    }
                } catch (JSONException e) {
                } catch (Exception e) {
                }
            }
        }
        // setTasks runs even when the reply has no list, replacing the group with an empty one.
        NoviceTaskHelper.INSTANCE.setTasks(taskGroup);
        return new Object[0];
    }

    /**
     * Both values come from the request, not the reply. submitTask's taskid must be numeric or
     * this throws NumberFormatException.
     */
    public Object[] parseSubmitTask(JSONObject o, ResponseItem resItem) {
        if (Integer.parseInt(resItem.request.params.get("typeid")) == 6) {
            NoviceTaskHelper.INSTANCE.loadTaskType(NoviceTaskHelper.TaskType.NOVICE_TYPE);
        }
        return new Object[]{Integer.parseInt(resItem.request.params.get("taskid")), Integer.parseInt(resItem.request.params.get("procount"))};

    }

    /**
     * Returns the switches and the roomId string sent with the request, which may be null if the
     * caller passed null.
     */
    public Object[] parseHookSwitches(JSONObject o, ResponseItem resItem) {
        JSONArray jsonArray = getJSONArray(o, "list");
        List<SwitchItem> beans = new ArrayList<SwitchItem>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    beans.add(new SwitchItem(jsonArray.getJSONObject(i)));
                } catch (JSONException e) {
                } catch (Exception e) {
                }
            }
        }
        return new Object[]{beans, resItem.request.params.get("roomId")};
    }

    /**
     * Returns the DailyGoods list and the reply's signtype.
     */
    public Object[] parseAwardList(JSONObject content) {

        JSONArray jsonArray = getJSONArray(content, "list");
        List<DailyGoods> beans = new ArrayList<DailyGoods>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    DailyGoods bean = new DailyGoods(jsonArray.getJSONObject(i));
                    beans.add(bean);
                } catch (JSONException e) {
                } catch (Exception e) {
                }
            }
        }
        int signType = getInt(content, "signtype");
        return new Object[]{beans, signType};
    }

    /**
     * The body is ignored; an empty array signals success.
     */
    public Object[] parseDrawAward(JSONObject content) {

        return new Object[] {};
    }

    /**
     * Returns only the order state.
     */
    public Object[] parseQueryOrder(JSONObject content) {

        int state = getInt(content, "state");
        return new Object[] { state };
    }

    /**
     * Returns the userid field (named openId here) and a balance string. When the reply's money
     * exceeds the cached balance, it schedules a novice task reload. Only the reply to the latest
     * getBalance call updates the cached balance.
     */
    public Object[] parseBalance(JSONObject content, ResponseItem resItem) {
        String openId = getString(content, "userid");
        // The long money value is turned into text, so 1200 becomes "1200".
        String balance = getLong(content, "money") + "";
        // Worked case: money 1200 against a cached balance of "1000" gives 1200 > 1000, so a
        // reload is scheduled. Money 1000 only logs.
        if (balance != null && getLong(content, "money") > NetworkUtils.parseLong(LoginState.getCachedUserInfo().balance)) {
            Logger2.info("PersonalRequest", "NoviceTask,CLASS PersonalRequest,FUNC parseMyMoneyInfo(),money:" + balance + ",UserManager.getUser().preCoin:" + LoginState.getCachedUserInfo().balance);
            // Clearing handler2 before posting keeps at most one reload pending. Three rising
            // balances within 10 seconds lead to one reload, 10 seconds after the last.
            handler2.removeCallbacksAndMessages(null);
            // 10秒后重新加载新手任务
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NoviceTaskHelper.INSTANCE.loadTaskType(NoviceTaskHelper.TaskType.NOVICE_TYPE);
                }
            }, 10000L);
        } else {
            Logger2.info("PersonalRequest", "NoviceTask,CLASS PersonalRequest,FUNC onMyMoneyFinish(),money:" + balance + ",UserManager.getUser().preCoin:" + LoginState.getCachedUserInfo().balance);
        }
        // 余额响应请求
        if (resItem.request.requestId.intValue() == balanceRequestId) {
            LoginState.getCachedUserInfo().balance = balance;
            return new Object[]{openId, balance };
        } else {
            return new Object[]{openId, LoginState.getCachedUserInfo().balance/*保持旧余额*/};
        }
    }

    /**
     * The three strings are url_params, orderno and token, in that order.
     */
    public Object[] parseMobPay(JSONObject content) {
        String url_params = getString(content, "url_params");
        String orderid = getString(content, "orderno");
        String token = getString(content, "token");
        return new Object[] { url_params, orderid, token };
    }

    /**
     * Same three strings, same order as parseMobPay.
     */
    public Object[] parseBuyLicense(JSONObject content) {
        String url_params = getString(content, "url_params");
        String orderid = getString(content, "orderno");
        String token = getString(content, "token");
        return new Object[] { url_params, orderid, token };
    }

    /**
     * Five strings in order: token, noncestr, timestamp, sign, orderno.
     */
    public Object[] parseChallengePay(JSONObject content) {

        String token = getString(content, "token");
        String noncestr = getString(content, "noncestr");
        String timestamp = getString(content, "timestamp");
        String sign = getString(content, "sign");
        String orderid = getString(content, "orderno");
        return new Object[] { token, noncestr, timestamp, sign, orderid };
    }

    /**
     * Same three strings, same order as parseMobPay.
     */
    public Object[] parseBuyDollar(JSONObject content) {
        String url_params = getString(content, "url_params");
        String orderid = getString(content, "orderno");
        String token = getString(content, "token");
        return new Object[] { url_params, orderid, token };
    }

    /**
     * Same three strings, same order as parseMobPay.
     */
    public Object[] parseAnchorGoodRecharge(JSONObject content) {
        String url_params = getString(content, "url_params");
        String orderid = getString(content, "orderno");
        String token = getString(content, "token");
        return new Object[] { url_params, orderid, token };
    }

    /**
     * Same three strings, same order as parseMobPay.
     */
    public Object[] parseDragonCanyonPay(JSONObject content) {
        String url_params = getString(content, "url_params");
        String orderid = getString(content, "orderno");
        String token = getString(content, "token");
        return new Object[] { url_params, orderid, token };
    }

    /**
     * For {"1": [["A","B"],["C","D"]]} it returns two PairBeans: title A with content B, and title
     * C with content D. A row that is not an array, or has fewer than two items, is skipped.
     */
    public Object[] parsePayGradsList(JSONObject content) {
        List<PairBean> benginList = new ArrayList<PairBean>();
        JSONArray turnToList = getJSONArray(content, "1");
        if (turnToList != null) {
            int len = turnToList.length();
            for (int i = 0; i < len; i++) {
                try {
                    JSONArray item = turnToList.getJSONArray(i);
                    PairBean bean = new PairBean();
                    bean.title = item.getString(0);
                    bean.content = item.getString(1);
                    benginList.add(bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
        }
        return new Object[]{benginList};
    }

    /**
     * Reads grouplist and skips entries that fail to build.
     */
    public Object[] parseFansGroup(JSONObject content) {

        List<FansGroupBean> beans = new ArrayList<FansGroupBean>();
        JSONArray jsonArray = getJSONArray(content, "grouplist");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {

                    FansGroupBean bean = new FansGroupBean(jsonArray.getJSONObject(i));
                    beans.add(bean);
                } catch (JSONException e) {
                } catch (Exception e) {
                }
            }
        }

        return new Object[] { beans };
    }

    /**
     * 第三方登录的callback
     */
    public Object[] parseThirdLogin(JSONObject content) {
        // The login is stored in LoginState before any host handling. A failure while reading
        // navip still leaves the user logged in.
        UserInfo2 info = new UserInfo2(content);
        LoginState.setLogin(info);
        JSONArray jsonArray = null;
        try {
            // Each navip string is registered with NavigateCmdHandler in array order. A
            // JSONException stops at the failing element and is logged.
            jsonArray = JsonUtils.getJSONArray(content, "navip");
            if (jsonArray != null) {
                int len = jsonArray.length();
                if (jsonArray != null && len > 0) {
                    for (int i = 0; i < len; i++) {
                        Logger2.verbose("SystemRequest", "SystemRequest third login navip = " + jsonArray.getString(i));
                        NavigateCmdHandler.addHost(jsonArray.getString(i));
                    }
                }
            }
        } catch (JSONException e) {
            Logger2.error(e);
        }
        // An absent or empty navip array is reported to ErrorReporter; the login still completes.
        if (jsonArray == null || jsonArray.length() == 0) {
            // 放入日志，提示错误。
            ErrorReporter.getInstance().report("thirdlogin.do navip is null");
        }
        //--------新手活动
        Logger2.info("NoviceTask", "NoviceTask,CLASS PersonalRequest,FUNC onThirdLoginFinish(),新手任务标志位初始化,info.isNP:" + info.isNp);
        // All three novice flags are reset, and isEnabled then follows info.isNp. A new user gives
        // true, any other user false.
        NoviceTaskHelper.isFinished = false;
        NoviceTaskHelper.isLoaded = false;
        NoviceTaskHelper.isEnabled = false;
        if (info.isNp) {/*新手*/
            NoviceTaskHelper.isEnabled = true;
        } else {
            /*老用户*/
            NoviceTaskHelper.isEnabled = false;
        }
        return new Object[]{info};
    }

    /**
     * Throws JSONException for a malformed entry instead of skipping it. A null content gives
     * null, and a reply without list gives an array holding an empty list.
     */
    public Object[] parseUsersPics(JSONObject content) throws JSONException {
        Object[] results = null;
        if (content != null) {
            List<HeadImages> beans = new ArrayList<HeadImages>();
            if (content.has("list")) {
                JSONArray jsonArray = content.getJSONArray("list");
                if (jsonArray == null) {
                    return results;
                }
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    HeadImages bean = new HeadImages(object);
                    beans.add(bean);
                }
            }
            results = new Object[] { beans };
        }
        return results;
    }

    /**
     * Merges a fresh profile into the cached LoginState user. It also resets danmaku font color
     * prefs when the noble level changes, and returns the fresh copy.
     */
    public Object[] parseUserInfo(JSONObject content) {

        UserInfo2 userInfo = new UserInfo2(content);
        UserInfo2 oldUser = LoginState.getCachedUserInfo();

        // When the cached user already has an id and it differs from the reply's, the reply is
        // ignored and the cached user is returned unchanged.
        if (!TextUtils.isEmpty(oldUser.userId) && !oldUser.userId.equals(userInfo.userId)) {
            Logger2.debug("PersonalRequest", "parseUserInfo error uid not equal::old = " + oldUser.userId + ", new = " + userInfo.userId);
            return new Object[]{oldUser};
        }

        try {
            // An empty noble level counts as -1, which is distinct from 0. A non-numeric level
            // throws into the catch below, which sets the font color to 0.
            int oldNobleGrade = !TextUtils.isEmpty(oldUser.nobleLevel) ? Integer.parseInt(oldUser.nobleLevel) : -1;
            int newNobleGrade = -1;
            if (!TextUtils.isEmpty(userInfo.nobleLevel)) {
                newNobleGrade = Integer.parseInt(userInfo.nobleLevel);
            }
            if (newNobleGrade > 0) { // 有爵位
                // The flag is -1 once initial colors are set. Old level "0" and new "3" resets the
                // color to -1. Old "2" and new "3" with the flag already -1 changes nothing. A
                // flag of any other value with a positive new level resets both.
                boolean firstSetFlag = SettingsPrefs.getFirstSetFontColorFlag() == -1; // 首次设置爵位弹幕字体颜色标识位
                if (oldNobleGrade == 0 || !firstSetFlag) {
                    SettingsPrefs.setChatFontColor(-1); // 设置初始值
                    SettingsPrefs.setFirstSetFontColorFlag(-1); // 设置首次弹幕字体设置标识
                }
            } else if (newNobleGrade == 0) {
                SettingsPrefs.setChatFontColor(0); // 设置初始值
            }
        }catch (Exception e){
            SettingsPrefs.setChatFontColor(0); // 设置初始值
        }


        // With a local profile, only empty face, nickname and signature are filled from the
        // server, and gender is kept. Without one, those fields and gender are overwritten.
        if (oldUser.hasLocalProfile()) {
            if (TextUtils.isEmpty(oldUser.face)) {
                oldUser.face = userInfo.face;
            }
            if (TextUtils.isEmpty(oldUser.face)) {
                oldUser.face = userInfo.face;
            }
            if (TextUtils.isEmpty(oldUser.nickname)) {
                oldUser.nickname = userInfo.nickname;
            }
            if (TextUtils.isEmpty(oldUser.idiograph)) {
                oldUser.idiograph = userInfo.idiograph;
            }
        } else {
            oldUser.face = userInfo.face;
            oldUser.face = userInfo.face;
            oldUser.nickname = userInfo.nickname;
            oldUser.gender = userInfo.gender;
            oldUser.idiograph = userInfo.idiograph;
        }
        // Levels, VIP, location and anchor fields are copied on every accepted reply, whatever the
        // local profile holds.
        oldUser.nobleLevel = userInfo.nobleLevel;
        oldUser.richLevel = userInfo.richLevel;
        oldUser.richExp = userInfo.richExp;
        oldUser.anchorLevel = userInfo.anchorLevel;
        oldUser.anchorExp = userInfo.anchorExp;

        oldUser.vipLevel = userInfo.vipLevel;
        oldUser.vipExpire = userInfo.vipExpire;
        oldUser.birthday = userInfo.birthday;
        oldUser.constellation = userInfo.constellation;
        oldUser.age = userInfo.age;
        oldUser.country = userInfo.country;
        oldUser.statusCode = userInfo.statusCode;
        oldUser.city = userInfo.city;
        oldUser.province = userInfo.province;
        oldUser.guardLevel = userInfo.guardLevel;
        oldUser.isAnchor = userInfo.isAnchor;
        oldUser.showProd = userInfo.showProd;
        // The cached user was updated in place, but listeners receive the freshly parsed object.
        return new Object[]{userInfo};

    }

    /**
     * Leaves the cached user untouched; only wraps the reply.
     */
    public Object[] parseUserInfoForGift(JSONObject content) {
        UserInfo2 userinfo = new UserInfo2(content);
        return new Object[] { userinfo };
    }

    /**
     * The body is ignored; an empty array signals success.
     */
    public Object[] parseSaveUserInfo(JSONObject content) {
        return new Object[] {};
    }

    /**
     * Shared by codes 370, 372 and 2012, whichever fields the request asked for.
     */
    public Object[] parseAnchorInfo(JSONObject content) {
        AnchorInfo3 astarinfo = new AnchorInfo3(content);
        return new Object[] { astarinfo };
    }

    /**
     * 好友列表
     */
    private Object[] parseFriendList(JSONObject response, ResponseItem item) throws JSONException {
        // Entries are not caught one by one, so one bad entry throws JSONException out of the
        // method and no list is returned. The result order is list, page, totalPage.
        int index = item.page;
        int count = item.totalPage;
        JSONArray array = getJSONArray(response, "list");
        List<RoomInfo2> room1s = new ArrayList<RoomInfo2>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                RoomInfo2 room1 = new RoomInfo2(object);

                room1s.add(room1);
            }
        }
        return new Object[] { room1s, index, count };
    }

    /**
     * 关注列表及推荐主播
     */
    private Object[] parseFollowList(JSONObject response, ResponseItem item) throws JSONException {
        // Both arrays are parsed without per-entry catches, so one bad entry in either aborts the
        // whole parse.
        int index = item.page;
        int count = item.totalPage;
        getBoolean(response, "recomm");
        JSONArray array = getJSONArray(response, "list");
        JSONArray recommanchors = getJSONArray(response, "recomanchors");
        List<RoomAnchor> roomAnchors = new ArrayList<RoomAnchor>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                RoomAnchor anchor = new RoomAnchor(object);

                roomAnchors.add(anchor);
            }
        }
        List<RoomAnchor> recomanchors = new ArrayList<RoomAnchor>();
        if (recommanchors != null) {
            for (int i = 0; i < recommanchors.length(); i++) {
                JSONObject object = recommanchors.getJSONObject(i);
                RoomAnchor anchor = new RoomAnchor(object);

                recomanchors.add(anchor);
            }
        }
        return new Object[] { roomAnchors, recomanchors, index, count };
    }

    /**
     * 关注状态
     */
    private Object[] parseFollowState(JSONObject response, ResponseItem item) throws JSONException {
        // Only state 1 counts as true. Any other value, including a missing field, gives false.
        int state = getInt(response, "state");
        boolean isOnline = (state == 1);
        String anchorId = item.request.params.get("anchorid");

        return new Object[] { isOnline, anchorId };
    }

    /**
     * Returns the anchorid string from the request, not from the reply.
     */
    private Object[] parseAddFollow(JSONObject response, ResponseItem item) throws JSONException {

        String anchorid = item.request.params.get("anchorid");

        return new Object[] { anchorid };
    }

    /**
     * Returns the anchorid string from the request.
     */
    private Object[] parseCancelFollow(JSONObject response, ResponseItem item) throws JSONException {

        String anchorid = item.request.params.get("anchorid");

        return new Object[]{anchorid};
    }

    /**
     * 房间关注状态
     */
    private Object[] parseRoomState(JSONObject response, ResponseItem item) throws JSONException {
        // Both flags compare to 1. The roomid comes from the request as the string produced by
        // putInt.
        int state = getInt(response, "state");
        boolean isOnline = (state == 1);
        String roomId = item.request.params.get("roomid");
        boolean isOfficialRoom = getInt(response, "isOfficialRoom") == 1;
        return new Object[] { isOnline, roomId, isOfficialRoom };
    }

    /**
     * Returns the request's roomid string.
     */
    private Object[] parseAddRoom(JSONObject response, ResponseItem item) throws JSONException {

        String roomId = item.request.params.get("roomid");

        return new Object[] { roomId };
    }

    /**
     * Returns the request's roomid string.
     */
    private Object[] parseCancelRoom(JSONObject response, ResponseItem item) throws JSONException {
        String roomId = item.request.params.get("roomid");
        return new Object[] { roomId };
    }

    /**
     * 消息群组列表
     */
    private Object[] parseGroupList(JSONObject response, ResponseItem item) throws JSONException {
        // Entries are not caught one by one, so a bad entry throws and skips the preference write
        // below.
        List<MessageGroup> list = new ArrayList<MessageGroup>();
        JSONArray array = getJSONArray(response, "list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                MessageGroup group = new MessageGroup(object);

                list.add(group);
            }
        }

        String lastTime = getString(response, "lastUpdateTime");
        // The time is stored per user, so switching accounts does not reuse another user's value.
        PrefsUtil.putString(QiQiApplication.getInstance2().getApplicationContext(), "qiqi", "lastupdatetime" + LoginState.getUserId(), lastTime);
        return new Object[] { list, lastTime };
    }

    /**
     * {"openid":"x","userid":"7"} becomes a map with those two keys. Every value, nested ones
     * included, goes through getString.
     */
    private Object[] parseOpenId(JSONObject response, ResponseItem item) throws JSONException {
        HashMap<String, String> map = new HashMap<String, String>();
        Iterator<String> iterator = response.keys();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            map.put(key, getString(response, key));
        }
        return new Object[] { map };
    }

    /**
     * Entries that fail are skipped one by one. anchorid comes from the request, parsed with
     * NetworkUtils.parseLong.
     */
    private Object[] parseFansRank(JSONObject content, ResponseItem resItem) {
        JSONArray jsonArray = getJSONArray(content, "list");
        List<ConsumeRecordBean> beans = new ArrayList<ConsumeRecordBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    ConsumeRecordBean bean = new ConsumeRecordBean(jsonArray.getJSONObject(i));
                    beans.add(bean);
                } catch (JSONException e) {
                } catch (Exception e) {
                }
            }
        }
        String id = resItem.request.params.get("anchorid");
        long anchorId = NetworkUtils.parseLong(id);
        return new Object[]{anchorId, beans};
    }

    /**
     * Same shape as parseFansRank: anchorId from the request, then the list.
     */
    private Object[] parseDayFansRank(JSONObject content, ResponseItem resItem) {
        JSONArray jsonArray = getJSONArray(content, "list");
        List<ConsumeRecordBean> beans = new ArrayList<ConsumeRecordBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    ConsumeRecordBean bean = new ConsumeRecordBean(jsonArray.getJSONObject(i));
                    beans.add(bean);
                } catch (JSONException e) {
                } catch (Exception e) {
                }
            }
        }
        String id = resItem.request.params.get("anchorid");
        long anchorId = NetworkUtils.parseLong(id);
        return new Object[]{anchorId, beans};
    }

    /**
     * Keyed by the request's roomid, not anchorid, though the result shape matches the fan ranks.
     */
    private Object[] parseAnchorPkRank(JSONObject content, ResponseItem resItem) {
        JSONArray jsonArray = getJSONArray(content, "list");
        List<ConsumeRecordBean> beans = new ArrayList<ConsumeRecordBean>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    ConsumeRecordBean bean = new ConsumeRecordBean(jsonArray.getJSONObject(i));
                    beans.add(bean);
                } catch (JSONException e) {
                } catch (Exception e) {
                }
            }
        }
        String id = resItem.request.params.get("roomid");
        long roomId = NetworkUtils.parseLong(id);
        return new Object[]{roomId, beans};
    }

    /**
     * Each roomid is read as text with default "0" and parsed, so an entry without roomid
     * contributes 0.
     */
    private Object[] parseOfficialActRooms(JSONObject content, ResponseItem resItem){
        JSONArray jsonArray = getJSONArray(content, "list");
        List<Integer> beans = new ArrayList<Integer>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    beans.add(Integer.valueOf(NetworkUtils.parseInt(JsonUtils.getString(jsonArray.getJSONObject(i), "roomid", "0"))));
                } catch (JSONException e) {
                } catch (Exception e) {
                }
            }
        }
        return new Object[]{beans};
    }


    /**
     * Logs and reports the raw reply, then copies round state into the ActivityStateHolder
     * singleton. Returns null, so listeners read the holder instead of an array.
     */
    private Object[] parseRedPackageTask(JSONObject content, ResponseItem resItem) {
        Logger2.info("PersonalRequest", "RedPackage,parseRPTask() Func...contentJson:" + content.toString());
        StringBuilder buff = new StringBuilder();
        buff.append("timestamp").append("<:>")
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date(System.currentTimeMillis()))); // 时间戳
        // DES数据通过<%>联接
        buff.append("<%>");
        buff.append("desc").append("<:>").append("RedPackage,parseRPTask() Func...contentJson:" + content.toString());
        LogAgent.getInstance().reportCustom(4116, buff.toString());


        ActivityStateHolder holder = ActivityStateHolder.getInstance();
        int status = getInt(content, "is_end");

        // Only is_end equal to 1 marks the round ended; any other value reopens it.
        if (status == 1) { //当前轮结束
            holder.setEnd(true);
        } else {
            holder.setEnd(false);
        }
        //当前红包类型。
        int typeId = getInt(content, "type_id");
        holder.setTypeId(typeId);
        int configOrder = getInt(content, "config_order");
        holder.setConfigOrder(configOrder);
        int onLineTime = getInt(content, "online_time");//分钟
        // online_time is in minutes and is stored as milliseconds: 5 becomes 300000. The product
        // is computed in int before the cast, so it stays correct only up to about 35791 minutes.
        holder.setOnlineTime((long) (onLineTime * 60 * 1000));


        //活动信息详情url
        JSONObject detail = getJSONObject(content, "detail");

        // Each of the three counters is overwritten only when its key is present, so absent keys
        // keep earlier values.
        if (content.has("rp_stat")) {
            JSONObject rpstat = getJSONObject(content, "rp_stat");
            if (rpstat.has("201")) {
                holder.rpStat201 = getInt(rpstat, "201");
            }
            if (rpstat.has("202")) {
                holder.rpStat202 = getInt(rpstat, "202");
            }
            if (rpstat.has("203")) {
                holder.rpStat203 = getInt(rpstat, "203");
            }
        }
        String url = getString(detail, "url");
        holder.detailUrl = url;
        int total = getInt(detail, "rp_total_num");
        holder.rpTotalNum = total;
        int userTotal = getInt(detail, "user_total_num");
        holder.userTotalNum = userTotal;
        String typeDesc = getString(content, "type_desc");
        holder.typeDesc = typeDesc;
        //当前总共抢到多少个金币
        int gbNum = getInt(content, "gb_num");
        holder.gbNum = gbNum;
        int typePid = getInt(content, "type_pid");
        holder.typePid = typePid;
        //设置timestamp 入库
        String timestamp = getString(content, "timestamp");
        holder.setDataStr(timestamp);
        // No payload; drawRedPackage and the UI read the holder fields set above.
        return null;
    }

    /**
     * Builds the award from curr_rp_msg and moves the holder on to the round described by
     * next_rp_msg. Any missing object stops the updates at that point, yet the award built so far
     * is still returned.
     */
    private Object[] parseDrawRedPackage(JSONObject content, ResponseItem resItem) {
        Logger2.info("PersonalRequest", "RedPackage,parseDrawRP() Func...contentJson:" + content.toString());
        StringBuilder buff = new StringBuilder();
        buff.append("timestamp").append("<:>")
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date(System.currentTimeMillis()))); // 时间戳
        // DES数据通过<%>联接
        buff.append("<%>");
        buff.append("desc").append("<:>").append("RedPackage,parseDrawRP() Func...contentJson:" + content.toString());
        LogAgent.getInstance().reportCustom(4116, buff.toString());
        RedPacketAward awardInfo = new RedPacketAward();
        //当前总共抢到多少个金币
        int gbNum = getInt(content, "gb_num");
        awardInfo.setAwardCount(gbNum);
        // content.getJSONObject throws when curr_rp_msg, next_rp_msg or detail is absent. The
        // empty catches then leave the holder partly updated.
        try {
            JSONObject taskJson = content.getJSONObject("curr_rp_msg");
            String gbDesc = getString(taskJson, "gb_desc");
            awardInfo.setAwardDes(gbDesc);
            int gbId = getInt(taskJson, "gb_id");
            awardInfo.setAwardId(gbId);
            int typePid = getInt(taskJson, "type_pid");
            awardInfo.setTypePid(typePid);
            if (taskJson.has("list")) {
                JSONArray array = taskJson.getJSONArray("list");
                if (null != array) {
                    for (int i = 0; i < array.length(); i++) {
                        AwardGift gift = new AwardGift(array.getJSONObject(i));
                        awardInfo.getAwards().add(gift);
                    }
                }
            }
            ActivityStateHolder holder = ActivityStateHolder.getInstance();
            // The end flag comes from the award object, not from the reply's is_end as in
            // parseRedPackageTask.
            ActivityStateHolder.getInstance().setEnd(awardInfo.isEnd());
            JSONObject nextTaskJson = content.getJSONObject("next_rp_msg");
            int onLineTime = getInt(nextTaskJson, "online_time");//分钟
            // Same minutes-to-milliseconds conversion as parseRedPackageTask: 2 becomes 120000.
            ActivityStateHolder.getInstance().setOnlineTime((long) (onLineTime * 60 * 1000));
            int cOrder = getInt(nextTaskJson, "config_order");
            ActivityStateHolder.getInstance().setConfigOrder(cOrder);
            //当前红包类型。
            int typeId = getInt(nextTaskJson, "type_id");
            ActivityStateHolder.getInstance().setTypeId(typeId);
            //设置timestamp 入库
            String timestamp = getString(nextTaskJson, "timestamp");
            ActivityStateHolder.getInstance().setDataStr(timestamp);

            // Unlike parseRedPackageTask, this uses JSONObject.getInt, which throws on a
            // non-numeric value and skips every update after it.
            if (nextTaskJson.has("rp_stat")) {
                JSONObject rpstat = getJSONObject(nextTaskJson, "rp_stat");
                if (rpstat.has("201")) {
                    holder.rpStat201 = rpstat.getInt("201");
                }
                if (rpstat.has("202")) {
                    holder.rpStat202 = rpstat.getInt("202");
                }
                if (rpstat.has("203")) {
                    holder.rpStat203 = rpstat.getInt("203");
                }
            }

            //活动信息详情url
            JSONObject detail = content.getJSONObject("detail");

            String url = getString(detail, "url");
            holder.detailUrl = url;
            int total = getInt(detail, "rp_total_num");
            holder.rpTotalNum = total;
            int userTotal = getInt(detail, "user_total_num");
            holder.userTotalNum = userTotal;
            String typeDesc = getString(nextTaskJson, "type_desc");
            holder.typeDesc = typeDesc;
            //当前总共抢到多少个金币
            int gbNum2 = getInt(content, "gb_num");
            holder.gbNum = gbNum2;
            typePid = getInt(nextTaskJson, "type_pid");
            holder.typePid = typePid;

        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return new Object[]{awardInfo};
    }

    /*获取爵位豪礼*/
    private Object[] parseNobleConfig(JSONObject content, ResponseItem resItem) {
        // Entries that fail to build are skipped one by one.
        JSONArray array = getJSONArray(content, "list");
        List<NobleGoodsBean> beans = new ArrayList<NobleGoodsBean>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    NobleGoodsBean bean = new NobleGoodsBean(array.getJSONObject(i));
                    beans.add(bean);
                } catch (JSONException e) {
                } catch (Exception e) {
                }
            }
        }
        return new Object[] { beans };
    }

    /*爵位信息*/
    private Object[] parseNobleInfo(JSONObject content, ResponseItem resItem) {
        // Wraps the whole reply in a NobleLevelBean.
        return new Object[]{new NobleLevelBean(content)};
    }

    /**
     * Ignores the reply and returns a bean with isEnd set.
     */
    private Object[] parseNovicePacksDone(JSONObject content, ResponseItem resItem) throws JSONException {
        NovicePacksBean bean = new NovicePacksBean();
        bean.isEnd = true;
        return new Object[]{bean};
    }

    /**
     * Wraps the whole reply in a NovicePacksBean.
     */
    private Object[] parseGbTask(JSONObject content, ResponseItem resItem) throws JSONException {
        return new Object[]{new NovicePacksBean(content)};
    }

    /**
     * Wraps the whole reply in a RewardRank.
     */
    private Object[] parseLotteryInfo(JSONObject content, ResponseItem resItem) {
        return new Object[]{new RewardRank(content)};
    }

    /**
     * Wraps the whole reply in a SweepstakeInfo.
     */
    private Object[] parseLotteryResult(JSONObject content, ResponseItem resItem) {
        return new Object[]{new SweepstakeInfo(content)};
    }

    /**
     * Returns {name, goodsNum}. A missing data object gives {null, 0}, and a missing goodsNum
     * keeps any name already read with 0.
     */
    private Object[] parseLotteryAnchorInfo(JSONObject content, ResponseItem resItem) {
        String name = null;
        Integer giftGoodsNum = 0;
        try {
            JSONObject data = content.getJSONObject("data");
            name = data.getString("anchorName");
            giftGoodsNum = data.getInt("goodsNum");
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return new Object[]{name, giftGoodsNum};
    }

    /*前三名的昵称和礼物数*/
    private Object[] parseLotteryTopThree(JSONObject content, ResponseItem resItem) {
        // Returns three name and count pairs in rank order. Missing ranks stay null and 0. With
        // data holding two entries, the third pair is {null, 0}; entries past the third are
        // ignored.
        String fir = null ;
        Integer firValue = 0;
        Integer secValue = 0;
        Integer thirdValue = 0;
        String sec = null ;
        String third = null ;
        try {
            JSONArray array = content.getJSONArray("data");
            if(array!=null){
                for(int i=0;i<array.length();i++){
                    switch (i){
                        case 0:
                            fir = array.getJSONObject(i).getString("nickname");
                            firValue = array.getJSONObject(i).getInt("goodsNum");
                            break;
                        case 1:
                            sec = array.getJSONObject(i).getString("nickname");
                            secValue = array.getJSONObject(i).getInt("goodsNum");
                            break;
                        case 2:
                            third = array.getJSONObject(i).getString("nickname");
                            thirdValue = array.getJSONObject(i).getInt("goodsNum");
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return new Object[]{fir,firValue,sec,secValue,third,thirdValue};
    }

    /**
     * A null content or a failed read gives a null url. If open was read but the url failed, open
     * keeps its value.
     */
    private Object[] parseLotteryInit(JSONObject content, ResponseItem resItem) {
        int open = 0;
        String lotteryResultUrl = null;
        if (content != null) {
            try {
                open = content.getInt("open");
                lotteryResultUrl = content.getString("lotteryresulturl");
            } catch (JSONException e) {
                lotteryResultUrl = null;
            } catch (Exception e) {
                lotteryResultUrl = null;
            }
        }
        // sEnabled is only ever set true here, so a later open of 0 does not switch it off.
        if (open == 1) {
            UiUtils.sEnabled = true;
        }

        // sCachedText is overwritten on every reply, null included.
        UiUtils.sCachedText = lotteryResultUrl;
        return new Object[]{open, lotteryResultUrl};
    }

    /*获取更多icon配置*/
    private Object[] parseAppList(JSONObject content, ResponseItem resItem) {
        // Rebuilds the static MoreView lists from the reply and marks entries whose actId was not
        // in the previous saved list as new. Then it saves the current ids, and returns null.
        try {
            int newCount = 0;
            if (content.has("list")) {
                JSONArray list = content.getJSONArray("list");
                // Nothing changes when MoreView.moreItems is null, and its previous contents stay
                // when the reply has no list.
                if (list != null && MoreView.moreItems != null) {
                    MoreView.moreItems.clear();
                    MoreView.clickedItems.clear();
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject jsobject = list.getJSONObject(i);

                        JSONObject initJso = JsonUtils.getJSONObject(jsobject, "init");
                        // init.status 为 0 的条目不显示
                        if (initJso == null || JsonUtils.getInt(initJso, "status") != 0) {
                            MoreItem item = new MoreItem();
                            item.icon = jsobject.getString("icon");
                            item.title = jsobject.getString("title");
                            item.url = jsobject.getString("url");
                            item.color = jsobject.getString("color");
                            item.from = JsonUtils.getInt(jsobject, "from");
                            item.type = JsonUtils.getInt(jsobject, "type");
                            item.jump = JsonUtils.getInt(jsobject, "jump");
                            item.navShow = getInt(jsobject, "navshow");
                            item.showType = getInt(jsobject, "showtype");
                            int actId = JsonUtils.getInt(jsobject, "actId");
                            item.actId = actId;
                            if (actId > 0) {
                                // isActIdSaved reads the list saved by the previous reply, because
                                // the new list is written only after this loop.
                                if (!isActIdSaved(String.valueOf(actId))) {
                                    item.isNew = true;
                                    newCount++;
                                }
                                sb.append(String.valueOf(actId));
                                sb.append("<|>");
                            }
                            // clickedItems is keyed by the reply index i, including skipped
                            // entries. With entry 1 skipped, the second shown item has key 2.
                            MoreView.clickedItems.put(i, false);
                            MoreView.moreItems.add(item);
                        }
                    }
                    // Worked cases: 5 shown with 2 new sets sIsLoaded true. 0 new, or all 5 new,
                    // sets sIsLoaded false and sIsShowing true.
                    if (MoreView.moreItems.size() != newCount && newCount != 0) {
                        MoreView.sIsLoaded = true;
                    } else {
                        MoreView.sIsLoaded = false;
                        MoreView.sIsShowing = true;
                    }
                    // The ids of the shown entries with positive actId are saved, each followed by
                    // <|>.
                    PrefsUtil.putString(QiQiApplication.getInstance2(), "MoreView", "MoreView_IDs", sb.toString());
                }
            }
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Wraps the whole reply in a UserInfoBean.
     */
    private Object[] parseFriendUserInfo(JSONObject content, ResponseItem resItem) {
        return new Object[]{new UserInfoBean(content)};
    }

    /**
     * Returns null when the reply has no list key. Otherwise bad entries are skipped one by one.
     */
    private Object[] parseGuardAnchorLevel(JSONObject content, ResponseItem resItem) {
        if (!content.has("list")) {
            return null;
        }
        JSONArray array = getJSONArray(content, "list");
        List<LevelPriceBean> beans = new ArrayList<LevelPriceBean>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    LevelPriceBean bean = new LevelPriceBean(array.getJSONObject(i));
                    beans.add(bean);
                } catch (JSONException e) {
                } catch (Exception e) {
                }
            }
        }
        return new Object[] { beans };
    }

    /**
     * The body is ignored; an empty array signals success.
     */
    private Object[] parseBuyGuard(JSONObject content, ResponseItem resItem) {
        return new Object[] {};
    }

    /**
     * Returns -1 when the reply has no state.
     */
    private Object[] parseGuardOpenState(JSONObject content, ResponseItem resItem) {
        return new Object[] { content.has("state") ? getInt(content, "state") : -1 };
    }

    /**
     * Returns -1 when the reply has no state.
     */
    private Object[] parseRedPacketOpenState(JSONObject content, ResponseItem resItem) {
        return new Object[] { content.has("state") ? getInt(content, "state") : -1 };
    }

    /**
     * Returns the reply's state.
     */
    private Object[] parseHeat(JSONObject content, ResponseItem resItem) {
        int state = getInt(content, "state");
        return new Object[] { state };
    }

    /**
     * Without list, it returns {null, is_end} when is_end exists, or null. With list, it returns
     * {packets, is_end}.
     */
    private Object[] parseRedPacketRankList(JSONObject content, ResponseItem resItem) {
        if (!content.has("list")) {
            if (content.has("is_end")) {
                return new Object[]{null, Integer.valueOf(getInt(content, "is_end"))};
            }
            return null;
        }
        int flag = getInt(content, "is_end");
        JSONArray array = getJSONArray(content, "list");
        List<RedPacket> beans = new ArrayList<RedPacket>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    RedPacket bean = new RedPacket(array.getJSONObject(i));
                    beans.add(bean);
                } catch (JSONException e) {
                } catch (Exception e) {
                }
            }
        }
        return new Object[] { beans, flag };
    }

    /**
     * Both after_sec_hit and is_hit must be present, otherwise null is returned.
     */
    private Object[] parseRedPacketHit(JSONObject content, ResponseItem resItem) {
        if (content.has("after_sec_hit")) {
            int count = getInt(content, "after_sec_hit");
            if (content.has("is_hit")) {
                int hit = getInt(content, "is_hit");
                return new Object[] { count, hit };
            }
        }
        return null;
    }

    /**
     * 判断活动id是否已保存在本地
     */
    public boolean isActIdSaved(String actid) {
        // Checks whether actid appears in the id list saved by parseAppList. An empty or missing
        // list gives false.
        String moreIds = PrefsUtil.getString(QiQiApplication.getInstance2(), "MoreView",
                "MoreView_IDs");
        if (TextUtils.isEmpty(moreIds)) {
            return false;
        }

        // split takes a regex, so "<|>" splits at each '<' and each '>'. "12<|>34<|>" gives "12",
        // "|", "34", "|". The "|" pieces never equal a numeric id, so matching still works.
        String[] result = moreIds.split("<|>");
        if (result.length <= 0) {
            return false;
        }

        for (int i = 0; i < result.length; i++) {
            // The scan stops at the first empty piece, which appears only when the saved text has
            // '<' or '>' next to another separator or at the start.
            if (TextUtils.isEmpty(result[i])) {
                break;
            }

            if (actid.equals(result[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same three strings, same order as parseMobPay.
     */
    private Object[] parseBuyTicket(JSONObject content) {
        String url_params = getString(content, "url_params");
        String orderid = getString(content, "orderno");
        String token = getString(content, "token");
        return new Object[] { url_params, orderid, token };
    }

    /**
     * anchorid is parsed with Integer.parseInt. A missing or non-numeric value, or one beyond int
     * range, falls back to 0. The info is stored in SRPManager, and listeners get an empty array.
     */
    private Object[] parseRedPacketInfo(JSONObject content, ResponseItem resItem) {
        int anchorid;
        try{
            anchorid = Integer.parseInt(resItem.request.params.get("anchorid"));
        }catch(NumberFormatException e){
            e.printStackTrace();
            anchorid = 0;
        }
        RedPacketInfo info  = new RedPacketInfo(content, anchorid);
        SRPManager.INSTANCE.setCurrSRPInfo(info);
        return new Object[] {};
    }

    /**
     * Copies six scalar fields and the config ranges into one GoldBearInit. The reply's payamount
     * lands in payAmount.
     */
    private Object[] parseGoldenBearInit(JSONObject content) {
        GoldBearInit goldBearInit = new GoldBearInit();
        int num = getInt(content, "num");
        int buy = getInt(content, "buy");
        int payday = getInt(content, "day");
        int candraw = getInt(content, "candraw");
        int isdraw = getInt(content, "isdraw");
        int level = getInt(content, "payamount");

        goldBearInit.num = num;
        goldBearInit.buy = buy;
        goldBearInit.day = payday;
        goldBearInit.canDraw = candraw;
        goldBearInit.isDraw = isdraw;
        goldBearInit.payAmount = level;


        // config is read without a null guard. The loop stops at the first bad entry and keeps the
        // ones before it: a failure at entry 2 keeps entries 0 and 1.
        JSONArray CfgArray = getJSONArray(content, "config");
        int len = CfgArray.length();
        ArrayList<GoldBearInit.ConfigEntity> list = new ArrayList<GoldBearInit.ConfigEntity>();
        for (int i = 0; i < len; i++) {
            try {
                GoldBearInit.ConfigEntity entity = new GoldBearInit.ConfigEntity();
                int amount = CfgArray.getJSONObject(i).getInt("amount");
                int end = CfgArray.getJSONObject(i).getInt("end");
                int start = CfgArray.getJSONObject(i).getInt("start");

                entity.amount = amount;
                entity.end = end;
                entity.start = start;
                list.add(entity);
            } catch (JSONException e) {
                break;
            } catch (Exception e) {
                break;
            }
        }
        goldBearInit.configs = list;

        return new Object[]{goldBearInit};
    }

    /**
     * Returns only the day field.
     */
    private Object[] parseGoldenBearBuy(JSONObject content) {
        int day = getInt(content, "day");
        return new Object[]{day};
    }

    /**
     * Returns only the number field.
     */
    private Object[] parseGoldenBearDraw(JSONObject content) {
        int number = getInt(content, "number");
        return new Object[]{number};
    }

    /**
     * The try wraps the whole loop, so the first bad entry ends parsing. PrivilegeFaceHelper gets
     * the same partial list that listeners get.
     */
    private Object[] parseNobleFaceList(JSONObject content) {
        JSONArray array = getJSONArray(content, "list");
        ArrayList<PrivilegeFaceBean> beans = new ArrayList<PrivilegeFaceBean>();
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    beans.add(new PrivilegeFaceBean(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
            } catch (Exception e) {
            }
        }
        PrivilegeFaceHelper.getInstance().setList(beans);
        return new Object[] { beans };
    }

    /**
     * Wraps the whole reply in an ActivityBean.
     */
    private Object[] parseFirstPaySwitch(JSONObject content) {
        ActivityBean bean = new ActivityBean(content);
        return new Object[] { bean };
    }

    /**
     * 获取私密照
     */
    public void getSecretPhoto(String openId, String userId, String anchorId) {
        // Sends only userId and anchorId. Code 822 is matched in parseCustom.
        ParamMap params = new ParamMap();
        params.put("userId", userId);
        params.put("anchorId", anchorId);
        String url = "http://fans.example/cgi/fans/secret/secretPhoto";
        get(url, params, 822, 823, false);
    }

    /**
     * 设置私密照权限
     */
    public void savePicState(String openId, String userId, String anchorId, String levels) {
        // levels is passed through as given. Code 824 is matched in parseCustom.
        ParamMap params = new ParamMap();
        params.put("userId", userId);
        params.put("anchorId", anchorId);
        params.put("levels", levels);
        String url = "http://fans.example/cgi/fans/secret/savePicState";
        get(url, params, 824, 825, false);
    }

    /**
     * Wraps the whole reply in a SecretPhotoBean.
     */
    public Object[] parseSecretPhoto(JSONObject content) throws JSONException {
        SecretPhotoBean bean = new SecretPhotoBean(content);
        return new Object[] { bean };
    }

    /**
     * Wraps the whole reply in a PicStateResult.
     */
    public Object[] parsePicState(JSONObject content) throws JSONException {
        PicStateResult result = new PicStateResult(content);
        return new Object[] { result };
    }

    /**
     * Wraps the whole reply in a FansGroupBean2.
     */
    private Object[] parseAttentionList(JSONObject content) {
        FansGroupBean2 message = new FansGroupBean2(content);
        return new Object[] { message };
    }

    /**
     * 守护粉丝团奖励
     */
    private Object[] parseFansGroupLevelAward(JSONObject content, ResponseItem item) {
        // Reads the request key anchorId with a capital I. A missing or non-numeric value gives 0.
        int anchorId;
        try {
            anchorId = Integer.parseInt(item.request.params.get("anchorId"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            anchorId = 0;
        }
        FansGroupLevelAwardBean bean = new FansGroupLevelAwardBean(content);
        return new Object[] { bean, anchorId };
    }

    /**
     * 获取名牌挂件信息
     */
    private Object[] parseNamePendant(JSONObject content, ResponseItem item) {
        // With retcode 0, the result times are copied and the bean is attached to the cached user.
        // Otherwise a default bean is returned and the cached user keeps its old one.
        if (content == null) {
            return null;
        }

        NamePendantBean bean = new NamePendantBean();
        // A missing result object still attaches a bean with default times.
        if (getInt(content, "retcode") == 0) { // 返回数据成功保存
            JSONObject data = getJSONObject(content, "result");

            if (data != null) {
                bean.gameServerId = getLong(data, "gsId");
                bean.rewardTime = getLong(data, "rewardTime");
                bean.outTime = getLong(data, "outTime");
            }

            LoginState.getCachedUserInfo().setNamePendantBean(bean);
        }

        return new Object[]{bean};
    }

    /**
     * 领取幸运卡结果
     */
    private Object[] parseLuckyCardReward(JSONObject content, ResponseItem item) {
        // Returns null only for null content. Any failure code gives an empty list.
        if (content == null) {
            return null;
        }

        int retcode = getInt(content, "retcode");
        List<DragonRedPageItem> beans = new ArrayList<DragonRedPageItem>();
        // Both the outer retcode and result.code must be 0 before info is read. A bad info entry
        // ends the loop and keeps the earlier items.
        if (retcode == 0) {
            JSONObject data = getJSONObject(content, "result");
            int code = getInt(data, "code");
            if (code == 0) {
                JSONArray array = getJSONArray(data, "info");

                if (array != null) {
                    try {
                        for (int i = 0; i < array.length(); i++) {
                            DragonRedPageItem bean = new DragonRedPageItem(array.getJSONObject(i));
                            beans.add(bean);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return new Object[]{beans};
    }


    /**
     * Writes retcode into the ResponseItem itself, so code handling that item after parsing sees
     * it in state.
     */
    private Object[] parseBalloonTime(JSONObject content, ResponseItem item) {
        item.state = getInt(content, "retcode");
        return new Object[]{new CommonResult(content)};
    }

    /**
     * Wraps the whole reply in a PopDialogBean.
     */
    private Object[] parsePopDialog(JSONObject content) {
        PopDialogBean bean = new PopDialogBean(content);
        return new Object[] { bean };
    }

    /**
     * Field names differ from the reply's keys: url goes to label, isGameOpen to flag, isBind to
     * selected.
     */
    private Object[] parseCrowdInfo(JSONObject content) {
        QMengDevice device = new QMengDevice();
        device.status = getInt(content, "status");
        device.left = getInt(content, "left");
        device.all = getInt(content, "all");
        device.open = getBoolean(content, "isOpen");
        device.penLeftNum = getInt(content, "penLeftNum");
        device.penAllNum = getInt(content, "penAllNum");
        device.label = getString(content, "url");
        device.flag = getInt(content, "isGameOpen");
        device.selected = getBoolean(content, "isBind");
        return new Object[]{device};
    }

    /**
     * Entries that fail to build are skipped one by one.
     */
    private Object[] parseAnchorSimpleList(JSONObject content) {
        JSONArray array = getJSONArray(content, "list");
        List<AnchorSimple> anchorSimples = new ArrayList<AnchorSimple>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    AnchorSimple simple = new AnchorSimple(array.getJSONObject(i));
                    anchorSimples.add(simple);
                } catch (JSONException e) {
                } catch (Exception e) {
                }
            }
        }
        return new Object[] { anchorSimples };
    }

    /**
     * Reads result.list. A missing level gives an empty list, and a bad entry ends the loop and
     * keeps the earlier ones.
     */
    private Object[] parseBalloonRank(JSONObject content) {
        List<LuckyDrawRankBean> list = new ArrayList<LuckyDrawRankBean>();
        try {
            JSONObject resultJSON = JsonUtils.getJSONObject(content, "result");
            if (resultJSON != null) {
                JSONArray jsonArr = JsonUtils.getJSONArray(resultJSON, "list");
                if (jsonArr != null && jsonArr.length() > 0) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        list.add(new LuckyDrawRankBean(jsonArr.getJSONObject(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Object[] { list };
    }

    private Object[] parseBalloonSendMoney(JSONObject content) {
        return new Object[]{new LuckyDrawSendBean(content)};
    }

    /**
     * isShow both enables NewbieTaskManager and picks the message. When true, the user is marked
     * shown, tasks are paused and a ToastTag is posted. Otherwise an ErrorTag is posted.
     */
    private Object[] parseNewbieTaskIsShow(JSONObject content) {
        NewbieTaskIsShowing bean = new NewbieTaskIsShowing(content);
        Logger2.debug("PersonalRequest", "parseNewbileTaskIsShow :" + bean);
        NewbieTaskManager.getInstance().setEnabled(bean.isShow);
        if (bean.isShow) {
            NewbieUtils.markShown(LoginState.getUserId());
            NewbieTaskManager.getInstance().pauseTasks();

            MessageDispatcher.getInstance().post(new Tags.ToastTag());

        } else {
            MessageDispatcher.getInstance().post(new Tags.ErrorTag());
        }
        return new Object[]{bean};
    }

    /**
     * Tasks resume only when both retcode and state are 0.
     */
    private Object[] parseNewbieTaskSaveTime(JSONObject content) {
        NewbieTaskSaveTimeBean bean = new NewbieTaskSaveTimeBean(content);
        Logger2.debug("PersonalRequest", "parseNewbileTaskSaveTime :" + bean);
        if (bean.retcode == 0 && bean.state == 0) {
            NewbieTaskManager.getInstance().resumeTasks();
        }
        return new Object[]{bean};
    }

    /**
     * The parsed bean goes to NewbieTaskManager, and listeners get an empty array.
     */
    private Object[] parseNewbieTaskCurrent(JSONObject content) {
        NewbieTaskCurrent bean = new NewbieTaskCurrent(content);
        NewbieTaskManager.getInstance().setCurrentTasks(bean);
        Logger2.debug("PersonalRequest", "parseNewbileTaskCurrent :" + bean);
        return new Object[]{};
    }

    /**
     * The parsed bean goes to NewbieTaskManager, and listeners get an empty array.
     */
    private Object[] parseNewbieTaskNext(JSONObject content) {
        NewbieTaskNextBean bean = new NewbieTaskNextBean(content);
        NewbieTaskManager.getInstance().setNextTasks(bean);
        Logger2.debug("PersonalRequest", "parseNewbileTaskNext :" + bean);
        return new Object[]{};
    }

    /**
     * Resumes tasks for any reply that reaches this parser.
     */
    private Object[] parseNewbieTaskSave(JSONObject content) {
        Logger2.debug("PersonalRequest", "parseNewbileTaskSave :" + content.toString());
        NewbieTaskManager.getInstance().resumeTasks();
        return new Object[]{};
    }

    /**
     * Only the isSay flag is used, passed to setAllowType5.
     */
    private Object[] parseNewbieTaskIsSay(JSONObject content) {
        Logger2.debug("PersonalRequest", "parseNewbileTaskIsSay :" + content.toString());
        NewbieTaskIsSay bean = new NewbieTaskIsSay(content);
        NewbieTaskManager.getInstance().setAllowType5(bean.isSay);
        return new Object[]{};
    }

    /**
     * The parsed address is stored in NewbieTaskManager, and listeners get an empty array.
     */
    private Object[] parseNewbieTaskSelectAddress(JSONObject content) {
        Logger2.debug("PersonalRequest", "parseNewbileTaskSelectAddress :" + content.toString());
        NewbieTaskSelectAddressBean bean = new NewbieTaskSelectAddressBean(content);
        NewbieTaskManager.getInstance().setCurrentAddress(bean);
        return new Object[]{};
    }

    /**
     * The result is delivered through the posted ToggleFlag, not the returned empty array.
     */
    private Object[] parseNewbieTaskAddAddress(JSONObject content) {
        Logger2.debug("PersonalRequest", "parseNewbileTaskAddAddress :" + content.toString());
        NewbieTaskAddAddress bean = new NewbieTaskAddAddress(content);
        boolean toggle = bean.retcode == 0 && bean.state == 0;
        MessageDispatcher.getInstance().post(new Tags.ToggleFlag(toggle));
        return new Object[]{};
    }

    /**
     * Same result signalling as the add variant: a ToggleFlag that is true only when retcode and
     * state are 0.
     */
    private Object[] parseNewbieTaskUpdateAddress(JSONObject content) {
        Logger2.debug("PersonalRequest", "parseNewbileTaskUpdateAddress :" + content.toString());
        NewbieTaskUpdateAddressBean bean = new NewbieTaskUpdateAddressBean(content);
        boolean toggle = bean.retcode == 0 && bean.state == 0;
        MessageDispatcher.getInstance().post(new Tags.ToggleFlag(toggle));
        return new Object[]{};
    }

    /**
     * connect runs only after setToken succeeds. A reply without token prints the exception and
     * skips both.
     */
    private Object[] parseImToken(JSONObject content) {
        try {
            String token = content.getString("token");
            FriendChatManager.getInstance().setToken(token);
            FriendChatManager.getInstance().connect();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Object[] {};
    }

    /**
     * Maps null, empty and the literal text null to an empty string and returns anything else
     * unchanged. For example, "null" gives "" and "abc" gives "abc".
     */
    private String nullToEmpty(String src) {
        if (TextUtils.isEmpty(src) || TextUtils.equals(src, "null")) {
            return "";
        }
        return src;
    }

    /**
     * Compares the anchor id, as text, with the logged-in user's id, and publishes the head image
     * to FriendChatManager only on a match.
     */
    private Object[] parseAnchorDetail(JSONObject content) {
        JSONObject json = getJSONObject(content, "anchorDetail");
        AnchorDetail detail = new AnchorDetail(json);
        if (String.valueOf(detail.anchorId).equals(LoginState.getUserId())) {
            FriendChatManager.getInstance().setAnchorFace(detail.headImg);
        }
        return new Object[]{detail};
    }

    /**
     * Returns {list, totalRate, page.page, page.totalPage}. Any failure keeps the values read so
     * far and leaves the rest at 0.
     */
    private Object[] parseAssessList(JSONObject content) {
        ArrayList<ChatMessage> assesslistBeans = new ArrayList<ChatMessage>();
        int totalCount = 0, pageCount = 0, pageNum = 0;
        try {
            totalCount = getInt(content, "totalRate");
            JSONObject page = getJSONObject(content, "page");
            pageCount = getInt(page, "page");
            pageNum = getInt(page, "totalPage");
            JSONArray jsonArray = getJSONArray(content, "assesslist");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ChatMessage bean = new ChatMessage(jsonArray.getJSONObject(i));
                    assesslistBeans.add(bean);
                }
            }
        } catch (Exception e) {
        }
        return new Object[]{assesslistBeans, totalCount, pageCount, pageNum};
    }

    /**
     * The try wraps the whole loop, so the first bad entry ends parsing and the earlier ones are
     * kept.
     */
    private Object[] parseGiftList(JSONObject content) {
        JSONArray array = getJSONArray(content, "list");
        List<GoodsBean> beans = new ArrayList<GoodsBean>();
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    beans.add(new GoodsBean(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
            } catch (Exception e) {
            }
        }
        return new Object[]{beans};
    }

    /**
     * The body is ignored; an empty array signals success.
     */
    private Object[] parseGiftMsg(JSONObject content) {
        return new Object[]{};
    }

    /**
     * Returns true for state 0, plus the message text.
     */
    public Object[] parseToAssess(JSONObject content) {
        int state = getInt(content, "state");
        String message = getString(content, "message");
        return new Object[]{state == 0, message};
    }

    /**
     * Returns the reply's state.
     */
    private Object[] parseApplyAnchor(JSONObject content) {
        int state = getInt(content, "state");
        return new Object[]{state };
    }

    /**
     * Reads the capitalised Occupied key. A failure keeps the strings read so far.
     */
    public Object[] parseAnchorOccupied(JSONObject content) {
        List<String> list = new ArrayList<String>();
        try {
            JSONArray jsonArray = getJSONArray(content, "Occupied");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getString(i));
                }
            }
        } catch (Exception e) {

        }
        return new Object[]{list};
    }

    /**
     * Same parsing as parseUserMoney, delivered under code 933.
     */
    public Object[] parseUserMoneyForShare(JSONObject content) {
        TicketInfo bean = new TicketInfo(content);
        return new Object[]{bean};
    }

    /**
     * Returns buyType and msg, in that order.
     */
    public Object[] parseSubmitOrder(JSONObject content) {
        int buyType = getInt(content, "buyType");
        String msg = getString(content, "msg");
        return new Object[] { buyType, msg };
    }

    /**
     * The body is ignored; an empty array signals success.
     */
    public Object[] parseIdentifyCode(JSONObject content) {
        return new Object[] {};
    }

    /**
     * Returns the reply's state.
     */
    private Object[] parseAnchorDelete(JSONObject content) {
        int state = getInt(content, "state");
        return new Object[]{state};
    }

    /**
     * Wraps the whole reply in a CallStatistics.
     */
    public Object[] parseMonthGift(JSONObject content) {
        CallStatistics bean = new CallStatistics(content);
        return new Object[] { bean };
    }

    /**
     * Returns the reply's state.
     */
    private Object[] parseUserDelete(JSONObject content) {
        int state = getInt(content, "state");
        return new Object[]{state};
    }

    /**
     * payedUsers is an object keyed by user id, and each key is copied into userId. The list order
     * follows the JSONObject's key order, and a failure keeps the entries read so far.
     */
    public Object[] parsePayedUserList(JSONObject content) {
        List<FriendTimeRemain> list = new ArrayList<FriendTimeRemain>();
        try {
            JSONObject payedUser = content.getJSONObject("payedUsers");
            Iterator<String> it = payedUser.keys();
            while (it.hasNext()){
                String key = it.next();
                JSONObject object = payedUser.getJSONObject(key);
                FriendTimeRemain timeRemain = new FriendTimeRemain(object);
                timeRemain.userId = key;
                list.add(timeRemain);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Object[]{list};
    }

    /**
     * The body is ignored; an empty array signals success.
     */
    private Object[] parseSubmitCover(JSONObject content) {
        return new Object[] {  };
    }

    /**
     * Builds the audit info from the anchorCover object only.
     */
    private Object[] parseCover(JSONObject content) {
        AnchorAuditInfo info = new AnchorAuditInfo(getJSONObject(content, "anchorCover"));
        return new Object[] {info };
    }

    /**
     * The body is ignored; an empty array signals success.
     */
    private Object[] parseIdentify(JSONObject content) {

        return new Object[] { };
    }

    /**
     * The body is ignored; an empty array signals success.
     */
    private Object[] parseAnchorLocation(JSONObject content) {

        return new Object[] {  };
    }

}
