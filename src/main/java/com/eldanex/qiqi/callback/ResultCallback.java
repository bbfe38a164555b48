/*
 * Declares the listener contract that hands back the results of many separate requests. Each
 * request has a success method that carries its payload, and most also have a failure method that
 * takes an int error code and a String message. Every method is tagged with an integer Subscribe2
 * code. Most success codes are followed by their failure code at N+1, but some pairs sit farther
 * apart, such as 723 with 734 or 7095 with 7106. Callers extend the nested Stub and override only
 * the results they handle; every other callback runs an empty body and does nothing.
 */
package com.eldanex.qiqi.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.eldanex.modules.event.EventDispatcher.Subscribe2;
import com.eldanex.qiqi.game.dragon.bean.DragonRedPageItem;
import com.eldanex.qiqi.game.luckydraw.bean.LuckyDrawRankBean;
import com.eldanex.qiqi.game.luckydraw.bean.LuckyDrawSendBean;
import com.eldanex.qiqi.model.ActivityBean;
import com.eldanex.qiqi.model.AdActivity;
import com.eldanex.qiqi.model.AnchorAuditInfo;
import com.eldanex.qiqi.model.AnchorDetail;
import com.eldanex.qiqi.model.AnchorInfo3;
import com.eldanex.qiqi.model.AnchorSimple;
import com.eldanex.qiqi.model.BalloonCountdown;
import com.eldanex.qiqi.model.CallStatistics;
import com.eldanex.qiqi.model.ChatMessage;
import com.eldanex.qiqi.model.ChatUser;
import com.eldanex.qiqi.model.CommonResult;
import com.eldanex.qiqi.model.ConsumeRecordBean;
import com.eldanex.qiqi.model.DailyGoods;
import com.eldanex.qiqi.model.ExpiringGoodsBean;
import com.eldanex.qiqi.model.FansGroupBean;
import com.eldanex.qiqi.model.FansGroupBean2;
import com.eldanex.qiqi.model.FansGroupLevelAwardBean;
import com.eldanex.qiqi.model.FriendTimeRemain;
import com.eldanex.qiqi.model.GoldBearInit;
import com.eldanex.qiqi.model.GoodsBean;
import com.eldanex.qiqi.model.GuardInfo;
import com.eldanex.qiqi.model.HeadImages;
import com.eldanex.qiqi.model.LevelPriceBean;
import com.eldanex.qiqi.model.LuckyDrawUpdate;
import com.eldanex.qiqi.model.MessageGroup;
import com.eldanex.qiqi.model.NobleGoodsBean;
import com.eldanex.qiqi.model.NobleLevelBean;
import com.eldanex.qiqi.model.NovicePacksBean;
import com.eldanex.qiqi.model.OrderAnchorBean;
import com.eldanex.qiqi.model.OrderUserBean;
import com.eldanex.qiqi.model.PairBean;
import com.eldanex.qiqi.model.PenInfo;
import com.eldanex.qiqi.model.PrivilegeFaceBean;
import com.eldanex.qiqi.model.PrizeBean;
import com.eldanex.qiqi.model.QMengDevice;
import com.eldanex.qiqi.model.RedPacket;
import com.eldanex.qiqi.model.RedPacketAward;
import com.eldanex.qiqi.model.RedPacketResult;
import com.eldanex.qiqi.model.RewardRank;
import com.eldanex.qiqi.model.RoomAnchor;
import com.eldanex.qiqi.model.RoomInfo2;
import com.eldanex.qiqi.model.SecretPhotoBean;
import com.eldanex.qiqi.model.SweepstakeInfo;
import com.eldanex.qiqi.model.TicketInfo;
import com.eldanex.qiqi.model.UserInfo2;
import com.eldanex.qiqi.model.UserInfoBean;
import com.eldanex.qiqi.model.VoiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public interface ResultCallback extends IInterface {

    /**
     * Passes two RoomAnchor lists followed by two int counts. The two lists share one type, as do
     * the two counts, so only their position tells them apart. Its failure is code 301.
     */
    @Subscribe2(code = 300)
    void onAttentionListFinish(List<RoomAnchor> attentionList, List<RoomAnchor> onlineList, int totalNum, int onLineNum);

    /**
     * Uses the (int errorCode, String msg) shape shared by most failures here. The exceptions are
     * onGetFriendInfoFail, which takes no arguments, and three failures that append an int count:
     * 375, 391 and 6029.
     */
    @Subscribe2(code = 301)
    void onAttentionListFail(int errorCode, String msg);

    /**
     * A lone String is the whole success payload. The cancel and favorite actions at 320, 340 and
     * 350 repeat this single-String shape, each followed by its failure one code higher.
     */
    @Subscribe2(code = 310)
    void onAttentionFinish(String nickName);

    @Subscribe2(code = 311)
    void onAttentionFail(int errorCode, String msg);

    @Subscribe2(code = 320)
    void onCancleAttentionFinish(String nickName);

    @Subscribe2(code = 321)
    void onCancleAttentionFail(int errorCode, String msg);

    /**
     * Passes a single RoomInfo2 list and two counts, the same arity as onAttentionOnlineListFinish
     * at 302 but with a different element type.
     */
    @Subscribe2(code = 330)
    void onFavoriteListFinish(List<RoomInfo2> favoriteList, int totalNum, int onLineNum);

    @Subscribe2(code = 331)
    void onFavoriteListFail(int errorCode, String msg);

    @Subscribe2(code = 340)
    void onFavoriteFinish(String nickName);

    @Subscribe2(code = 341)
    void onFavoriteFail(int errorCode, String msg);

    @Subscribe2(code = 350)
    void onCancleFavoriteFinish(String nickName);

    @Subscribe2(code = 351)
    void onCancleFavoriteFail(int errorCode, String msg);

    /**
     * Uses four-digit codes 3001 and 3002 inside a run of three-digit ones. Declaration order says
     * nothing about code order anywhere in this interface.
     */
    @Subscribe2(code = 3001)
    void onThirdLoginFinish(UserInfo2 userInfo);

    @Subscribe2(code = 3002)
    void onThirdLoginFail(int errorCode, String msg);

    /**
     * LinkedHashMap keeps its keys in insertion order, so an implementation iterating it sees the
     * entries in the order the producer added them. This differs from the plain HashMap delivered
     * at code 378.
     */
    @Subscribe2(code = 380)
    void onGiftListFinish(LinkedHashMap<String, ArrayList<ChatUser>> list, String giftUrl);

    @Subscribe2(code = 381)
    void onGiftListFail(int errorCode, String msg);

    /**
     * The first and third parameters are both booleans, so only their position separates
     * favoriteState from favoutFansGroupIcon. The String fansGroupCode sits between them.
     */
    @Subscribe2(code = 342)
    void onFavoriteStateFinish(boolean favoriteState, String fansGroupCode, boolean favoutFansGroupIcon);

    @Subscribe2(code = 343)
    void onFavoriteStateFail(int errorCode, String msg);

    /**
     * Pairs a boolean with a String. Its codes, 322 and 323, continue the attention block that
     * starts at 320, in the same way that 342 and 343 continue the favorite block.
     */
    @Subscribe2(code = 322)
    void onAttentionStateFinish(boolean attentionState, String nickName);

    @Subscribe2(code = 323)
    void onAttentionStateFail(int errorCode, String msg);

    /**
     * onUserInfoFinish (360) and onOtherUserInfoFinish (919) both deliver a UserInfo2. An
     * implementation can tell the two results apart only by which method was called.
     */
    @Subscribe2(code = 360)
    void onUserInfoFinish(UserInfo2 userInfo);

    @Subscribe2(code = 361)
    void onUserInfoFail(int errorCode, String msg);

    @Subscribe2(code = 919)
    void onOtherUserInfoFinish(UserInfo2 userInfo);

    @Subscribe2(code = 920)
    void onOtherUserInfoFail(int errorCode, String msg);

    /**
     * Three requests, at codes 370, 372 and 2012, all report success with an AnchorInfo3. Only the
     * method name shows which request finished.
     */
    @Subscribe2(code = 370)
    void onAnchorInfoFinish(AnchorInfo3 anchorInfo3);

    @Subscribe2(code = 371)
    void onAnchorInfoFail(int errorCode, String msg);

    @Subscribe2(code = 372)
    void onAnchorRoomInfoFinish(AnchorInfo3 anchorInfo3);

    @Subscribe2(code = 373)
    void onAnchorRoomInfoFail(int errorCode, String msg);

    @Subscribe2(code = 2012)
    void onAnchorPicInfoFinish(AnchorInfo3 anchorInfo3);

    @Subscribe2(code = 2013)
    void onAnchorPicInfoFail(int errorCode, String msg);

    /**
     * Delivers an ArrayList of FansGroupBean. This is a different type from the FansGroupBean2
     * delivered by onGetFansGroupList at 820.
     */
    @Subscribe2(code = 2010)
    void onAnchorGroupInfoFinish(ArrayList<FansGroupBean> items);

    @Subscribe2(code = 2011)
    void onAnchorGroupInfoFail(int errorCode, String msg);

    /**
     * Both amounts arrive as Strings, so any arithmetic first requires parsing. The implementer
     * must decide how to handle text that does not parse as a number.
     */
    @Subscribe2(code = 6010)
    void onMyMoneyFinish(String goldCoin, String diamond);

    @Subscribe2(code = 6011)
    void onMyMoneyFail(int errorCode, String msg);

    /**
     * This three-String success shape (orderId, a URL string, coins) is shared by the callbacks at
     * 6020, 6022, 6024, 6026 and 6032. Each failure sits one code above its success.
     */
    @Subscribe2(code = 6020)
    void onMobPayFinish(String orderId, String logoUrl, String coins);

    @Subscribe2(code = 6021)
    void onMobPayFail(int errorCode, String msg);

    /**
     * Reports the state as a bare int; this interface attaches no meaning to particular values.
     */
    @Subscribe2(code = 6030)
    void onOrderStateFinish(int state);

    @Subscribe2(code = 6031)
    void onOrderStateFail(int errorCode, String msg);

    @Subscribe2(code = 6040)
    void onPayListFinish(ArrayList<PairBean> list);

    @Subscribe2(code = 6041)
    void onPayListFail(int errorCode, String msg);

    @Subscribe2(code = 401)
    void OnNoticeListFinish(ArrayList<MessageGroup> list, String prompt);

    @Subscribe2(code = 402)
    void OnNoticeListFail(int errorCode, String msg);

    @Subscribe2(code = 705)
    void onPackageGiftListFinish(ArrayList<ExpiringGoodsBean> list);

    @Subscribe2(code = 706)
    void onPackageGiftListFail(int errorCode, String msg);

    /**
     * onSignListFinish (797) and onSignStateFinish (701) have identical (List of DailyGoods, int)
     * signatures. The method invoked is the only way to tell the two results apart.
     */
    @Subscribe2(code = 797)
    void onSignListFinish(List<DailyGoods> list, int dayNum);

    @Subscribe2(code = 798)
    void onSignListFail(int errorCode, String msg);

    @Subscribe2(code = 701)
    void onSignStateFinish(List<DailyGoods> list, int dayNum);

    @Subscribe2(code = 702)
    void onSignStateFail(int errorCode, String msg);

    /**
     * Takes no arguments, so the call itself is the whole result; its failure at 704 carries the
     * usual error pair.
     */
    @Subscribe2(code = 703)
    void onSignFinish();

    @Subscribe2(code = 704)
    void onSignFail(int errorCode, String msg);
    
    @Subscribe2(code = 6022)
    void onQQMobPayFinish(String orderId, String logoUrl, String coins);

    @Subscribe2(code = 6023)
    void onQQMobPayFail(int errorCode, String msg);

    /**
     * This success at 374 takes no arguments. Its failure, at 375, is declared much further down
     * and adds an int freeGiftNum to the error pair.
     */
    @Subscribe2(code = 374)
    void onNoviceTaskListFinish();

    /**
     * The second int is named code, but it is an ordinary runtime argument, unrelated to the
     * annotation's constant 376.
     */
    @Subscribe2(code = 376)
    void onSubmitNoviceTaskFinish(int flag, int code);

    @Subscribe2(code = 377)
    void onSubmitNoviceTaskFail(int errorCode, String msg);

    @Subscribe2(code = 6024)
    void onOneMobPayFinish(String orderId, String logoUrl, String coins);

    @Subscribe2(code = 6025)
    void onOneMobPayFail(int errorCode, String msg);

    /**
     * The interface names the second String logUrl, while the Stub override calls it logoUrl.
     * Parameter names are not part of the signature, so both declare the same method.
     */
    @Subscribe2(code = 6026)
    void onTicketMobPayFinish(String orderId, String logUrl, String coins);

    @Subscribe2(code = 6027)
    void onTicketMobPayFail(int errorCode, String msg);

    @Subscribe2(code = 707)
    void onActivityFinish(ArrayList<AdActivity> list, String prompt);

    @Subscribe2(code = 708)
    void onActivityFail(int errorCode, String msg);

    @Subscribe2(code = 362)
    void onUserInfoModifyFinish();

    @Subscribe2(code = 363)
    void onUserInfoModifyFail(int errorCode, String msg);

    /**
     * Delivers a HashMap, whose iteration order is unspecified. Code reading the entries must not
     * depend on their order.
     */
    @Subscribe2(code = 378)
    void onGetOpenidByQiqiId(HashMap<String, String> openIds);

    @Subscribe2(code = 379)
    void onGetOpenidByQiqiIdFail(int errorCode, String msg);

    /**
     * Passes one list and two counts. Compare this with the two-list delivery at 300, which
     * belongs to the same attention block.
     */
    @Subscribe2(code = 302)
    void onAttentionOnlineListFinish(List<RoomAnchor> attentionList, int totalNum, int onLineNum);

    @Subscribe2(code = 303)
    void onAttentionOnlineListFail(int errorCode, String msg);

    /**
     * This is the only failure here with no parameters. Its code, 734, is eleven above its success
     * at 723, and the failure is declared first.
     */
    @Subscribe2(code = 734)
    void onGetFriendInfoFail();

    @Subscribe2(code = 723)
    void onGetFriendInfo(UserInfoBean bean);

    /**
     * In this block several failures (733, 729, 725) are declared before their successes. Only the
     * Subscribe2 values pair them, not their position in the file.
     */
    @Subscribe2(code = 733)
    void onGetSweepstakeInitFail(int errorCode, String msg);

    /**
     * The first parameter is a boxed Integer, the only boxed scalar parameter in this interface,
     * so it may be null. Unboxing a null, for example by assigning it to an int, throws
     * NullPointerException.
     */
    @Subscribe2(code = 732)
    void onGetSweepstakeInit(Integer nHttpBusiCode, String errorMsg);

    @Subscribe2(code = 730)
    void onGetSweepstakeInfo(SweepstakeInfo info);

    @Subscribe2(code = 731)
    void onGetSweepstakeInfoFail(int errorCode, String msg);

    @Subscribe2(code = 726)
    void onGetAnchorReceiveNums(String sender, int sendNum);

    @Subscribe2(code = 727)
    void onGetAnchorReceiveNumsFail(int errorCode, String msg);

    @Subscribe2(code = 729)
    void onGetAnchorTop3Fail(int errorCode, String msg);

    /**
     * Carries three name/count pairs as six positional arguments alternating String and int. The
     * arity is fixed at three pairs, so a different number of entries cannot be expressed through
     * this signature.
     */
    @Subscribe2(code = 728)
    void onGetAnchorTop3(String name1, int num1, String name2, int num2, String name3, int num3);

    @Subscribe2(code = 725)
    void onGetSweepstakeEnterInfoFail(int errorCode, String msg);

    @Subscribe2(code = 724)
    void onGetSweepstakeEnterInfo(RewardRank rewardRank);

    /**
     * Appends freeGiftNum to the error pair, so this failure still reports a count.
     * onReceiveTaskGiftFail at 391 uses the same three-argument shape.
     */
    @Subscribe2(code = 375)
    void onNoviceTaskListFail(int errorCode, String msg, int freeGiftNum);

    @Subscribe2(code = 390)
    void onReceiveTaskGift(int totalGiftNum);

    @Subscribe2(code = 391)
    void onReceiveTaskGiftFail(int errorCode, String msg, int freeGiftNum);

    /**
     * Takes no arguments; the payload-bearing step of this pair is onGetRPAward at 740.
     */
    @Subscribe2(code = 738)
    void onGetRPTask();

    @Subscribe2(code = 739)
    void onGetRPTaskFail(int errorCode, String msg);

    @Subscribe2(code = 740)
    void onGetRPAward(RedPacketAward redPacketAward);

    @Subscribe2(code = 741)
    void onGetRPAwardFail(int errorCode, String msg);

    @Subscribe2(code = 6028)
    void onOnePayGoodsListFinish(List<PrizeBean> list);

    /**
     * Same extended failure shape as 375 and 391, but the trailing int is named freeFlowerNum.
     */
    @Subscribe2(code = 6029)
    void onOnePayGoodsListFail(int errorCode, String msg, int freeFlowerNum);

    /**
     * Four callbacks share this (long, ArrayList of ConsumeRecordBean) signature: 709, 7091, 7093
     * and 7097. Since the types match, only the method name separates the four kinds of result.
     */
    @Subscribe2(code = 709)
    void onGetFansRank(long fansNum, ArrayList<ConsumeRecordBean> datas);

    @Subscribe2(code = 710)
    void onGetFansRankFail(int errorCode, String msg);

    /**
     * onGetNovicePacks (715) and onGetFinishNovicePacks (717) both deliver a NovicePacksBean, with
     * failures at 716 and 718.
     */
    @Subscribe2(code = 715)
    void onGetNovicePacks(NovicePacksBean novicePacks);

    @Subscribe2(code = 716)
    void onGetNovicePacksFail(int errorCode, String msg);

    @Subscribe2(code = 717)
    void onGetFinishNovicePacks(NovicePacksBean novicePacks);

    @Subscribe2(code = 718)
    void onGetFinishNovicePacksFail(int errorCode, String msg);

    @Subscribe2(code = 711)
    void onGetNobilityInfo(ArrayList<NobleGoodsBean> datas);

    @Subscribe2(code = 712)
    void onGetNobilityInfoFail(int errorCode, String msg);

    @Subscribe2(code = 713)
    void onGetNobilityUpgradeInfo(NobleLevelBean levelInfo);

    @Subscribe2(code = 714)
    void onGetNobilityUpgradeInfoFail(int errorCode, String msg);

    /**
     * Takes five Strings in a fixed order. Because they share one type, swapping any two, whether
     * at the call site or in an override, still compiles but reads the wrong values.
     */
    @Subscribe2(code = 6050)
    void onWeixinPayFinish(String orderId, String appId, String partnerId, String prepayId, String packageValue);

    @Subscribe2(code = 6051)
    void onWeixinPayFail(int errorCode, String msg);
    
    @Subscribe2(code = 6032)
    void onNobleMobPayFinish(String orderId, String logoUrl, String coins);

    @Subscribe2(code = 6033)
    void onNobleMobPayFail(int errorCode, String msg);

    /**
     * Takes three Strings like the 6020 family, but the second and third are totalPrice and
     * qmCode, not a URL and coins.
     */
    @Subscribe2(code = 6061)
    void onStarCrowdFundingPayFinish(String orderId, String totalPrice, String qmCode);

    @Subscribe2(code = 6062)
    void onStarCrowdFundingPayFail(int errorCode, String msg);

    /**
     * Only a success is declared for 736; no method here carries code 737.
     */
    @Subscribe2(code = 736)
    void onGetMoreInfoFinish();

    @Subscribe2(code = 3600)
    void onJuFanUserInfoFinish(ArrayList<HeadImages> datas);

    @Subscribe2(code = 3601)
    void onJuFanUserInfoFail(int errorCode, String msg);

    /**
     * The block from 768 to 787 is made of consecutive success/failure pairs. Codes 778, 779, 784
     * and 785 are not used in this interface.
     */
    @Subscribe2(code = 768)
    void onGetSuperRPAuthcode(int authCode);

    @Subscribe2(code = 769)
    void onGetSuperRPAuthcodeFail(int errorCode, String msg);

    /**
     * Several successes in this block pass an int named nBusicode. The interface gives its values
     * no meaning, so any interpretation belongs to whoever implements or produces the callback.
     */
    @Subscribe2(code = 770)
    void onSendSuperRPBindRaw(int nBusicode);

    @Subscribe2(code = 771)
    void onSendSuperRPBindRawFail(int errorCode, String msg);

    @Subscribe2(code = 772)
    void onSendSuperRPOpen(RedPacketResult redPacketResult, int nBusicode);

    @Subscribe2(code = 773)
    void onSendSuperRPOpenFail(int errorCode, String msg);

    /**
     * Success here carries an int and a String rather than a bean; needMonkey comes first.
     */
    @Subscribe2(code = 774)
    void onSendSuperRPAdd(int needMonkey, String data);

    @Subscribe2(code = 775)
    void onSendSuperRPAddFail(int errorCode, String msg);

    @Subscribe2(code = 776)
    void onSendSuperRPSaveMonkey(int nBusicode);

    @Subscribe2(code = 777)
    void onSendSuperRPSaveMonkeyFail(int errorCode, String msg);

    @Subscribe2(code = 780)
    void onGetSuperRPRankList(ArrayList<RedPacket> datas, int nBusicode);

    @Subscribe2(code = 781)
    void onGetSuperRPRankListFail(int errorCode, String msg);

    /**
     * Like 786, this success takes no arguments and signals completion only.
     */
    @Subscribe2(code = 782)
    void onGetSuperRPAxestatus();

    @Subscribe2(code = 783)
    void onGetSuperRPAxestatusFail(int errorCode, String msg);

    @Subscribe2(code = 786)
    void onGetSuperRPInfo();

    @Subscribe2(code = 787)
    void onGetSuperRPInfoFail(int errorCode, String msg);

    /**
     * Codes 791 to 796 form three consecutive pairs. The last two successes pass only an nBusicode
     * int.
     */
    @Subscribe2(code = 791)
    void onGetGoldBearInitInfoFinish(GoldBearInit goldBear);

    @Subscribe2(code = 792)
    void onGetGoldBearInitInfoFail(int errorCode, String msg);

    @Subscribe2(code = 793)
    void onGetGoldBearFinish(int nBusicode);

    @Subscribe2(code = 794)
    void onGetGoldBearFail(int errorCode, String msg);

    @Subscribe2(code = 795)
    void onGoldBearBuyFinish(int nBusicode);

    @Subscribe2(code = 796)
    void onGoldBearBuyFail(int errorCode, String msg);

    @Subscribe2(code = 802)
    void onPrivilegeFace(ArrayList<PrivilegeFaceBean> datas);

    @Subscribe2(code = 803)
    void onPrivilegeFaceFail(int errorCode, String msg);

    @Subscribe2(code = 818)
    void onGetFirstPayInfo(ActivityBean data);

    @Subscribe2(code = 819)
    void onGetFirstPayInfoFail(int errorCode, String msg);

    /**
     * Success 7095 and failure 7106 are eleven apart, the same gap as 7091/7102 and 7093/7104. The
     * pair 7097/7098 in that range is only one apart.
     */
    @Subscribe2(code = 7095)
    void onGetRankRoom(ArrayList<Integer> roomIds);

    @Subscribe2(code = 7106)
    void onGetRankRoomFail(int errorCode, String msg);

    /**
     * The block from 756 to 767 pairs each success with the next code up, although the
     * declarations are not in code order.
     */
    @Subscribe2(code = 756)
    void onGetGuardianLevelInfo(ArrayList<LevelPriceBean> dataList);

    @Subscribe2(code = 757)
    void onGetGuardianLevelInfoFail(int errorCode, String msg);

    @Subscribe2(code = 758)
    void onOpenGuardian();

    @Subscribe2(code = 759)
    void onOpenGuardianFail(int errorCode, String msg);

    @Subscribe2(code = 762)
    void onGuardNicknameModify();

    @Subscribe2(code = 763)
    void onGuardNicknameModifyFail(int errorCode, String msg);

    /**
     * A boolean precedes the GuardInfo list, so this signature differs from the refresh at 766,
     * which passes only a List.
     */
    @Subscribe2(code = 764)
    void onGetAnchorGuardList(boolean bLogin, ArrayList<GuardInfo> dataList);

    @Subscribe2(code = 765)
    void onGetAnchorGuardListFail(int errorCode, String msg);

    /**
     * The declared type is List, not ArrayList as at 764. Casting the argument to ArrayList is
     * therefore not guaranteed to succeed.
     */
    @Subscribe2(code = 766)
    void onFlushAnchorGuardList(List<GuardInfo> datas);

    @Subscribe2(code = 767)
    void onFlushAnchorGuardListFail(int errorCode, String msg);

    @Subscribe2(code = 760)
    void onGetGuardAnchorList();

    @Subscribe2(code = 761)
    void onGetGuardAnchorListFail(int errorCode, String msg);

    /**
     * The parameter is named commonResult, but its type is SecretPhotoBean. The CommonResult type
     * is the payload delivered at 824.
     */
    @Subscribe2(code = 822)
    void onGetAnchorPrivatePhoto(SecretPhotoBean commonResult);

    @Subscribe2(code = 823)
    void onGetAnchorPrivatePhotoFail(int errorCode, String msg);

    @Subscribe2(code = 824)
    void onGetSeeAnchorPrivatePhoto(CommonResult commonResult);

    @Subscribe2(code = 825)
    void onGetSeeAnchorPrivatePhotoFail(int errorCode, String msg);

    @Subscribe2(code = 820)
    void onGetFansGroupList(FansGroupBean2 fansGroup);

    @Subscribe2(code = 821)
    void onGetFansGroupListFail(int errorCode, String msg);

    /**
     * Passes an award bean together with an nBusicode int, the same bean-plus-int shape as 772.
     */
    @Subscribe2(code = 826)
    void onGetFansGroupLevelAward(FansGroupLevelAwardBean fansGroupLevelAwardBean, int nBusicode);

    @Subscribe2(code = 827)
    void onGetFansGroupLevelAwardFail(int errorCode, String msg);

    /**
     * The long comes first, then the list. The name of the long varies across the four shared
     * signatures (fansNum, myGrade, fiery), but its type and position do not.
     */
    @Subscribe2(code = 7091)
    void onGetFansRankDay(long myGrade, ArrayList<ConsumeRecordBean> datas);

    @Subscribe2(code = 7102)
    void onGetFansRankDayFail(int errorCode, String msg);

    @Subscribe2(code = 7093)
    void onGetAnchorRank(long myGrade, ArrayList<ConsumeRecordBean> datas);

    @Subscribe2(code = 7104)
    void onGetAnchorRankFail(int errorCode, String msg);

    @Subscribe2(code = 7097)
    void onGetFansRankFieryDay(long fiery, ArrayList<ConsumeRecordBean> datas);

    @Subscribe2(code = 7098)
    void onGetFansRankFieryDayFail(int errorCode, String msg);

    @Subscribe2(code = 804)
    void onSendGoodsSuccess(PenInfo penMsgBean);

    @Subscribe2(code = 805)
    void onSendGoodsFail(int errorCode, String msg);

    /**
     * The QMengDevice parameter is named tcpSendMsg, in both the interface and the Stub.
     */
    @Subscribe2(code = 835)
    void onGetQMengDevicesState(QMengDevice tcpSendMsg);

    @Subscribe2(code = 836)
    void onGetQMengDevicesStateFail(int errorCode, String msg);

    /**
     * Codes 837 to 848 are declared out of numeric order (839, 843, 841, 837, 847). Each success
     * is still paired with the code one above it.
     */
    @Subscribe2(code = 839)
    void onGetLuckyDrawCountdownTime(BalloonCountdown balloonCountdown);

    @Subscribe2(code = 840)
    void onGetLuckyDrawCountdownTimeFail(int errorCode, String msg);

    @Subscribe2(code = 843)
    void onSendMoneyFinish(LuckyDrawSendBean luckyDrawSendBean);

    @Subscribe2(code = 844)
    void onSendMoneyFail(int errorCode, String msg);

    @Subscribe2(code = 841)
    void onGetLuckyDrawRankFinish(ArrayList<LuckyDrawRankBean> datas);

    @Subscribe2(code = 842)
    void onGetLuckyDrawRankFail(int errorCode, String msg);

    @Subscribe2(code = 837)
    void onGetRecommendAnchor(ArrayList<AnchorSimple> datas);

    @Subscribe2(code = 838)
    void onGetRecommendAnchorFail(int errorCode, String msg);

    @Subscribe2(code = 847)
    void onGetDragonRedPage(ArrayList<DragonRedPageItem> datas);

    @Subscribe2(code = 848)
    void onGetDragonRedPageFail(int errorCode, String msg);

    /**
     * The success name spells LuckDraw and the failure spells LuckyDraw. An override must copy
     * each spelling exactly.
     */
    @Subscribe2(code = 861)
    void onGetLuckDrawUpdatedSuccess(LuckyDrawUpdate luckyDrawUpdate);

    @Subscribe2(code = 862)
    void onGetLuckyDrawUpdatedFail(int errorCode, String msg);

    /**
     * TicketInfo is also the payload of onGetUserMoney at 933, so the type alone does not show
     * which request answered.
     */
    @Subscribe2(code = 961)
    void onFriendGetGiftCerti(TicketInfo ticketInfo);

    @Subscribe2(code = 962)
    void onFriendGetGiftCertiFail(int errorCode, String msg);

    /**
     * The callbacks at 963 and 877 end with the same two int totals but differ in list element
     * type: OrderAnchorBean versus OrderUserBean.
     */
    @Subscribe2(code = 963)
    void onGetFriendOrderByUser(List<OrderAnchorBean> beans, int nUserTotalCount, int nAnchorTotalCount);

    @Subscribe2(code = 964)
    void onGetFriendOrderByUserFail(int errorCode, String msg);

    @Subscribe2(code = 877)
    void onGetFriendOrderByAnchor(List<OrderUserBean> beans, int nUserTotalCount, int nAnchorTotalCount);

    @Subscribe2(code = 878)
    void onGetFriendOrderByAnchorFail(int errorCode, String msg);

    /**
     * The success path itself carries a boolean. Receiving this call therefore does not by itself
     * mean the boolean is true.
     */
    @Subscribe2(code = 879)
    void onEvaluateFriendOrderSuccess(boolean success, String orderId);

    @Subscribe2(code = 880)
    void onEvaluateFriendOrderFail(int errorCode, String msg);

    /**
     * The pairs 925/926, 927/928 and 957/958 are interleaved in declaration order. Success 957 and
     * failure 958 are separated by the 925–928 declarations.
     */
    @Subscribe2(code = 925)
    void onGetFriendsAnchorInfo(AnchorDetail anchorDetail);

    @Subscribe2(code = 957)
    void onGetAnchorVoiceListSuccess(ArrayList<VoiceInfo> datas);

    @Subscribe2(code = 926)
    void onGetFriendsAnchorInfoFail(int errorCode, String msg);

    /**
     * Three ints follow the list: nCount, nCurrentPage and nTotalNum. Sharing one type, they are
     * told apart only by position.
     */
    @Subscribe2(code = 927)
    void onGetCommentList(ArrayList<ChatMessage> datas, int nCount, int nCurrentPage, int nTotalNum);

    @Subscribe2(code = 928)
    void onGetCommentListFail(int errorCode, String msg);

    @Subscribe2(code = 958)
    void onGetAnchorVoiceListFail(int errorCode, String msg);

    @Subscribe2(code = 871)
    void onGetFriendToken();

    @Subscribe2(code = 872)
    void onGetFriendTokenFail(int errorCode, String msg);

    @Subscribe2(code = 881)
    void onGetFriendGiftList(ArrayList<GoodsBean> datas);

    @Subscribe2(code = 882)
    void onGetFriendGiftListFail(int errorCode, String msg);

    @Subscribe2(code = 883)
    void onGetFriendGiftMsg();

    @Subscribe2(code = 884)
    void onGetFriendGiftMsgFail(int errorCode, String msg);

    /**
     * Passes an int status before the orderId String; the later delete callbacks at 913 and 915
     * pass only the status.
     */
    @Subscribe2(code = 929)
    void onSubmitOrderSuccess(int status, String orderId);

    @Subscribe2(code = 930)
    void onSubmitOrderFail(int errorCode, String msg);

    @Subscribe2(code = 931)
    void onGetAnchorOccupied(ArrayList<String> datas);

    @Subscribe2(code = 932)
    void onGetAnchorOccupiedFail(int errorCode, String msg);

    @Subscribe2(code = 933)
    void onGetUserMoney(TicketInfo info);

    @Subscribe2(code = 934)
    void onGetUserMoneyFail(int errorCode, String msg);

    @Subscribe2(code = 935)
    void onIdentifyCode();

    @Subscribe2(code = 936)
    void onIdentifyCodeFail(int errorCode, String msg);

    @Subscribe2(code = 913)
    void onDelAnchorOrderSuccess(int status);

    @Subscribe2(code = 914)
    void onDelAnchorOrderFail(int errorCode, String msg);

    @Subscribe2(code = 915)
    void onDelUserOrderSuccess(int status);

    @Subscribe2(code = 916)
    void onDelUserOrderFail(int errorCode, String msg);

    @Subscribe2(code = 917)
    void onFriendPayedUserListSuccess(ArrayList<FriendTimeRemain> datas);

    @Subscribe2(code = 918)
    void onFriendPayedUserListFail(int errorCode, String msg);

    /**
     * These two begin with "to" rather than "on". Overrides must keep that prefix exactly.
     */
    @Subscribe2(code = 885)
    void toRealNameSuccess(int status);

    @Subscribe2(code = 886)
    void toRealNameFail(int errorCode, String msg);

    /**
     * Takes four int parameters in a row, so only their order separates status, the two scope
     * bounds and applyFriendCount.
     */
    @Subscribe2(code = 887)
    void onGetFriendApplyState(int status, int applyScopeMin, int applyScopeMax, int applyFriendCount);

    @Subscribe2(code = 888)
    void onGetFriendApplyStateFail(int errorCode, String msg);

    @Subscribe2(code = 939)
    void onGetMyGift(CallStatistics callStatistics);

    @Subscribe2(code = 940)
    void onGetMyGiftFail(int errorCode, String msg);

    /**
     * Uses four-digit codes 1122 and 1123, while the callbacks around it sit in the 900s.
     */
    @Subscribe2(code = 1122)
    void onSubmitCoverSuccess();

    @Subscribe2(code = 1123)
    void onSubmitCoverFail(int errorCode, String msg);

    @Subscribe2(code = 941)
    void onGetAnchorCoverSuccess(AnchorAuditInfo anchorAuditInfo);

    @Subscribe2(code = 942)
    void onGetAnchorCoverFail(int errorCode, String msg);

    @Subscribe2(code = 937)
    void onBindPhoneSuccess();

    @Subscribe2(code = 938)
    void onBindPhoneFail(int errorCode, String msg);

    /**
     * The success is onGetPhoneSuccess, but the failure is onGetPhoneNumFail. Only the codes 951
     * and 952 tie the two together.
     */
    @Subscribe2(code = 951)
    void onGetPhoneSuccess(String phone);

    @Subscribe2(code = 952)
    void onGetPhoneNumFail(int errorCode, String msg);

    @Subscribe2(code = 901)
    void onCommitAnchorVoiceSuccess(int nStatus);

    @Subscribe2(code = 902)
    void onCommitAnchorVoiceFail(int errorCode, String msg);

    /**
     * Stub is a concrete class, so it must override every abstract method of the interface.
     * Because of that, adding a method to the interface requires a matching empty override here,
     * or Stub stops compiling. As a member of an interface it is implicitly public and static, so
     * it can be instantiated or extended without an outer instance.
     */
    class Stub extends Binder implements ResultCallback {

        /**
         * Satisfies IInterface. Returning this works only because Stub extends Binder, which is
         * itself an IBinder.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The Stub's parameter names need not match the interface. Java matches an override by its
         * parameter types alone, so a different name never changes which argument arrives.
         */
        @Override
		public void onAttentionListFinish(List<RoomAnchor> attentionList, List<RoomAnchor> onlineList,int totalNum, int onLineNum) {

		}

		@Override
		public void onAttentionListFail(int errorCode, String msg) {

		}

		@Override
		public void onAttentionFinish(String nickName) {

		}

		@Override
		public void onAttentionFail(int errorCode, String msg) {

		}

		@Override
		public void onCancleAttentionFinish(String nickName) {

		}

		@Override
		public void onCancleAttentionFail(int errorCode, String msg) {

		}

		@Override
		public void onFavoriteListFinish(List<RoomInfo2> favoriteList, int totalNum, int onLineNum) {

		}

		@Override
		public void onFavoriteListFail(int errorCode, String msg) {

		}

		@Override
		public void onFavoriteFinish(String nickName) {

		}

		@Override
		public void onFavoriteFail(int errorCode, String msg) {

		}

		@Override
		public void onCancleFavoriteFinish(String nickName) {

		}

		@Override
		public void onCancleFavoriteFail(int errorCode, String msg) {

		}

		@Override
		public void onThirdLoginFinish(UserInfo2 userInfo) {

		}

		@Override
		public void onThirdLoginFail(int errorCode, String msg) {

		}

		@Override
		public void onGiftListFinish(LinkedHashMap<String, ArrayList<ChatUser>> list, String giftUrl) {

		}

		@Override
		public void onGiftListFail(int errorCode, String msg) {

		}

		@Override
		public void onFavoriteStateFail(int errorCode, String msg) {

		}

		/**
		 * The second parameter is named anchorPrivateInfo here and nickName in the interface; it
		 * is the same String argument, bound by position.
		 */
		@Override
		public void onAttentionStateFinish(boolean attentionState, String anchorPrivateInfo) {

		}

		@Override
		public void onAttentionStateFail(int errorCode, String msg) {

		}

		@Override
		public void onUserInfoFinish(UserInfo2 userInfo) {

		}

		@Override
		public void onUserInfoFail(int errorCode, String msg) {

		}

		@Override
		public void onOtherUserInfoFinish(UserInfo2 userInfo) {

		}

		@Override
		public void onOtherUserInfoFail(int errorCode, String msg) {

		}

        /**
         * This override repeats the interface's Subscribe2 code. Java does not inherit annotations
         * on methods, so an annotation on the interface declaration is absent from this override's
         * Method. A subclass that overrides the method again carries no Subscribe2 unless it
         * declares one itself.
         */
        @Override
        @Subscribe2(code = 3600)
        public void onJuFanUserInfoFinish(ArrayList<HeadImages> datas) {

        }

        @Override
        @Subscribe2(code = 3601)
        public void onJuFanUserInfoFail(int errorCode, String msg) {

        }

		@Override
		public void onAnchorInfoFinish(AnchorInfo3 anchorInfo3) {

		}

		@Override
		public void onAnchorInfoFail(int errorCode, String msg) {

		}

        @Override
        public void onAnchorGroupInfoFinish(ArrayList<FansGroupBean> items) {

        }

        @Override
        public void onAnchorGroupInfoFail(int errorCode, String msg) {

        }

        @Override
        public void onMyMoneyFinish(String goldCoin, String diamond) {

        }

        @Override
        public void onMyMoneyFail(int errorCode, String msg) {

        }

        @Override
        public void onMobPayFinish(String orderId, String logoUrl, String coins) {

        }

        @Override
        public void onMobPayFail(int errorCode, String msg) {

        }

        @Override
        public void onOrderStateFinish(int state) {

        }

        @Override
        public void onOrderStateFail(int errorCode, String msg) {

        }

        @Override
        public void onPayListFinish(ArrayList<PairBean> list) {

        }

        @Override
        public void onPayListFail(int errorCode, String msg) {

        }

        @Override
        public void OnNoticeListFinish(ArrayList<MessageGroup> list, String prompt) {

        }

        @Override
        public void OnNoticeListFail(int errorCode, String msg) {

        }

        @Override
        public void onAnchorRoomInfoFinish(AnchorInfo3 anchorInfo3) {

        }

        @Override
        public void onAnchorRoomInfoFail(int errorCode, String msg) {

        }

        @Override
        public void onPackageGiftListFinish(ArrayList<ExpiringGoodsBean> list) {

        }

        @Override
        public void onPackageGiftListFail(int errorCode, String msg) {

        }

        @Override
        public void onSignListFinish(List<DailyGoods> list, int dayNum) {

        }

        @Override
        public void onSignListFail(int errorCode, String msg) {

        }

        @Override
        public void onSignStateFinish(List<DailyGoods> list, int dayNum) {

        }

        @Override
        public void onSignStateFail(int errorCode, String msg) {

        }

        @Override
        public void onSignFinish() {

        }

        @Override
        public void onSignFail(int errorCode, String msg) {

        }
        
        @Override
        public void onQQMobPayFinish(String orderId, String logoUrl, String coins) {

        }

        @Override
        public void onQQMobPayFail(int errorCode, String msg) {
        	
        }

        @Override
        public void onNoviceTaskListFinish() {

        }

        @Override
        public void onSubmitNoviceTaskFinish(int flag, int code) {

        }

        @Override
        public void onSubmitNoviceTaskFail(int errorCode, String msg) {

        }

        @Override
        public void onOneMobPayFinish(String orderId, String logoUrl, String coins) {

        }

        @Override
        public void onOneMobPayFail(int errorCode, String msg) {

        }

        /**
         * Named logoUrl here but logUrl in the interface. The names differ, but the types match,
         * so this is still the override.
         */
        @Override
        public void onTicketMobPayFinish(String orderId, String logoUrl, String coins) {

        }

        @Override
        public void onTicketMobPayFail(int errorCode, String msg) {

        }

        @Override
        public void onActivityFinish(ArrayList<AdActivity> list, String prompt) {

        }

        @Override
        public void onActivityFail(int errorCode, String msg) {

        }

        @Override
        public void onUserInfoModifyFinish() {

        }

        @Override
        public void onUserInfoModifyFail(int errorCode, String msg) {

        }

        @Override
        public void onGetOpenidByQiqiId(HashMap<String, String> openIds) {

        }

        @Override
        public void onGetOpenidByQiqiIdFail(int errorCode, String msg) {

        }

        /**
         * Repeats code 6028 and renames the list parameter to beanList; the element type is still
         * PrizeBean.
         */
        @Override
        @Subscribe2(code = 6028)
        public void onOnePayGoodsListFinish(List<PrizeBean> beanList) {

        }

        @Override
        @Subscribe2(code = 6029)
        public void onOnePayGoodsListFail(int errorCode, String msg, int freeFlowerNum) {

        }

        @Override
        public void onGetFansRank(long fansNum, ArrayList<ConsumeRecordBean> datas) {

        }

        @Override
        public void onGetFansRankFail(int errorCode, String msg) {

        }

        /**
         * Only some Stub overrides repeat Subscribe2, as this one does with 716. Its neighbours at
         * 1089 and 1094 carry no annotation on their Stub versions.
         */
        @Override
        @Subscribe2(code = 716)
        public void onGetNovicePacksFail(int errorCode, String msg) {

        }

        @Override
        public void onGetFinishNovicePacks(NovicePacksBean novicePacks) {

        }

        @Override
        public void onAnchorPicInfoFinish(AnchorInfo3 anchorInfo3) {

        }

        @Override
        public void onGetFinishNovicePacksFail(int errorCode, String msg) {

        }

        @Override
        public void onGetNobilityInfo(ArrayList<NobleGoodsBean> datas) {

        }

        @Override
        public void onGetNobilityInfoFail(int errorCode, String msg) {

        }

        @Override
        public void onGetNobilityUpgradeInfo(NobleLevelBean levelInfo) {

        }

        @Override
        public void onGetNobilityUpgradeInfoFail(int errorCode, String msg) {

        }

        @Override
        @Subscribe2(code = 2013)
        public void onAnchorPicInfoFail(int errorCode, String msg) {

        }

        @Override
        @Subscribe2(code = 6050)
        public void onWeixinPayFinish(String orderId, String appId, String partnerId, String prepayId, String packageValue) {

        }

        @Override
        @Subscribe2(code = 6051)
        public void onWeixinPayFail(int errorCode, String msg) {

        }

        @Override
        @Subscribe2(code = 6032)
        public void onNobleMobPayFinish(String orderId, String logoUrl, String coins) {

        }

        @Override
        @Subscribe2(code = 6033)
        public void onNobleMobPayFail(int errorCode, String msg) {

        }

        @Override
        @Subscribe2(code = 715)
        public void onGetNovicePacks(NovicePacksBean novicePacks) {

        }

        @Override
        public void onGetRPTask() {

        }

        @Override
        public void onGetRPTaskFail(int errorCode, String msg) {

        }

        @Override
        public void onGetRPAwardFail(int errorCode, String msg) {

        }

        @Override
        @Subscribe2(code = 740)
        public void onGetRPAward(RedPacketAward redPacketAward) {

        }

        @Override
        public void onReceiveTaskGift(int totalGiftNum) {

        }

        @Override
        public void onReceiveTaskGiftFail(int errorCode, String msg, int freeGiftNum) {

        }

        /**
         * Repeats 375 and keeps the trailing freeGiftNum int, so an override must accept three
         * arguments, not the usual two.
         */
        @Override
        @Subscribe2(code = 375)
        public void onNoviceTaskListFail(int errorCode, String msg, int freeGiftNum) {

        }

        @Override
        @Subscribe2(code = 724)
        public void onGetSweepstakeEnterInfo(RewardRank rewardRank) {

        }

        @Override
        @Subscribe2(code = 725)
        public void onGetSweepstakeEnterInfoFail(int errorCode, String msg) {

        }

        @Override
        @Subscribe2(code = 730)
        public void onGetSweepstakeInfo(SweepstakeInfo info) {

        }

        @Override
        @Subscribe2(code = 731)
        public void onGetSweepstakeInfoFail(int errorCode, String msg) {

        }

        @Override
        @Subscribe2(code = 726)
        public void onGetAnchorReceiveNums(String sender, int sendNum) {

        }

        @Override
        @Subscribe2(code = 727)
        public void onGetAnchorReceiveNumsFail(int errorCode, String msg) {

        }

        @Override
        @Subscribe2(code = 728)
        public void onGetAnchorTop3(String name1, int num1, String name2, int num2, String name3, int num3) {

        }

        @Override
        @Subscribe2(code = 729)
        public void onGetAnchorTop3Fail(int errorCode, String msg) {

        }

        /**
         * Keeps the boxed Integer from the interface. Declaring int here instead would not compile
         * as an override.
         */
        @Override
        @Subscribe2(code = 732)
        public void onGetSweepstakeInit(Integer nHttpBusiCode, String errorMsg) {

        }

        @Override
        @Subscribe2(code = 733)
        public void onGetSweepstakeInitFail(int errorCode, String msg) {

        }

        /**
         * Parameter names differ from the interface. The second int here, onLineNum, is the
         * argument the interface calls totalNum, and the third, size, is the interface's
         * onLineNum. Arguments bind by position, so a subclass keeping these names must read them
         * with that mapping.
         */
        @Override
        public void onAttentionOnlineListFinish(List<RoomAnchor> anchorList, int onLineNum, int size) {

        }

        @Override
        public void onAttentionOnlineListFail(int errorCode, String msg) {

        }

        /**
         * The UserInfoBean parameter is named datas here and bean in the interface.
         */
        @Override
        @Subscribe2(code = 723)
        public void onGetFriendInfo(UserInfoBean datas) {

        }

        /**
         * Repeats code 734 for the only no-argument failure. An override must also take no
         * parameters, or it declares a new method.
         */
        @Override
        @Subscribe2(code = 734)
        public void onGetFriendInfoFail() {

        }

        @Override
        public void onGetFansRankDay(long myGrade, ArrayList<ConsumeRecordBean> datas) {

        }

        @Override
        public void onGetFansRankDayFail(int errorCode, String msg) {

        }

        @Override
        public void onGetAnchorRank(long myGrade, ArrayList<ConsumeRecordBean> datas) {

        }

        @Override
        public void onGetAnchorRankFail(int errorCode, String msg) {

        }

        @Override
        public void onGetRankRoom(ArrayList<Integer> roomIds) {

        }

        @Override
        public void onGetRankRoomFail(int errorCode, String msg) {

        }

        @Override
        public void onGetGuardianLevelInfo(ArrayList<LevelPriceBean> dataList) {

        }

        @Override
        public void onGetGuardianLevelInfoFail(int errorCode, String msg) {

        }

        @Override
        public void onOpenGuardian() {

        }

        @Override
        public void onOpenGuardianFail(int errorCode, String msg) {

        }

        @Override
        @Subscribe2(code = 762)
        public void onGuardNicknameModify() {

        }

        @Override
        @Subscribe2(code = 763)
        public void onGuardNicknameModifyFail(int errorCode, String msg) {

        }

        @Override
        @Subscribe2(code = 764)
        public void onGetAnchorGuardList(boolean bLogin, ArrayList<GuardInfo> dataList) {

        }

        @Override
        @Subscribe2(code = 765)
        public void onGetAnchorGuardListFail(int errorCode, String msg) {

        }

        @Override
        @Subscribe2(code = 766)
        public void onFlushAnchorGuardList(List<GuardInfo> datas) {

        }

        @Override
        @Subscribe2(code = 767)
        public void onFlushAnchorGuardListFail(int errorCode, String msg) {

        }

        @Override
        @Subscribe2(code = 760)
        public void onGetGuardAnchorList() {

        }

        @Override
        @Subscribe2(code = 761)
        public void onGetGuardAnchorListFail(int errorCode, String msg) {

        }

        /**
         * The names differ from the interface: anchorPrivateInfo is its fansGroupCode, and flag is
         * its favoutFansGroupIcon. Each binds by position.
         */
        @Override
        public void onFavoriteStateFinish(boolean favoriteState, String anchorPrivateInfo, boolean flag) {

        }

        @Override
        public void onStarCrowdFundingPayFinish(String orderId, String totalPrice, String qmCode) {

        }

        @Override
        public void onStarCrowdFundingPayFail(int errorCode, String msg) {

        }

        @Override
        public void onGetMoreInfoFinish() {

        }

        @Override
        public void onGetSuperRPAuthcode(int authCode) {

        }

        @Override
        public void onGetSuperRPAuthcodeFail(int errorCode, String msg) {

        }

        @Override
        public void onSendSuperRPBindRaw(int nBusicode) {

        }

        @Override
        public void onSendSuperRPBindRawFail(int errorCode, String msg) {

        }

        @Override
        public void onSendSuperRPOpen(RedPacketResult redPacketResult, int nBusicode) {

        }

        @Override
        public void onSendSuperRPOpenFail(int errorCode, String msg) {

        }

        @Override
        public void onSendSuperRPAdd(int needMonkey, String data) {

        }

        @Override
        public void onSendSuperRPAddFail(int errorCode, String msg) {

        }

        @Override
        public void onSendSuperRPSaveMonkey(int nBusicode) {

        }

        @Override
        public void onSendSuperRPSaveMonkeyFail(int errorCode, String msg) {

        }

        /**
         * Repeats 780. The later super-packet overrides from 1413 to 1458 have no annotation on
         * their Stub versions.
         */
        @Override
        @Subscribe2(code = 780)
        public void onGetSuperRPRankList(ArrayList<RedPacket> datas, int nBusicode) {

        }

        @Override
        @Subscribe2(code = 781)
        public void onGetSuperRPRankListFail(int errorCode, String msg) {

        }

        @Override
        public void onGetSuperRPAxestatus() {

        }

        @Override
        public void onGetSuperRPAxestatusFail(int errorCode, String msg) {

        }

        @Override
        @Subscribe2(code = 786)
        public void onGetSuperRPInfo() {

        }

        @Override
        @Subscribe2(code = 787)
        public void onGetSuperRPInfoFail(int errorCode, String msg) {

        }

        @Override
        public void onGetGoldBearInitInfoFinish(GoldBearInit goldBear) {

        }

        @Override
        public void onGetGoldBearInitInfoFail(int errorCode, String msg) {

        }

        @Override
        public void onGetGoldBearFinish(int nBusicode) {

        }

        @Override
        public void onGetGoldBearFail(int errorCode, String msg) {

        }

        @Override
        public void onGoldBearBuyFinish(int nBusicode) {

        }

        @Override
        public void onGoldBearBuyFail(int errorCode, String msg) {

        }

        @Override
        public void onPrivilegeFace(ArrayList<PrivilegeFaceBean> datas) {

        }

        @Override
        public void onPrivilegeFaceFail(int errorCode, String msg) {

        }

        @Override
        public void onGetFirstPayInfo(ActivityBean data) {

        }

        @Override
        public void onGetFirstPayInfoFail(int errorCode, String msg) {

        }

        /**
         * The parameter is named secretPhotoBean here, while the interface calls the same
         * SecretPhotoBean argument commonResult.
         */
        @Override
        @Subscribe2(code = 822)
        public void onGetAnchorPrivatePhoto(SecretPhotoBean secretPhotoBean) {

        }

        @Override
        @Subscribe2(code = 823)
        public void onGetAnchorPrivatePhotoFail(int errorCode, String msg) {

        }

        @Override
        @Subscribe2(code = 824)
        public void onGetSeeAnchorPrivatePhoto(CommonResult commonResult) {

        }

        @Override
        @Subscribe2(code = 825)
        public void onGetSeeAnchorPrivatePhotoFail(int errorCode, String msg) {

        }

        @Override
        public void onGetFansGroupList(FansGroupBean2 fansGroup) {

        }

        @Override
        public void onGetFansGroupListFail(int errorCode, String msg) {

        }

        @Override
        public void onGetFansGroupLevelAward(FansGroupLevelAwardBean fansGroupLevelAwardBean, int nBusicode) {

        }

        @Override
        public void onGetFansGroupLevelAwardFail(int errorCode, String msg) {

        }

        @Override
        public void onGetFansRankFieryDay(long fiery, ArrayList<ConsumeRecordBean> datas) {

        }

        @Override
        public void onGetFansRankFieryDayFail(int errorCode, String msg) {

        }

        @Override
        public void onSendGoodsSuccess(PenInfo penMsgBean) {

        }

        @Override
        public void onSendGoodsFail(int errorCode, String msg) {

        }

        /**
         * Keeps the interface's parameter name tcpSendMsg for the QMengDevice argument.
         */
        @Override
        public void onGetQMengDevicesState(QMengDevice tcpSendMsg) {

        }

        @Override
        public void onGetQMengDevicesStateFail(int errorCode, String msg) {

        }

        @Override
        public void onGetRecommendAnchor(ArrayList<AnchorSimple> datas) {

        }

        @Override
        public void onGetRecommendAnchorFail(int errorCode, String msg) {

        }

        @Override
        public void onGetDragonRedPage(ArrayList<DragonRedPageItem> datas) {

        }

        @Override
        public void onGetDragonRedPageFail(int errorCode, String msg) {

        }

        @Override
        public void onGetLuckyDrawCountdownTime(BalloonCountdown balloonCountdown) {

        }

        @Override
        public void onGetLuckyDrawCountdownTimeFail(int errorCode, String msg) {

        }

        @Override
        public void onSendMoneyFinish(LuckyDrawSendBean luckyDrawSendBean) {

        }

        @Override
        public void onSendMoneyFail(int errorCode, String msg) {

        }

        @Override
        public void onGetLuckyDrawRankFinish(ArrayList<LuckyDrawRankBean> datas) {

        }

        @Override
        public void onGetLuckyDrawRankFail(int errorCode, String msg) {

        }

        /**
         * Must keep the LuckDraw spelling to override the interface method. The failure override
         * below uses LuckyDraw.
         */
        @Override
        public void onGetLuckDrawUpdatedSuccess(LuckyDrawUpdate luckyDrawUpdate) {

        }

        @Override
        public void onGetLuckyDrawUpdatedFail(int errorCode, String msg) {

        }

        @Override
        public void onFriendGetGiftCerti(TicketInfo ticketInfo) {

        }

        @Override
        public void onFriendGetGiftCertiFail(int errorCode, String msg) {

        }

        @Override
        public void onGetFriendOrderByUser(List<OrderAnchorBean> beans, int nUserTotalCount, int nAnchorTotalCount) {

        }

        @Override
        public void onGetFriendOrderByUserFail(int errorCode, String msg) {

        }

        @Override
        public void onGetFriendOrderByAnchor(List<OrderUserBean> beans, int nUserTotalCount, int nAnchorTotalCount) {

        }

        @Override
        public void onGetFriendOrderByAnchorFail(int errorCode, String msg) {

        }

        @Override
        public void onEvaluateFriendOrderSuccess(boolean success, String orderId) {

        }

        @Override
        public void onEvaluateFriendOrderFail(int errorCode, String msg) {

        }

        /**
         * The empty bodies mean a Stub subclass that forgets to override a success still compiles,
         * and the result is simply ignored when delivered.
         */
        @Override
        public void onGetFriendsAnchorInfo(AnchorDetail anchorDetail) {

        }

        @Override
        public void onGetAnchorVoiceListSuccess(ArrayList<VoiceInfo> datas) {

        }

        @Override
        public void onGetFriendsAnchorInfoFail(int errorCode, String msg) {

        }

        @Override
        public void onGetCommentList(ArrayList<ChatMessage> datas, int nCount, int nCurrentPage, int nTotalNum) {

        }

        @Override
        public void onGetCommentListFail(int errorCode, String msg) {

        }

        @Override
        public void onGetAnchorVoiceListFail(int errorCode, String msg) {

        }

        @Override
        public void onGetFriendToken() {

        }

        @Override
        public void onGetFriendTokenFail(int errorCode, String msg) {

        }

        @Override
        public void onGetFriendGiftList(ArrayList<GoodsBean> datas) {

        }

        @Override
        public void onGetFriendGiftListFail(int errorCode, String msg) {

        }

        @Override
        public void onGetFriendGiftMsg() {

        }

        @Override
        public void onGetFriendGiftMsgFail(int errorCode, String msg) {

        }

        @Override
        public void onSubmitOrderSuccess(int status, String orderId) {

        }

        @Override
        public void onSubmitOrderFail(int errorCode, String msg) {

        }

        @Override
        public void onGetAnchorOccupied(ArrayList<String> datas) {

        }

        @Override
        public void onGetAnchorOccupiedFail(int errorCode, String msg) {

        }

        @Override
        public void onGetUserMoney(TicketInfo info) {

        }

        @Override
        public void onGetUserMoneyFail(int errorCode, String msg) {

        }

        @Override
        public void onIdentifyCode() {

        }

        @Override
        public void onIdentifyCodeFail(int errorCode, String msg) {

        }

        @Override
        public void onDelAnchorOrderSuccess(int status) {

        }

        @Override
        public void onDelAnchorOrderFail(int errorCode, String msg) {

        }

        @Override
        public void onDelUserOrderSuccess(int status) {

        }

        @Override
        public void onDelUserOrderFail(int errorCode, String msg) {

        }

        @Override
        public void onFriendPayedUserListSuccess(ArrayList<FriendTimeRemain> datas) {

        }

        @Override
        public void onFriendPayedUserListFail(int errorCode, String msg) {

        }

        /**
         * The to-prefixed callbacks are overridden under exactly the interface's spelling.
         */
        @Override
        public void toRealNameSuccess(int status) {

        }

        @Override
        public void toRealNameFail(int errorCode, String msg) {

        }

        @Override
        public void onGetFriendApplyState(int status, int applyScopeMin, int applyScopeMax, int applyFriendCount) {

        }

        @Override
        public void onGetFriendApplyStateFail(int errorCode, String msg) {

        }

        @Override
        public void onGetMyGift(CallStatistics callStatistics) {

        }

        @Override
        public void onGetMyGiftFail(int errorCode, String msg) {

        }

        @Override
        public void onSubmitCoverSuccess() {

        }

        @Override
        public void onSubmitCoverFail(int errorCode, String msg) {

        }

        @Override
        public void onGetAnchorCoverSuccess(AnchorAuditInfo anchorAuditInfo) {

        }

        @Override
        public void onGetAnchorCoverFail(int errorCode, String msg) {

        }

        @Override
        public void onBindPhoneSuccess() {

        }

        @Override
        public void onBindPhoneFail(int errorCode, String msg) {

        }

        /**
         * The override names mirror the interface's mismatched pair, onGetPhoneSuccess and
         * onGetPhoneNumFail.
         */
        @Override
        public void onGetPhoneSuccess(String phone) {

        }

        @Override
        public void onGetPhoneNumFail(int errorCode, String msg) {

        }

        /**
         * The final pair, 901/902; like the rest of the Stub, both bodies are empty.
         */
        @Override
        public void onCommitAnchorVoiceSuccess(int nStatus) {

        }

        @Override
        public void onCommitAnchorVoiceFail(int errorCode, String msg) {

        }

    }
}
