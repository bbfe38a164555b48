/*
 * Runs a live-streaming room screen on top of a Cocos2d-x activity. onCreate builds the room
 * layout, a presenter and the dialogs; in vertical mode a pager moves that one layout into
 * whichever page comes to rest and rebuilds RoomParams for that room. Methods marked @Subscribe
 * feed chat, gifts, guard purchases, admin actions and bans into the message panel and into queued
 * animations. The super-gift, guard and entry queues each play one item at a time behind a busy
 * flag, which onNativeGiftCallback clears before pulling the next item. Teardown goes through
 * finishRoom, and isActivityDestroyed makes the unregistering happen once.
 */
package com.eldanex.live.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.ClickFilter;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.util.PrefsUtil;
import com.eldanex.live.lib.widget.InfiniteViewPager.VerticalViewPager;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.lib.widget.ui.ActionSheet;
import com.eldanex.live.lib.widget.ui.CommonDialog;
import com.eldanex.live.protocol.DoLike;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.SensitiveWordFilter;
import com.eldanex.live.sdk.adapter.RoomAnchorAdapter;
import com.eldanex.live.sdk.bean.ControlListEvent;
import com.eldanex.live.sdk.bean.DefaultBean;
import com.eldanex.live.sdk.bean.FlyMessageBean;
import com.eldanex.live.sdk.bean.GiftBean;
import com.eldanex.live.sdk.bean.GiftListBean;
import com.eldanex.live.sdk.bean.GiftListFinishedEvent;
import com.eldanex.live.sdk.bean.LiveRoomBean;
import com.eldanex.live.sdk.bean.OpenGuardBean;
import com.eldanex.live.sdk.bean.PlainResultBean;
import com.eldanex.live.sdk.bean.ResultCodeBean;
import com.eldanex.live.sdk.bean.RoomEnterBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.ServerBean;
import com.eldanex.live.sdk.bean.TypedValue;
import com.eldanex.live.sdk.bean.SimpleUserBean;
import com.eldanex.live.sdk.bean.SuperGiftItem;
import com.eldanex.live.sdk.bean.UserInOutBean;
import com.eldanex.medialibrary.utils.VideoBreak;
import com.eldanex.medialibrary.utils.VideoCaton;
import com.eldanex.live.sdk.events.CodeHolders;
import com.eldanex.live.sdk.events.EventHolders;
import com.eldanex.live.sdk.events.MessageEvent;
import com.eldanex.live.sdk.listener.UnreadListener;
import com.eldanex.live.sdk.presenter.RoomBasePresenter;
import com.eldanex.live.sdk.proxy.SDKRoomProxyControlBar;
import com.eldanex.live.sdk.proxy.SDKRoomProxyGiftDialog;
import com.eldanex.live.sdk.proxy.SDKRoomProxyHeaderBar;
import com.eldanex.live.sdk.proxy.SDKRoomProxyRoomComponent;
import com.eldanex.live.sdk.proxy.SDKRoomProxyShare;
import com.eldanex.live.sdk.room.RoomManager;
import com.eldanex.live.sdk.room.RoomPresenter;
import com.eldanex.live.sdk.room.control.LiveEventController;
import com.eldanex.live.sdk.room.control.PlayController;
import com.eldanex.live.sdk.room.event.MicEvents;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.room.event.RoomMessages;
import com.eldanex.live.sdk.room.green.LiveUserInfo;
import com.eldanex.live.sdk.room.im.MSGManager;
import com.eldanex.live.sdk.room.log.DebugLog;
import com.eldanex.live.sdk.share.BitmapUtils;
import com.eldanex.live.sdk.stats.EventTracker;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.support.DialogHelper;
import com.eldanex.live.sdk.support.GiftDownloader;
import com.eldanex.live.sdk.support.GuardAnimPrefs;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.live.sdk.ui.gift.GiftDialog;
import com.eldanex.live.sdk.ui.gift.GiftShowContainer;
import com.eldanex.live.sdk.ui.gift.GuardBuyDialog;
import com.eldanex.live.sdk.ui.gift2.GiftItem;
import com.eldanex.live.sdk.ui.gift2.GiftManager;
import com.eldanex.live.sdk.util.StorageDirs;
import com.eldanex.medialibrary.event.ConfigEvent;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomBaseActivity extends Cocos2dxActivity implements
		DialogInterface.OnDismissListener, DialogInterface.OnShowListener, Handler.Callback,
		View.OnClickListener, UnreadListener, ResizeLayout.ClearScreenCallback, ViewContext
{
	public static volatile boolean sTopVisible;
	public static volatile boolean sRunning;
	private int enterPageIndex = -1; // 进入房间的页码
	/**
	 * Last position reported by onPageScrolled. The page transformer acts only on the page whose
	 * view id equals this value.
	 */
	private int scrollPosition;
	/**
	 * Id of the page the room layout was last moved into, so a page that has come to rest is set
	 * up once, until another page takes over.
	 */
	private int lastTransformedPageId = -1;
	protected boolean isSwitchingRoom;
	/**
	 * prevPageIndex and currentPageIndex hold the previous and current selected pager positions.
	 * adjustedPageIndex is one step past the current position in the swipe direction and is used
	 * to skip disabled rooms.
	 */
	protected int prevPageIndex;
	protected int currentPageIndex;
	protected int adjustedPageIndex;
	private PopupWindow openGuardPopup;
	private SimpleDraweeView openGuardHeadView;

	/**
	 * Attached to the current RoomParams in onCreate and again on every room switch; set to null
	 * in onDestroy.
	 */
	protected RoomPresenter roomLogicManager;

	protected LiveEventController roomStatusHolder;
	/**
	 * Comes from createRoomDataProvider. When it is null the activity finishes in onCreate, and
	 * the setup and teardown paths that need it are skipped.
	 */
	private RoomBasePresenter roomDataProvider;
	protected SensitiveWordFilter blockedUserChecker;
	protected RoomUsersView hallGiftView;
	protected LiveSDKManager sdkManager;
	protected PlayController roomDataChannel;
	protected RoomRequest roomCommandSender;
	protected Handler handler;
	protected PraiseView praiseView;
	/**
	 * Busy flags for the super-gift and guard queues. Each is set when an item starts and cleared
	 * by the matching onNativeGiftCallback event or by resetAnimationFlags in onPause.
	 */
	protected boolean isSuperGiftPlaying = false;
	protected boolean isOpenGuardAnimPlaying = false;
	// 是否处于软键盘显示状态
	protected boolean isSoftInputVisible;
	// 是否有在线守护
	private boolean hasOnlineGuarder;
	protected ResizeLayout rootResizeLayout;
	protected VerticalViewPager mViewPager;
	protected FrameLayout rootLayout;
	protected FrameLayout flyLayout;
	protected FrameLayout enterUpgradeLayout;
	protected GiftShowContainer giftShowContainer;
	protected MessagePanel messagePanel;
	protected boolean isRoomFinished = false;  //标记是否已关闭房间
	/**
	 * Index into the adapter's anchor list, taken as the settled page id modulo the anchor count.
	 */
	protected int currentRoomIndex = -1;
	/**
	 * True while an entry or level-up animation plays. The native end callback clears it one
	 * second later.
	 */
	protected boolean isEnterAnimRunning;
	protected ImageView roomBackgroundImage;
	/**
	 * Gate for entry animations. The message posted three seconds after onCreate sets it, and
	 * until then playEnterRoomQueue keeps rescheduling itself.
	 */
	private boolean isEnterAnimPlayed = false;
	protected boolean isActivityDestroyed = false;
	//标记第一次进入房间
	protected int firstEnterFlag = 1;
	/**
	 * Bit set. The firstEnterFlag bit records that the first room has been entered, so later
	 * settled pages are handled as switches.
	 */
	protected int roomStateFlags = 0;
	/**
	 * Last heat value received from the server. It is also pushed into hallGiftView when that view
	 * is created in onCreate.
	 */
	private int hallHotIndex;
	protected RoomDialogFragment dialogFragment;
	protected TextView captureTextView;
	protected TextView ipTextView;
	private ConversationListDialog privateChatDialog;
	private boolean isPrivateChatEnabled = false;

	/**
	 * Flying chat views keyed by the string form of the animation that moves them, so the
	 * animation's end callback can find and recycle its view.
	 */
	protected Map<String, FlyScreenItemView> floatingMessageViews = new HashMap<String, FlyScreenItemView>();
	/**
	 * Entry and level-up animations waiting to play. Every access shown runs on the main thread
	 * through events or handler posts, so a plain LinkedList is used.
	 */
	protected Queue<RoomEnterBean> enterRoomAnimQueue = new LinkedList<RoomEnterBean>();
	/**
	 * Super gifts waiting to play; playSuperGiftQueue takes them one at a time.
	 */
	protected LinkedBlockingQueue<SuperGiftItem> superGiftQueue = new LinkedBlockingQueue<SuperGiftItem>();
	/**
	 * Guard-opening animations waiting to play; playOpenGuardQueue takes them one at a time.
	 */
	protected LinkedBlockingQueue<OpenGuardBean> openGuardAnimQueue = new LinkedBlockingQueue<OpenGuardBean>();
	protected boolean isFragmentDialogShowing;
	protected View freezeFrameView;
	/**
	 * Drops repeated taps on the ids registered in onCreate, which is only the close button.
	 */
	private ClickFilter clickFilter;
	protected GuardBuyDialog guardPurchaseDialog;
	private boolean isActivityStopped = false;//activity是否已暂停
	private CharmRankDialog charmListDialog;// 魅力榜dialog
	private DisconnectMicPopup roomUserCtrlDialog;
	protected RelativeLayout videoParentLayout;
	private View closeContainer;
	protected RoomBottomBar bottomBar;
	private int[] viewLocation = new int[2];
	protected ArrayList<SimpleUserBean> controlList = new ArrayList<SimpleUserBean>();// 直播间管理员列表
	private long countDownTime = 0L;
	private SDKRoomProxyShare shareHelper;
	protected ShareDialog shareDialog;
	private NetChangeReceiver netChangeReceiver;
	private ResizeListener resizeListener;
	private GiftItem currentGiftInfo;// 保存礼物飞船的信息

	/** 飞屏消息的行高 */
	protected int messageRowHeight;
	/**
	 * Floating sender card shown with the ship gift, and its animation stages.
	 * cancelBoatAnimations cancels and removes them on pause and on room switch.
	 */
	private BoatAnimUserInfoView boatView;
	RoomUserInfo boatUserInfo;
	Animation boatEnterAnim;
	Animation boatMoveAnim;
	Animation boatRiseAnim;
	Animation boatFadeAnim;
	AnimationSet boatAnimSet;
	/**
	 * Passes chatMessageQueue items to the main thread as flying bubbles; interrupted in
	 * onDestroy.
	 */
	private ChatMessageThread chatMessageThread;
	public RoomAnchorAdapter anchorAdapter;
	private float enterAnimOffsetY;
	/**
	 * Flips between 0 and 1 for each bubble, so consecutive bubbles use two different rows.
	 */
	private int messageSlotToggle = 0;
	protected GiftDialog openGuardDialog;
	private boolean isOpenGuardHeadShown = false;
	/** 分享平台名称 */
	public int[] giftShareIconIds = { AppResources.StringRes.li_share_wechat, AppResources.StringRes.li_share_wechat, AppResources.StringRes.li_share_weibo,
			AppResources.StringRes.li_share_qq, AppResources.StringRes.li_share_qq };

	/**
	 * Detects the soft keyboard from height changes of the root layout. A change of at least 150
	 * px from a known height counts: growth means the keyboard was hidden and shrinkage means it
	 * was shown. Example: 1920 to 1100 px is a drop of 820, so the keyboard is shown, the bottom
	 * bar and hall view hide, and the gift area is lifted by 820.
	 */
	private class ResizeListener implements ResizeLayout.OnResizeListener
	{
		@Override
		public void onResize(int w, int h, int oldw, int oldh)
		{
			Logger2.debug("RootLayoutSize", "RoomActivity LayoutResizeListener");
			Logger2.verbose("RootLayoutSize", "onResize() [w = " + w + ", h = " + h + ", oldw = " + oldw + ", oldh = " + oldh + "]");
			// oldh > 0 skips the first layout pass. Smaller changes are ignored so minor resizes
			// do not toggle the input state.
			if (oldh > 0 && Math.abs(h - oldh) >= 150)
			{
				if (oldh < h)
				{
					Logger2.debug("RootLayoutSize", "RoomActivity LayoutResizeListener softInputVisible = false");
					isSoftInputVisible = false;
					messagePanel.setInputDisplay(false);
					setBottomBarVisibility(View.VISIBLE);
					hallGiftView.setVisibility(View.VISIBLE);
					setGiftBottomMargin(false, 0);
					// Other room components learn through the dispatcher whether the keyboard is
					// up, and the guard head is placed again for the new state.
					MessageDispatcher.getInstance().post(new RoomEvents.Mute(false));
					showHideOpenGuardHead(isOpenGuardHeadShown, isSoftInputVisible);
				} else
				{
					Logger2.debug("RootLayoutSize", "RoomActivity LayoutResizeListener softInputVisible = true");
					isSoftInputVisible = true;
					setBottomBarVisibility(View.GONE);
					hallGiftView.setVisibility(View.GONE);
					setGiftBottomMargin(true, oldh - h);
					MessageDispatcher.getInstance().post(new RoomEvents.Mute(true));
					showHideOpenGuardHead(isOpenGuardHeadShown, isSoftInputVisible);
				}
			}
		}
	}

	/**
	 * 创建当前Activity的视图，默认为
	 * R.layout.li_activity_room对应的布局
	 *
	 * @param isVertical
	 */
	@Override
	public void createRoomView(boolean isVertical)
	{
		// Inflated without a parent so the same room layout can later be moved between pager
		// pages.
		mRoomLayout = (FrameLayout) LayoutInflater.from(this).inflate(AppResources.Layout2.li_activity_room, null);
		// Without a provider there is no room list to page through.
		if (isVertical && roomDataProvider != null)
		{
			// One-element array so the anonymous pager callbacks can share and change the last
			// scroll offset. A value of -1 means no rest is pending.
			final float[] movedOffset =
			{ -1 };
			setContentView(AppResources.Layout2.li_activity_vertical_room);
			ArrayList<LiveRoomBean> roomList = roomDataProvider.getRoomList();
			mViewPager = (VerticalViewPager) findViewById(AppResources.Id.view_pager);
			anchorAdapter = new RoomAnchorAdapter(roomList, this);
			setupViewPager(movedOffset);
		} else
		{
			// Without a pager, the room layout becomes the whole content view.
			setContentView(mRoomLayout);
		}

		// Requests the private-message unread total; the answer arrives in onTotalUnread.
		MSGManager.getInstance().reqPrivateMsgUnreadCount(this);
	}


	/**
	 * Returns the page one step further in the swipe direction. A page above prevPageIndex gets
	 * one added and a page below gets one taken away; an equal page, or one outside 0..getCount(),
	 * comes back unchanged. Example: prev 3 and current 4 give 5.
	 */
	protected int adjustPageIndex(int currPage){
		int count = anchorAdapter.getCount();
		if (currPage > prevPageIndex && currPage >= 0 && currPage <= count)
		{
			//向下滑动
			currPage++;
		} else if (currPage < prevPageIndex && currPage >= 0 && currPage <= count) {
			//向上滑动
			currPage--;
		}
		return currPage;
	}

	private void setupViewPager(final float[] movedOffset)
	{
		if (mViewPager != null)
		{
			// The start page is placed far into the pager's range so the user can swipe both ways,
			// while staying equal to the room index modulo the anchor count. Example: 5 anchors
			// and index 2 give 2 + 4000*5 + 5*2 = 20012, and 20012 % 5 = 2.
			int index = roomDataProvider.indexOfRoom(roomDataProvider.getRoomParams().roomId);
			int current = anchorAdapter.getAnchorCount()*index;
			current = index + 4000*anchorAdapter.getAnchorCount() + current;
			// All trackers start at the entry page. The transformer can then find the first
			// settled page, and the first swipe has a previous page to compare with.
			scrollPosition = enterPageIndex = currentPageIndex = current;
			mViewPager.setAdapter(anchorAdapter);
			prevPageIndex = currentPageIndex;
			mViewPager.setCurrentItem(current);
		}

		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				// An offset of exactly 0 tells the transformer that the pager has come to rest on
				// the recorded position.
				movedOffset[0] = positionOffset;
				scrollPosition = position;
			}

			@Override
			public void onPageSelected(int position)
			{
				// When the selected room's enabled flag is false, the pager moves one more page in
				// the same direction through adjustPageIndex. The room is looked up by position
				// modulo the anchor count.
				prevPageIndex = currentPageIndex;
				currentPageIndex = position;
				adjustedPageIndex = adjustPageIndex(currentPageIndex);
				ArrayList<LiveRoomBean> list = anchorAdapter.getAnchors();
				if (!list.get(position % (anchorAdapter.getAnchorCount())).enabled){
					mViewPager.setCurrentItem(adjustedPageIndex);
				}
			}
		});

		mViewPager.setPageTransformer(false, new ViewPager.PageTransformer()
		{
			@Override
			public void transformPage(View page, float position)
			{
				// Called for every visible page on every scroll frame. It returns early unless
				// this page's id equals the rest position, the offset is exactly 0 and this page
				// has not already been set up.
				final ViewGroup viewGroup = (ViewGroup) page;
				if (!(viewGroup.getId() == scrollPosition && movedOffset[0] == 0 && lastTransformedPageId != viewGroup.getId()))
				{
					return;
				}
				Logger2.debug("RoomBaseActivity", "onPageTransformer,switch room start，id:"
						+ viewGroup.getId() + "   postion:" + position + "   mEnterIndex:" +enterPageIndex);
				// Setting the offset back to -1 stops later frames from entering here until
				// onPageScrolled reports a new rest.
				movedOffset[0] = -1;
				ViewGroup container = (ViewGroup) viewGroup.getChildAt(1);
				// Only one room layout exists. Its current parent is emptied of all children, and
				// the layout goes into the new page's second child; the page's first child becomes
				// the background image.
				ViewParent parent = mRoomLayout.getParent();
				if (parent != null && parent instanceof ViewGroup){
					((ViewGroup)parent).removeAllViews();
				}
				container.addView(mRoomLayout);
				roomBackgroundImage = (ImageView) viewGroup.getChildAt(0);
				lastTransformedPageId = viewGroup.getId();
				ArrayList<LiveRoomBean> list = anchorAdapter.getAnchors();
				videoParentLayout.setVisibility(View.GONE);
				currentRoomIndex = viewGroup.getId() % anchorAdapter.getAnchorCount();
				// On the first settled page, the first-entry bit is set, the adjusted and previous
				// pages are placed on either side of it, and the room is switched with
				// isSwitchingRoom false. Later pages switch with it true.
				if ((roomStateFlags & firstEnterFlag) == 0)
				{
					roomStateFlags |= firstEnterFlag;
					adjustedPageIndex = viewGroup.getId() + 1;
					prevPageIndex = viewGroup.getId() - 1;
					isSwitchingRoom = false;
					transSwitchRoom(list.get(currentRoomIndex), false);
				} else
				{
					isSwitchingRoom = true;
					transSwitchRoom(list.get(currentRoomIndex), true);
				}
			}
		});
	}

	//子类实现逻辑数据Provider
	protected RoomBasePresenter createRoomDataProvider()
	{
		// The base class supplies no provider, so onCreate finishes the activity unless a subclass
		// overrides this.
		return null;
	}
	protected RoomParams getRoomParams()
	{
		// Returns the provider's own params object. Changes made through it, as in
		// connectRoomServer, are seen by every later caller.
		return roomDataProvider == null ? null : roomDataProvider.getRoomParams();
	}

	protected void clearPraiseView()
	{
		praiseView.stopAnimation();
	}

	protected void hideTopSurface()
	{
		if (mTopSurfaceView != null)
		{
			mTopSurfaceView.b();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The provider is created and registered before super.onCreate because createRoomView
		// reads it. mRoomLayout must have been inflated by createRoomView before super.onCreate
		// returns, since the lookups below read it.
		roomDataProvider = createRoomDataProvider();
		if(roomDataProvider == null){
			finish();
		} else {
			roomDataProvider.register();
		}
		super.onCreate(savedInstanceState);
		Logger2.debug("RoomBaseActivity", "onCreate()");
		roomLogicManager = new RoomPresenter();
		// Without a provider all of the room setup below is skipped.
		if (roomDataProvider == null){
			finish();
		} else
		{
			// Broadcasts the music service pause command so that a player listening for it stops
			// before the room plays.
			Intent musicService = new Intent("com.android.music.musicservicecommand");
			musicService.putExtra("command", "pause");
			sendBroadcast(musicService);
			roomLogicManager.attach(this, roomDataProvider.getRoomParams());
			handler = new Handler(this);

			roomCommandSender = new SDKRoomProxyRoomComponent();
			// The gift list is requested early; the reply arrives in onEventGiftList.
			roomCommandSender.getGiftList();

			sdkManager = LiveSDKManager.getInstance();
			blockedUserChecker = sdkManager.getSensitiveWordFilter();
			ipTextView = (TextView)mRoomLayout.findViewById(AppResources.Id.tvCmsAdr);
			captureTextView = (TextView)mRoomLayout.findViewById(AppResources.Id.tvCapture);
			rootLayout = (FrameLayout)mRoomLayout.findViewById(AppResources.Id.li_room_root_view);
			flyLayout = (FrameLayout)mRoomLayout.findViewById(AppResources.Id.li_room_fly_view);
			enterUpgradeLayout = (FrameLayout)mRoomLayout.findViewById(AppResources.Id.li_room_enter_upgrade_view);
			// Two classes named GiftManager are used. The ui.gift2 one is given rootLayout as its
			// container, while the fully qualified util one holds the gift list that getGift
			// reads.
			GiftManager.init(getApplicationContext());
			GiftManager.getInstance().setGiftViewContainer(rootLayout);
			freezeFrameView = mRoomLayout.findViewById(AppResources.Id.freeze_frame);
			videoParentLayout = ((RelativeLayout) mRoomLayout.findViewById(AppResources.Id.video_parrent));
			bottomBar = ((RoomBottomBar)mRoomLayout.findViewById(AppResources.Id.layout_room_bottom_bar));
			closeContainer = mRoomLayout.findViewById(AppResources.Id.rl_close_container);

			mRoomLayout.findViewById(AppResources.Id.iv_close).setOnClickListener(this);
			clickFilter = new ClickFilter();
			clickFilter.addIds(new int[]{AppResources.Id.iv_close});

			rootResizeLayout = (ResizeLayout) mRoomLayout.findViewById(AppResources.Id.room_root_layout);
			rootResizeLayout.setOnClickListener(this);
			resizeListener = new ResizeListener();
			rootResizeLayout.setOnResizeListener(resizeListener);
			rootResizeLayout.setClearScreenCallback(this);
			praiseView = (PraiseView)mRoomLayout.findViewById(AppResources.Id.praise_view); // 点赞
			giftShowContainer = (GiftShowContainer) mRoomLayout.findViewById(AppResources.Id.gift_show_container);
			openGuardDialog = new SDKRoomProxyGiftDialog(this, roomDataProvider.getRoomParams());
			openGuardDialog.setOnDismissListener(this);
			openGuardDialog.setOnShowListener(this);
			shareDialog = new SDKRoomProxyHeaderBar(this);
			shareDialog.setOnShareDialogClickListener(new ShareDialogListener());
			messagePanel = (MessagePanel)mRoomLayout.findViewById(AppResources.Id.layout_message_panel);
			messagePanel.setAnchorInfo(getRoomParams().anchorId, getRoomParams().anchorName, getRoomParams().anchorLevel);
			// hallGiftView is built with the current params and then given the cached heat value
			// and guard state.
			hallGiftView = new RoomUsersView(this, getRoomParams(), roomLogicManager);
			rootResizeLayout.addView(hallGiftView);
			hallGiftView.sethallHotIndex(hallHotIndex);
			hallGiftView.setHasOnlineGuarder(hasOnlineGuarder);
			netChangeReceiver = new NetChangeReceiver();
			// Unregistered in finish or in onDestroy, whichever runs first; isActivityDestroyed
			// makes sure only one of them does it.
			registerReceiver(netChangeReceiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));

			// Row height for flying chat bubbles: 40 dp, for example 120 px at density 3.
			messageRowHeight = DisplayUtil.dp2px(this, 40);
			// 获取房间总的流入流出数
			roomCommandSender.getTotalInOut(getRoomParams().anchorId);
			shareHelper = new SDKRoomProxyShare(this, getRoomParams(), false);
			// 开启线程不断地获取队列中的消息
			chatMessageThread = new ChatMessageThread();
			chatMessageThread.start();
			// 3秒后标记可以播放进场动画
			handler.sendEmptyMessageDelayed(2000000, 3000);
			isEnterAnimRunning = false;
			enterAnimOffsetY = 425.0F;
			roomCommandSender.getRoomAdminList(getRoomParams().roomId);  //获取管理员列表
			View guardView = LayoutInflater.from(this).inflate(AppResources.Layout2.li_room_open_guard_head, null);
			openGuardHeadView = (SimpleDraweeView) guardView.findViewById(AppResources.Id.sdv_open_guard_anim_head);
			// Popup for the guard head that takes no focus and no touches, with a transparent
			// background drawable.
			openGuardPopup = new PopupWindow(guardView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			openGuardPopup.setTouchable(false);
			openGuardPopup.setBackgroundDrawable(getResources().getDrawable(AppResources.DrawableRes.li_alpha));
			privateChatDialog = new ConversationListDialog(this);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		isActivityStopped = false;
		// Resumes the presenter and tries the super-gift queue again, since onPause cleared its
		// busy flag.
		roomLogicManager.onActivityResume();
		playSuperGiftQueue();

	}
	@Override
	protected void onStart()
	{
		super.onStart();
		roomLogicManager.onActivityStart();
		giftShowContainer.resume();

	}
	@Override
	protected void onStop()
	{
		Logger2.debug("RoomBaseActivity", "onStop()");
		super.onStop();
		roomLogicManager.onActivityStop();
		giftShowContainer.pause();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Busy flags are cleared because the running animations stop here. onResume restarts super
		// gifts, while the guard and entry queues restart on their next event or callback.
		resetAnimationFlags();
		stopAllAnim();
		hideTopSurface();
		cancelBoatAnimations();
		roomLogicManager.onActivityPause();
		//该变量用以标记回调onNativeGiftCallback接口时，判断是否接着去自动播放动画
		isActivityStopped = true;
	}

    /**
     * Cancels each existing stage of the ship sender-card chain and removes the card; parts that
     * were never built are skipped.
     */
    private void cancelBoatAnimations() {
        if (boatEnterAnim != null) {
            boatEnterAnim.cancel();
        }
        if (boatMoveAnim != null) {
            boatMoveAnim.cancel();
        }
        if (boatAnimSet != null) {
            boatAnimSet.cancel();
        }
        if (boatView != null) {
            boatView.clearAnimation();
            rootResizeLayout.removeView(boatView);
            boatView.setVisibility(View.GONE);
        }
    }

	@Override
	protected void onDestroy()
	{
		Logger2.debug("RoomBaseActivity", "onDestroy");
		super.onDestroy();
		// Finished in onCreate without a provider: the room was never set up.
		if (roomDataProvider == null)
		{
			return;
		}
		roomDataProvider.unregister();
		roomLogicManager.onActivityDestroy();
		roomLogicManager = null;
        // Interrupting the chat thread ends its loop, and the queued bubbles are then dropped.
        chatMessageThread.interrupt();

		enterUpgradeLayout.removeAllViews();
		chatMessageQueue.clear();

		// Skipped when finish has already unregistered the receiver and committed the dispatcher.
		if (!isActivityDestroyed)
		{
			unregisterReceiver(netChangeReceiver);
			MessageDispatcher.getInstance().commit(this);
		}
		isActivityDestroyed = true;
		clearAllAnim();
		if (messagePanel != null)
			messagePanel.release();
	}
	@Override
	public void finish()
	{
		Logger2.debug("RoomBaseActivity", "finish");
		DebugLog.log("RoomBaseActivity", getClass(),"finish", "房间finish");
		if (giftShowContainer != null)
		{
			giftShowContainer.stop(); // 停止播放队列中的礼物动画
		}
		// Order: stop queued gift animations, finish, drop the dialog fragment, then tear down the
		// room in finishRoom (none without a provider: the room was never set up).
		super.finish();
		dismissDialogFragment();
		if (roomDataProvider == null)
		{
			return;
		}
		finishRoom();
		if (!isActivityDestroyed)
		{
			unregisterReceiver(netChangeReceiver);
			MessageDispatcher.getInstance().commit(this);
		}
		isActivityDestroyed = true;
	}

	/**
	 * Builds fresh RoomParams for the chosen room from the pager entry and replaces the provider's
	 * params. It then reattaches the presenter and rebinds hallGiftView. Fields not set here keep
	 * their defaults in the new object.
	 */
	public void transSwitchRoom(LiveRoomBean tickets, boolean isSwitch)
	{
		RoomLogger.logSwitch("RoomBaseActivity", "transSwitchRoom(),roomId:" + tickets.rid);
		cancelBoatAnimations();
		RoomParams params = new RoomParams();
		params.anchorId = tickets.uid; //房间所属主播用户账号id
		params.anchorHead = tickets.midHeadImg; //房间所属主播头像
		params.anchorName = tickets.name;//房间所属主播昵称
		params.userAccount = LiveSDKManager.getInstance().getUserAccount(); //登录的用户帐号
		params.roomId = tickets.rid;//房间id
		params.userId = LiveSDKManager.getInstance().getUserId();//用户帐号id
		params.roomCover = tickets.videoUrl;
		params.servers = tickets.servers;
		params.serverAddress = tickets.csServer;

		// serverAddress must not be null here.
		ipTextView.setText("ip:" + params.serverAddress.csHost + ":" + params.serverAddress.csPort +"\n" +"AddressLocal:false");
		//重新设置新参数
		roomDataProvider.setRoomParams(params);
		roomLogicManager.attach(this, getRoomParams());
		updateRoomParams(getRoomParams());
	}

	protected void connectRoomServer()
	{
		// With a server list, the first entry's host and port overwrite serverAddress in place.
		// RoomManager is then configured, and the full address is broadcast with the cs fields
		// unchanged. With no list, anchor info is loaded instead.
		if (getRoomParams().servers != null && getRoomParams().servers.size() > 0)
		{
			ServerBean serverBean = getRoomParams().servers.get(0);
			RoomLogger.logServer("RoomBaseActivity", "传入的服务器地址： " + serverBean.host + " : "
					+ serverBean.port);
			ServerBean roomServer = getRoomParams().serverAddress;
			roomServer.host = serverBean.host;
			roomServer.port = serverBean.port;
			RoomManager.getInstance().onRoomServerConfig(serverBean.host, serverBean.port);
			MessageDispatcher.getInstance().post(
					new ConfigEvent.RoomServerAddressBro(serverBean.host, serverBean.port,
							roomServer.csId, roomServer.csPort, roomServer.csHost));
		} else
		{
			 roomDataProvider.loadAnchorInfo(getRoomParams().anchorId);
		}
	}

	public void updateRoomParams(final RoomParams roomParams)
	{
		if (hallGiftView != null){
			hallGiftView.bindData(roomParams);
		}
	}

	public void refreshMessagePanel()
	{
		if (messagePanel != null)
		{
			messagePanel.clearMessages();
		}
	}

	@Override
	public Context getViewContext() {
		return this;
	}

	@Override
	public void release() {
		//什么也不用做
	}

	protected void dismissUserInfoDialog()
	{
		if ((roomUserCtrlDialog != null) && roomUserCtrlDialog.isShowing())
		{
			roomUserCtrlDialog.dismiss();
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	@Override
	public void onBackPressed()
	{
		Logger2.debug("RoomBaseActivity", "onBackPressed(),Run...");
		// Records the exit with the anchor's id, level and name before the default back handling
		// runs.
		EventTracker.getInstance().trackExitRoom(new EventTracker.AnchorInfo(roomDataProvider.getRoomParams().anchorId, roomDataProvider.getRoomParams().anchorLevel, roomDataProvider.getRoomParams().anchorName));
		super.onBackPressed();
	}

	@Override
	protected boolean hasCustomTitle()
	{
		return false;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Repeated taps on filtered ids are ignored.
		if (clickFilter.isRepeatClick(id))
		{
			return;
		}
		if (id == AppResources.Id.iv_close)
		{
			// The close button does not finish directly. It posts RoomEvents.Pause, and
			// onEventCloseRoom handles that by calling exitRoom.
			EventTracker.getInstance().trackExitRoom(new EventTracker.AnchorInfo(roomDataProvider.getRoomParams().anchorId, roomDataProvider.getRoomParams().anchorLevel, roomDataProvider.getRoomParams().anchorName));
			MessageDispatcher.getInstance().post(new RoomEvents.Pause());
		}
	}

	/**
	 * Tears the room down. It closes the room, drops all pending handler work and sets the handler
	 * to null, so later posts that check for null are skipped. It is called from finish and from
	 * several ban, error and close events.
	 */
	protected void finishRoom()
	{
		DebugLog.log("RoomBaseActivity", getClass(), "finishRoom", getString(AppResources.StringRes.li_finsh_room_data));
		roomLogicManager.closeRoom();
		if (handler != null)
		{
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (giftShowContainer != null)
		{
			giftShowContainer.clearQueue();
		}
		if (roomDataProvider.getUserInfos() != null)
		{
			roomDataProvider.getUserInfos().clear();
		}
		if (rootResizeLayout != null)
		{
			rootResizeLayout.setOnResizeListener(null);
			resizeListener = null;
		}
		GiftManager.getInstance().clear();
		if (shareDialog != null)
		{
			shareDialog.unregisterBus();
		}
		if (privateChatDialog != null)
		{
			privateChatDialog.dismiss();
		}
		if (charmListDialog != null)
		{
			charmListDialog.dismiss();
		}
		DebugLog.log("RoomBaseActivity", getClass(), "finishRoom", "over");
		if (isEnterAnimPlayed)
		{
		}
		// Hides the guard head and marks the room as finished, which stops playEnterRoomQueue from
		// starting more animations.
		showHideOpenGuardHead(false,isSoftInputVisible);
		isRoomFinished = true;
		RoomLogger.logRoom("Room","finish room");
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// The guard gift dialog registered these listeners. Showing it hides the bottom bar, the
		// close button and the message panel; dismissing it brings them back.
		Logger2.debug("RoomBaseActivity", "onDismiss()");
		setBottomBarVisibility(View.VISIBLE);
		if (messagePanel != null)
			messagePanel.setVisibility(View.VISIBLE);
	}
	private void setBottomBarVisibility(int state) {
		// The close button container always follows the bottom bar's visibility.
		if (bottomBar != null)
			bottomBar.setVisibility(state);
		if (closeContainer != null)
			closeContainer.setVisibility(state);
	}
	@Override
	public void onShow(DialogInterface dialog)
	{
		Logger2.debug("RoomBaseActivity", "onShow()");
		setBottomBarVisibility(View.GONE);
		if (messagePanel != null)
			messagePanel.setVisibility(View.GONE);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// On a press outside the input while the face panel is open, the panel closes and the
		// press is consumed, so it does not reach the views beneath.
		switch (ev.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				if (hideInputIfTouchedOutside(ev))
				{
					return true;
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventVideoBreak(VideoBreak event)
	{
		EventTracker.getInstance().trackVideoBreak(new EventTracker.AnchorInfo(roomDataProvider.getRoomParams().anchorId, roomDataProvider.getRoomParams().anchorLevel, roomDataProvider.getRoomParams().anchorName));
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventShareRespState(TypedValue event)
	{
		// Share results reach the UI as handler messages, with the event type as the message code.
		// After finishRoom the handler is null and results are dropped.
		if (handler != null){
			Message message = new Message();
			message.what = event.type;
			message.obj = event.value;
			handler.sendMessage(message);
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventVideoCaton(VideoCaton caton)
	{
		EventTracker.getInstance().trackVideoCaton(new EventTracker.AnchorInfo(roomDataProvider.getRoomParams().anchorId, roomDataProvider.getRoomParams().anchorLevel, roomDataProvider.getRoomParams().anchorName) ,caton.count,caton.time);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCloseRoom(RoomEvents.Pause close)
	{
		// Reached from the close button through RoomEvents.Pause.
		exitRoom();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMutiDeviceLogin(CodeHolders.EmptyEvent event)
	{
		//账号在其他设备登录时直接退出本房间
		exitRoom();
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHandleCloseBaseRoom(RoomEvents.Resume resRes)
	{
		finishRoom();
	}
	// 聊天按钮点击,分享按钮点击，私信按钮点击
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBottomBarItemClick(RoomEvents.Status analysis)
	{
		handleBottomBarClick(analysis.type); // 切换不同的按钮
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUserInOut(UserInOutBean inOut)
	{
		// Income is updated only when the event's anchor is the current room's anchor.
		if (inOut.isSuccess())
		{
			if (inOut.anchorId == getRoomParams().anchorId)
			{
				hallGiftView.updateIncome(inOut.income);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventRoomUserInfo(RoomUserInfo info)
	{
		// Runs on a background thread. Each successful result is cached by uid in the provider's
		// map, which onEventBoatFloating reads, and a copy is passed to MSGManager.
		Logger2.verbose("RoomBaseActivity", "onEventRoomUserInfo, name = " + info.nickname);
		if (info.isSuccess())
		{
			// Only when the room was opened from a notification and there is a single room item:
			// the anchor's name and head images are filled in from this result.
			if (LiveSDKManager.getInstance().items.size() == 1 && getRoomParams().openType != null && getRoomParams().openType.ordinal() == RoomParams.OpenType.NOTIFICATION.ordinal())
			{
				LiveSDKManager.getInstance().items.get(0).midHeadImg = info.headImgMid;
				roomDataProvider.getRoomParams().anchorName = info.nickname;
				roomDataProvider.getRoomParams().anchorHead = info.headImgMid;
				LiveSDKManager.getInstance().setUserHead(info.headImgSmall);
			}

			roomDataProvider.getUserInfos().put(info.uid, info);
			LiveUserInfo user = new LiveUserInfo();
			user.clone(info);
			MSGManager.getInstance().loadAndUpdateUserInfo(user, true);
		}
	}

	// 管理员取消禁言禁言或者踢人
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventBanClientOperation(PlainResultBean result)
	{
		Logger2.debug("RoomBaseActivity", "RoomBaseActivity" + result.getCode() + "------------");
		// Code 0 means success. Otherwise the server's message is shown if there is one, and a
		// generic failure text if not.
		if (result.getCode() == 0)
		{
			ToastUtil.showToast(this, getString(AppResources.StringRes.li_room_set_success));
		} else if (result.hasMessage())
		{
			ToastUtil.showToast(this, result.getMessage());
		} else
		{
			ToastUtil.showToast(this, getString(AppResources.StringRes.li_room_set_fail));
		}
	}
	// 管理员禁言或者踢人直播间回调
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAdminOperation(DefaultBean result)
	{
		// The tag picks the texts: 0 for kick and 1 for mute. It must be an Integer for the cast
		// to work. A server message, when present, is shown instead of the failure texts.
		if (result.getCode() == 0)
		{
			switch ((Integer) result.getTag())
			{
				case 0:
					ToastUtil.showToast(this, getString(AppResources.StringRes.li_room_be_get_out));
					break;
				case 1:
					ToastUtil.showToast(this, getString(AppResources.StringRes.li_room_be_silence));
					break;
				default:
					break;
			}
		} else if (result.hasMessage())
		{
			ToastUtil.showToast(this, result.getMessage());
		} else if (200200 < result.getCode() && result.getCode() < 200500 && result.hasMessage())
		{
			ToastUtil.showToast(this, result.getMessage());
		} else
		{
			switch ((Integer) result.getTag())
			{
				case 0:
					ToastUtil.showToast(this, getString(AppResources.StringRes.li_room_be_get_out_fail));
					break;
				case 1:
					ToastUtil.showToast(this, getString(AppResources.StringRes.li_room_be_silence_fail));
					break;
				default:
					break;
			}
		}
		Logger2.debug("RoomBaseActivity", "code()+" + result.getCode() + "  message=" + result.getMessage());
	}
	// 人员管理:踢人，禁言
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUserManage(final RoomEvents.Ticket ticket)
	{
		// Builds one action sheet whose items depend on the current user's roles. Each role is
		// checked separately, so a user with several roles gets every matching item. banClient
		// gets 0 for a ban by number and 1 for a ban by device, following the item labels.
		ActionSheet.Builder operationDialog = new ActionSheet.Builder(this);
		if (roomLogicManager.isSuperAdmin())
		{
			operationDialog.addItem("封禁", 4, null, new ActionSheet.OnItemClickListener()
			{
				@Override
				public void onItemClick(ActionSheet.Item item)
				{
					ActionSheet.Builder actionSheet = new ActionSheet.Builder(RoomBaseActivity.this);
					actionSheet.addItem(getString(AppResources.StringRes.li_room_be_out_num), 4, null, new ActionSheet.OnItemClickListener()
					{
						@Override
						public void onItemClick(ActionSheet.Item item)
						{
							// 按号码踢人
							roomCommandSender.banClient(ticket.ticketId, 0, "说脏话");
						}
					});
					actionSheet.addItem(getString(AppResources.StringRes.li_room_be_out_mac), 4, null, new ActionSheet.OnItemClickListener()
					{
						@Override
						public void onItemClick(ActionSheet.Item item)
						{
							// 按设备信息踢人
							roomCommandSender.banClient(ticket.ticketId, 1, "说脏话");
						}
					});
					actionSheet.show();
				}
			});
		}
		if (roomLogicManager.isOfficialAdmin())
		{
			operationDialog.addItem(getString(AppResources.StringRes.li_room_be_out_num), 4, null,
					new ActionSheet.OnItemClickListener()
					{
						@Override
						public void onItemClick(ActionSheet.Item item)
						{
							// 按号码踢人
							roomCommandSender.banClient(ticket.ticketId, 0, "说脏话");
						}
					});
		}
		if (roomLogicManager.isOfficialAdmin() || roomLogicManager.isAnchor() || isControlUser(roomLogicManager.getUserId()) || roomLogicManager.isSuperAdmin())
		{
			operationDialog.addItem(getString(AppResources.StringRes.li_room_get_out_person), 4, null,
					new ActionSheet.OnItemClickListener()
					{
						@Override
						public void onItemClick(ActionSheet.Item item)
						{
							ActionSheet.Builder actionSheet = new ActionSheet.Builder(RoomBaseActivity.this);
							// Kick durations map to codes: 5 minutes is 1, 1 hour is 2, 24 hours
							// is 3 and permanent is 0.
							actionSheet.addItem("5分钟", 4, null, new ActionSheet.OnItemClickListener()
							{
								@Override
								public void onItemClick(ActionSheet.Item item)
								{
									roomCommandSender.kickoutClient(1, ticket.ticketId, getRoomParams().anchorId);
								}
							});
							actionSheet.addItem("1小时", 4, null, new ActionSheet.OnItemClickListener()
							{
								@Override
								public void onItemClick(ActionSheet.Item item)
								{
									roomCommandSender.kickoutClient(2, ticket.ticketId, getRoomParams().anchorId);
								}
							});
							actionSheet.addItem("24小时", 4, null, new ActionSheet.OnItemClickListener()
							{
								@Override
								public void onItemClick(ActionSheet.Item item)
								{
									roomCommandSender.kickoutClient(3, ticket.ticketId, getRoomParams().anchorId);
								}
							});
							actionSheet.addItem("永久", 4, null, new ActionSheet.OnItemClickListener()
							{
								@Override
								public void onItemClick(ActionSheet.Item item)
								{
									roomCommandSender.kickoutClient(0, ticket.ticketId, getRoomParams().anchorId);
								}
							});
							actionSheet.show();
						}
					});
			operationDialog.addItem(getString(AppResources.StringRes.li_room_silence), 4, null,
					new ActionSheet.OnItemClickListener()
					{
						// 禁言
						@Override
						public void onItemClick(ActionSheet.Item item)
						{
							// An admin from controlList cannot mute another admin from
							// controlList.
							if (isControlUser(roomLogicManager.getUserId()) && isControlUser(ticket.ticketId))
							{
								ToastUtil.showToast(RoomBaseActivity.this, getString(AppResources.StringRes.li_room_cannot_silence));
							} else
							{
								roomCommandSender.forbidSpeak(ticket.ticketId, getRoomParams().anchorId);
							}
						}
					});

		}
		// 设置管理员
		if (roomLogicManager.isAnchor())
		{
			// controlled is captured when the sheet is built. modifyRoomAdmin gets 1 to remove an
			// admin and 0 to add one.
			final boolean controlled = isControlUser(ticket.ticketId);
			operationDialog.addItem((controlled ? getString(AppResources.StringRes.li_room_cancel_control)
					: getString(AppResources.StringRes.li_room_set_control)), 4, null,

					new ActionSheet.OnItemClickListener()
					{
						@Override
						public void onItemClick(ActionSheet.Item item)
						{
							roomCommandSender.modifyRoomAdmin(controlled ? 1 : 0, ticket.ticketId, getRoomParams().roomId);
							Logger2.debug("RoomBaseActivity", "setRoomControl+type" + controlled);
						}
					});
			operationDialog.addItem(getString(AppResources.StringRes.li_room_control_list), 4, null,
					new ActionSheet.OnItemClickListener()
					{
						@Override
						public void onItemClick(ActionSheet.Item item)
						{
							// The admin list screen receives the cached controlList and the room
							// id, and opens only when the network is up.
							if (!DisplayUtil.isNetworkAvailable(RoomBaseActivity.this))
							{
								ToastUtil.showToast(RoomBaseActivity.this, AppResources.StringRes.li_net_error);
							} else
							{
								Intent intent = new Intent(RoomBaseActivity.this, RoomControlActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("controlList", controlList);
								bundle.putSerializable("roomid", getRoomParams().roomId);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					});

		}
		operationDialog.show();
	}

	/**
	 * @param userId
	 * @return 判断是否是设置过的管理员
	 */
	private boolean isControlUser(long userId)
	{
		// Linear scan of controlList: true if any entry has the id, false for an empty list.
		// onEventControlList keeps the list up to date.
		boolean Iscontrol = false;
		if (controlList.size() > 0)
		{
			for (int i = 0; i < controlList.size(); i++)
			{
				if (controlList.get(i).userId == userId)
				{
					Iscontrol = true;
				}
			}
		}
		return Iscontrol;
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventIsSetControl(ResultCodeBean result)
	{

		// Tag 0 marks a set request and any other value a cancel request, which picks the texts.
		// Result 1 succeeded and reloads the admin list, and 0 failed. Result 2 (the limit dialog)
		// and result 3 (the already-set notice) are shown only for set requests.
		int tag = (Integer) result.getTag();

		if (result.isSuccess())
		{
			if (result.result == 1)
			{
				ToastUtil.showToast(this, tag == 0 ? getString(AppResources.StringRes.li_room_set_control_success)
						: getString(AppResources.StringRes.li_room_cancel_control_success));
				roomCommandSender.getRoomAdminList(getRoomParams().roomId);
			} else if (result.result == 0)
			{
				ToastUtil.showToast(this, tag == 0 ? getString(AppResources.StringRes.li_room_set_fail) : getString(AppResources.StringRes.li_room_cancle_fail));
			} else if (result.result == 2)
			{
				if (tag == 0)
				{
					CommonDialog.Builder builder = new CommonDialog.Builder(RoomBaseActivity.this);
					builder.setTitle("");
					builder.setMessage(getString(AppResources.StringRes.li_room_control_max_num));
					builder.setPositiveButton("知道啦");
					builder.setOnClickListener(new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{

						}
					});
					builder.show();
				}
			} else if (result.result == 3)
			{
				if (tag == 0)
				{
					ToastUtil.showToast(this, getString(AppResources.StringRes.li_room_not_repeat));
				}
			}

			Logger2.debug("RoomBaseActivity", "CLASS onEventIsSetControl" + "status.tag:" + result.getTag() + " result+" + result.result);
		} else
		{
			Logger2.debug("RoomBaseActivity", "CLASS onEventIsSetControl" + "请求失败");
			ToastUtil.showToast(this, getString(AppResources.StringRes.li_room_set_fail));
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventControlList(ControlListEvent event)
	{
		// A successful reply replaces controlList and empties it when no users come back. A failed
		// reply keeps the old list.
		if (event.isSuccess())
		{
			if (event.users != null && event.users.size() > 0)
			{
				controlList.clear();
				controlList.addAll(event.users);
			} else
			{
				controlList.clear();
			}
			Logger2.debug("RoomBaseActivity", "controlList.size+" + controlList.size());

		} else
		{
			Logger2.debug("RoomBaseActivity", "CLASS onEventControlList" + "请求controlList失败");
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventPlayShipAnim(EventHolders.TargetUiHolder result)
	{
		RoomLogger.logAnim("RoomBaseActivity", "onEventPlayShipAnim(),result.mGiftAnim.goodsID：" +
				result.target.goodsId);
		// The animation file is found by goods id under the gift directory. Nothing plays while
		// paused, and currentGiftInfo becomes the event's item so the sender card can use it.
		if (!isActivityStopped)
		{
			final  String shipFilePath = StorageDirs.getGiftDir() + File.separator + result.target.goodsId;
			RoomLogger.logAnim("RoomBaseActivity", "onEventPlayShipAnim(),giftPath:" + shipFilePath);
			PlaySuperGiftAnim(shipFilePath);
			currentGiftInfo = result.target;
		}
	}
	/**
	 * 播放跑车等超级礼物的动画
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventPlayCarAnim(EventHolders.SourceUiHolder event)
	{
		RoomLogger.logAnim("RoomBaseActivity", "onEventPlayCarAnim(),result.mGiftAnim.goodsID：" + event.target.goodsId);
		if (!isActivityStopped)
		{
			final  String carFilePath = StorageDirs.getGiftDir() + File.separator + event.target.goodsId;
			PlaySuperGiftAnim(carFilePath);
		}
	}

	/**
	 * Plays at most one queued super gift. That needs no gift playing, the activity not paused and
	 * a non-empty queue. The item's details go into currentGiftInfo, which the ship sender card
	 * reads. Items whose file is missing or out of date are skipped by recursing to the next one.
	 * Native event 0 clears the busy flag and calls this again.
	 */
	public void playSuperGiftQueue(){
		RoomLogger.logAnim("RoomBaseActivity", "playSuperGiftAnim()," +
				"isSuperGiftRun:" + isSuperGiftPlaying + ",isStop:" + isActivityStopped +
				",mSuperGiftQueue.size():" + superGiftQueue.size());
		if (!isSuperGiftPlaying && !isActivityStopped && (superGiftQueue != null && superGiftQueue.size() > 0))
		{
			SuperGiftItem item = superGiftQueue.poll();
			if (item != null && item.gift != null)
			{
				if (currentGiftInfo == null)
				{
					currentGiftInfo = new GiftItem();
				}
				currentGiftInfo.goodsId = item.gift.goodId;
				currentGiftInfo.name = item.gift.name;   //礼物名称
				currentGiftInfo.userId = item.userId;   //送礼用户的ID
				currentGiftInfo.userName = item.userName;   //用户名称

				// The ship gift is recognised by its name and uses its own animation path.
				if ("豪华游轮".equals(item.gift.name))
				{
					playShipAnim();
					isSuperGiftPlaying = true;
				} else if (GiftDownloader.isGiftVersionCurrent(item.gift.goodId, item.gift.version))
					{
					final  String giftPath = StorageDirs.getGiftDir() + File.separator + item.gift.goodId;
					RoomLogger.logAnim("RoomBaseActivity", "playSuperGiftAnim(),giftPath:" + giftPath);
					if(mTopSurfaceView != null){
						String name = currentGiftInfo.userName;
						// Names of 8 or more characters are cut to 6 plus an ellipsis; a
						// 10-character name keeps its first 6.
						if (!TextUtils.isEmpty(name) && name.length() >= 8)
						{
							name = name.subSequence(0, 6) + "...";
						}
						mTopSurfaceView.a(item.userHead,getRoomParams().anchorHead,name);
					}
					playSuperGift(giftPath);
					isSuperGiftPlaying = true;
				} else {
					RoomLogger.logAnim("RoomBaseActivity", "playSuperGiftAnim(),礼物未下载!");
					//礼物未下载则接着播放队列中的下一个
					playSuperGiftQueue();
				}
			}
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBoatFloating(final EventHolders.IdHolder holder)
	{
		// Posted from onNativeGiftCallback event 6 and needs a sender id of at least 1 in
		// currentGiftInfo. Without cached user info, the profile is requested and the card starts
		// with an empty head.
		if (currentGiftInfo != null && currentGiftInfo.userId >= 1)
		{
			final long userID = currentGiftInfo.userId;// 送礼用户的ID
			boatView = new BoatAnimUserInfoView(RoomBaseActivity.this, userID);
			RoomUserInfo info = roomDataProvider.getUserInfos().get(userID);
			boatUserInfo = roomDataProvider.getUserInfos().get(userID);
			String iconurl;
			if (info == null)
			{
				// 开始获取送礼用户信息
				roomCommandSender.getOtherUserInfo(userID);
				iconurl = "";
			} else
			{
				iconurl = info.headImgSmall;
			}
			boatView.setHeadUriString(iconurl);
			boatView.setName(currentGiftInfo.userName);
			boatView.setVisibility(View.VISIBLE);
			rootResizeLayout.addView(boatView);

			// Three chained stages of 1 s each, all at x = 3/5 of the screen width. The card
			// enters from y = H/2 to 3H/8, holds at 3H/8, then rises to H/4 while fading out,
			// after which it is removed. Example on 1080x1920: x 648, y 960 to 720, hold 720, then
			// 720 to 480.
			boatEnterAnim = new TranslateAnimation(DisplayUtil.getScreenWidth(this) * 3 / 5, DisplayUtil.getScreenWidth(this) * 3 / 5,
					DisplayUtil.getScreenHeight(this) / 2, DisplayUtil.getScreenHeight(this) * 3 / 8);
			boatMoveAnim = new TranslateAnimation(DisplayUtil.getScreenWidth(this) * 3 / 5, DisplayUtil.getScreenWidth(this) * 3 / 5,
					DisplayUtil.getScreenHeight(this) * 3 / 8, DisplayUtil.getScreenHeight(this) * 3 / 8);
			boatMoveAnim.setDuration(1000L);
			boatAnimSet = new AnimationSet(true);
			boatRiseAnim = new TranslateAnimation(DisplayUtil.getScreenWidth(this) * 3 / 5, DisplayUtil.getScreenWidth(this) * 3 / 5,
					DisplayUtil.getScreenHeight(this) * 3 / 8, DisplayUtil.getScreenHeight(this) / 4);
			boatRiseAnim.setDuration(1000L);
			boatFadeAnim = new AlphaAnimation(1.0F, 0.0F);
			boatFadeAnim.setDuration(1000L);
			boatAnimSet.addAnimation(boatRiseAnim);
			boatAnimSet.addAnimation(boatFadeAnim);
			// The end listener of each stage starts the next stage on the same view.
			boatEnterAnim.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					boatView.setAnimation(boatMoveAnim);
					boatMoveAnim.start();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {}
			});
			boatEnterAnim.setDuration(1000L);

			boatAnimSet.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					rootResizeLayout.removeView(boatView);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {}
			});


			boatMoveAnim.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					boatView.setAnimation(boatAnimSet);
					boatAnimSet.start();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {}
			});

			boatView.startAnimation(boatEnterAnim);
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventEtyou(final MessageEvent event)
	{
		if (messagePanel != null)
		{
			if (event != null)
			{
				// After 500 ms the input opens with the event's text, the cursor moves to its end
				// and the keyboard is shown.
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						messagePanel.setInputDisplay(true);
						messagePanel.inputEditText.setText(event.message);
						messagePanel.inputEditText.setSelection(messagePanel.inputEditText.getText().length());
						DisplayUtil.showSoftInput(RoomBaseActivity.this);
					}
				}, 500);
			}
		}
	}
	/**
	 * 显示购买守护dialog
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGuardBuyConfirm(RoomEvents.ItemInfo event)
	{
		// The gift dialog closes before the purchase dialog opens. One purchase dialog is reused
		// and given the new item.
		if (openGuardDialog != null && openGuardDialog.isShowing())
		{
			openGuardDialog.dismiss();
		}
		if (guardPurchaseDialog == null)
		{
			guardPurchaseDialog = new GuardBuyDialog(RoomBaseActivity.this, event.guardItem);
		} else
		{
			guardPurchaseDialog.setGuardItem(event.guardItem);
		}
		guardPurchaseDialog.show();
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOpenGuard(RoomMessages.Reconnect openguard)
	{
		// Nothing happens when the room id equals the user's own id; otherwise the gift dialog
		// opens on tab 2222.
		if (getRoomParams().roomId != LiveSDKManager.getInstance().getUserId())
		{
			if (openGuardDialog != null)
			{
				openGuardDialog.show();
				openGuardDialog.switchTab(2222);
			}
		}

	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFragmentDialog(RoomEvents.ErrorEvent event)
	{

		showFragmentDialog(event.code, event.message);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLoginForbiden(RoomMessages.Delay2 delay)
	{
		finishRoom();
		// The kick-out time is in seconds, since now is converted from milliseconds. Example: 1750 s left
		// gives 29 whole minutes.
		final int mintues = (int) ((delay.millis - System.currentTimeMillis() / 1000) / 60);
		// Up to 60 minutes the count is raised by one, except that 5 and 60 are shown as they are,
		// so 29 becomes 30. Up to 24 hours, whole hours are shown rounded down: 150 minutes gives
		// 2. Longer bans get a fixed text.
		if (mintues <= 60)
		{
			int min = (mintues == 5 ? mintues : (mintues == 60 ? mintues : mintues + 1));
			showFragmentDialog(9, "由于您涉嫌违规，请于" + min + "分钟后再次尝试进入该直播间");
		} else if (mintues / 60 <= 24)
		{
			int hour = mintues / 60;
			showFragmentDialog(9, "由于您涉嫌违规，请于" + hour + "小时后再次尝试进入该直播间");
		} else
		{
			showFragmentDialog(9, getString(AppResources.StringRes.li_sdk_room_live_forbidden));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLiveForbidden(RoomMessages.Deadline deadline)
	{
		finishRoom();
		// Same minute arithmetic as onEventLoginForbiden, except that hours are also raised by one
		// unless they are exactly 24: 150 minutes gives 3 hours.
		final int mintues = (int) ((deadline.time - System.currentTimeMillis() / 1000) / 60);
		if (mintues <= 60)
		{
			int min = (mintues == 5 ? mintues : (mintues == 60 ? mintues : mintues + 1));
			showFragmentDialog(9, "您的直播内容涉嫌违规，请于" + min + "分钟后再次尝试开启直播");
		} else if (mintues / 60 <= 24)
		{
			int hour = mintues / 60;
			hour = (hour == 24 ? hour : hour + 1);

			showFragmentDialog(9, "您的直播内容涉嫌违规，请于" + hour + "小时后再次尝试开启直播");
		} else
		{
			showFragmentDialog(9, getString(AppResources.StringRes.li_sdk_room_live_live_forbidden));
		}
	}
	//非法验证参数
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLogigValidateError(RoomMessages.Noop res)
	{
		finishRoom();
		showFragmentDialog(9, getString(AppResources.StringRes.li_sdk_room_live_vilidate_error));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomSendPublicChatWithTagBro(final MicEvents.MicUpdate sendChantWithTag)
	{
		RoomMessages.Announce broadcastMsg = sendChantWithTag.info;
		// Messages containing a blocked word are dropped. Priority 1 shows as an entry line, 2 as
		// a system message, and 3 as a notice for viewers but not for the anchor. Anything else
		// shows as chat, and the user's own chat is also tracked.
		if (blockedUserChecker != null && blockedUserChecker.containsBlockedWord(broadcastMsg.text))
		{
			return;
		}
		if (messagePanel != null)
		{
			if (broadcastMsg.priority == 1)
			{
				RoomUserInfo speaker = broadcastMsg.user;
				messagePanel.addEnterMessage(speaker.nickname, speaker.uid, speaker.level, broadcastMsg.text,
						speaker.guardLevel, sendChantWithTag.index);
			} else if (broadcastMsg.priority == 2)
			{
				messagePanel.addSystemMessage(broadcastMsg.text);
			} else if (broadcastMsg.priority == 3
					&& roomLogicManager.isAnchor())
			{
			} else if (broadcastMsg.priority == 3
					&& !roomLogicManager.isAnchor())
			{
				messagePanel.addSystemNotice(broadcastMsg.text);
			} else
			{
				messagePanel.addChatMessage(broadcastMsg.user, broadcastMsg.text,
						sendChantWithTag.index);
				Logger2.debug(
						"room_chat_message",
						broadcastMsg.user.toString() + " content:"
								+ broadcastMsg.text + " head: "
								+ broadcastMsg.user.headImgSmall);
				if (LiveSDKManager.getInstance().getUserId() == broadcastMsg.user.uid)
				{
					EventTracker.getInstance().trackRoomMessage(new EventTracker.AnchorInfo(roomDataProvider.getRoomParams().anchorId, roomDataProvider.getRoomParams().anchorLevel, roomDataProvider.getRoomParams().anchorName), 0, broadcastMsg.text);
				}
			}
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomSystemMessageBro(RoomMessages.Tags res)
	{
		// With count 0, each entry is added as a system message. With count 1, each entry is
		// parsed as JSON and date.msg is read. The room is then closed, a dialog shows that text
		// (empty if parsing failed), and RoomEvents.Close is posted.
		for (int i = 0, size = res.names.size(); i < size; i++)
		{
			if (res.count == 0)
			{
				messagePanel.addSystemMessage(res.names.get(i));
			} else if (res.count == 1)
			{
				String content = "";
				JSONObject object = null;
				try
				{
					object = new JSONObject(res.names.get(i));
					int msgId = (Integer) object.get("msgId");
					content = (String)((JSONObject)object.get("date")).get("msg");
					Logger2.debug("RoomBaseActivity", "RoomBaseActivity"+ "content = " + res.names.get(i) + "------------");
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				finishRoom();
				showFragmentDialog(9, content);
				MessageDispatcher.getInstance().post(new RoomEvents.Close());
			}
		}

	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomPrise(RoomMessages.Group likes)
	{
		// 直播间点赞
		List<DoLike> objects = likes.members;
		if (objects == null || objects.size() == 0){
			return;
		}
		// The like counts in the batch are added up and replace what the praise view shows.
		// Example: entries of 3 and 5 give 8.
		int countNumber = 0;
		for (int i = 0; i < objects.size(); i++){ // 累加所有的点赞数
			countNumber += objects.get(i).num.intValue();
		}
		if (praiseView != null)
		{
			praiseView.clearPraise();
		}
		praiseView.addPraise(countNumber);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomSendGiftBro(RoomMessages.Notify ticket)
	{
		// An unknown goods id adds a new-gift notice. Type 1 gifts go to the super-gift queue,
		// with a toast when the user sent it; other gifts go to giftShowContainer. put on this
		// unbounded queue does not block.
		GiftBean gift = com.eldanex.live.sdk.util.GiftManager.getInstance().getGift(ticket.info.goodId);
		RoomLogger.logAnim("RoomBaseActivity", "onEventRoomSendGiftBro(),gift == null:" + gift);
		RoomUserInfo info = ticket.user;
		if (hallGiftView != null)
		{
			hallGiftView.updateIncome(ticket.time);
		}
		if (gift != null)
		{
			RoomLogger.logAnim("RoomBaseActivity", "onEventRoomSendGiftBro(),gift.name:" + gift.name);
			if (gift.type == 1)
			{
				if (ticket.user.uid == LiveSDKManager.getInstance().getUserId())
				{
					showCenterToast("赠送成功");
				}
				messagePanel.addGiftMessage(info, gift.name, gift.unit, ticket.info.giftLevel);
				if (superGiftQueue != null)
				{
					try {
						RoomLogger.logAnim("RoomBaseActivity", "onEventRoomSendGiftBro(),将礼物加入队列，uid:" + info.uid);
						superGiftQueue.put(new SuperGiftItem(gift, info.uid, info.nickname, getRoomParams().anchorName, info.headImgSmall));
						playSuperGiftQueue();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}else{
				giftShowContainer.showGift(ticket.user, gift, ticket.info.giftLevel, ticket.kind);
			}
		} else
		{
			messagePanel.addNewGiftNotice(ticket.user.uid, ticket.user.nickname, ticket.user.level);
		}
	}

	private void showCenterToast(String msg)
	{
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DisplayUtil.dp2px(getApplicationContext(), 300));
		toast.show();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomSendGiftCallBack(RoomMessages.Rank ticket)
	{
		// Rank 0 is success and clears the provider, 401 asks the user to log in again, and
		// anything else shows a failure toast.
		if (ticket.rank == 0)
		{
			roomDataProvider.clear();
		} else if (ticket.rank == 401)
		{
			DialogHelper.showReLoginDialog(this);
		} else
		{
			ToastUtil.showToast(this, "送礼失败，请稍候重试！");
		}
	}
	public void addGiftMessage(RoomUserInfo info, String giftName, String giftUnit, int count)
	{
		if (messagePanel != null)
		{
			messagePanel.addGiftMessage(info, giftName, giftUnit, count);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomSendDanMuCallBack(RoomMessages.Quality ticket)
	{
		// Same codes as the gift callback: 0 clears the provider, 401 asks for a new login, and
		// anything else shows a failure toast.
		if (ticket.quality == 0)
		{
			roomDataProvider.clear();
		} else if (ticket.quality == 401)
		{
			DialogHelper.showReLoginDialog(this);
		} else
		{
			ToastUtil.showToast(this, "发送弹幕失败，请稍候重试！");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomSendDanMuWithTagBro(final MicEvents.MicRequest res)
	{
		RoomMessages.Invite rmDanMu = res.info;
		// A barrage message goes both to the flying-bubble queue and to the message panel.
		addChatMessage(rmDanMu.user.uid, rmDanMu.user.headImgSmall, rmDanMu.user.nickname, rmDanMu.user.level, rmDanMu.message);
		if (hallGiftView != null)
		{
			hallGiftView.updateIncome(rmDanMu.expireTime);
		}
		messagePanel.addChatMessage(rmDanMu.user, rmDanMu.message, res.index);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomHotIndex(RoomMessages.Offset tick)
	{
		hallHotIndex = tick.offset;
		if(hallGiftView != null)
			hallGiftView.sethallHotIndex(hallHotIndex);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOnlineGuarderStatus(RoomMessages.Level gb)
	{
		// Any non-zero level means a guard is online.
		hasOnlineGuarder = gb.level != 0;
		if (hallGiftView != null)
		{
			hallGiftView.setHasOnlineGuarder(hasOnlineGuarder);
		}
		Logger2.debug("shouhushouh","是否有在线守护的事件 :" + hasOnlineGuarder);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomGuardBuyCallback(RoomMessages.Score result)
	{
		// 401 asks for a new login, 0 is only logged, and any other code shows a failure toast.
		if (result.score == 401)
		{
			DialogHelper.showReLoginDialog(this);
		} else if (result.score == 0)
		{
			Logger2.debug("RoomBaseActivity", "守护开通成功");
		} else
		{
			ToastUtil.showToast(this, "开通守护失败，请稍候重试！");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomGuardBroadcast(final RoomMessages.Broadcast guardBroadcast)
	{
		RoomLogger.logGuard("RoomBaseActivity", "onEventRoomGuardBroadcast(),openGuardLevel:" +guardBroadcast.type);
		final RoomUserInfo info = guardBroadcast.user;
		messagePanel.addEnterMessage(info.nickname, info.uid, info.level, "开启守护了~", guardBroadcast.count, guardBroadcast.priority);
		if (hallGiftView != null)
		{
			hallGiftView.updateIncome(guardBroadcast.time);
		}
		final String userName = info.nickname;// 用户名
		final String anchorName = getRoomParams().anchorName; //主播名
		//播放动画
		if (!isActivityStopped)
		{
			openGuardAnimQueue.add(new OpenGuardBean(guardBroadcast.type, info, userName, anchorName));
			playOpenGuardQueue();
		} else {
			if (GuardAnimPrefs.isGuardBuyShown(this)){
				//延迟3秒
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						openGuardAnimQueue.add(new OpenGuardBean(guardBroadcast.type, info, userName, anchorName));
						playOpenGuardQueue();
						GuardAnimPrefs.clearGuardBuyFlag(RoomBaseActivity.this);
					}
				}, 3 * 1000);
			}
		}
	}

	/**
	 * Starts one queued guard animation when none is playing and the activity is not paused.
	 * Native event 3 clears the flag and calls this again.
	 */
	public void playOpenGuardQueue(){
		RoomLogger.logAnim("RoomBaseActivity", "playOpenGuardAnim(),isOpenGuardAnimRun:" + isOpenGuardAnimPlaying + ",isStop:"
				+ isActivityStopped + ",mOpenGuardAnimQueue.size():" + openGuardAnimQueue.size());
		if(!isOpenGuardAnimPlaying && !isActivityStopped && (openGuardAnimQueue!=null && openGuardAnimQueue.size()>0)){
			OpenGuardBean bean = openGuardAnimQueue.poll();
			if(bean != null){
				playOpenGuardAnimation(bean.guardLevel,bean.user,bean.userName,bean.anchorName);
				isOpenGuardAnimPlaying = true;
			}
		}
	}
	private void playOpenGuardAnimation(int openGuardLevel,RoomUserInfo info, String userName, String anchorName) {
		mTopSurfaceView.a(info.headImgSmall);
		// Names over 8 characters keep 8 plus an ellipsis. The guard level is passed one lower, so
		// level 3 plays index 2.
		if (userName.length() > 8)
		{
			userName = userName.subSequence(0, 8) + "...";
		}
		if (anchorName.length() > 8)
		{
			anchorName = anchorName.subSequence(0, 8) + "...";
		}
		RoomLogger.logAnim("RoomBaseActivity", "guardAnim(),guardLevel:" + (openGuardLevel - 1)
				+ ",userName:" + userName + ",anchorName:" + anchorName);
		playOpenGuardAnim(openGuardLevel - 1, userName, anchorName);
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventHandleSendPublicChat(RoomEvents.ChatMessage  msg)
	{
		// Runs on a background thread so that sending does not block the UI.
		roomLogicManager.sendChatWithType(msg.content, 0);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventNetWorkError(RoomEvents.Start roomCloseResult)
	{
		ToastUtil.showToast(getApplicationContext(), AppResources.StringRes.li_net_error);
	}

	public static void debugLog(Class clazz, String method, String content)
	{
		DebugLog.log("RoomBaseActivity", clazz, method, content);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomUserComeBro(MicEvents.UserMic userMic)
	{
		debugLog(getClass(), "onEventRoomUserComein", userMic.user.toString() + "来了");
		RoomUserInfo userProfile = userMic.user;
		messagePanel.addEnterMessage(userProfile.nickname, userProfile.uid, userProfile.level, "来啦~", userProfile.guardLevel, userMic.position);
		int level = userMic.user.level;

		// Only users above level 20 get an entry animation, and only while the activity is not
		// paused.
		if (level > 20)
		{
			com.eldanex.live.lib.util.DebugLog.log(
					"RoomBaseActivity",
					"onEventRoomUserComein:"
							+ LiveSDKManager.getInstance().getUserId() + ",name:" + userMic.user.nickname + ","
							+ "level:" + userMic.user.level + ",type:" + userMic.position);
			Logger2.debug("ERoomAnim", level + "---" + userMic.user.nickname);
			int userType = userMic.position;

			// position -1 with a guard level maps to guardLevel + 1. Example: guard 3 gives type 4.
			if (userMic.position == -1 && userProfile.guardLevel > 0)
            {
				userType = userProfile.guardLevel + 1;
			}

			if (!isActivityStopped)
			{
				enterRoomAnimQueue.add(new RoomEnterBean(userMic.user.nickname, level, 0, userType));
				playEnterRoomQueue();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomUserLevelUp(MicEvents.SpeakerInfo userMic)
	{
		com.eldanex.live.lib.util.DebugLog.log("RoomBaseActivity", "onEventRoomUserComeBro(),升级userid:" + LiveSDKManager.getInstance()
				.getUserId() + ",name:" + userMic.user.nickname + "," + "level:" + userMic
				.user.level + ",type:" + userMic.index);
		if (!isActivityStopped  )
		{
			// Queued with animation type 1, where entries use 0, and with the event index as the
			// user type.
			enterRoomAnimQueue.add(new RoomEnterBean(userMic.user.nickname, userMic.user.level, 1, userMic.index));
			playEnterRoomQueue();
		}
	}

	// 点击用户头像时弹窗处理
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHandleRoomUserInfoDialog(final RoomEvents.Member userInfo)
	{
		// Another user's id opens the user dialog and requests a reload of the admin list; admin
		// roles also see the management items. The user's own id opens the personal info dialog.
		if (roomLogicManager.getUserId() != userInfo.userId)
		{
			roomCommandSender.getRoomAdminList(getRoomParams().roomId);
			RoomUserInfoDialog chatUserInfoDialog = new SDKRoomProxyControlBar(this);
			chatUserInfoDialog.setUserId(userInfo.userId);
			chatUserInfoDialog.setRoomLogicManager(roomLogicManager);
			if (roomLogicManager.isOfficialAdmin() || roomLogicManager.isAnchor() || isControlUser(roomLogicManager.getUserId()) || roomLogicManager.isSuperAdmin())
			{
				chatUserInfoDialog.setManageVisible(true);
			}
			chatUserInfoDialog.show();
		} else
		{
			// 是我——查看自己的信息
			RoomMyInfoDialog myInfoDialog = new RoomMyInfoDialog(this);
			myInfoDialog.setRoomUserInfo(userInfo.userInfo);
			myInfoDialog.setUserId(userInfo.userId);
			myInfoDialog.show();
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOpenPersonalMainPage(RoomEvents.Bitrate home)
	{
		LiveSDKManager.showPersonalPage(this, home.timestamp);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRecvNewMsg(CodeHolders.CodeEvent message)
	{
		// A new private message triggers a fresh request for the unread count.
		MSGManager.getInstance().reqPrivateMsgUnreadCount(this);
	}


	private boolean hideInputIfTouchedOutside(MotionEvent event)
	{
		boolean consumed = false;
		Logger2.debug("RoomBaseActivity", "CLASS RoomBaseActivity,FUNC hideMessageViewFaceAndInput(),Run...");
		// Returns true only when the face panel is open and the touch falls outside the input. The
		// bottom bar is restored if it was hidden.
		if (messagePanel.faceViewIsShow() && !messagePanel.isPointInInput((int) (event.getRawX()), (int) (event.getRawY())))
		{
			Logger2.debug("RoomBaseActivity", "CLASS RoomBaseActivity," + "FUNC hideMessageViewFaceAndInput(),isClickInputlayout:false");
			messagePanel.hideInputAndFace();
			if (bottomBar.getVisibility() == View.GONE)
			{
				setBottomBarVisibility(View.VISIBLE);
			}
			consumed = true;
		}
		return consumed;
	}

	@Override
	public void setOverlayHidden(boolean hidden)
	{
		// Hides or shows the gift, fly, animation and entry layers together. INVISIBLE keeps their
		// layout space.
		if (hidden)
		{
			giftShowContainer.setVisibility(View.INVISIBLE);
			flyLayout.setVisibility(View.INVISIBLE);
			mCCAnimLayout.setVisibility(View.INVISIBLE);
			enterUpgradeLayout.setVisibility(View.INVISIBLE);
		} else {
			giftShowContainer.setVisibility(View.VISIBLE);
			flyLayout.setVisibility(View.VISIBLE);
			mCCAnimLayout.setVisibility(View.VISIBLE);
			enterUpgradeLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onUnreadCount(int unreadCount, long hisid)
	{

	}
	@Override
	public void onUnreadCountError(long hisid)
	{

	}
	@Override
	public void onTotalUnread(int unreadCount)
	{
		// Negative counts are ignored. Otherwise the bar is made visible and shows the count.
		if(bottomBar != null && unreadCount >= 0)
		{
			bottomBar.setVisibility(View.VISIBLE);
			bottomBar.setChatWeiduNumber(unreadCount);
		}
	}
	@Override
	public void onTotalUnreadError()
	{

	}
	@Override
	public void onClearUnread(boolean status, long hisid)
	{

	}
	@Override
	public void onClearUnreadError(long hisid)
	{

	}
	@Override
	public void onLatestExtra(String session, long total, long hisid)
	{

	}
	@Override
	public void onLatestError(long hisid)
	{

	}
	@Override
	public void onLatestMessage(String message, long hisid)
	{

	}
	@Override
	public boolean handleMessage(Message msg)
	{
		// Codes: 4000 handles a share success, 4001 a share failure, and 100900 shows a flying
		// bubble. 2000000 opens the entry-animation gate, and 10000000 posts itself again every
		// second. 1008 and 4003 are consumed with no action, and unknown codes return false.
		switch (msg.what)
		{
		case 1008:
		case 4003:
			break;
		case 4000:
			ToastUtil.showToast(this, AppResources.StringRes.li_share_sucess);
			roomLogicManager.sendChat("分享了主播的直播，觉得主播太美啦~");
			if (getRoomParams() != null)
			{
				roomCommandSender.reportDiamondFactory(getClass().getSimpleName(), getRoomParams().anchorId);
			}
			break;
		case 4001:
			// Failures are told apart by the exception's class name. A missing WeChat client or an
			// unsupported WeChat target gets the WeChat text, a missing QQ client gets the QQ
			// text, and anything else gets a generic failure.
			if (msg.obj != null){
				String simpleName = msg.obj.getClass().getSimpleName();
				if (!simpleName.contains("WechatClientNotExistException") &&
						!simpleName.contains("WechatTimelineNotSupportedException") &&
						!simpleName.contains("WechatFavoriteNotSupportedException")){
					if (simpleName.contains("QQClientNotExistException")){
						ToastUtil.showToast(this, AppResources.StringRes.li_ssdk_qq_client_inavailable);
					}else {
						ToastUtil.showToast(this, AppResources.StringRes.li_share_fail);
					}
				}else{
					ToastUtil.showToast(this, AppResources.StringRes.li_ssdk_wechat_client_inavailable);
				}
			}else{
				ToastUtil.showToast(this, AppResources.StringRes.li_share_fail);
			}
            break;
		case 100900:
			showChatBubble((FlyMessageBean) msg.obj);
			break;
		case 2000000:
			isEnterAnimPlayed = true;
			break;
		case 10000000:
			handler.sendEmptyMessageDelayed(10000000, 1 * 1000);
			break;
		default:
			return false;
		}
		return true;
	}

	protected void dismissDialogFragment()
	{
		if (dialogFragment != null)
		{
			// dismissAllowingStateLoss also works after the activity's state has been saved.
			dialogFragment.dismissAllowingStateLoss();
			dialogFragment = null;
		}
	}

	protected void exitRoom()
	{
		finish();
	}

	@Override
	public void onLeftBtnClick(View view)
	{
		super.onLeftBtnClick(view);
	}

    /**
     * With the keyboard up, both layers are lifted by its height: the gift top margin is 203 dp
     * minus the height, and the fly layer is 300 dp minus the height. Example at density 3 with
     * 820 px: 609 - 820 = -211 px and 900 - 820 = 80 px. With the keyboard down, the gift
     * container gets new params 150 dp from the top.
     */
    protected void setGiftBottomMargin(boolean softInputVisible, int softInputHeight) {
        Logger2.debug("RootLayoutSize", "setGiftBottom() called. deltaH = " + softInputHeight);
        if (softInputVisible) {
            RelativeLayout.LayoutParams giftContainerLayoutParams =
                    (RelativeLayout.LayoutParams) giftShowContainer.getLayoutParams();
            giftContainerLayoutParams.setMargins(DisplayUtil.dp2px(this, 10), DisplayUtil.dp2px(this, 203) - softInputHeight, 0, 0);
            giftShowContainer.setLayoutParams(giftContainerLayoutParams);

        } else {
            RelativeLayout.LayoutParams giftContainerLayoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            giftContainerLayoutParams.setMargins(DisplayUtil.dp2px(this, 10), DisplayUtil.dp2px(this, 150), 0, 0);
            giftContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            giftShowContainer.setLayoutParams(giftContainerLayoutParams);
        }
        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) flyLayout.getLayoutParams();
        imgLayoutParams.setMargins(0, DisplayUtil.dp2px(this, 300) - softInputHeight, 0, 0);
        flyLayout.setLayoutParams(imgLayoutParams);
    }

    /** 点击底部按钮后的功能 */
	protected boolean handleBottomBarClick(int type)
	{
		// Types: 2 opens share, 3 opens private chat, 4 opens the chat input. Other types return
		// false.
		boolean hablead = true;
		switch (type)
		{
			case 2:
				Logger2.debug("RoomBaseActivity", "CLASS RoomBaseActivity,FUNC onShareBtnClick(),Run...");
				if ((shareDialog != null) && !shareDialog.isShowing())
				{
					shareDialog.show();
				}
				EventTracker.getInstance().trackRoomShare(new EventTracker.AnchorInfo(roomDataProvider.getRoomParams().anchorId, roomDataProvider.getRoomParams().anchorLevel, roomDataProvider.getRoomParams().anchorName));
				break;
			case 3:
				EventTracker.getInstance().trackRoomPrivateMessage(new EventTracker.AnchorInfo(roomDataProvider.getRoomParams().anchorId, roomDataProvider.getRoomParams().anchorLevel, roomDataProvider.getRoomParams().anchorName), String.valueOf(isPrivateChatEnabled));
				Logger2.debug("RoomBaseActivity", "CLASS RoomBaseActivity,FUNC onPrivateChatBtnClick(),Run...");
				if ((privateChatDialog != null) && !privateChatDialog.isShowing())
				{
					privateChatDialog.show();
				}
				break;
			case 4:
				Logger2.debug("RoomBaseActivity", "CLASS RoomBaseActivity,FUNC onMessageBtnClick(),Run...");
				if(messagePanel != null)
				{
					messagePanel.setInputDisplay(true);
				}
				break;
			default:
				hablead = false;
				break;
		}
		return hablead;
	}

	private void shareIfFirstTime(int index)
	{
		// A per-platform preference records the first share. The first time, it is set to 1 and a
		// dialog asks to open the app; later shares go straight to the platform. index runs from 0
		// to 4 and picks from BitmapUtils.platforms and giftShareIconIds.
		if (PrefsUtil.getInt(getApplicationContext(), BitmapUtils.shareTag, BitmapUtils.platforms[index]) == 0)
		{
			PrefsUtil.putInt(getApplicationContext(), BitmapUtils.shareTag, BitmapUtils.platforms[index], 1);
			showOpenAppDialog(index, getString(this.giftShareIconIds[index]));
		} else
		{
			shareToPlatform(index);
		}
	}

	private Bundle buildShareBundle(int index)
	{
		Bundle bundle = new Bundle();
		bundle.putString("title", "星河直播平台");
		// Every link points at the anchor's share page built from anchorId. Index 2, the Weibo
		// share, also appends the link to the content text.
		bundle.putString("title_url", String.format(Locale.CHINA, "https://live.example/live/share.html?type=1&userid=%d", getRoomParams().anchorId));
		if (index == 2){
			bundle.putString("content", getString(AppResources.StringRes.li_sdk_room_share_content) + " "+String.format(Locale.CHINA, "https://live.example/live/share.html?type=1&userid=%d", getRoomParams().anchorId));
		}else{
			bundle.putString("content", getString(AppResources.StringRes.li_sdk_room_share_content));
		}

		bundle.putString("url", String.format(Locale.CHINA, "https://live.example/live/share.html?type=1&userid=%d", getRoomParams().anchorId));
		bundle.putString("image_url", getRoomParams().anchorHead);
		bundle.putInt("image_id", AppResources.DrawableRes.li_logo);
		bundle.putLong("anchorid", getRoomParams().anchorId);
		return bundle;
	}
	//聊天消息队列
	private LinkedBlockingQueue<FlyMessageBean> chatMessageQueue = new LinkedBlockingQueue<FlyMessageBean>();
	/**
	 * Finished bubble views kept for reuse by showChatBubble.
	 */
	private ArrayList<FlyScreenItemView> recycledChatViews = new ArrayList<FlyScreenItemView>();
	/**
	 * Queues the bubble and starts the thread if it is not alive. The thread, not this call,
	 * decides when the bubble appears.
	 */
	public void addChatMessage(long uid, String head, String name, int level, String msg)
	{
		FlyMessageBean item = new FlyMessageBean(uid, head, name, level, msg);
		chatMessageQueue.add(item);
		if (chatMessageThread == null)
		{
			chatMessageThread = new ChatMessageThread();
		}
		if (!chatMessageThread.isAlive())
		{
			chatMessageThread.setRunning(true);
			chatMessageThread.start();
		}
	}

	public void showChatBubble(FlyMessageBean item)
	{
		if (item != null)
		{
			FlyScreenItemView itemView;
			if (recycledChatViews.size() > 0)
			{
				itemView = recycledChatViews.remove(0);
			} else
			{
				itemView = new FlyScreenItemView(this);
			}
			itemView.setHeadUriString(item.head);
			itemView.setName(item.name);
			itemView.setMsg(item.msg);
			itemView.setLevel(item.level);
			ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// XOR flips the toggle, so bubbles alternate rows: a toggle of 0 gives top =
			// rowHeight, and the next bubble gets 0.
			int top = (messageSlotToggle ^= 1) * messageRowHeight;
			// Moves from the right edge to 1.5 screen widths left of the start over 15 s at
			// constant speed. The view is the screen width plus 400 px wide.
			TranslateAnimation anim = new TranslateAnimation(DisplayUtil.getScreenWidth(this), 0 - 1.5f * DisplayUtil.getScreenWidth(this), top, top);
			params2.width = DisplayUtil.getScreenWidthPixels() + 400;
			itemView.setLayoutParams(params2);
			flyLayout.addView(itemView);
			floatingMessageViews.put(anim.toString(), itemView);
			anim.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{

				}
				@Override
				public void onAnimationEnd(Animation animation)
				{
					// The end callback finds the view by the animation's string form, removes it
					// and adds it to the reuse pool.
					FlyScreenItemView flyView = floatingMessageViews.get(animation.toString());
					flyLayout.removeView(flyView);
					floatingMessageViews.remove(animation.toString());
					recycledChatViews.add(flyView);
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{

				}
			});
			anim.setDuration(15000);
			anim.setInterpolator(new LinearInterpolator());
			itemView.startAnimation(anim);
		}
	}
	/**
	 * Waits 3 s, then blocks until a bubble is queued and hands it to the handler as code 100900,
	 * so at most one bubble appears per 3 s. An interrupt ends the loop; other exceptions are
	 * swallowed and the loop goes on.
	 */
	public class ChatMessageThread extends Thread{
		public boolean running = true;
		@Override
		public void run(){
			while (running) {
				try {
					sleep(3000L);
					FlyMessageBean message = chatMessageQueue.take();
					android.os.Message msg = handler.obtainMessage(100900, message);
					handler.sendMessage(msg);
				} catch (InterruptedException pE) {
					running = false;
				} catch (Exception pE) {
				}
			}
		}
		public void setRunning(boolean running){
			this.running = running;
		}
	}

	protected void goRecharge()
	{
		// Either posts RoomEvents.Kick or starts the configured activity by class name. An empty
		// class name does nothing.
		if (LiveSDK.getInstance().isRechargeByEvent()){
			MessageDispatcher.getInstance().post(new RoomEvents.Kick());
		}else
		{
			String className = LiveSDK.getInstance().getRechargeActivity();
			if (!TextUtils.isEmpty(className)){
				Intent intent = new Intent();
				intent.setClassName(this, className);
				startActivity(intent);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomRecharge(RoomEvents.Heartbeat recharge)
	{
		goRecharge();
	}
	/**
	 * 礼物列表请求回来
	 *
	 * @param gifts
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventGiftList(GiftListBean gifts)
	{
		// Runs on a background thread. Only a successful, non-empty list replaces the gift list
		// and the qxiu list.
		RoomLogger.logGift("RoomBaseActivity", "礼物数据请求回来");
		if (gifts.isSuccess() && gifts.gifts != null && gifts.gifts.size() > 0)
		{
			com.eldanex.live.sdk.util.GiftManager.getInstance().setGifts(gifts.gifts);
			com.eldanex.live.sdk.util.GiftManager.getInstance().setQxiuGifts(gifts.qxiuGifts);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOpenCharmList(RoomEvents.Refresh charmList)
	{
		// A new charm rank dialog is made each time and kept so that finishRoom can dismiss it. It
		// gets the room id as its anchor id.
		charmListDialog = new CharmRankDialog(RoomBaseActivity.this);
		charmListDialog.setAnchorId(getRoomParams().roomId);
		charmListDialog.show();
	}

	/** 显示服务器端拒绝后的消息 */
	public void showFragmentDialog(int result, String message)
	{
		Logger2.debug("RoomBaseActivity", "showFragmentDialog:" + message);
		// Replaces any dialog already showing: the old one is told not to finish on dismiss, then
		// dismissed and replaced. Exceptions from the fragment transaction are swallowed.
		isFragmentDialogShowing = true;
		try
		{
			if (dialogFragment != null)
			{
				dialogFragment.setFinishOnDismiss(false);
			}
			dismissDialogFragment();  //首先释放已经创建的
			dialogFragment = RoomDialogFragment.newInstance(result, message);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			dialogFragment.show(ft, "dialog");
		} catch (Exception e)
		{

		}
	}

	@Override
	public void onUserLeaveHint()
	{
		// When the user leaves the screen, the error dialog closes and the input and face panel
		// hide.
		dismissDialogFragment();
		messagePanel.hideInputAndFace();
	}

	private void trackSharePrize(int sharePrizeActivtyId)
	{
		EventTracker.getInstance().trackRoomShareReceive(new EventTracker.AnchorInfo(roomDataProvider.getRoomParams().anchorId, roomDataProvider.getRoomParams().anchorLevel, roomDataProvider.getRoomParams().anchorName), 2, String.valueOf(sharePrizeActivtyId));
	}

	/**
	 * Skips the first delivery, which comes right after registration. After that it remembers the
	 * active network type and shows the network error toast when no network is active.
	 */
	private class NetChangeReceiver extends BroadcastReceiver
	{
		private boolean firstReceive = true; // 第一次收到广播时不做处理
		private int lastNetworkType = -1;

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent == null)
			{
				return;
			}
			if (firstReceive)
			{
				firstReceive = false;
			} else
			{
				String action = intent.getAction();
				if (!TextUtils.isEmpty(action))
				{
					Logger2.debug("RoomBaseActivity", "NetChangeReceiver: is Connected " + DisplayUtil.isNetworkAvailable(getApplicationContext()) + " isNetworkAvailable: " + DisplayUtil.isNetworkAvailable(getApplicationContext()));
					if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
					{
						ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo networkInfo = manager.getActiveNetworkInfo();
						if (networkInfo != null)
						{
							int netType = networkInfo.getType();
							if (this.lastNetworkType >= 0 && this.lastNetworkType != netType)
							{
							}
							this.lastNetworkType = netType;
						} else
						{
							this.lastNetworkType = -1;
							ToastUtil.showToast(getApplicationContext(), AppResources.StringRes.li_net_error);
						}
					}
				}
			}

		}
	}

	/**
	 * Maps the five share buttons to indices 0 to 4, the order that giftShareIconIds and
	 * shareToPlatform use. Both prize claims are tracked the same way.
	 */
	private class ShareDialogListener implements ShareDialog.ShareDialogListener
	{
		@Override
		public void onWeChatShare()
		{
			shareIfFirstTime(0);
		}

		@Override
		public void onWeChatFriendsShare()
		{
			shareIfFirstTime(1);
		}

		@Override
		public void onWeiboShare()
		{
			shareIfFirstTime(2);
		}

		@Override
		public void onQQShare()
		{
			shareIfFirstTime(3);
		}

		@Override
		public void onQQZoneShare()
		{
			shareIfFirstTime(4);
		}

		@Override
		public void onSharePrizeClaim(int id)
		{
			trackSharePrize(id);
		}

		@Override
		public void onAnchorPrizeClaim(int id)
		{
			trackSharePrize(id);
		}
	}

	/**
	 * Dispatches by index to the share helper and records the channel name. An unknown index
	 * shares nothing but is still tracked with an empty name.
	 */
	private void shareToPlatform(int index)
	{
		String name = "";
		Bundle bundle = this.buildShareBundle(index);
		switch (index)
		{
			case 0:
				name = "WECHAT";
				shareHelper.shareToWeChat(bundle);
				break;
			case 1:
				name = "WECHAT_FRIENDS";
				shareHelper.shareToWeChatMoments(bundle);
				break;
			case 2:
				name = "WEIBO";
				shareHelper.shareToSina(this, bundle);
				break;
			case 3:
				name = "QQ";
				shareHelper.shareToQq(bundle, new QqShareListener());
				break;
			case 4:
				name = "QZONE";
				shareHelper.shareToQzone(bundle, new QqShareListener());
				break;
			default:
				break;
		}
		EventTracker.getInstance().trackRoomShareChannel(new EventTracker.AnchorInfo(roomDataProvider.getRoomParams().anchorId, roomDataProvider.getRoomParams().anchorLevel, roomDataProvider.getRoomParams().anchorName), 2, name);
	}

	public void showOpenAppDialog(final int index, String toValue)
	{
		DialogHelper.createAlertDialog(
				this,
				"",
				getString(AppResources.StringRes.sdk_name) + "想要打开\"" + toValue + "\"",
				getString(AppResources.StringRes.li_btn_ok),
				getString(AppResources.StringRes.li_btn_cancel),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The positive button dismisses and then shares; the negative button only
						// dismisses.
						switch (which)
						{
							case DialogInterface.BUTTON_NEGATIVE:
								if (dialog != null)
									dialog.dismiss();
								break;
							case DialogInterface.BUTTON_POSITIVE:
								if (dialog != null)
									dialog.dismiss();
								shareToPlatform(index);
								break;
							default:
								break;
						}
					}
				}, null, true);
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventGiftListFinished(GiftListFinishedEvent event)
	{
		// Runs on a background thread once the gift list has finished loading.
		preloadSmallGiftAnims();
	}

	/** 预加载小礼物动画图片 */
	private void preloadSmallGiftAnims()
	{
		RoomLogger.logGift("RoomBaseActivity", "预加载小礼物动画");
		ArrayList<GiftBean> list = com.eldanex.live.sdk.util.GiftManager.getInstance().getSmallGifts();
		if (list != null && list.size() != 0)
		{
			// For each small gift, the icon, image and preview URLs are requested with the small
			// cache choice so they are ready before display. The subscriber closes each source once
			// it finishes.
			for (GiftBean gift : list)
			{
				ImagePipeline imagePipeline = Fresco.getImagePipeline();
				DataSource<CloseableReference<CloseableImage>> iconSource = imagePipeline.fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(Uri.parse(gift.gifUrl1))
						.setCacheChoice(ImageRequest.CacheChoice.SMALL).build(), LiveSDKManager.getInstance().getCallerContext());
				DataSource<CloseableReference<CloseableImage>> imageSource = imagePipeline.fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(Uri.parse(gift.gifUrl2))
						.setCacheChoice(ImageRequest.CacheChoice.SMALL).build(), LiveSDKManager.getInstance().getCallerContext());
				DataSource<CloseableReference<CloseableImage>> previewSource = imagePipeline.fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(Uri.parse(gift.gifUrl3))
						.setCacheChoice(ImageRequest.CacheChoice.SMALL).build(), LiveSDKManager.getInstance().getCallerContext());
				// One subscriber serves all three sources, and CallerThreadExecutor runs its
				// callbacks on the thread that delivers them. If subscribing throws, all three
				// sources are closed.
				DataSubscriber subscriber = new DataSubscriber<CloseableReference<CloseableImage>>()
				{
					@Override
					public void onNewResult(DataSource<CloseableReference<CloseableImage>> dataSource)
					{
						if (dataSource.isFinished())
						{
							dataSource.close();
						}
					}

					@Override
					public void onFailure(DataSource<CloseableReference<CloseableImage>> dataSource)
					{
						dataSource.close();
					}

					@Override
					public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {}

					@Override
					public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {}
				};
				try
				{
					iconSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
					imageSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
					previewSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
				} catch (Exception e)
				{
					e.printStackTrace();
					iconSource.close();
					imageSource.close();
					previewSource.close();
				}
			}
		}
	}

	/**
	 * Plays one entry or level-up animation when the activity is not paused, none is running, the
	 * queue is not empty and the room is not finished. Until the start gate opens it checks again
	 * every 3 s. Names over 8 characters keep 8 plus an ellipsis.
	 */
	public void playEnterRoomQueue()
	{
		Logger2.debug("RoomBaseActivity", "playEUAnim,isEURun:" + isEnterAnimRunning + ",mEUQueue.isEmpty():" + enterRoomAnimQueue.isEmpty());
		Logger2.debug("RoomBaseActivity", "playEUAnim,isClose:" + isRoomFinished + ",isRunEnterRoomAnim:" + isEnterAnimPlayed);
		if (!isActivityStopped && !isEnterAnimRunning && !enterRoomAnimQueue.isEmpty() && !isRoomFinished)
		{
			if (isEnterAnimPlayed)
			{
				RoomEnterBean bean = enterRoomAnimQueue.poll();
				if (bean.name.length() > 8)
				{
					bean.name = bean.name.subSequence(0, 8) + "...";
				}
				Logger2.debug("RoomBaseActivity", "playEUAnim,user.name:" + bean.name);
				isEnterAnimRunning = true;
				playEnterRoomAnim(bean.animType, bean.level, bean.name, bean.userType, enterAnimOffsetY);
			} else
			{
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						playEnterRoomQueue();
					}
				}, 3000L);
			}
		}
	}

	@Override
	public void showHideOpenGuardHead(boolean show, boolean softInputVisible)
	{
		// Tracks whether the head is shown so that the resize listener can place it again. With
		// the keyboard up it is offset by -720.
		if (show)
		{
			isOpenGuardHeadShown = true;
			if (softInputVisible)
			{
				mTopSurfaceView.setOffsetY(-720);
			} else
			{
				mTopSurfaceView.setOffsetY(0);
			}
			mTopSurfaceView.setOpenGuardHeadShow(true);
		} else
		{
			isOpenGuardHeadShown = false;
			mTopSurfaceView.setOpenGuardHeadShow(false);
			mTopSurfaceView.setOffsetY(0);
		}
	}

	public void updateGiftAvatar(int avatarType, int action, float avatarY)
	{
		// An avatarType of 1 stays 1, and any other value becomes 2.
		int type = 1;
		if (mTopSurfaceView != null)
		{
			if (action == 0)
			{
				mTopSurfaceView.a(avatarType != 1 ? 2 : type, avatarY);
			} else
			{
				mTopSurfaceView.a();
			}
		}
	}

	protected void resetAnimationFlags()
	{
		isEnterAnimRunning = false;
		isSuperGiftPlaying = false;
		isOpenGuardAnimPlaying = false;
	}

	@Override
	public void onNativeGiftCallback(String json)
	{
		RoomLogger.logAnim("RoomBaseActivity", "onNativeGiftCallback(),json:" + json);
		// Reads Int32_EventType (default -1, which does nothing), Float_AvatorY (default 0.3) and
		// Int32_AvatorType (default 0). Events 0 and 3 end a super gift or guard animation and
		// pull the next item on the calling thread. Events 1 and 2 release the entry queue after 1
		// s, and 4 and 5 show or hide the guard head. Event 6 posts the ship sender-card event,
		// and 7 and 8 update the avatar.
		if (!TextUtils.isEmpty(json) && handler != null)
		{
			int eventType = -1;
			float avatarY = 0.3F;
			int avatarType;
			try
			{
				JSONObject object = new JSONObject(json);
				if (object.has("Int32_EventType"))
				{
					eventType = object.getInt("Int32_EventType");
				}
				if (object.has("Float_AvatorY"))
				{
					avatarY = (float) object.getDouble("Float_AvatorY");
				}
				if (object.has("Int32_AvatorType"))
				{
					avatarType = object.getInt("Int32_AvatorType");
				} else
				{
					avatarType = 0;
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
				avatarType = 0;
			}
			switch (eventType)
			{
				case 0:
					RoomLogger.logAnim("RoomBaseActivity", "onNativeGiftCallback(),COCOS2DX_CALLBACK_SUPERGIFT_END");
					isSuperGiftPlaying = false;
					playSuperGiftQueue();
					break;
				case 1:
					RoomLogger.logAnim("RoomBaseActivity", "onNativeGiftCallback(),COCOS2DX_CALLBACK_ENTERROOM_END");
					handler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							isEnterAnimRunning = false;
							playEnterRoomQueue();
						}
					}, 1000L);
					break;
				case 2:
					RoomLogger.logAnim("RoomBaseActivity", "onNativeGiftCallback(),COCOS2DX_CALLBACK_LEVELUPGRADE_END");
					handler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							isEnterAnimRunning = false;
							playEnterRoomQueue();
						}
					}, 1000L);
					break;
				case 3:
					RoomLogger.logAnim("RoomBaseActivity", "onNativeGiftCallback(),COCOS2DX_CALLBACK_GUARD_END");
					isOpenGuardAnimPlaying = false;
					playOpenGuardQueue();
					break;
				case 4:
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							showHideOpenGuardHead(true, isSoftInputVisible);
						}
					});
					break;
				case 5:
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							showHideOpenGuardHead(false, isSoftInputVisible);
						}
					});
					break;
				case 6:
					MessageDispatcher.getInstance().post(new EventHolders.IdHolder());
					break;
				case 7:
				{
					// y is flipped, so the default 0.3 becomes 0.7.
					final float y = 1.0F - avatarY;
					final int type = avatarType;
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							updateGiftAvatar(type, 0, y);
						}
					});
					break;
				}
				case 8:
				{
					final float y = 1.0F - avatarY;
					final int type = avatarType;
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							updateGiftAvatar(type, 1, y);
						}
					});
					break;
				}
				default:
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the Tencent SDK so that QQ share callbacks reach a new
		// QqShareListener.
		Tencent.onActivityResultData(requestCode, resultCode, data, new QqShareListener());
	}
}
