/*
 * Shows one anchor's room header and keeps it current from bus events and a private Handler:
 * avatar, name, ID, income, charm rank, hot level, follow button and a horizontal strip of room
 * users. Subscribed methods take bus events, such as follow results, rank lists, user counts and
 * hot tips, and update fields and views. Most follow-up work is posted to the Handler as numbered
 * messages instead of running inline. Message 8 refetches the income rank every five minutes,
 * messages 3 and 4 alternate the follow button's flip every ten seconds while the anchor is not
 * followed, and message 1 rebuilds the user list from RoomPresenter. Attaching to a window starts
 * the queries and timers, and detaching removes every pending message.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DateUtils2;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.BaseRoomInfo;
import com.eldanex.live.sdk.LiveConfig;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.UserListAdapter;
import com.eldanex.live.sdk.bean.CharmListBean;
import com.eldanex.live.sdk.bean.FollowBean;
import com.eldanex.live.sdk.bean.FollowStateBean;
import com.eldanex.live.sdk.bean.HotEditBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.live.sdk.room.event.RoomEvents.Close;
import com.eldanex.live.sdk.room.event.RoomEvents.Count;
import com.eldanex.live.sdk.room.event.RoomEvents.Timestamp;
import com.eldanex.live.sdk.room.event.RoomEvents.Member;
import com.eldanex.live.sdk.room.event.RoomEvents.Refresh;
import com.eldanex.live.sdk.room.event.MicEvents.Slot;
import com.eldanex.live.sdk.room.log.DebugLog;
import com.eldanex.live.sdk.room.log.FlipAnimation;
import com.eldanex.live.sdk.room.RoomPresenter;
import com.eldanex.live.sdk.stats.EventTracker;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view is its own Handler.Callback, so every delayed UI step is dispatched through the switch
 * in handleMessage by its what code, and its own click listener, dispatched by view id in onClick.
 */
