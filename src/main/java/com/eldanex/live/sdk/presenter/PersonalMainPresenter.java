/*
 * Backs a user's personal page. After setUid and setView, start sends a batch of RoomRequest calls
 * for that uid: following, followers, contribution rank, profile, guard data, follow and blacklist
 * state, totals and posts. The @Subscribe handlers take the result beans, drop the ones for other
 * users, merge the rest into the cached lists and userInfo, and push them to the UserStatsView.
 * Follow, blacklist and topic paging requests go to the same api, so start must run before them.
 * release unsubscribes pending timers and calls MessageDispatcher.commit, which pairs with the
 * discard call in start.
 */
package com.eldanex.live.sdk.presenter;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.BdListBean;
import com.eldanex.live.sdk.bean.BdPagedListBean;
import com.eldanex.live.sdk.bean.ChatByeBean;
import com.eldanex.live.sdk.bean.FollowBean;
import com.eldanex.live.sdk.bean.FollowStateBean;
import com.eldanex.live.sdk.bean.GuardBean;
import com.eldanex.live.sdk.bean.LinkStatusBean;
import com.eldanex.live.sdk.bean.LiveRoomBean;
import com.eldanex.live.sdk.bean.PostBean;
import com.eldanex.live.sdk.bean.PostListBean;
import com.eldanex.live.sdk.bean.RankListBean;
import com.eldanex.live.sdk.bean.ResultBean;
import com.eldanex.live.sdk.bean.RichWeekListBean;
import com.eldanex.live.sdk.bean.RoomUserBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.SingleRoomBean;
import com.eldanex.live.sdk.bean.TotalAssetBean;
import com.eldanex.live.sdk.bean.UserBean;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.room.green.LiveUserInfo;
import com.eldanex.live.sdk.room.im.MSGManager;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.ui.UserStatsView;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalMainPresenter implements PersonalMainView {
    private static final String TAG = "PersonalMainPresenter";
    private ArrayList<RankListBean.RankItemBean> contributionList = new ArrayList<>();
    /**
     * Last known blacklist state of uid, written by onEventToBlack and onEventBlackState and read
     * through isBlack().
     */
    private boolean isBlack;
    private RoomRequest api;
    private UserStatsView view;
    private RoomUserInfo userInfo;
    /**
     * Set by the view through setTopicLoaded and forced to true after each merged topic page;
     * while it is true, an empty page triggers the all-loaded toast.
     */
    private boolean topicHasMore;
    /**
     * Accumulated posts of uid, created in start; curPage is the last page merged into it.
     */
    private PostListBean topicList;
    private ArrayList<UserBean> followingList = new ArrayList<UserBean>();
    private ArrayList<UserBean> followerList = new ArrayList<UserBean>();
    private ArrayList<RoomUserBean> guardianList = new ArrayList<RoomUserBean>();
    /**
     * Guardian pages count from 1, while follower and following pages start at 0.
     */
    private int guardianPage = 1;
    private boolean followingLoading;
    private boolean followerLoading;
    private boolean guardianLoading;
    private int followerPage = 0;
    private int followingPage = 0;
    private int guardianTotalPage = 1;
    private LiveRoomBean roomInfo;
    /**
     * Timers created in onEventFollow, kept so release can unsubscribe them.
     */
    private ArrayList<Subscription> subscriptions = new ArrayList<>();
    /**
     * Target user id; setUid must be called before start, because start reads it for every request
     * and for topicList.
     */
    private long uid;

    @Override
    public void setView(UserStatsView view) {
        this.view = view;
    }

    @Override
    public void start() {
        // Pairs with the commit call in release.
        MessageDispatcher.getInstance().discard(this);
        api = new RoomRequest();
        topicList = new PostListBean(uid);
        // Without network only a toast is shown: no request is sent and the loading flags stay
        // false.
        if (!DisplayUtil.isNetworkAvailable(LiveSDKManager.getInstance().getApplication())) {
            view.showToastResId(AppResources.StringRes.li_net_error);
        } else {
            // Both list requests use the current page fields, which are 0 unless earlier responses
            // changed them, with a page size of 100.
            api.getFollowingList(uid, followingPage, 100);
            api.getFollowerList(uid, followerPage, 100);
            api.getContributionRank(uid);
            api.getOtherUserInfo(uid);
            api.getGuardUserInfo(uid);
            api.queryFollowStatusWithTag(uid);
            api.checkBlacklist(uid);
            api.getTotalInOut(uid);
            api.getMyPosts(uid, 0);
            api.findUser(uid + "", false);
            followerLoading = true;
            followingLoading = true;
            guardianLoading = true;

        }
        // A fresh RoomUserInfo for uid, whose profile fields are filled later by
        // onEventOtherUserInfo.
        userInfo = new RoomUserInfo(uid);
        if (userInfo == null) {
            api.getOtherUserInfo(uid);
        } else {
            view.showLoading();
        }
    }

    @Override
    public void release() {
        Logger2.log(TAG, "onDestroy()");
        // Passes every Subscription kept in subscriptions, including the one added in onEventFollow, to
        // unsubscribeAll.
        DisplayUtil.unsubscribeAll(subscriptions);
        MessageDispatcher.getInstance().commit(this);
    }

    @Override
    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Counts below 10000 are printed as they are; larger counts become ten-thousands with one
     * truncated decimal and the 万 suffix. Example: 123456 gives a = 12, a remainder of 3456 and c
     * = 3, so "12.3万"; 10000 gives "1.0万". Negative values fall into the first branch.
     */
    public static String formatCount(long count) {
        String formatCount;
        if (count < 10000L) {
            formatCount = count + "";
        } else {
            long a = count / 10000L;
            long b = a * 10000L;
            count = count - b;
            long c = count / 1000;
            formatCount = a + "." + c + "万";
        }
        return formatCount;
    }

    @Override
    public RoomUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void followUser(long uid) {
        // Checked in order: no network, then following oneself (compared with the SDK user id);
        // api.follow is sent only when both checks pass.
        if (!DisplayUtil.isNetworkAvailable(LiveSDKManager.getInstance().getApplication())) {
            view.showToastResId(AppResources.StringRes.li_net_error);
        } else if (uid == LiveSDKManager.getInstance().getUserId()) {
            view.showToastMessage("自己不能关注自己！");
        } else {
            api.follow(uid);
        }
    }

    @Override
    public void setFollow(long uid, boolean unfollow) {
        // Forwards straight to api.blockUser with the flag, with no network check, unlike
        // followUser.
        api.blockUser(uid, unfollow);
    }

    @Override
    public boolean isBlack() {
        return isBlack;
    }

    /*
     * 关注
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(FollowBean event) {
        Logger2.log(TAG, "CLASS PersonalMainPresenter,FUNC onEventFollow(),RUN...");
        if (event.isSuccess()) {
            if (event.isFollow) {
                view.showToastMessage("关注成功！");
            } else {
                view.showToastMessage("取消关注成功!");
            }
            // After any successful change, the current SDK user's following list is fetched again
            // (page 0, size 20).
            api.getFollowingList(LiveSDKManager.getInstance().getUserId(), 0, 20);
            // For the page's own user the fan count is adjusted locally at once; for anyone else
            // the cached lists are patched instead.
            if (event.targetUid == uid) {
                if (event.isFollow) {
                    view.setFollowed(true);
                    // Shows follower + 1 from the cached userInfo, so 9999 shows as "1.0万";
                    // userInfo.follower itself is not changed here.
                    view.setFansNum(formatCount((userInfo.follower + 1)));
                } else {
                    view.setFollowed(false);
                    // Skipped at 0 so the display never shows -1.
                    if (userInfo.follower != 0) {
                        view.setFansNum(formatCount((userInfo.follower - 1)));
                    }
                }

                api.getFollowerList(uid, 0, 100);
                // The callback requests getOtherUserInfo(uid) again, so userInfo picks up the
                // server's counts. The returned Subscription is kept for release().
                subscriptions.add(Observable.timer(3L, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        api.getOtherUserInfo(uid);
                    }

                }));
            } else {
                // Every entry matching targetUid gets the new follow flag, and the matching view
                // method is called once per match: followerList goes to showFansList,
                // followingList to showGuardList, and guardianList (through attention) to
                // showRankList.
                for (int i = 0; i < followerList.size(); i++) {
                    if (followerList.get(i).userId == event.targetUid) {
                        UserBean dbfd = followerList.get(i);
                        dbfd.isFollow = event.isFollow;
                        followerList.set(i, dbfd);
                        view.showFansList(followerList);
                    }
                }
                for (int i = 0; i < followingList.size(); i++) {
                    if (followingList.get(i).userId == event.targetUid) {
                        UserBean dbfd = followingList.get(i);
                        dbfd.isFollow = event.isFollow;
                        followingList.set(i, dbfd);
                        view.showGuardList(followingList);
                    }
                }
                for (int i = 0; i < guardianList.size(); i++) {
                    if (guardianList.get(i).userId == event.targetUid) {
                        RoomUserBean dbfd = guardianList.get(i);
                        dbfd.attention = event.isFollow;
                        guardianList.set(i, dbfd);
                        view.showRankList(guardianList);
                    }
                }
            }
        } else {
            // Code 200300 closes the room by posting RoomEvents.Close instead of showing the
            // message; onEventToBlack and PlayRoomPresenter handle that code the same way.
            if (event.getCode() == 200300) {
                MessageDispatcher.getInstance().post(new RoomEvents.Close());
            } else {
                view.showToastMessage(event.getMessage());
            }
        }
    }

    /*
     * 守护人数更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGuarderUserInfo(GuardBean event) {
        // Only guard counts for uid are applied; userInfo must already exist, which start ensures.
        if (event.isSuccess() && uid == event.anchorId) {
            userInfo.guards = event.guardCount;
            view.setGuardNum(event.guardCount + "");
        }
    }

    /**
     * 拉黑结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventToBlack(LinkStatusBean event) {
        Logger2.log(TAG, "onEventToBlack(),isBlack:" + event.bye);
        // Result of a blacklist action. isBlack mirrors event.bye only on success.
        if (event.isSuccess()) {
            view.showToastMessage(event.message);
            if (event.bye) {
                isBlack = true;//此用户已经是黑名单
            } else {
                isBlack = false;
            }
        } else {
            if (event.getCode() == 200300) {
                MessageDispatcher.getInstance().post(new RoomEvents.Close());
            } else {
                view.showToastMessage(event.getMessage());
            }
        }
    }

    /*
     * 查询是否关注
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollowState(FollowStateBean event) {
        Logger2.log(TAG, "onEventFollowState(),state.uid:" + event.uid);
        if (event.isSuccess()) {
            // Failed responses and responses for other users are ignored, and the follow state
            // shown stays as it was.
            if (event.uid == uid) {
                if (event.isFollow) {
                    view.setFollowed(true);
                } else {
                    view.setFollowed(false);
                }
            }
        }
    }

    /**
     * 查询是否已经是黑名单用户
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBlackState(ChatByeBean event) {
        Logger2.log(TAG, "CLASS PersonalMainPresenter,FUNC onEventToBlack(),RUN...");
        // Result of a blacklist query. A failure leaves isBlack unchanged.
        if (event.isSuccess()) {
            if (event.isBye) {
                isBlack = true;//此用户已经是黑名单
            } else {
                isBlack = false;
            }
        }
    }

    /**
     * 刷新关注列表
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOtherFollowList(BdListBean event) {
        Logger2.log(TAG, "onEventOtherFollowList(),uid:" + event.targetId);
        // Only successful pages for uid are used; a failure leaves followingLoading set.
        if (event.isSuccess() && event.targetId == uid) {
            followingLoading = false;
            if (event.items != null && event.items.size() > 0) {
                Logger2.log(TAG, "onEventOtherFollowList(),有关注数据,size:" + event.items.size());
                // A page index higher than the last one is appended; page 0 while still on page 0
                // replaces the list. Any other index (a repeat or an older page) adds nothing but
                // still moves followingPage to it. Example: at page 1, a page 2 reply is appended
                // and followingPage becomes 2; a later page 0 reply is dropped and followingPage
                // falls back to 0.
                if (followingPage < event.pageIndex) {
                    followingList.addAll(event.items);
                }
                if (followingPage == 0 && event.pageIndex == 0) {
                    followingList.clear();
                    followingList.addAll((event.items));
                }
                followingPage = event.pageIndex;
            } else {
                Logger2.log(TAG, "onEventOtherFollowList(),没有关注数");
            }
            // The view is refreshed even for an empty page, and an empty page leaves followingPage
            // unchanged.
            view.showGuardList(followingList);
        } else {
            Logger2.log(TAG, "onEventOtherFollowList(),请求失败!");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOtherFollowerList(BdPagedListBean event) {
        Logger2.log(TAG, "onEventOtherFollowerList(),uid:" + event.targetId);
        if (event.isSuccess() && event.targetId == uid) {
            followerLoading = false;
            if (event.items != null && event.items.size() > 0) {
                Logger2.log(TAG, "onEventOtherFollowerList(),有关注数据,size:" + event.items.size());
                // Same merge rule as the following list: a newer page is appended, page 0 on page
                // 0 replaces the list, and any other page is dropped while followerPage still
                // takes the reply's index.
                if (followerPage < event.pageIndex) {
                    followerList.addAll(event.items);
                } else if (followerPage == 0 && event.pageIndex == 0) {
                    followerList.clear();
                    followerList.addAll((event.items));
                }
                followerPage = event.pageIndex;
            } else {
                Logger2.log(TAG, "onEventFollowerList(),没有关注数");
            }
            view.showFansList(followerList);
        } else {
            Logger2.log(TAG, "onEventFollowerList(),请求失败!");
        }
    }

    /**
     * 守护列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyGuardian(RichWeekListBean.RichWeekListDefault event) {
        if (event.isSuccess()) {
            // guardianLoading is cleared on any successful reply, even one whose tag belongs to
            // another uid.
            guardianLoading = false;
            // The request tag carries the uid as a string; replies tagged for another user are
            // skipped.
            if (("" + uid).equals(event.getTag())) {
                if (event.items != null && event.items.size() > 0) {
                    Logger2.log(TAG, "CLASS PersonalMainPresenter,FUNC onEventMyGuardian(),有守护数据,size:" + event.items.size());
                    // Items are appended while guardianPage is below the reply's total page count,
                    // and they replace the list only when both pages are 1 and the total is 1.
                    // Example: with guardianPage 1, a reply for page 1 of 3 is appended; a reply
                    // for page 1 of 1 clears and refills the list.
                    if (guardianPage < event.pageCount) {
                        guardianList.addAll(event.items);
                        view.showRankList(guardianList);

                    } else if (guardianPage == 1 && event.page == 1) {
                        guardianList.clear();
                        guardianList.addAll((event.items));
                        view.showRankList(guardianList);

                    }
                } else {
                    view.showRankList(guardianList);
                    Logger2.log(TAG, "onEventFollowerList(),没有守护");
                }
                // The page and total are stored even when the items were dropped.
                guardianPage = event.page;
                guardianTotalPage = event.pageCount;
                Logger2.log(TAG, "m_iFansListCurrentPage;+" + guardianPage + "myGuardList.totalpage " + event.pageCount);
            }

        } else {
            // On failure the cached list is shown again unchanged.
            view.showRankList(guardianList);
            Logger2.log(TAG, "CLASS PersonalMainPresenter,FUNC onEventMyGuardian(),请求失败!");
        }
    }

    /**
     * 他人用户信息更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOtherUserInfo(RoomUserInfo event) {
        Logger2.log(TAG, "onEventOtherUserInfo(),RUN...");
        if (event.isSuccess()) {
            Logger2.log(TAG, "onEventOtherUserInfo(),SUCCESS");
            // Only the listed profile fields are copied into the cached userInfo, and the others
            // keep their earlier values. The follower count requested after a delay in
            // onEventFollow also lands here.
            if (event.uid == uid) {
                userInfo.headImgSmall = event.headImgSmall;
                userInfo.headImgMid = event.headImgMid;
                userInfo.headImgBig = event.headImgBig;
                userInfo.level = event.level;
                userInfo.nickname = event.nickname;
                userInfo.idiograph = event.idiograph;
                userInfo.gender = event.gender;
                userInfo.place = event.place;
                userInfo.follow = event.follow;
                userInfo.follower = event.follower;
                userInfo.onMic = event.onMic;
                // From here on, userInfo names a local LiveUserInfo, not the field; it is cloned
                // from the event and handed to MSGManager.
                LiveUserInfo userInfo = new LiveUserInfo();
                userInfo.clone(event);
                MSGManager.getInstance().loadAndUpdateUserInfo(userInfo, true);
            }
            // showLoading runs on every successful reply, including replies for other users.
            view.showLoading();
        } else {
            Logger2.log(TAG, "onEventOtherUserInfo(),fail:" + event.getError().toString());
        }
    }

    /**
     * 贡献榜
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventContributionRank(RankListBean event) {
        if (event.isSuccess()) {
            Logger2.log(TAG, "CLASS PersonalMainPresenter,FUNC onEventContributionRank(),SUCCESS");
            // Successful lists for another room id are ignored, while any failure passes null to
            // the view.
            if (event.roomId == uid) {
                view.showContributionList(event.items);
            }
        } else {
            view.showContributionList(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserMoneyInOut(TotalAssetBean event) {
        if (event.isSuccess() && event.userId == uid) {
            // totalMoney goes to showAnchorId and totalBean goes to showRoomId.
            if (view != null) {
                view.showAnchorId(event.totalMoney);
                view.showRoomId(event.totalBean);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPersonalTopicList(PostListBean event) {
        if (event.isSuccess()) {
            // Pages for another circle id are ignored, and so is their message.
            if (event.circleId != uid) {
                return;
            }
            // Page handling: a page past totalPage only shows a toast; page 0 replaces the posts;
            // a page not above the stored curPage counts as already loaded; a higher page is
            // appended. Example: with stored page 2, a reply for page 2 only shows the toast, and
            // a reply for page 3 is appended and stored.
            if (event.curPage > event.totalPage) {
                view.showToastMessage("已加载全部!");
                return;
            }
            if (event.curPage == 0) {
                // The all-loaded toast for an empty page appears only when topicHasMore is already
                // true.
                if (event.posts.size() == 0 && topicHasMore) {
                    view.showToastMessage("已加载全部!");
                }
                topicList.curPage = event.curPage;
                topicList.posts.clear();
                topicList.posts.addAll(event.posts);
            } else if (event.curPage < topicList.curPage + 1) {
                view.showToastMessage("已加载全部!");
            } else {
                if (event.posts.isEmpty() && topicHasMore) {
                    view.showToastMessage("已加载全部!");
                }
                topicList.curPage = event.curPage;
                topicList.posts.addAll(event.posts);
            }
            view.hideLoading();
            // Set after every merged page, so an empty page that follows it shows the toast.
            topicHasMore = true;

        }
        // Runs for successful and failed replies alike, except after the early returns above.
        if (event.hasMessage()) {
            view.showToastMessage(event.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveRoomInfo(SingleRoomBean event) {
        if (event.isSuccess()) {
            // Stored only for this uid's room; getRoomInfo returns null until then.
            if (event.room != null && event.room.uid == uid) {
                this.roomInfo = event.room;
            }
        }
    }

    @Override
    public LiveRoomBean getRoomInfo() {
        return roomInfo;
    }

    @Override
    public void setBlacklisted(long uid, boolean black) {
        // Forwards uid and flag unchanged to api.upvote, with no network check.
        api.upvote(uid, black);
    }

    @Override
    public void setTopicLoaded(boolean loaded) {
        topicHasMore = loaded;
    }

    @Override
    public String getNickname() {
        return userInfo != null ? userInfo.nickname : "";
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public PostListBean getTopicList() {
        return topicList;
    }

    @Override
    public void loadTopicPage(int seqno) {
        // Requests the posts of uid at the given page, the same call start makes for page 0.
        api.getMyPosts(uid, seqno);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPraiseTopic(ResultBean event) {
        // The tag is read as the post id and must be a Long, since a null tag fails on unboxing.
        // This local uid hides the field of the same name.
        long uid = (Long) event.getTag();
        // Only failures matter here, and they roll back the like on the matching post. If checked
        // was set, the count drops by one (never below 0) and isLike is cleared; otherwise the
        // count rises by one and isLike is set.
        if (!event.isSuccess()) {
            if (topicList != null && topicList.posts != null) {
                for (int i = 0; i < topicList.posts.size(); i++) {
                    PostBean postBean = topicList.posts.get(i);
                    if (postBean.postId == uid) {
                        if (event.checked) {
                            postBean.likeCount -= 1;
                            postBean.isLike = false;
                            if (postBean.likeCount < 0) {
                                postBean.likeCount = 0;
                            }
                        } else {
                            postBean.likeCount += 1;
                            postBean.isLike = true;
                        }
                    }
                }
                // The toast uses the server message when one is present, and a fixed failure text
                // otherwise.
                view.hideLoading();
                if (event.hasMessage()) {
                    view.showToastMessage(event.getMessage());
                } else {
                    view.showToastMessage("点赞失败！");
                }
            }
        }
    }
}