public class RoomUsersView extends FrameLayout implements Handler.Callback,
		View.OnClickListener {

	/** 房间信息布局 **/
	protected ImageView leftUserImage;
	protected ImageView bgImage;
	protected ImageView rightUserImage;
	private SimpleDraweeView creatorAvatar;
	protected TextView userNumText;
	private TextView userNameText;
	private RecyclerView usersList;
	protected TextView hotButton;
	protected TextView attentionButton;
	protected TextView levelText;
	protected LinearLayout hotLevelLayout;
	private RelativeLayout followButton;
	protected TextView hotText1;
	protected TextView hotText2;

	/** 用于存放排行榜 **/
	private TextView charmRankText;
	private LinearLayout charmListLayout;
	private ImageView greenIcon;

	/** 守护进入动画 **/
	private ImageView guardEnterAnimation;
	private AnimationDrawable guardAnimation;

	/** 用于存放列表以及listener **/
	protected ArrayList<RoomUserInfo> userList = null;
	/**
	 * Created lazily by the first refreshUsers call, so it stays null until message 1 has run
	 * once.
	 */
	private UserListAdapter usersAdapter;
	/**
	 * Anchor profile cached from a matching RoomUserInfo event; bindData resets it to null so
	 * refreshUsers falls back to the BaseRoomInfo fields and asks for fresh info.
	 */
	private RoomUserInfo roomUserInfo;
	/**
	 * Issues the network requests (rank, follow, follow status, user info, hot tip); their results
	 * come back as bus events handled below.
	 */
	private RoomRequest roomPresenter;
	private Handler handler;

	/** 房间信息 **/
	protected TextView incomeText;
	protected TextView uidText;

	/**
	 * lastHeartbeatTime holds the time of the last income-rank request and is read by message 8 to
	 * avoid refetching too early.
	 */
	private long anchorId, lastHeartbeatTime;
	private String anchorName;
	private String anchorAvatarUrl;
	/**
	 * isSelfRoom is true when the viewer is the anchor; it decides between the hot button and the
	 * follow button in updateHotIndexView and whether follow handling runs at all.
	 */
	private boolean isFollowing, isSelfRoom;
	/**
	 * Supplies the user list, room id and system messages, and serves the paging requests made
	 * while scrolling.
	 */
	private RoomPresenter roomInfo;
	private LinearLayoutManager usersLayoutManager;

	/**
	 * Latest user count from a Slot event, shown in userNumText and logged next to the adapter's
	 * item count.
	 */
	protected long serverUserNum;

	/** 记录当前热门值 **/
	private int hotIndex, charmRank;

	/**
	 * Copies the anchor fields before initView, which needs anchorId to compute isSelfRoom and to
	 * request the rank.
	 */
	public RoomUsersView(Context context, BaseRoomInfo baseRoomInfo,
			RoomPresenter roomItemInfo) {
		super(context);
		anchorId = baseRoomInfo.anchorId;
		anchorName = baseRoomInfo.anchorName;
		anchorAvatarUrl = baseRoomInfo.anchorHead;
		isFollowing = baseRoomInfo.isFollow;
		this.roomInfo = roomItemInfo;
		initView();
	}

	// 加载数据
	public void bindData(BaseRoomInfo baseRoomInfo) {
		// Reuses the inflated view for another anchor; isSelfRoom is not recomputed here, so only
		// the constructor or setUserId set it.
		anchorId = baseRoomInfo.anchorId;
		anchorName = baseRoomInfo.anchorName;
		anchorAvatarUrl = baseRoomInfo.anchorHead;
		isFollowing = baseRoomInfo.isFollow;
		roomUserInfo = null;
		refreshHeader();
	}

	/**
	 * Must run once per instance: it creates the Handler and RoomRequest that later methods use
	 * without null checks, and inflates the layout into this view.
	 */
	public void initView() {
		handler = new Handler(this);
		roomPresenter = new RoomRequest();
		isSelfRoom = anchorId == LiveSDKManager.getInstance().getUserId();

		LayoutInflater.from(getContext()).inflate(
				R.layout.li_layout_room_users, this, true);

		creatorAvatar = (SimpleDraweeView) findViewById(R.id.li_img_room_creator);
		userNameText = (TextView) findViewById(R.id.li_txt_user_name);
		userNumText = (TextView) findViewById(R.id.li_txt_usernum);
		usersList = (RecyclerView) findViewById(R.id.li_listview_users);

		followButton = (RelativeLayout) findViewById(R.id.li_btn_follow);
		followButton.setOnClickListener(this);// 加关注的按钮，用来翻转
		hotButton = (TextView) findViewById(R.id.tv_btn_hot); // 加上热门的文字按钮
		hotButton.setOnClickListener(this);

		attentionButton = (TextView) findViewById(R.id.tv_btn_attention);
		attentionButton.setOnClickListener(this);

		levelText = (TextView) findViewById(R.id.tv_btn_level);
		hotLevelLayout = (LinearLayout) findViewById(R.id.tv_btn_hot_level);
		hotLevelLayout.setOnClickListener(this);

		this.bgImage = (ImageView) findViewById(R.id.img_bg);
		this.leftUserImage = (ImageView) findViewById(R.id.img_user_left);
		this.rightUserImage = (ImageView) findViewById(R.id.img_user_right);

		charmListLayout = (LinearLayout) findViewById(R.id.ll_charm_list);
		charmListLayout.setOnClickListener(this);
		charmRankText = (TextView) findViewById(R.id.tv_charm_list_ranking);

		guardEnterAnimation = (ImageView) findViewById(R.id.li_room_guard_enter_animation);
		findViewById(R.id.li_room_guard_enter).setOnClickListener(this);
		incomeText = (TextView) findViewById(R.id.income);
		uidText = (TextView) findViewById(R.id.uid);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		((TextView) findViewById(R.id.tv_date)).setText(formatter
				.format(new Date(System.currentTimeMillis())));
		// refreshHeader already calls scheduleRefresh(true), so the first rank request and the
		// first five-minute message 8 are issued here during construction.
		refreshHeader(); // 图片和背景的加载

		findViewById(R.id.li_room_usernum_container).setOnClickListener(this);
		findViewById(R.id.li_room_layout_gxb).setOnClickListener(this);

		usersLayoutManager = new LinearLayoutManager(getContext());
		usersLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		usersList.setLayoutManager(usersLayoutManager);// 人员列表
		usersList.setLayoutFrozen(false);
		
		guardAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.li_room_guard_animation);
		// Runs before hotText1, hotText2 and hotPopup are assigned; hotIndex is still 0 at this
		// point, and the hotIndex == 0 branches do not touch them.
		updateHotIndexView();// 第一步加热度图标
		usersList.addOnScrollListener(new ScrollListener());

		// 加载热门弹窗
		View hotPopupLayout = LayoutInflater.from(getContext()).inflate(
				R.layout.li_room_users_hot_pop, null);
		hotText1 = (TextView) hotPopupLayout.findViewById(R.id.tv_hot_text1);
		hotText2 = (TextView) hotPopupLayout.findViewById(R.id.tv_hot_text2);

		// The final true makes the popup focusable; with a background drawable set, a touch
		// outside it dismisses it.
		hotPopup = new PopupWindow(hotPopupLayout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		hotPopup.setBackgroundDrawable(new BitmapDrawable());
		hotPopup.setTouchable(true);

		greenIcon = (ImageView) findViewById(R.id.iv_greenicon);
		greenIcon.setOnClickListener(this);
	}

	/**
	 * 设置界面
	 */
	private void refreshHeader() {
		// Resets the income text to 0 until a Timestamp event supplies a value, so a rebound
		// anchor never shows the previous anchor's income.
		updateIncome(0);
		uidText.setText("ID: " + anchorId);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		if (!TextUtils.isEmpty(anchorName)) {
			userNameText.setText(abbreviateName(anchorName));
		}
		if (!TextUtils.isEmpty(anchorAvatarUrl)) {
			creatorAvatar.setImageURI(Uri.parse(anchorAvatarUrl));
		}
		// Shows only the arrow until a CharmListBean for this anchor supplies a rank.
		charmRankText.setText(" >");
		scheduleRefresh(true);
	}

	/**
	 * Each call posts a fresh message 8; case 8 then re-posts itself every five minutes, so the
	 * rank stays refreshed for as long as the view is attached.
	 */
	private void scheduleRefresh(boolean isnow) {
		if (isnow) {
			roomPresenter.getIncomeRank(anchorId); // 初始化排行榜
			lastHeartbeatTime = System.currentTimeMillis();
		}
		// 5 * 60 * 1000 = 300000 ms.
		handler.sendEmptyMessageDelayed(8, 5 * 60 * 1000); // 五分钟的等待时间
	}

	/**
	 * 按热度值 hotIndex 更新图标
	 * 
	 * 0 关注、热门 图标（默认）
	 * 
	 * 1 - 9 爱心、赞 图标
	 * 
	 * 10 及以上 云、球 图标，显示“10+”
	 * 
	 */
	private void updateHotIndexView() {
		// Maps hotIndex to header art: 0 shows the plain or followed background, 1 to 9 shows the
		// level number with love and like icons, and larger values show "10+" with ball and clouds
		// icons.
		Logger2.debug("RoomUsersView", "hallHotIndex =" + hotIndex);

		if (isSelfRoom) { // 主播自己的房间
			if (hotIndex == 0) { // 主播自己的房间，热度值为0，显示“热门”
				attentionButton.setVisibility(View.GONE); // 关注“隐藏”
				hotButton.setVisibility(View.VISIBLE); // 热门“显示”
				// After three minutes message 5 hides the hot button and, if hotIndex is still 0,
				// swaps in the followed-style background.
				handler.sendEmptyMessageDelayed(5,
						(long) 3 * 60 * 1000);
				hotLevelLayout.setVisibility(View.GONE); // “热度等级隐藏”
				rightUserImage.setVisibility(View.GONE); // 隐藏右边图标
				leftUserImage.setVisibility(View.GONE); // 隐藏左边图标
				bgImage.setBackgroundResource(R.drawable.room_bg_user); // 替换背景图片
			} else if (hotIndex > 0 && hotIndex < 10) { // 显示爱心、赞
				hotButton.setVisibility(View.GONE); // 隐藏“热门”字样
				attentionButton.setVisibility(View.GONE);
				hotLevelLayout.setVisibility(View.VISIBLE); // “热度等级显示”
				levelText.setText(" " + hotIndex);
				hotText1.setText("热门：" + hotIndex); // 设置热度值

				leftUserImage.setVisibility(View.VISIBLE); // 显示左边图标
				rightUserImage.setVisibility(View.VISIBLE); // 显示右边图标
				bgImage.setBackgroundResource(R.drawable.room_bg_user1); // 浅蓝
				leftUserImage
						.setBackgroundResource(R.drawable.li_room_anchor_love);
				rightUserImage
						.setBackgroundResource(R.drawable.li_room_anchor_like);
			} else { // 显示云、球
				hotButton.setVisibility(View.GONE); // 隐藏“热门”字样
				attentionButton.setVisibility(View.GONE);
				hotLevelLayout.setVisibility(View.VISIBLE); // “热度等级显示”
				levelText.setText("10+");
				hotText1.setText("热门：" + hotIndex);

				leftUserImage.setVisibility(View.VISIBLE); // 显示左边图标
				rightUserImage.setVisibility(View.VISIBLE); // 显示右边图标
				bgImage.setBackgroundResource(R.drawable.room_bg_user2); // 深蓝
				rightUserImage
						.setBackgroundResource(R.drawable.li_room_anchor_clouds);
				leftUserImage
						.setBackgroundResource(R.drawable.li_room_anchor_ball);
			}
		} else { // 不是主播的房间
			// Viewers never see the hot button; they get the follow button instead, whose state
			// depends on isFollowing.
			hotButton.setVisibility(View.GONE);
			if (hotIndex == 0) { // 是否加热度、关注
				leftUserImage.setVisibility(View.GONE); // 隐藏左边图标
				rightUserImage.setVisibility(View.GONE); // 隐藏右边图标
				hotLevelLayout.setVisibility(View.GONE);

				if (isFollowing) {
					attentionButton.setVisibility(View.GONE); // 关注隐藏
					bgImage.setBackgroundResource(R.drawable.room_bg_user_d); // 替换背景图片
				} else {
					attentionButton.setVisibility(View.VISIBLE); // 关注显示
					bgImage.setBackgroundResource(R.drawable.room_bg_user); // 替换背景图片
				}
			} else if (hotIndex > 0 && hotIndex < 10) {
				levelText.setText(" " + hotIndex); // 显示热度等级

				leftUserImage.setVisibility(View.VISIBLE); // 显示左边图标
				rightUserImage.setVisibility(View.VISIBLE); // 显示右边图标
				bgImage.setBackgroundResource(R.drawable.room_bg_user1); // 浅蓝
				leftUserImage
						.setBackgroundResource(R.drawable.li_room_anchor_love);
				rightUserImage
						.setBackgroundResource(R.drawable.li_room_anchor_like);

				// Message 2 starts or stops the flip between the follow button and the hot level,
				// based on isFollowing.
				handler.sendEmptyMessageDelayed(2, 0);
			} else if (hotIndex > 10) {
				leftUserImage.setVisibility(View.VISIBLE); // 显示左边图标
				rightUserImage.setVisibility(View.VISIBLE); // 显示右边图标
				levelText.setText("10+"); // 显示热度等级
				bgImage.setBackgroundResource(R.drawable.room_bg_user2); // 深蓝
				leftUserImage
						.setBackgroundResource(R.drawable.li_room_anchor_ball);
				rightUserImage
						.setBackgroundResource(R.drawable.li_room_anchor_clouds);

				handler.sendEmptyMessageDelayed(2, 0);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFollow(FollowBean followBean) {
		// Follow results for other users are ignored; the button disabled in onClick is re-enabled
		// on any result for this anchor, success or not.
		if (followBean.targetUid == anchorId) {
			attentionButton.setEnabled(true);
			if (followBean.isSuccess()) {
				// Acts only when the state actually changes, so a repeated result shows no second
				// toast or animation.
				if (isFollowing != followBean.isFollow) {
					isFollowing = followBean.isFollow;
					if (followBean.isFollow) {
						ToastUtil.showToast(getContext(),
								R.string.li_follow_success);
						// With a hot level shown, the flip loop in message 2 handles the button;
						// without one, the background and a one-off scale and fade animation show
						// the change.
						if (hotIndex > 0) {
							handler.sendEmptyMessageDelayed(2, 0);
						} else {
							bgImage.setBackgroundResource(R.drawable.room_bg_user_d); // 替换背景图片
							animateFollowChange(true); // 关注的翻转动画
						}
						if (isFollowing) {
							if (followBean.targetUid == anchorId) {
								roomInfo.addSystemMessage("点了“关注”不“麋鹿”，主播人气又涨了一点哦~");
							}
						}
					} else {
						ToastUtil.showToast(getContext(),
								R.string.li_follow_cancel);

						if (hotIndex > 0) {
							handler.sendEmptyMessageDelayed(2, 0);
						} else {
							animateFollowChange(false);
							bgImage.setBackgroundResource(R.drawable.room_bg_user); // 替换背景图片
						}
					}
				}
			} else {
				// This error code closes the room by posting Close instead of showing a toast;
				// other failures toast according to the state the user tried to leave.
				if (followBean.getErrorCode() == 200300) {
					MessageDispatcher.getInstance().post(new Close());
				} else if (isFollowing) {
					ToastUtil.showToast(getContext(),
							R.string.li_follow_cancel_fail);
				} else {
					ToastUtil.showToast(getContext(), R.string.li_follow_fail);
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventIsFollow(FollowStateBean followStateBean) {
		Logger2.debug("RoomUsersView", "onEventIsFollow()");
		// Answers the follow-status query sent in onAttachedToWindow; the UI changes only when the
		// reported state differs from isFollowing.
		if (followStateBean.isSuccess() && followStateBean.uid == anchorId
				&& isFollowing != followStateBean.isFollow) {
			isFollowing = followStateBean.isFollow;
			if (!isSelfRoom) {
				if (hotIndex > 0) {
					handler.sendEmptyMessageDelayed(2, 0);
				} else {
					if (isFollowing) { // 关注上的，隐藏关注，设置背景图片
						attentionButton.setVisibility(View.GONE); // 关注隐藏
						bgImage.setBackgroundResource(R.drawable.room_bg_user_d);
					} else {
						attentionButton.setVisibility(View.VISIBLE); // 关注显示
						bgImage.setBackgroundResource(R.drawable.room_bg_user);
					}
				}
			}
		}
	}

	// 金豆数
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHandleUserIncomeChange(Timestamp event) {
		// Timestamp.time is passed as the bean count; updateIncome rounds it and multiplies it by
		// the configured rate.
		updateIncome(event.time);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomUserInfo(RoomUserInfo event) {
		// Cached only for this anchor; refreshUsers uses it for the header and onClick posts it in
		// a Member event.
		if (event.isSuccess() && event.uid == anchorId) {
			roomUserInfo = event;
		}
	}

	// 魅力榜排名
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCharmListBean(CharmListBean event) {
		if (event.isSuccess()) {
			if (event.charmList != null && event.charmList.list != null
					&& ((Long) event.getTag()).longValue() == anchorId) {
				// A rank of 0 means unranked and shows just the arrow; for example rank 3 shows "3
				// >" and is remembered for click tracking.
				if (event.charmList.rank != 0) {
					charmRank = event.charmList.rank;
					charmRankText.setText(event.charmList.rank + " >");
				} else {
					charmRank = 0;
					charmRankText.setText(" >");
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomUsersChange(Slot event) {
		usersUpdated = true;
		serverUserNum = event.slot;
		if (userNumText != null) {
			userNumText.setText(String.valueOf(serverUserNum));
		}
		// The count is shown right away, while the list itself is rebuilt by message 1 one second
		// later.
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	// 编辑热门
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventEditText(HotEditBean event) {
		// Second half of toggleHotPopup: the popup is shown only after this response arrives,
		// filled with the default tip at hotIndex 0 or with the current level and the hot tip
		// otherwise.
		if (event.isSuccess()) {
			if (hotIndex == 0) { // 还没有热度值的
				hotText2.setText(event.defaultTip);
			} else { // 拿到优质热度值
				hotText1.setText("热门：" + hotIndex); // 热门 = 当前热度值
				hotText2.setText(event.hotTip); // 下次被加到热门需要上报的条数
			}
			hotPopup.showAsDropDown(bgImage);
			Logger2.debug("RoomUsersView", "onEventEditText(),上热门编辑弹窗，显示");
		} else {
			Logger2.debug("RoomUsersView", "onEventEditText(),热门弹窗失败！");
		}
	}

	public void animateFollowChange(boolean followed) {
		ObjectAnimator tempObjectAnimator2, tempObjectAnimator3;
		// setPivotX takes pixels, so 0 pins the left edge and the background stretches from the
		// left; only scaleX is animated, so the Y pivot has no effect.
		bgImage.setPivotX(0f);
		bgImage.setPivotY(0.5f);
		// Followed: the background shrinks from 130% to full width while the follow button fades
		// out over 800 ms, and the listener below hides the button at the end. Unfollowed: the
		// button is made visible first so that its fade-in from 0 to 1 can be seen, and the
		// background grows from 70%.
		if (followed) {
			tempObjectAnimator2 = ObjectAnimator.ofFloat(bgImage,
					"scaleX", 1.3f, 1f);
			tempObjectAnimator3 = ObjectAnimator.ofFloat(attentionButton,
					"alpha", 1f, 0f);
			tempObjectAnimator2.setDuration(800);
			tempObjectAnimator3.setDuration(800);
		} else {
			tempObjectAnimator3 = ObjectAnimator.ofFloat(attentionButton,
					"alpha", 0f, 1f);
			tempObjectAnimator2 = ObjectAnimator.ofFloat(bgImage,
					"scaleX", 0.7f, 1f);
			tempObjectAnimator2.setDuration(800);
			tempObjectAnimator3.setDuration(800);
			attentionButton.setVisibility(View.VISIBLE);
		}
		tempObjectAnimator2.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (followed) {
					attentionButton.setVisibility(View.GONE);
				}
			}

		});
		tempObjectAnimator3.start();
		tempObjectAnimator2.start();
	}

	public void setHasOnlineGuarder(boolean has) {
		// Only a change of state starts or stops anything, so repeated calls with the same value
		// do not restart the animation.
		if (hasOnlineGuarder != has) {
			hasOnlineGuarder = has;
			// Uses the drawable currently set on the ImageView, which must be an AnimationDrawable
			// or the cast fails.
			AnimationDrawable ad = (AnimationDrawable) guardEnterAnimation
					.getDrawable();
			if (has) {
				guardEnterAnimation.setVisibility(View.VISIBLE);
				ad.start();
			} else {
				guardEnterAnimation
						.setVisibility(android.view.View.INVISIBLE);
				ad.stop();
			}
		}
	}

	protected boolean hasOnlineGuarder;
	/**
	 * Set while the message 3 and 4 flip loop runs; message 2 reads it to avoid starting the loop
	 * twice or stopping one that is not running.
	 */
	protected boolean isButtonAnimating;// 正在执行按钮翻转动画
	protected PopupWindow hotPopup;

	/**
	 * Set on every Slot event.
	 */
	private boolean usersUpdated = false;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Logger2.debug("RoomUsersView", "onAttachedToWindow()");
		// Paired with MessageDispatcher.commit(this) in onDetachedFromWindow.
		MessageDispatcher.getInstance().discard(this);
		// Loads the user list one second after attaching, through message 1.
		handler.sendEmptyMessageDelayed(1, 1000);
		roomPresenter.queryFollowStatusWithTag(anchorId);
		// Fetches the rank now and starts another five-minute message 8 chain.
		scheduleRefresh(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The popup is anchored to bgImage, so it is dismissed before the view leaves the window.
		hotPopup.dismiss();
		MessageDispatcher.getInstance().commit(this);
		// Removes every pending what code, ending the rank timer, the flip loop and any queued
		// list refresh; attaching again restarts the timer and the list refresh.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Rebuilds the strip from RoomPresenter's full list and also refreshes the header, preferring
	 * the cached RoomUserInfo over the BaseRoomInfo fields.
	 */
	protected void refreshUsers(boolean isFullRefresh) {
		ArrayList<RoomUserInfo> usersInfo = roomInfo.getUserList();
		DebugLog.log("RoomUsersView", getClass(), "refreshUsers", "当前用户数： "
				+ usersInfo.size());
		if (roomUserInfo != null) {
			if (!TextUtils.isEmpty(roomUserInfo.headImgSmall)) {
				creatorAvatar.setImageURI(Uri.parse(roomUserInfo.headImgSmall));
			}
			if (!TextUtils.isEmpty(roomUserInfo.nickname)) {
				userNameText.setText(abbreviateName(roomUserInfo.nickname));
			}
		} else {
			// Without cached info it requests it; the RoomUserInfo event fills roomUserInfo for
			// the next refresh, while this pass shows the BaseRoomInfo name and avatar.
			roomPresenter.getOtherUserInfo(anchorId);
			if (!TextUtils.isEmpty(anchorName)) {
				userNameText.setText(abbreviateName(anchorName));
			}
			if (!TextUtils.isEmpty(anchorAvatarUrl)) {
				creatorAvatar.setImageURI(Uri.parse(anchorAvatarUrl));
			}
		}
		// The adapter wraps userList itself, so later passes clear and refill that same list and
		// call notifyDataSetChanged instead of creating a new adapter.
		if (userList == null) {
			userList = new ArrayList<RoomUserInfo>();
			usersAdapter = new UserListAdapter(userList);
			usersList.setAdapter(usersAdapter);
			// Runs only when the adapter is created, passing whatever roomUserInfo holds then,
			// which may be null.
			usersAdapter.setJson(roomUserInfo);
		} else {
			userList.clear();
		}
		userList.addAll(usersInfo);
		usersAdapter.notifyDataSetChanged();
	}

	/**
	 * 计算收入
	 * 
	 * @param judou 金豆数
	 */
	public void updateIncome(double judou) {
		RoomLogger.logRoomServer(RoomUsersView.class.getSimpleName(),
				"judounumber:" + judou);
		if (incomeText != null) {
			try {
				// Math.round gives a whole number that is multiplied by the config's judouRate;
				// for example 12.6 rounds to 13 and shows 13 times that rate. Any exception while
				// building the text is swallowed and the old text stays.
				incomeText.setText(Html.fromHtml("<font color='#e5006e'>"
						+ getResources().getString(
								R.string.sdk_room_user_income)
						+ "</font> <font color='#ffffff'> "
						+ Math.round(judou) * LiveConfig.getInstance().config.judouRate
						+ "</font>"));
			} catch (Exception e) {
			}
		}
	}

	// 开门
	private FlipAnimation openAnim;
	/**
	 * Reads followButton's size, which is 0 before layout; message 3 updates centerX and centerY
	 * again before starting this animation, and the second half built in onAnimationEnd reads the
	 * updated fields.
	 */
	private void initOpenAnim() {
		centerX = followButton.getWidth() / 2;
		centerY = followButton.getHeight() / 2;
		// First half of the flip turns the button from 0 to 90 degrees with acceleration; at the
		// end the faces swap and a 270 to 360 degree turn finishes the rotation with deceleration.
		openAnim = new FlipAnimation(0, 90, centerX, centerY, depth, true);
		Logger2.debug("initOpenAnim", "centerX=" + centerX + ",centerY=" + centerY
				+ "centerZ=" + depth);
		openAnim.setDuration(animDuration);
		openAnim.setFillAfter(true);
		openAnim.setInterpolator(new AccelerateInterpolator());
		openAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				attentionButton.setVisibility(View.GONE);
				hotLevelLayout.setVisibility(View.VISIBLE);
				// The swap happens at 90 degrees, when the button is edge-on, so the change of
				// face is hidden.
				FlipAnimation rotateAnimation = new FlipAnimation(270, 360,
						centerX, centerY, depth, false);
				rotateAnimation.setDuration(animDuration);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setInterpolator(new DecelerateInterpolator());
				followButton.startAnimation(rotateAnimation);
			}
		});
	}

	// 关门
	private FlipAnimation closeAnim;
	private void initCloseAnim() {
		// Uses the centerX and centerY that initOpenAnim has just set, so startButtonAnimation
		// must call initOpenAnim first.
		closeAnim = new FlipAnimation(0, 90, centerX, centerY, depth, true);
		closeAnim.setDuration(animDuration);
		closeAnim.setFillAfter(true);
		closeAnim.setInterpolator(new AccelerateInterpolator());
		closeAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The reverse of the open animation: at the edge-on point the follow button is
				// shown again and the hot level is hidden.
				attentionButton.setVisibility(View.VISIBLE);
				hotLevelLayout.setVisibility(View.GONE);
				FlipAnimation rotateAnimation = new FlipAnimation(270, 360,
						centerX, centerY, depth, false);
				rotateAnimation.setDuration(animDuration);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setInterpolator(new DecelerateInterpolator());
				followButton.startAnimation(rotateAnimation);
			}

		});
	}

	/**
	 * Builds both animations on first use; stopButtonAnimation sets them back to null, so the next
	 * start rebuilds them with the current button size.
	 */
	private void startButtonAnimation() { // 开始动画
		if (openAnim == null) {
			initOpenAnim();
			initCloseAnim();
		}
		// An animation that has started and not ended is still running; the loop starts only if
		// neither is.
		if ((!openAnim.hasStarted() || openAnim.hasEnded())
				&& (!closeAnim.hasStarted() || closeAnim.hasEnded())) {
			// The loop starts with the close half, which shows the follow button, and message 3
			// opens it ten seconds later.
			followButton.startAnimation(closeAnim);
			handler.sendEmptyMessageDelayed(3, animTriggerTime);
			isButtonAnimating = true;
			Logger2.debug("RoomUsersView", "startAnimationBut");
		}
	}

	/**
	 * animTriggerTime is the wait after a close, before message 3 opens the button; animRepeatTime
	 * is the wait after an open, before message 4 closes it. Both are 10000 ms.
	 */
	private static final int animTriggerTime = 1000 * 10;
	private static final int animRepeatTime = 1000 * 10;
	private static final int animDuration = 600;
	private static final int depth = 400;
	/**
	 * Flip loop state: 4 means the follow button face is showing and message 3 may open it; 3
	 * means the hot level face is showing and message 4 may close it.
	 */
	private int animState = 4;
	private int centerX = 0;
	private int centerY = 0;
	/**
	 * Removing messages 3 and 4 and setting both animations to null stops the loop, since cases 3
	 * and 4 check for a non-null animation and the right state before acting.
	 */
	private void stopButtonAnimation() { // 停止
		handler.removeMessages(4);
		handler.removeMessages(3);
		openAnim = null;
		closeAnim = null;
		animState = 4;
		isButtonAnimating = false;
		Logger2.debug("RoomUsersView", "startAnimationBut");
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only cases 5, 6 and 7 return true; with Handler(this) and no subclass, returning false
		// just lets the base Handler.handleMessage run, which does nothing.
		boolean handled = false;
		switch (msg.what) {
		case 1:// 列表刷新
			DebugLog.log("RoomUsersView", getClass(), "handleMessage",
					"刷新用户列表,当前存储的用户数："
							+ (usersAdapter == null ? 0 : usersAdapter
									.getItemCount()) + " 服务器端用户数:"
							+ serverUserNum);
			refreshUsers(false);
			break;
		// Followed: a running flip is stopped and the hot level stays visible. Not followed: the
		// flip loop starts if it is not already running.
		case 2: // 处理动画 或 关注（粉）按钮的图标
			if (isFollowing) { // 关注成功
				if (isButtonAnimating) {
					stopButtonAnimation();
					hotLevelLayout.setVisibility(View.VISIBLE);
				}
			} else { // 未关注
				if (!isButtonAnimating) {
					startButtonAnimation();
				}
			}
			break;
		case 3:// 动画1
			if (openAnim != null && animState == 4) {
				animState = 3;
				// The button is measured again here because at initOpenAnim time it may not have
				// had its final size.
				centerX = followButton.getWidth() / 2;
				centerY = followButton.getHeight() / 2;
				followButton.startAnimation(openAnim);
				handler.sendEmptyMessageDelayed(4, animRepeatTime);
			}
			break;
		case 4:// 动画开
			if (closeAnim != null && animState == 3) {
				animState = 4;
				followButton.startAnimation(closeAnim);
				handler.sendEmptyMessageDelayed(3, animTriggerTime);
			}
			break;
		// Sent three minutes after updateHotIndexView shows the hot button in the anchor's own
		// room.
		case 5: // 热门改成“关注” 图片
			hotButton.setVisibility(View.GONE);
			if (hotIndex == 0) {
				bgImage.setBackgroundResource(R.drawable.room_bg_user_d); // 背景替换
			}
			handled = true;
			break;
		// Shows the level number, or "10+" above 10; for example hotIndex 7 shows " 7" and 12
		// shows "10+".
		case 6:// 热门等级
			if (hotIndex > 10) {
				levelText.setText("10+");
			} else {
				levelText.setText(" " + hotIndex);
			}
			hotText1.setText("热门：" + hotIndex); // 赋值热门后热度等级
			handled = true;
			break;
		// Unlike updateHotIndexView, the art switches at 4 here: 1 to 3 get love and like on light
		// blue, 4 and above get ball and clouds on dark blue.
		case 7: // 判断等级，更换图片
			if (hotIndex < 4) {
				leftUserImage.setVisibility(View.VISIBLE); // 显示左边图标
				rightUserImage.setVisibility(View.VISIBLE); // 显示右边图标
				bgImage.setBackgroundResource(R.drawable.room_bg_user1); // 浅蓝
				leftUserImage
						.setBackgroundResource(R.drawable.li_room_anchor_love);
				rightUserImage
						.setBackgroundResource(R.drawable.li_room_anchor_like);
			} else {
				leftUserImage.setVisibility(View.VISIBLE); // 显示左边图标
				rightUserImage.setVisibility(View.VISIBLE); // 显示右边图标
				bgImage.setBackgroundResource(R.drawable.room_bg_user2); // 深蓝
				rightUserImage
						.setBackgroundResource(R.drawable.li_room_anchor_clouds);
				leftUserImage
						.setBackgroundResource(R.drawable.li_room_anchor_ball);
			}
			handled = true;
			break;
		case 8: // 排行榜动态监听
			long current = System.currentTimeMillis();
			// The 200 ms margin lets a timer message that fires just under five minutes after the
			// last fetch still refetch, while a chain that fires soon after a fetch started
			// elsewhere skips its request but still re-posts itself.
			if (current - lastHeartbeatTime > (5 * 60 * 1000) - 200) {
				roomPresenter.getIncomeRank(anchorId);
				lastHeartbeatTime = System.currentTimeMillis();
			}
			handler.sendEmptyMessageDelayed(8, 5 * 60 * 1000);
			break;
		}

		return handled;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Without cached anchor info the tap does nothing.
		if (id == R.id.li_room_usernum_container) {
			if (roomUserInfo != null) {
				MessageDispatcher.getInstance().post(
						new Member(roomUserInfo, roomUserInfo.uid));
			}
		} else if (id == R.id.tv_btn_attention) { // 关注
			if (anchorId > 0 && roomPresenter != null) {
				// Disabled until onEventFollow gets a result for this anchor, which stops repeated
				// follow requests.
				attentionButton.setEnabled(false);
				roomPresenter.follow(anchorId);

				/*-- 统计 --*/
				EventTracker s = EventTracker.getInstance();
				EventTracker.AnchorInfo data = new EventTracker.AnchorInfo(
						this.anchorId, this.roomInfo.getRoomId(), this.anchorName);
				s.trackLiveAttention(data, 2);
			}
		} else if (id == R.id.tv_btn_hot || id == R.id.tv_btn_hot_level) {// 热门按钮
			toggleHotPopup(); // 热门弹窗
		} else if (id == R.id.li_room_layout_gxb) {// 观众贡献榜
			Intent intent = new Intent(getContext(),
					ContributionListActivity.class);
			// Compared with LiveSDKManager's user id each time, so a value set through setUserId
			// is not used here; TYPE is 0 for the anchor and 1 for a viewer.
			boolean anchor = this.anchorId == LiveSDKManager.getInstance()
					.getUserId();
			intent.putExtra("UID", this.anchorId);
			intent.putExtra("TYPE", anchor ? 0 : 1);
			getContext().startActivity(intent);

			/*-- 统计 --*/
			EventTracker s = EventTracker.getInstance();
			EventTracker.AnchorInfo data = new EventTracker.AnchorInfo(
					anchorId, roomInfo.getRoomId(), anchorName);
			s.trackRoomContribution(data, 0);
		} else if (id == R.id.li_room_guard_enter) {// 守护进度条的点击事件
			Intent intent = new Intent(getContext(), GuardListActivity.class);
			if (!TextUtils.isEmpty(anchorName)) {
				intent.putExtra("user_name", anchorName);
			} else {
				intent.putExtra("user_name", "主播");
			}

			/*-- 统计 --*/
			EventTracker s = EventTracker.getInstance();
			EventTracker.AnchorInfo data = new EventTracker.AnchorInfo(
					anchorId, roomInfo.getRoomId(), anchorName);
			s.trackGuardianEntranceClick(data);
			
			// anchor_head is sent as an empty string when the avatar URL is null.
			boolean anchor = this.anchorId == LiveSDKManager.getInstance()
					.getUserId();
			intent.putExtra("isAnchor", anchor);
			intent.putExtra("anchor_id", anchorId);
			intent.putExtra("anchor_head", anchorAvatarUrl == null ? ""
					: anchorAvatarUrl);
			getContext().startActivity(intent);
		} else if (id == R.id.ll_charm_list) {// 魅力榜
			MessageDispatcher.getInstance().post(new Refresh());

			/*-- 统计 --*/
			EventTracker s = EventTracker.getInstance();
			EventTracker.AnchorInfo data = new EventTracker.AnchorInfo(
					anchorId, roomInfo.getRoomId(), anchorName);
			// charmRank is 0 when the anchor has no rank.
			s.trackMonthListView(data, charmRank,
					DateUtils2.nowString());
		} else if (id == R.id.iv_greenicon) {
			// 去绿网验证，网站认证
			DisplayUtil.openUrl(getContext(), "http://jb.ccm.gov.cn");
		}
	}

	/**
	 * Opening takes two steps: the hot tip is requested here and onEventEditText shows the popup
	 * when it arrives; a second tap while the popup is showing closes it.
	 */
	private void toggleHotPopup() {
		if (!hotPopup.isShowing()) { // 没有显示时先请求接口，结果返回后再显示弹窗
			roomPresenter.requestHotEdit();
		} else {
			hotPopup.dismiss();
		}
	}

	/**
	 * Pages in more users when the last visible item is within five of the end; for example with
	 * 20 items and item 16 visible, 16 >= 15, so it calls pullRoomUsers(20, 30). With an empty
	 * list the last visible position is -1, which still passes -1 >= -5, so it asks for 0 and 10.
	 */
	protected void pullRoomUsers() { // 拉去房间内用户信息（下拉）
		// usersAdapter is only non-null after refreshUsers has run once.
		int count = usersAdapter.getItemCount();
		int index = usersLayoutManager.findLastVisibleItemPosition();
		if (index >= count - 5) { // 倒数第5个数
			roomInfo.pullRoomUsers(count, count + 10); // 拉去后面十个用户的信息
			DebugLog.log("RoomUsersView", getClass(), "pullRoomUsers",
					"当前存储用户数： " + count + " 最后显示的用户数:" + index);
		}
	}

	/**
	 * When the last visible item is more than five from the end, it posts a Count event; for
	 * example with 40 items and item 12 last visible, 12 < 35, so Count carries 17.
	 */
	protected void removeRoomUsers() { // 移除多余的房间用户
		int count = usersAdapter.getItemCount();
		int index = usersLayoutManager.findLastVisibleItemPosition();
		if (index < count - 5) {
			DebugLog.log("RoomUsersView", getClass(), "removeRoomUsers",
					"最后显示的用户数: " + index + " ,当前存储用户数： " + count);
			MessageDispatcher.getInstance().post(new Count(index + 5));
		}
	}

	/**
	 * Uses the direction of the most recent horizontal scroll to decide, when scrolling settles or
	 * stops, whether to page users in or post Count.
	 */
	private class ScrollListener extends RecyclerView.OnScrollListener {
		/**
		 * True when the last onScrolled call had dx > 0, i.e. the strip moved toward later items.
		 */
		private boolean scrollingDown;

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// Both SETTLING and IDLE run the check, so a fling can run it twice: once when
			// released and again when it stops.
			switch (newState) {
			case RecyclerView.SCROLL_STATE_IDLE:
				Logger2.debug("RoomUsersView", "state " + newState
						+ " SCROLL_STATE_IDLE");
				if (scrollingDown) {
					pullRoomUsers();
				} else {
					removeRoomUsers();
				}
				break;
			case RecyclerView.SCROLL_STATE_DRAGGING:
				Logger2.debug("RoomUsersView", "state " + newState
						+ " SCROLL_STATE_DRAGGING");
				break;
			case RecyclerView.SCROLL_STATE_SETTLING:
				Logger2.debug("RoomUsersView", "state " + newState
						+ " SCROLL_STATE_SETTLING");
				if (scrollingDown) {
					pullRoomUsers();
				} else {
					removeRoomUsers();
				}
				break;
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			// A vertical-only or zero dx scroll counts as not scrolling down.
			if (dx > 0) {
				scrollingDown = true;
			} else {
				scrollingDown = false;
			}
		}
	}

	/** The user the room server logged in: the header treats the room as theirs when they are its anchor. */
	public void setUserId(long userId) {
		isSelfRoom = anchorId == userId;
	}

	/**
	 * A new value of 0 is ignored, so once the room has a hot level the header never goes back to
	 * the hot button or follow layout through this method.
	 */
	public void sethallHotIndex(int newHotIndex) {
		if (newHotIndex == 0) {
			return;
		}
		hotButton.setVisibility(View.GONE);
		if (hotIndex != newHotIndex) {
			hotLevelLayout.setVisibility(View.VISIBLE);
			// First hot level: message 7 is queued before hotIndex is assigned below but runs
			// after this method returns, so it sees the new value; for example 0 to 5 shows ball
			// and clouds.
			if (hotIndex == 0) { // 首次上热门的时候
				handler.sendEmptyMessageDelayed(7, 0);
			} else {
				// A shake plays only when the level crosses 3 in either direction from a nonzero
				// value; for example 2 to 5 or 5 to 2 shakes, while 5 to 8 only updates the
				// number.
				if (newHotIndex > 3 && hotIndex <= 3 && hotIndex > 0) {
					playShakeAnimation(); // 优质动画和模块消失的动画
				} else if (newHotIndex <= 3 && hotIndex > 3) {
					playShakeAnimation();
				}
			}
			hotIndex = newHotIndex;
			// Message 6 updates the level text, and in a viewer's room message 2 then runs the
			// follow button flip logic with the new level.
			handler.sendEmptyMessageDelayed(6, 0);

			if (!isSelfRoom) { // 不是主播，就做关注处理(模块、判断)
				handler.sendEmptyMessageDelayed(2, 0);
			}
		}
	}

	/*
	 * View Shake Animation
	 */
	private void playShakeAnimation() {
		// The pivot is in pixels, close to the left edge, so the background squeezes toward the
		// left.
		bgImage.setPivotX(0.2f);
		bgImage.setPivotY(0.5f);
		bgImage.invalidate();
		// The background narrows to 25% and back over 2 s while the follow button and right icon
		// slide 180 px left, fade out and return over 2.5 s.
		ObjectAnimator bgAnimY = ObjectAnimator.ofFloat(bgImage, "scaleX",
				1.0f, 0.25f, 1.0f);
		bgAnimY.setDuration(2000);

		ObjectAnimator followAnimTransX = ObjectAnimator.ofFloat(followButton,
				"translationX", 0f, -180f, 0f);
		followAnimTransX.setDuration(2500);
		ObjectAnimator followAnimAlpha = ObjectAnimator.ofFloat(followButton,
				"alpha", 1f, 0f, 1f);
		followAnimAlpha.setDuration(2500);
		ObjectAnimator guardAnimTransX = ObjectAnimator.ofFloat(
				rightUserImage, "translationX", 0f, -180f, 0f);
		guardAnimTransX.setDuration(2500);
		ObjectAnimator guardAnimAlpha = ObjectAnimator.ofFloat(
				rightUserImage, "alpha", 1f, 0f, 1f);
		guardAnimAlpha.setDuration(2500);
		ObjectAnimator guardLevelAnimAlpha = ObjectAnimator.ofFloat(
				leftUserImage, "alpha", 1f, 0f, 1f);
		guardLevelAnimAlpha.setDuration(2500);

		final AnimatorSet animator = new AnimatorSet();
		animator.play(bgAnimY)
				.with(followAnimTransX).with(followAnimAlpha)
				.with(guardAnimTransX).with(guardAnimAlpha);
		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// Message 7 swaps the icons and background one second in, when the background is
				// at its narrowest, so the new art appears mid-shake.
				handler.sendEmptyMessageDelayed(7, 1000);
			}

		});
		animator.start();
	}

	/**
	 * 名字缩写
	 * 
	 * @param name
	 * @return
	 */
	public String abbreviateName(String name) {
		// Names of six or more characters keep the first four plus "..."; for example "abcdefg"
		// becomes "abcd..." and "abcde" is unchanged. The name must not be null; callers check
		// with TextUtils.isEmpty first.
		return name.length() >= 6 ? name.substring(0, 4) + "..." : name;
	}
}
