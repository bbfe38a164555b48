/*
 * Runs a swipeable stack of anchor cards with a two-layer blurred background and an info mode for
 * the top card. onCreate wires the views, listeners and request callbacks, then starts the first
 * fetch through pageStats; results arrive in FindAnchorCallback and are handed to flingContainer.
 * Swipe progress scales the like and dislike buttons and cross-fades blurryLayout, while
 * MessageHandler turns posted message codes into blur jobs, delayed view switches and room entry.
 * Tapping the top card animates into info mode, where a SlideBottomPanel shows profile data that
 * anchorRequester fetches and AnchorInfoCallback receives; follow actions use the same requester.
 * The shared flags inMainView, isAnimating, loadingAnchors and isAttentioned decide which handler
 * acts.
 */
package com.eldanex.qiqi.ui.findanchor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.graphics.drawable.BitmapDrawable;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.FindAnchorInfoAdapter;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.NewbieTaskManager;
import com.eldanex.qiqi.gifteffect.util.BitmapUtils;
import com.eldanex.qiqi.model.AnchorInfo3;
import com.eldanex.qiqi.model.AnchorVisitUrl;
import com.eldanex.qiqi.model.FindAnchorBean;
import com.eldanex.qiqi.callback.FindAnchorCallback.FindAnchorCallbackStub;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.AnchorApi;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.ui.home.HomeMenuView;
import com.eldanex.qiqi.utils.PerfMonitor;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.QiQiImageView;
import com.eldanex.qiqi.widget.QiQiVideoView;
import com.eldanex.qiqi.widget.RoundRectBitmapDrawable;
import com.eldanex.qiqi.widget.bottomslide.SlideBottomPanel;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.lorentzos.flingswipe.SwipeFlingItemView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registers itself as the global-layout listener of flingContainer, which sizes cards and buttons
 * once, and as the SlideBottomPanel listener, so the panel's drag progress drives the info-view
 * transition.
 */
public class FindAnchorActivity extends QiQiBaseActivity implements ViewTreeObserver.OnGlobalLayoutListener,
		SlideBottomPanel.SlideListener {

	/**
	 * Menu content placed in slidingMenu; it is refreshed after the menu opens only when
	 * needMenuRefresh is set.
	 */
	public HomeMenuView homeMenu;
	private static final String TAG = "FindAnchorActivity";
	/**
	 * Message codes for uiHandler. The three blur codes are also passed on as the position
	 * argument of blurByPage and startBlurryTask, which branch on them to pick the above layer,
	 * the below layer or the info-view page.
	 */
	private static final int MSG_WHAT_BLURRY_BG_ABOVE = 1;
	private static final int MSG_WHAT_BLURRY_BG_BELOW = 2;
	private static final int MSG_WHAT_BLURRY_BG_PAGE_SELECTED = 3;
	private static final int MSG_WHAT_SHOW_VIEWS = 4;
	/**
	 * Carries the FindAnchorBean in msg.obj; the handler opens the live or regular room for it.
	 */
	private static final int MSG_WHAT_START_ROOM = 5;
	/**
	 * arg1 carries the action handed to switchToMainView: 3 and 4 make the end of the card
	 * animation call likeAnchor or dislikeAnchor, and 2 does neither.
	 */
	private static final int MSG_WHAT_SWITCH_TO_MAIN = 9;

	/**
	 * Carries a WeakReference to the view that is blurred into the info background mask.
	 */
	private static final int MSG_WHAT_CHANGE_BACKGROUND_MASK = 7;

	/**
	 * Cached profile of the top card. clearAnchorInfo drops it whenever a card leaves, so
	 * switchToInfoView requests it again for the next card.
	 */
	public AnchorInfo3 anchorInfo = null;
	public FindAnchorInfoAdapter listAdapter;

	/** 等待加载完成的主播图片地址集合 */
	public HashSet<String> pendingImageUrls = new HashSet<String>();

	public SlidingMenu slidingMenu;
	/**
	 * Set by changeBackground when the below layer's tag equals the top card's URL. A match lets
	 * the already blurred below drawable be swapped up instead of blurred again.
	 */
	private boolean blurryTagMatched;

	/**
	 * onGlobalLayout() 会被多次调用，用这个标记保证卡片和按钮的尺寸只计算一次。
	 */
	public boolean layoutDone = false;

	/** if user is in swiping card list */
	public boolean inMainView = true;
	/**
	 * Static, so it outlives this activity instance: onCreate shows newAnchorTip while it is set,
	 * a right swipe sets it, and opening the menu clears it after scheduling a refresh.
	 */
	static private boolean needMenuRefresh = false;
	/**
	 * Guards loadAnchors so that only one fetch is in flight; both the success callback and the
	 * failure callback clear it.
	 */
	public boolean loadingAnchors = false;
	public Dialog loadingDialog;
	public FindAnchorInfoBGView infoBgView;
	public PagerTransformer pageTransformer;
	private int pendingIndex = 0;
	private boolean attentionPending = true;
	/**
	 * Card width and side margin in pixels. They are computed once in onGlobalLayout and reused by
	 * the card-switch animation and the live dialog; both stay 0 until that first layout.
	 */
	public float cardWidth, cardMargin;
	/**
	 * 13 dp in pixels. It is added to the slide-up panel's translation and is the full travel of
	 * the down arrow in onSlideOffset.
	 */
	public int arcOffset;
	/**
	 * True until the first successful fetch, which then queries the follow state of the first
	 * card. Later cards get their state from the swipe-removal handler.
	 */
	private boolean firstLoadPending = true;
	/**
	 * Anchor id last confirmed by a follow or unfollow callback.
	 */
	private String attentionAnchorId;
	public View pageHead1, pageHead1Fade, pageHead2, newAnchorTip, attentionButton, likeButton, notLikeButton;
	public RelativeLayout slideUpPanel;
	public ListView infoList;
	public View loadingView, loadFailBottom, slideDownArrow;
	public View likeBigBtn;
	public View notLikeBigBtn;
	public RelativeLayout attentionFloatLayer;
	public TextView loadFailText;
	/**
	 * True from the start of animateCardSwitch until its animation ends or is cancelled; while it
	 * is set, both view switches return early.
	 */
	private boolean isAnimating = false;
	public SlideBottomPanel bottomPanel;
	public PersonalRequest anchorRequester;
	/**
	 * Pager page shown on the top card in info mode. An image's position must equal it before the
	 * image may change the background, and clearAnchorInfo resets it to 0.
	 */
	public int currentPage = 0;
	/**
	 * 9 dp in pixels: how far the selected card rises in animateCardSwitch, and the amount added
	 * to and later removed from the panel's hidden title height.
	 */
	public int titleSlideOffset;
	public View loadFailView;
	public TextView titleText3;
	public ArcImageView anchorIcon;
	public AnchorApi pageStats;
	/**
	 * Time the page opened; onDestroy reports the stay length once and then sets this to zero.
	 */
	public long stayStartTime = 0;
	/**
	 * Runs image prefetching off the main thread; it is shut down in onDestroy.
	 */
	public ExecutorService executor;
	/**
	 * A MessageHandler, so queued blur and switch messages hold the activity only weakly;
	 * onDestroy removes all of them.
	 */
	public Handler uiHandler;
	/**
	 * Default thumbnail drawable; recycleDrawable never recycles its bitmap.
	 */
	public Drawable blurDefaultDrawable;
	/**
	 * Placeholder for the blurry layers while an image is still loading. It is null after an
	 * allocation failure in onCreate, and then changeBackground does nothing.
	 */
	public Drawable loadingBgDrawable;
	public FindAnchorBlurryLayout blurryLayout;
	/**
	 * When this equals a final image's URL, ImageLoadListener ends the image load-time monitor.
	 */
	public String monitorTag;

	public FindAnchorTipDialog liveDialog;
	public int sideCardOffset = 0;
	public int cardShadowOffset = 0;
	public View btnLayout;
	public boolean isHandlingSwipe = false;
	public SwipeFlingAdapterView flingContainer;
	public boolean isVisibleToUser = true;
	/**
	 * URL of the last final image loaded for the top card's current pager page in info mode;
	 * blurByPage blurs that page only when its image tag matches this URL.
	 */
	public String lastFinalImageUrl;
	/**
	 * Follow state of the top card. It decides whether fa_btn_attention follows or unfollows, and
	 * whether info mode shows the follow float layer. It is reset to false when a card is removed
	 * and stays false until the follow-state query answers.
	 */
	public boolean isAttentioned = true;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// 设置窗口特征：标题栏窗口的功能。 FEATURE_NO_TITLE去掉标题。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must be called before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		setContentView(R.layout.qiqi_activity_find_anchor);

		try {
			// Decodes the default thumbnail, crops it to 480 x 480 and wraps it with rounded
			// corners, except on the one device model matched below, which gets a plain
			// BitmapDrawable. An OutOfMemoryError or any other throwable leaves both default
			// drawables null, so later background changes are skipped instead of crashing.
			Bitmap ori = BitmapFactory.decodeResource(getResources(),
					R.drawable.qiqi_find_anchor_thumb_default);
			ori = ThumbnailUtils.extractThumbnail(ori, 480, 480);
			if (Build.MODEL.equals("NX511J")) {
				blurDefaultDrawable = new BitmapDrawable(getResources(), ori);
			} else {
				blurDefaultDrawable = new RoundRectBitmapDrawable(ori, 20, 0);
			}

			// 加载查看个人资料的背景图片
			loadingBgDrawable = getResources().getDrawable(R.drawable.qiqi_find_anchor_bg_default);
		} catch (OutOfMemoryError e) {
			Logger.d(TAG, "AnchorAdapter init oom");
			blurDefaultDrawable = null;
			loadingBgDrawable = null;
			System.gc();
		} catch (Throwable t) {
			Logger.d(TAG, "AnchorAdapter Throwable :" + t.getMessage());
			blurDefaultDrawable = null;
			loadingBgDrawable = null;
		}

		// Created before anything that posts to it, including changeBackground and the
		// sliding-menu listener.
		uiHandler = new MessageHandler(this);

		// Both callbacks are bound before loadAnchors sends the first request, so list, profile
		// and follow results can reach this activity.
		FindAnchorCallback findAnchorCallback = new FindAnchorCallback();
		AnchorInfoCallback anchorInfoCallback = new AnchorInfoCallback();
		binder.bind(new IInterface[]{findAnchorCallback});
		binder.bind(new IInterface[]{anchorInfoCallback});
		pageStats = new AnchorApi(TAG);
		anchorRequester = new PersonalRequest(TAG);
		// A cached pool adds threads on demand; prefetchImages submits one task per fetched batch.
		executor = Executors.newCachedThreadPool();

		pageTransformer = new PagerTransformer(this);
		arcOffset = NetworkUtils.dip2px(getApplicationContext(), 13);
		titleSlideOffset = NetworkUtils.dip2px(getApplicationContext(), 9);
		sideCardOffset = NetworkUtils.dip2px(getApplicationContext(), 50);
		cardShadowOffset = NetworkUtils.dip2px(getApplicationContext(), 3);

		// for stat
		stayStartTime = System.currentTimeMillis();
		// title
		titleText3 = (TextView) findViewById(R.id.title_text);
		/** 主播滑动卡片 */
		flingContainer = (SwipeFlingAdapterView) findViewById(R.id.fa_fling_view);
		// onGlobalLayout measures the card area once flingContainer reports a height.
		flingContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
		blurryLayout = (FindAnchorBlurryLayout) findViewById(R.id.fa_blurry_layout);
		// The loading background starts in the below layer with a null tag, so no URL can match it
		// yet.
		blurryLayout.setBelowDrawable(loadingBgDrawable, null);
		likeButton = findViewById(R.id.fa_btn_like);
		notLikeButton = findViewById(R.id.fa_btn_not_like);
		attentionButton = findViewById(R.id.fa_btn_attention);
		btnLayout = findViewById(R.id.fa_btn_layout);

		pageHead1 = findViewById(R.id.fa_page_head1);
		pageHead1Fade = findViewById(R.id.fa_page_head1_fade);
		pageHead2 = findViewById(R.id.fa_page_head2);
		newAnchorTip = findViewById(R.id.fa_new_anchor_tip);
		loadFailView = findViewById(R.id.qiqi_loading_fail);
		// needMenuRefresh is static, so the tip from an earlier visit stays until the menu is
		// opened.
		newAnchorTip
				.setVisibility(needMenuRefresh ? View.VISIBLE : View.GONE);

		infoList = (ListView) findViewById(R.id.qiqi_anchor_info_list);

		anchorIcon = (ArcImageView) findViewById(R.id.qiqi_anchor_info_icon);
		setDefaultIcon();

		bottomPanel = (SlideBottomPanel) findViewById(R.id.sbv);
		infoBgView = (FindAnchorInfoBGView) findViewById(R.id.qiqi_anchor_bg_view);
		loadingView = findViewById(R.id.qiqi_view_loading);
		loadFailBottom = findViewById(R.id.qiqi_loading_fail_bottom);
		loadFailText = (TextView) findViewById(R.id.qiqi_loading_fail_text);
		slideDownArrow = findViewById(R.id.qiqi_anchor_info_slide_down);
		likeBigBtn = findViewById(R.id.qiqi_anchor_info_like_big);
		notLikeBigBtn = findViewById(R.id.qiqi_anchor_info_notlike_big);
		slideUpPanel = (RelativeLayout) findViewById(R.id.qiqi_anchor_info_slide_up_panel);
		attentionFloatLayer = (RelativeLayout) findViewById(R.id.qiqi_find_anchor_attention_float_layer_root);
		// One-shot listener that removes itself, then gives bottomPanel the height left below
		// slideUpPanel inside the content area.
		slideUpPanel.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						slideUpPanel.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int[] outLocation = new int[2];
						slideUpPanel.getLocationOnScreen(outLocation);
						final int conentTop = getWindow()
								.findViewById(android.R.id.content).getTop();
						int slideUpTop = outLocation[1];
						final int height = getWindow()
								.findViewById(android.R.id.content).getHeight();
						// Bottom of the content area on screen minus the bottom edge of the panel.
						// Example: content top 75, content height 1845, panel top 1500 and panel
						// height 200 give 1920 − 1500 − 200 = 220.
						bottomPanel.setmPanelHeight((height + conentTop)
								- slideUpTop - slideUpPanel.getMeasuredHeight());
					}
				});

		// The fling listener's overloads differ by parameter list: card removal, left exit, right
		// exit, stack about to empty, scroll of the top card, scroll of the other cards, and an
		// update of the first two cards.
		flingContainer.setFlingListener(new SwipeFlingAdapterView.c_2() {
			/** 第二张card初始的Y偏移 */
			float secondCardTransY = getResources()
					.getDimension(R.dimen.qiqi_fa_second_card_init_trans_y);
			/** card 2 缩放 */
			float minScaleFactor = 1.0f;

			@Override
			public void a(
					com.lorentzos.flingswipe.a_2 itemView) {
				Logger
						.d(TAG,
								"removeFirstObjectInAdapter");
				FindAnchorBean bean = (FindAnchorBean) itemView;
				if (bean != null) {
					com.facebook.datasource.DataSource<Void> dataSource = bean
							.a();
					if (dataSource != null) {
						dataSource.close();
					}
				}
				inMainView = true;
				// With no cards left, every card view is hidden. loadingAnchors decides between
				// the dialog, when a fetch is still coming, and the failure view, where the user
				// must retry.
				if (flingContainer.a.size() == 0) {
					likeButton.setVisibility(View.GONE);
					notLikeButton.setVisibility(View.GONE);
					attentionButton.setVisibility(View.GONE);
					flingContainer.setVisibility(View.GONE);
					pageHead1.setVisibility(View.GONE);
					pageHead1Fade.setVisibility(View.GONE);
					pageHead2.setVisibility(View.GONE);
					blurryLayout.setVisibility(View.GONE);
					if (loadingAnchors) {
						showLoadingDialog();
					} else {
						loadFailView.setVisibility(View.VISIBLE);
					}
				}

				// getSelectedView still returns the leaving card here, so the alpha of its swipe
				// indicators is reset to 0.
				final View indicatorDislike = flingContainer.getSelectedView()
						.findViewById(R.id.fa_swipe_left_indicator);
				final View indicatorLike = flingContainer.getSelectedView()
						.findViewById(R.id.fa_swipe_right_indicator);
				if (indicatorDislike != null) {
					Logger
							.d(TAG,
									"removeFirstObjectInAdapter indicatorLike alpha : "
											+ ViewHelper.getAlpha(indicatorDislike));
					ViewHelper.setAlpha(indicatorDislike, 0);
				}
				if (indicatorLike != null) {
					Logger
							.d(TAG,
									"removeFirstObjectInAdapter indicatorNotLike alpha : "
											+ ViewHelper.getAlpha(indicatorLike));
					ViewHelper.setAlpha(indicatorLike, 0);
				}
				likeButton.setPressed(false);
				notLikeButton.setPressed(false);
				// 改变card 1
				ViewHelper.setScaleX(pageHead1, 1.0f);
				ViewHelper.setScaleY(pageHead1, 1.0f);
				ViewHelper.setTranslationY(pageHead1, 0.0f);

				ViewHelper.setAlpha(pageHead1Fade, 0.0f);
				ViewHelper.setScaleY(pageHead1Fade, 0.0f);

				// 改变card 2
				ViewHelper.setScaleX(pageHead2, 1.0f);
				ViewHelper.setScaleY(pageHead2, 1.0f);
				ViewHelper.setAlpha(pageHead2, 1.0f);
				ViewHelper.setTranslationY(pageHead2, 0.0f);

				// 释放image
				clearImageView(infoBgView.getMaskView());

				// The next card's follow state is unknown until queryAttentionState is answered in
				// onAttentionStateFinish.
				isAttentioned = false;
				attentionButton
						.setBackgroundResource(R.drawable.qiqi_find_anchor_attention_selector);
				// 因为card还没移除完成，所以查询下一张card（index 1）的关注状态
				if (flingContainer.a != null
						&& flingContainer.a.size() > 1) {
					queryAttentionState((FindAnchorBean) flingContainer.a
							.get(1));
				}

			}

			@Override
			public void a(Object dataObject) {
				Logger
						.d(TAG,
								"onLeftCardExit");
				clearAnchorInfo();
				LogAgent
						.getInstance()
						.onClick(
								flingContainer,
								FindAnchorActivity.class
										.getSimpleName(),
								6,
								QiQiApplication
										.getInstance2()
										.getResources()
										.getString(
												R.string.qiqi_find_anchor_left_slide),
								4, 2);
			}

			@Override
			public void b(Object dataObject) {
				Logger
						.d(TAG,
								"onRightCardExit");
				clearAnchorInfo();

				if (flingContainer.a != null
						&& flingContainer.a.size() > 0) {
					com.lorentzos.flingswipe.a_2 data = flingContainer.a
							.get(0);
					if (data != null && data instanceof FindAnchorBean) {
						FindAnchorBean bean = (FindAnchorBean) data;
						onAnchorCardSwiped(bean);
					}
				}

				LogAgent
						.getInstance()
						.onClick(
								flingContainer,
								FindAnchorActivity.class
										.getSimpleName(),
								6,
								QiQiApplication
										.getInstance2()
										.getResources()
										.getString(
												R.string.qiqi_find_anchor_right_slide),
								4, 2);
			}

			@Override
			public void a(int itemsInAdapter) {
				// Ask for more data here
				Logger
						.d(TAG,
								"onAdapterAboutToEmpty mFlingContainer.dataList.size :"
										+ flingContainer.a.size());
				loadAnchors(false);
			}

			@Override
			public void a(float scrollProgressPercent) {
				final FindAnchorItemView view = (FindAnchorItemView) flingContainer
						.getSelectedView();
				if (view != null) {
					/**
					 * 滑动幅度大于0.1的时候停止视频播放
					 */
					if (Math.abs(scrollProgressPercent) >= 0.1) {
						blurCurrentCard(view);
					}
					final View indicatorDislike = view
							.findViewById(R.id.fa_swipe_left_indicator);
					final View indicatorLike = view
							.findViewById(R.id.fa_swipe_right_indicator);

					float scaleX;
					if (scrollProgressPercent != 0.0f) {
						float absPercent = Math.abs(scrollProgressPercent);

						if (absPercent < 0.2) {
							scaleX = 1.0f + (absPercent / 2.0f);
						} else if (absPercent < 0.6) {
							scaleX = 1.2f - (absPercent / 2.0f);
						} else {
							scaleX = 0.9f + (absPercent - 0.6f) * 0.1f / 0.4f;
						}

						// Cross-fades the background with above alpha 1 − |p| and below alpha
						// 2|p|, so at |p| = 0.3 the layers are 0.7 and 0.6.
						blurryLayout.setAlphas(
								1.0f - absPercent,
								absPercent * 2.0f);
					} else {
						// P = 0.0f alphaAbove =1.0f alphaBelow = 0.0f
						blurryLayout.setAlphas(1.0f, 0.0f);
						scaleX = 1.0f;
					}
					// Positive progress presses and scales likeButton and shows the left
					// indicator; negative progress does the mirror image; zero restores both
					// buttons.
					if (scrollProgressPercent > 0) {
						ViewHelper.setAlpha(indicatorDislike,
								scrollProgressPercent);
						ViewHelper.setAlpha(indicatorLike, 0.0f);
						likeButton.setPressed(true);
						notLikeButton.setPressed(false);
						ViewHelper.setScaleX(likeButton, scaleX);
						ViewHelper.setScaleY(likeButton, scaleX);

						ViewHelper.setScaleX(notLikeButton, 1.0f);
						ViewHelper.setScaleY(notLikeButton, 1.0f);

					} else if (scrollProgressPercent < 0) {
						ViewHelper.setAlpha(indicatorDislike, 0.0f);
						ViewHelper.setAlpha(indicatorLike,
								-scrollProgressPercent);

						likeButton.setPressed(false);
						notLikeButton.setPressed(true);

						ViewHelper.setScaleX(likeButton, 1.0f);
						ViewHelper.setScaleY(likeButton, 1.0f);
						ViewHelper.setScaleX(notLikeButton, scaleX);
						ViewHelper.setScaleY(notLikeButton, scaleX);
					} else {
						likeButton.setPressed(false);
						notLikeButton.setPressed(false);
						ViewHelper.setAlpha(indicatorDislike, 0.0f);
						ViewHelper.setAlpha(indicatorLike, 0.0f);

						ViewHelper.setScaleX(likeButton, 1f);
						ViewHelper.setScaleY(likeButton, 1f);
						ViewHelper.setScaleX(notLikeButton, 1f);
						ViewHelper.setScaleY(notLikeButton, 1f);
					}
				}
			}

			/**
			 * 其他card的滑动变化
			 */
			@Override
			public void a(float scrollProgressPercent,
					float direction, float progress) {
				Logger
						.d(TAG,
								"onSencondCardAnimate");
				final View HeadLabel1 = pageHead1;
				final View newHead1Label1 = pageHead1Fade;
				final View HeadLabel2 = pageHead2;

				if (scrollProgressPercent < minScaleFactor) {
					minScaleFactor = scrollProgressPercent;
				}
				float cardHead2Scale = scrollProgressPercent
						/ minScaleFactor;

				float ratio = (float) HeadLabel2.getWidth()
						/ HeadLabel1.getWidth();
				float cardHead1Scale = ((scrollProgressPercent - minScaleFactor) / (1 - minScaleFactor))
						* (ratio - 1) + 1;

				ViewHelper.setScaleX(HeadLabel1, cardHead1Scale);
				ViewHelper.setScaleY(HeadLabel1, cardHead1Scale);
				ViewHelper.setTranslationY(HeadLabel1, progress
						- secondCardTransY);

				// The faded copy of head 1 grows downward from its top edge; its alpha and height
				// scale both equal direction.
				ViewHelper.setAlpha(newHead1Label1, direction);
				ViewHelper.setPivotY(newHead1Label1, 0.0f);
				ViewHelper.setScaleY(newHead1Label1, direction);

				ViewHelper.setScaleX(HeadLabel2, cardHead2Scale);
				ViewHelper.setScaleY(HeadLabel2, cardHead2Scale);
				// Head 2 fades five times as fast as direction: 0.1 gives alpha 0.5, and 0.2 or
				// more gives 0.
				final float temp = 1.0f - direction * 5;
				ViewHelper.setAlpha(HeadLabel2, temp < 0.0f ? 0.0f : temp);
				float moveDistance = progress - secondCardTransY;

				ViewHelper.setTranslationY(HeadLabel2, moveDistance);
			}

			@Override
			public void a() {
				if (flingContainer.a.size() >= 2) {
					for (int i = 0; i <= 1; i++) {
						final FindAnchorItemView itemView = (FindAnchorItemView) flingContainer
								.getChildAt(flingContainer.getChildCount() - 1
										- i);
						final FindAnchorBean bean = (FindAnchorBean) flingContainer.a
								.get(i);
						String imageUrl = "";
						AnchorVisitUrl privateUrl = bean.visitUrls.get(0);
						if (privateUrl.mediaType == 1) {
							imageUrl = privateUrl.fileUrl;
						} else if (privateUrl.mediaType == 2) {
							imageUrl = privateUrl.thumbUrl;
						}
						Logger
								.d(TAG,
										"findAnchorBean url :"
												+ imageUrl
												+ ",listPosition :" + i);

						// isFastBlurry is false, so changeBackground may reuse a matching below
						// layer.
						setCardDrawable(itemView.anchorImage, imageUrl, i, 0,
								false);
					}
				}
			}

		});

		flingContainer
				.setOnItemClickListener(new SwipeFlingAdapterView.b_2() {
					@Override
					public void a(
							int itemPosition, View currentView) {
						if (!bottomPanel.isPanelShowing()) {
							Logger
									.d(TAG,
											"onitemclicked itemPosition : "
													+ itemPosition);
							if (itemPosition == flingContainer
									.getChildCount() - 1) {
								Logger
										.d(TAG,
												"Onitemclicked mIsinMainView :"
														+ inMainView
														+ ", isAnimationRunning :"
														+ isAnimating);
								switchToInfoView(flingContainer.getSelectedView());
							}
						}
					}
				});

		// The buttons and header labels start hidden; onGetFindAnchorFinish shows them once cards
		// exist.
		initSlidingMenu();
		// hide those for anim
		likeButton.setVisibility(View.GONE);
		notLikeButton.setVisibility(View.GONE);
		attentionButton.setVisibility(View.GONE);
		pageHead1.setVisibility(View.GONE);
		pageHead1Fade.setVisibility(View.GONE);
		pageHead2.setVisibility(View.GONE);

		// for sliding panel
		bottomPanel.setSlideBottomPanelListener(this);
		// Sliding stays disabled until showAnchorInfo has profile data to show.
		bottomPanel.disableSlide();

		// The info-view decorations start fully transparent; onSlideOffset fades them in as the
		// panel is dragged.
		ViewHelper.setAlpha(anchorIcon, 0);
		ViewHelper.setAlpha(likeBigBtn, 0);
		ViewHelper.setAlpha(notLikeBigBtn, 0);
		ViewHelper.setAlpha(slideDownArrow, 0);

		// −80 degrees is the rotation onSlideOffset computes for the big buttons at percent 0.8,
		// where their fade-in starts, so no jump is visible.
		ViewHelper.setRotation(likeBigBtn, -80);
		ViewHelper.setRotation(notLikeBigBtn, -80);
		likeBigBtn.setClickable(false);
		notLikeBigBtn.setClickable(false);
		// The first fetch shows the blocking dialog.
		loadAnchors(true);
		// Connectivity changes retry or top up the card list through ConnectivityReceiver.
		ConnectivityReceiver receiver = new ConnectivityReceiver();
		binder.addReceiver(receiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}

	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(1);
		slidingMenu.setTouchModeAbove(2);
		// The behind offset is a third of the screen width, for example 360 px on a 1080 px
		// screen.
		slidingMenu.setBehindOffset(UiUtils.getScreenWidth() / 3);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.a(this, 1);
		homeMenu = new HomeMenuView(this);
		slidingMenu.setMenu(homeMenu);
		slidingMenu.setOnOpenedListener(new SlidingMenu.e_2() {

			@Override
			public void a() {
				// The refresh runs 300 ms after the menu opens. The flag and the tip are cleared
				// whether or not a refresh was scheduled.
				if (needMenuRefresh) {
					uiHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							homeMenu.refresh();
						}
					}, 300);
				}
				needMenuRefresh = false;
				newAnchorTip.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops accepting prefetch work; a later execute call on this executor is rejected.
		if (executor != null && !executor.isShutdown()) {
			executor.shutdown();
		}
		UiUtils.dismissLoadingDialog(loadingDialog);

		blurDefaultDrawable = null;
		loadingBgDrawable = null;
		b.a.a.a.f_2.a().c();
		// Reports the time since onCreate once; setting the start time to zero prevents a second
		// report.
		if (stayStartTime > 0) {
			Logger
					.d(TAG,
							"staytime :"
									+ (System.currentTimeMillis() - stayStartTime));
			StringBuilder builder = new StringBuilder();
			builder.append("找主播玩法停留时间:").append("<:>")
					.append(System.currentTimeMillis() - stayStartTime);
			LogAgent.getInstance().reportCustom(4119, builder.toString());
			stayStartTime = 0;
		}
		if (uiHandler != null) {
			// Drops pending blur, switch and room messages so that none of them runs against the
			// destroyed activity.
			uiHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected boolean isTitleEnabled() {
		return false;
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * Order matters. An open menu closes first; in main mode the activity finishes. In info mode a
	 * showing panel is hidden first, and the next back press returns to the main view with action
	 * 2, which neither likes nor dislikes.
	 */
	private void handleBack() {
		if (slidingMenu != null && slidingMenu.c()) {
			slidingMenu.b();
		} else {
			if (inMainView) {
				finish();
			} else {
				if (!bottomPanel.isPanelShowing()) {
					switchToMainView(flingContainer.getSelectedView(), 2);
				} else {
					bottomPanel.hide();
				}
			}
		}
	}

	/**
	 * Sends the fetch only when none is pending, and shows the blocking dialog when isLoading is
	 * true. loadingAnchors stays true until FindAnchorCallback reports success or failure.
	 */
	private void loadAnchors(boolean isLoading) {
		if (!loadingAnchors) {
			pageStats.fetchAnchors(LoginState.getOpenId(),
					LoginState.getAccessToken(), LoginState.getUserName(),
					LoginState.getUserId());
			if (isLoading) {
				showLoadingDialog();
			}
			loadingAnchors = true;
		}
	}

	/**
	 * Dismisses any existing dialog first, so loadingDialog tracks at most one, and shows nothing
	 * while the activity is finishing.
	 */
	private void showLoadingDialog() {
		UiUtils.dismissLoadingDialog(loadingDialog);
		if (!FindAnchorActivity.this.isFinishing()) {
			loadingDialog = UiUtils.showLoadingDialog(this, "", false, false);
		}
	}

	/**
	 * Receives the card that just left to the right. It marks the menu for refresh, shows the tip,
	 * sends addLove for the anchor, and offers the live dialog when the bean has a positive roomId
	 * and no dialog is on screen.
	 */
	private void onAnchorCardSwiped(final FindAnchorBean bean) {
		if (flingContainer.a.size() > 0) {
			needMenuRefresh = true;
			newAnchorTip.setVisibility(View.VISIBLE);
			pageStats.addLove(LoginState.getOpenId(),
					LoginState.getAccessToken(), LoginState.getUserId(),
					bean.anchorId);
			if (bean.roomId > 0 && (liveDialog == null || !liveDialog.isShowing())) {
				showLiveDialog(bean);
			}
		}
	}
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onGlobalLayout() {
		int height = flingContainer.getHeight();
		if (height > 0) {
			int width = flingContainer.getWidth();
			// removeOnGlobalLayoutListener exists from API 16 on. On older versions the listener
			// stays registered, and layoutDone keeps the body from running again.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				flingContainer.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);
			}
			if (!layoutDone) {
				layoutDone = true;

				float pageMargin = NetworkUtils.dip2px(
						FindAnchorActivity.this, 9);
				float currentPageWidth = width - pageMargin * 2;
				float sideOffset = NetworkUtils.dip2px(this, 50);
				float totalPageWidth = currentPageWidth + sideOffset;

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(getResources(),
						R.drawable.qiqi_btn_fa_like_n, options);
				// Button bar height: half the decoded height of the like icon, converted with
				// dip2px and enlarged by 10%, plus 10 dp above and 10 dp below.
				float defaultBtnHeight = NetworkUtils.dip2px(
						FindAnchorActivity.this, options.outHeight / 2) * 1.1f
						+ (NetworkUtils.dip2px(FindAnchorActivity.this, 10) * 2);

				float dimen22 = NetworkUtils.dip2px(FindAnchorActivity.this, 22);
				float totalHeightOfCurrentPage = dimen22 + totalPageWidth
						+ defaultBtnHeight;

				// When the stack fits, the button bar takes all the height left below the card.
				if (totalHeightOfCurrentPage < height) {
					cardWidth = currentPageWidth;
					cardMargin = pageMargin;

					ViewGroup.LayoutParams layoutParams = btnLayout
							.getLayoutParams();
					layoutParams.height = (int) (height - dimen22 - totalPageWidth);
					btnLayout.setLayoutParams(layoutParams);
					btnLayout.setPadding((int) cardMargin, 0, (int) cardMargin,
							0);

					float btnTopPadding = NetworkUtils.dip2px(
							FindAnchorActivity.this, 5);
					// Button size is the bar height minus the attention icon's intrinsic height
					// and three 5 dp paddings.
					float buttonSize = defaultBtnHeight
							- getResources()
									.getDrawable(
											R.drawable.qiqi_find_anchor_attention_normal)
									.getIntrinsicHeight() - btnTopPadding * 3;
					FrameLayout.LayoutParams likeButtonParams = (FrameLayout.LayoutParams) likeButton
							.getLayoutParams();
					likeButtonParams.height = (int) buttonSize;
					likeButtonParams.width = (int) buttonSize;
					likeButton.setLayoutParams(likeButtonParams);
					FrameLayout.LayoutParams notLikeButtonParams = (FrameLayout.LayoutParams) notLikeButton
							.getLayoutParams();
					notLikeButtonParams.height = (int) buttonSize;
					notLikeButtonParams.width = (int) buttonSize;
					notLikeButton.setLayoutParams(notLikeButtonParams);
				} else {
					// Scales the stack, minus the top gap, to fill height − 22 dp. Example: width
					// 1080, pageMargin 27, sideOffset 150, height 1600, 22 dp = 66 px and a 2000
					// px stack give scaleFactor 1534 / 1934 ≈ 0.793. That makes the card width
					// 1176 × 0.793 − 150 ≈ 783 and the margin (1080 − 783) / 2 ≈ 148.
					float scaleFactor = (height - dimen22)
							/ (totalHeightOfCurrentPage - dimen22);
					cardWidth = totalPageWidth * scaleFactor - sideOffset;
					cardMargin = (width - cardWidth) / 2;
					float btnHeight = scaleFactor * defaultBtnHeight;

					float btnTopPadding = NetworkUtils.dip2px(
							FindAnchorActivity.this, 5);
					float buttonSize = btnHeight
							- getResources()
									.getDrawable(
											R.drawable.qiqi_find_anchor_attention_normal)
									.getIntrinsicHeight() - btnTopPadding * 3;
					ViewGroup.LayoutParams layoutParams = btnLayout
							.getLayoutParams();
					layoutParams.height = (int) btnHeight;
					btnLayout.setLayoutParams(layoutParams);
					btnLayout.setPadding((int) cardMargin, 0, (int) cardMargin,
							0);

					FrameLayout.LayoutParams likeButtonParams = (FrameLayout.LayoutParams) likeButton
							.getLayoutParams();
					likeButtonParams.height = (int) buttonSize;
					likeButtonParams.width = (int) buttonSize;
					likeButton.setLayoutParams(likeButtonParams);

					FrameLayout.LayoutParams notLikeButtonParams = (FrameLayout.LayoutParams) notLikeButton
							.getLayoutParams();
					notLikeButtonParams.height = (int) buttonSize;
					notLikeButtonParams.width = (int) buttonSize;
					notLikeButton.setLayoutParams(notLikeButtonParams);

					// The header labels are inset from the card: head 2 by 5 dp, head 1 by 10 dp
					// more, and the faded copy shares head 1's layout params.
					int head2Margin = (int) (cardMargin + NetworkUtils.dip2px(
							FindAnchorActivity.this, 5));
					int head1Margin = head2Margin
							+ NetworkUtils.dip2px(FindAnchorActivity.this, 10);

					RelativeLayout.LayoutParams page2LayoutParams = (RelativeLayout.LayoutParams) pageHead2
							.getLayoutParams();
					page2LayoutParams.leftMargin = head2Margin;
					page2LayoutParams.rightMargin = head2Margin;
					pageHead2.setLayoutParams(page2LayoutParams);

					RelativeLayout.LayoutParams page1LayoutParams = (RelativeLayout.LayoutParams) pageHead1
							.getLayoutParams();
					page1LayoutParams.leftMargin = head1Margin;
					page1LayoutParams.rightMargin = head1Margin;
					pageHead1.setLayoutParams(page1LayoutParams);

					pageHead1Fade.setLayoutParams(page1LayoutParams);
				}
				// Both branches end here. The hidden title height equals the button bar height,
				// and the info list, loading view and failure bottom start pushed down by it.
				bottomPanel
						.setmTitleHeightNoDisplay(btnLayout.getLayoutParams().height);
				ViewHelper.setTranslationY(loadingView,
						bottomPanel.getmTitleHeightNoDisplay());
				ViewHelper.setTranslationY(infoList,
						bottomPanel.getmTitleHeightNoDisplay());
				ViewHelper.setTranslationY(loadFailBottom,
						bottomPanel.getmTitleHeightNoDisplay());

				final ViewGroup.LayoutParams params = loadFailBottom
						.getLayoutParams();
				// The failure bottom is 10 dp shorter than the button bar.
				params.height = btnLayout.getLayoutParams().height
						- NetworkUtils.dip2px(getApplicationContext(), 10);
				loadFailBottom.setLayoutParams(params);

				final Drawable[] drawables = loadFailText
						.getCompoundDrawables();
				if (drawables != null && drawables[1] != null) {
					// Rescales the top compound drawable to a height of params.height − 40 dp
					// while keeping its aspect ratio, assuming its bounds start at 0. Example:
					// bounds 100 × 200 and a target of 150 give width 75 and height 150.
					final Rect rect = drawables[1].getBounds();
					rect.right = (int) ((params.height - NetworkUtils.dip2px(
							getApplicationContext(), 40)) * 1.0f
							/ rect.bottom * rect.right);
					rect.bottom = params.height
							- NetworkUtils.dip2px(getApplicationContext(), 40);
					drawables[1].setBounds(rect);
					loadFailText.setCompoundDrawables(drawables[0],
							drawables[1], drawables[2], drawables[3]);
				}

				final ViewGroup.LayoutParams maskParams = infoBgView.getMaskView()
						.getLayoutParams();
				// The mask height is the card width plus 50 dp.
				maskParams
						.height = (int) (cardWidth + NetworkUtils.dip2px(
						getApplicationContext(), 50));
				infoBgView.getMaskView().setLayoutParams(maskParams);
				flingContainer.requestLayout();
			}
		}
	}

	/**
	 * 中间card按钮的点击操作
	 * 
	 * @param v
	 */
	public void onClick(final View v) {
		// Handles clicks for the views that route here by id; any other id does nothing.
		switch (v.getId()) {
		case R.id.qiqi_loading_fail:
			// Retry fetches with the dialog and hides the failure view.
			loadAnchors(true);
			loadFailView.setVisibility(View.GONE);
			break;
		case R.id.fa_title_btn_left:
			handleBack();
			break;
		case R.id.qiqi_like_list_btn:
			slidingMenu.a();
			break;
		// 右侧信息栏关注按钮
		case R.id.qiqi_find_anchor_attentent_float_layer_btn:
			Logger.i(TAG, "qiqi_anchor_info_attention_iv");
			LogAgent.getInstance().onClick(v, getClass().toString(), 1,
					QiQiApplication.getInstance2().getResources()
					.getString(R.string.qiqi_find_anchor_info_add_attention),
					3, 1);
			sendAttention();
			break;
		case R.id.fa_btn_not_like:
			dislikeAnchor();
			break;

		case R.id.fa_btn_like:
			likeAnchor();
			break;
		case R.id.fa_btn_attention:
			// The same button unfollows when isAttentioned is true and follows otherwise; only the
			// request callbacks change isAttentioned.
			if (isAttentioned) {
				LogAgent
						.getInstance()
						.onClick(
								v,
								getClass().toString(),
								1,
								QiQiApplication
										.getInstance2()
										.getResources()
										.getString(
												R.string.find_anchor_attention_cancel_obj_name),
										3, 1);
				cancelAttention();
			} else {
				LogAgent
						.getInstance()
						.onClick(
								v,
								getClass().toString(),
								1,
								QiQiApplication
										.getInstance2()
										.getResources()
										.getString(
												R.string.find_anchor_attention_obj_name),
										3, 1);
				sendAttention();
			}
			break;

		case R.id.qiqi_anchor_info_icon:
		case R.id.qiqi_anchor_info_slide_down:
			bottomPanel.hide();
			break;

		// Closes the panel, then posts a switch back to main mode with action 3 after the panel's
		// animation duration plus 500 ms; when the card animation ends, it calls likeAnchor. The
		// not-like button below does the same with action 4.
		case R.id.qiqi_anchor_info_like_big:
			bottomPanel.hide();
			Message msgLike = uiHandler.obtainMessage(MSG_WHAT_SWITCH_TO_MAIN);
			msgLike.arg1 = 3;
			uiHandler.sendMessageDelayed(msgLike,
					bottomPanel.getmAnimationDuration() + 500L);
			break;

		case R.id.qiqi_anchor_info_notlike_big:
			bottomPanel.hide();
			Message msgDislike = uiHandler
					.obtainMessage(MSG_WHAT_SWITCH_TO_MAIN);
			msgDislike.arg1 = 4;
			uiHandler.sendMessageDelayed(msgDislike,
					bottomPanel.getmAnimationDuration() + 500L);
			break;
		}
	}

	/**
	 * Follows the anchor at index 0 of flingContainer.a and shows a loading indicator, which
	 * onAttentionFinish or onAttentionFail hides. Does nothing without a requester or without
	 * cards.
	 */
	private void sendAttention() {
		if (anchorRequester == null || flingContainer.a == null
				|| flingContainer.a.size() == 0) {
			return;
		}
		final FindAnchorBean anchorInfo = (FindAnchorBean) flingContainer.a
				.get(0);
		if (anchorInfo != null) {
			showLoading("", false, false);
			attentionPending = true;
			anchorRequester.addFollow(LoginState.getOpenId(),
					LoginState.getAccessToken(), anchorInfo.anchorId);
		}
	}

	/**
	 * Uses the same guards as sendAttention; onCancleAttentionFinish or onCancleAttentionFail
	 * hides the loading indicator.
	 */
	private void cancelAttention() {
		if (anchorRequester == null || flingContainer.a == null
				|| flingContainer.a.size() == 0) {
			return;
		}
		FindAnchorBean anchorInfo = (FindAnchorBean) flingContainer.a.get(0);
		if (anchorInfo != null) {
			showLoading("", false, false);
			// The id sent is that of the top card read above.
			anchorRequester.cancelFollow(LoginState.getOpenId(),
					LoginState.getAccessToken(), anchorInfo.anchorId);
		}
	}

	/**
	 * Any exception from flingContainer.a() is ignored, so the cached profile is still cleared.
	 * The click is logged even when there are no cards.
	 */
	private void likeAnchor() {
		if (flingContainer.a != null
				&& flingContainer.a.size() > 0) {
			try {
				flingContainer.a();
			} catch (Exception e) {
			}
			clearAnchorInfo();
		}
		LogAgent
				.getInstance()
				.onClick(
						likeButton,
						FindAnchorActivity.class.getSimpleName(),
						1,
						QiQiApplication.getInstance2().getResources()
								.getString(R.string.qiqi_find_anchor_like_click),
						3, 1);
	}

	/**
	 * Mirror of likeAnchor that calls flingContainer.b().
	 */
	private void dislikeAnchor() {
		if (flingContainer.a != null
				&& flingContainer.a.size() > 0) {
			flingContainer.b();
			clearAnchorInfo();
		}
		LogAgent
				.getInstance()
				.onClick(
						notLikeButton,
						FindAnchorActivity.class.getSimpleName(),
						1,
						QiQiApplication.getInstance2().getResources()
								.getString(
										R.string.qiqi_find_anchor_not_like_click),
						3, 1);
	}

	/**
	 * Hides the three bottom buttons while the dialog is up; dismissing it posts
	 * MSG_WHAT_SHOW_VIEWS to bring them back, and the positive button posts MSG_WHAT_START_ROOM
	 * with the bean. The dialog receives the card geometry and the current above-layer drawable.
	 */
	private void showLiveDialog(final FindAnchorBean bean) {
		likeButton.setVisibility(View.GONE);
		notLikeButton.setVisibility(View.GONE);
		attentionButton.setVisibility(View.GONE);

		LogAgent.getInstance().onClick(
				getWindow().getDecorView(),
				FindAnchorActivity.class.getSimpleName(), 1,
				QiQiApplication.getInstance2().getResources()
						.getString(R.string.qiqi_find_anchor_anchor_live_dialog),
				1, 1);
		liveDialog = new FindAnchorTipDialog(this, bean, cardWidth, cardMargin,
				blurryLayout.getAboveDrawable());
		liveDialog.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					Message message = uiHandler
							.obtainMessage(MSG_WHAT_START_ROOM);
					message.obj = bean;
					uiHandler.sendMessage(message);
					LogAgent.getInstance().onClick(
							liveDialog.okButton,
							FindAnchorActivity.class.getSimpleName(),
							1,
							QiQiApplication.getInstance2().getResources()
									.getString(R.string.qiqi_find_anchor_anchor_live_dialog_positive),
							1, 1);
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					LogAgent.getInstance().onClick(
							liveDialog.cancelButton,
							FindAnchorActivity.class.getSimpleName(),
							1,
							QiQiApplication.getInstance2().getResources()
									.getString(R.string.qiqi_find_anchor_anchor_live_dialog_negative),
							1, 1);
					break;
				}
			}
		});
		liveDialog.setOnDismissCallBack(new FindAnchorTipDialog.DismissCallback() {

			@Override
			public void onDismiss() {
				uiHandler.sendEmptyMessage(MSG_WHAT_SHOW_VIEWS);
			}
		});
		if (!FindAnchorActivity.this.isFinishing()) {
			liveDialog.show();
		}
	}

	/**
	 * Gate in front of changeBackground. A tagged image whose tag differs from imageUri is
	 * ignored, and an untagged image passes. The background changes only for the current page,
	 * list position 0 or 1, and only in main mode.
	 */
	public void setCardDrawable(final QiQiImageView image,
			final String imageUri, final int listPosition, final int position,
			boolean isFastBlurry) {
		Logger
				.d(TAG,
						"setDrawable listPosition:"
								+ listPosition
								+ "  position:"
								+ position
								+ ",mViewPagerCurrentPosition :"
								+ currentPage);
		if (image != null) {
			final Object tag = image.getTag();
			if (tag != null) {
				Logger
						.d(TAG,
								"image.getTag().equals(imageUri) : "
										+ tag.equals(imageUri));
				if (!tag.equals(imageUri)) {
					return;
				}
			}
		}

		if (position == currentPage && (listPosition == 0 || listPosition == 1)
				&& inMainView) {
			changeBackground(imageUri, listPosition, isFastBlurry);
		}
	}

	/**
	 * Updates the blurred layers for a card image. For position 0, the top card, it shows the
	 * loading drawable, swaps the below layer up or posts a fresh blur. For position 1 it posts a
	 * blur of the second card into the below layer. Pending messages of the same code are removed
	 * first, so quick repeated calls collapse into one blur.
	 */
	private void changeBackground(final String imageUri, int listPosition,
			boolean fastBlurry) {
		Logger
				.d(TAG,
						"changeBg  listPosition:"
								+ listPosition);
		// Without a placeholder the default drawables failed to load in onCreate, so nothing is
		// changed.
		if (loadingBgDrawable == null) {
			return;
		}

		if (listPosition == 0) {
			final Object drawableTagAbove = blurryLayout.getAboveDrawableTag();
			if (drawableTagAbove != null) {
				String tag = (String) drawableTagAbove;
				Logger
						.d(TAG,
								"changeBg BlurryAbove tag of above : "
										+ tag);
				Logger
						.d(TAG,
								"changeBg BlurryAbove url : "
										+ imageUri);
				// The above layer already shows this URL and the top bean is marked dismissed,
				// which startBlurryTask does after blurring it, so no new work is needed.
				if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(imageUri)
						&& tag.equals(imageUri)
						&& ((FindAnchorBean) flingContainer.a.get(listPosition)).dismissed) {
					Logger
							.d(TAG,
									"changeBg BlurryAbove equals ,don't blurry");
					return;
				}
			}

			final Object drawableTagBelow = blurryLayout.getBelowDrawableTag();
			if (drawableTagBelow != null) {
				String tag = (String) drawableTagBelow;
				Logger
						.d(TAG,
								"changeBg BlurryAbove tag of below : "
										+ tag);
				Logger
						.d(TAG,
								"changeBg BlurryAbove url : "
										+ imageUri);
				// The below layer already holds a blur of this URL, as happens when this card was
				// second and its blur went to the below layer.
				if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(imageUri)
						&& tag.equals(imageUri)) {
					blurryTagMatched = true;
				} else {
					blurryTagMatched = false;
				}
			} else {
				Logger
						.d(TAG,
								"changeBg BlurryAbove tag of below is null:");
				blurryTagMatched = false;
			}
			Logger
					.d(TAG,
							"changeBg BlurryAbove isBlurryTagEquals: "
									+ blurryTagMatched);
			Logger
					.d(TAG,
							"changeBg BlurryAbove mustBlurryAbove:"
									+ fastBlurry);
			boolean isAnchorImageFinished = false;
			final Drawable drawableOfBelowBg = blurryLayout.getBelowDrawable();
			Logger
					.d(TAG,
							"changeBg BlurryAbove drawableOfBelowBg:"
									+ drawableOfBelowBg);
			if (drawableOfBelowBg != null) {
				Logger
						.d(TAG,
								"changeBg BlurryAbove drawableOfBelowBg!= mImageLoadingBgDrawable:"
										+ (drawableOfBelowBg != loadingBgDrawable));
			}
			if (flingContainer != null && flingContainer.getChildCount() > 0) {
				final FindAnchorItemView itemView = (FindAnchorItemView) flingContainer
						.getChildAt(flingContainer.getChildCount() - 1);

				if (itemView != null && itemView.anchorImage != null) {
					final Drawable currentDrawable = itemView.anchorImage
							.getCurrentDrawable();
					Logger
							.d(TAG,
									"changeBg BlurryAbove anchorImage getCurrentDrawable:"
											+ currentDrawable);
					// The top card counts as loaded only once its current drawable is a bitmap. Until
					// then the loading background stands in under this URL.
					if (currentDrawable != null
							&& currentDrawable instanceof BitmapDrawable) {
						isAnchorImageFinished = true;
					}
				}
			}

			Logger
					.d(TAG,
							"changeBg BlurryAbove isAnchorImageFinished:"
									+ isAnchorImageFinished);
			// If the image is not loaded yet, the placeholder is shown under this URL. If it is
			// loaded, the below layer is a real blur of the same URL and no fast blur was asked
			// for, swapImages reuses that blur. Otherwise a new blur of the top card is posted.
			if (!isAnchorImageFinished) {
				blurryLayout.setAboveDrawable(loadingBgDrawable, imageUri);
			} else if (drawableOfBelowBg != null
					&& !(drawableOfBelowBg instanceof ColorDrawable)
					&& (drawableOfBelowBg != loadingBgDrawable) && !fastBlurry
					&& blurryTagMatched) {
				Logger
						.d(TAG,
								"changeBg  BlurryAbove blurry use below");
				if (flingContainer.a != null
						&& flingContainer.a.size() > 0) {
					blurryLayout.swapImages(loadingBgDrawable, imageUri);
				}
			} else {
				Logger
						.d(TAG,
								"changeBg BlurryAbove should blurryBgAbove  ,mBlurryLayout.getAboveDrawable() : "
										+ blurryLayout.getAboveDrawable());
				if (flingContainer.a != null
						&& flingContainer.a.size() > 0) {
					uiHandler.removeMessages(MSG_WHAT_BLURRY_BG_ABOVE);
					Message msg = uiHandler
							.obtainMessage(MSG_WHAT_BLURRY_BG_ABOVE);
					uiHandler.sendMessageDelayed(msg, 0);
				}
			}
		} else if (listPosition == 1) {
			Logger
					.d(TAG,
							"changeBg blurry blurryBgBelow");
			uiHandler.removeMessages(MSG_WHAT_BLURRY_BG_BELOW);
			Message msg = uiHandler.obtainMessage(MSG_WHAT_BLURRY_BG_BELOW);
			uiHandler.sendMessageDelayed(msg, 0);
		}

	}

	/**
	 * blurByPage applies this blur only when the page image's tag equals lastFinalImageUrl.
	 */
	public void changeBgOnPageSelected() {
		Logger
				.d(TAG,
						"changeBgOnPageSelected");
		uiHandler.removeMessages(MSG_WHAT_BLURRY_BG_PAGE_SELECTED);
		Message msg = uiHandler
				.obtainMessage(MSG_WHAT_BLURRY_BG_PAGE_SELECTED);
		uiHandler.sendMessageDelayed(msg, 0);
	}

	/**
	 * Only the latest request is kept. The view is held weakly, so a view collected before the
	 * message runs is skipped.
	 */
	public void changeMask(View view) {
		uiHandler.removeMessages(MSG_WHAT_CHANGE_BACKGROUND_MASK);
		Message msg = uiHandler
				.obtainMessage(MSG_WHAT_CHANGE_BACKGROUND_MASK);
		msg.obj = new WeakReference<View>(view);
		uiHandler.sendMessage(msg);
	}

	/**
	 * Replaces the info list adapter with one built from info, hides the loading and failure
	 * views, and enables panel sliding.
	 */
	private void showAnchorInfo(AnchorInfo3 info) {
		listAdapter = new FindAnchorInfoAdapter(getApplicationContext(), info);
		infoList.setAdapter(listAdapter);
		infoList.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		loadFailBottom.setVisibility(View.GONE);
		bottomPanel.enableSlide();
	}

	/**
	 * Reset used whenever a card exits or is liked or disliked: drops the cached profile, empties
	 * the list, resets the icon and the page index, and disables sliding.
	 */
	private void clearAnchorInfo() {
		anchorInfo = null;
		infoList.setAdapter(null);
		infoList.setVisibility(View.GONE);
		setDefaultIcon();
		currentPage = 0;
		bottomPanel.disableSlide();
	}

	/**
	 * The answer arrives in onAttentionStateFinish; a null bean does nothing.
	 */
	private void queryAttentionState(FindAnchorBean anchorInfo) {
		if (anchorInfo == null) {
			return;
		}
		anchorRequester.getFollowState(LoginState.getOpenId(),
				LoginState.getAccessToken(), anchorInfo.anchorId);
	}

	@Override
	public void onSlideOffset(float percent) {
		if (percent < 0.25) {
			float alpha = 1.0f - ((percent) * 15);
			ViewHelper.setAlpha(flingContainer, alpha < 0.0f ? 0.0f : alpha);
			ViewHelper.setTranslationY(slideUpPanel, 0.0f);

			infoBgView.setProgress(percent * 4);
			ViewHelper.setAlpha(anchorIcon, percent * 4);

			ViewHelper.setRotation(anchorIcon, -70 + percent * 140);
			ViewHelper.setTranslationY(
					slideUpPanel,
					(infoBgView.getCenter() - slideUpPanel.getHeight() / 2)
							+ arcOffset);
		} else if (percent >= 0.25 && percent < 0.5) {
			ViewHelper.setAlpha(flingContainer, 0.0f);
			infoBgView.showMask();
			ViewHelper.setAlpha(anchorIcon, 1.0f);
			ViewHelper.setRotation(anchorIcon, -70 + percent * 140);
			ViewHelper.setTranslationY(slideUpPanel,
					((infoBgView.getCenter() - slideUpPanel.getHeight() / 2) + arcOffset)
							* (2 - 4 * percent));
			ViewHelper.setAlpha(slideDownArrow, 0);
			anchorIcon.setSweepAngle(0);
		} else {
			ViewHelper.setAlpha(flingContainer, 0.0f);
			ViewHelper.setTranslationY(slideUpPanel, 0.0f);
			ViewHelper.setRotation(anchorIcon, 0);
			anchorIcon.setStartAngleOffset(-20);
			anchorIcon.setSweepAngle(360 * percent * 2 - 360);

			// The arrow moves by arcOffset × (5p − 3), from 0 at 0.6 to the full offset at 0.8.
			// Above 0.8 the big buttons fade in by 5p − 4 and rotate by −400 + 400p, from −80° at
			// 0.8 to 0° at 1.
			if (percent >= 0.6 && percent <= 0.8) {
				ViewHelper.setAlpha(slideDownArrow, 1.0f);
				ViewHelper.setTranslationY(slideDownArrow, arcOffset
						* (5 * percent - 3));
				ViewHelper.setAlpha(likeBigBtn, 0.0f);
				ViewHelper.setAlpha(notLikeBigBtn, 0.0f);
			} else if (percent > 0.8) {
				ViewHelper.setAlpha(slideDownArrow, 1.0f);
				ViewHelper.setTranslationY(slideDownArrow, arcOffset);
				ViewHelper.setAlpha(likeBigBtn, percent * 5 - 4);
				ViewHelper.setAlpha(notLikeBigBtn, percent * 5 - 4);

				ViewHelper.setRotation(likeBigBtn, -400 + 400 * percent);
				ViewHelper.setRotation(notLikeBigBtn, -400 + 400 * percent);
			}
		}
	}

	@Override
	public void onPanelExpanded() {
		ViewHelper.setAlpha(flingContainer, 0.0f);
		animateListItems();
		infoBgView.showMask();
		anchorIcon.setSweepAngle(360);

		ViewHelper.setAlpha(anchorIcon, 1.0f);
		ViewHelper.setAlpha(likeBigBtn, 1.0f);
		ViewHelper.setAlpha(notLikeBigBtn, 1.0f);
		ViewHelper.setAlpha(slideDownArrow, 1.0f);
		likeBigBtn.setClickable(true);
		notLikeBigBtn.setClickable(true);
	}

	@Override
	public void onPanelCollapsed() {
		ViewHelper.setTranslationY(slideUpPanel, 0.0f);
		ViewHelper.setAlpha(flingContainer, 1.0f);
		animateListItems();
		infoBgView.hideMask();
		anchorIcon.setSweepAngle(0);

		ViewHelper.setAlpha(anchorIcon, 0.0f);
		ViewHelper.setAlpha(likeBigBtn, 0.0f);
		ViewHelper.setAlpha(notLikeBigBtn, 0.0f);
		ViewHelper.setAlpha(slideDownArrow, 0.0f);
		likeBigBtn.setClickable(false);
		notLikeBigBtn.setClickable(false);

	}

	/**
	 * Starts the wave animation on each visible row with start offsets of 10, 60, 110 ms and so
	 * on.
	 */
	private void animateListItems() {
		long offset = 10;
		for (int index = 0; index < infoList.getChildCount(); index++) {
			Animation item_anim = AnimationUtils.loadAnimation(this,
					R.anim.qiqi_anim_wave);
			item_anim.setStartOffset(offset);
			infoList.getChildAt(index).startAnimation(item_anim);
			offset += 50;
		}
	}

	/**
	 * Leaves info mode. Every branch that writes flingContainer.b leaves it equal to !inMainView.
	 * It stops video on the card, restores the title, hides the follow layer at full alpha, and
	 * runs the reverse card animation with the given action.
	 */
	public void switchToMainView(final SwipeFlingItemView layout, int action) {
		Logger.d(TAG, "switchToMainView isAnimationRunning ："
				+ isAnimating + ",mIsInMainView :" + inMainView);
		if (inMainView) {
			flingContainer.b = false;
			Logger.d(TAG, "switchToMainView mIsInMainView return");
			return;
		}

		if (isAnimating) {
			flingContainer.b = true;
			Logger.d(TAG, "switchToMainView isAnimationRunning return");
			return;
		}
		if (layout == null) {
			Logger.d(TAG, "switchToMainView layout == null return");
			return;
		}

		/** 停止播放视频 */
		blurCurrentCard((FindAnchorItemView) layout);
		flingContainer.b = false;
		titleText3.setText(R.string.qiqi_find_anchor_title);
		inMainView = true;

		if (attentionFloatLayer != null && !isAttentioned) {
			ViewHelper.setAlpha(attentionFloatLayer, 1.0f);
			attentionFloatLayer.setVisibility(View.INVISIBLE);
		}

		FindAnchorItemView _tmpLayout = (FindAnchorItemView) flingContainer
				.getChildAt(flingContainer.getChildCount() - 1);
		_tmpLayout.b();
		final FindAnchorItemView itemView = (FindAnchorItemView) flingContainer
				.getSelectedView();
		animateCardSwitch(itemView, false, action);
		// Touch interception is switched back on for main mode; AnchorInfoCallback shows profile
		// data only while it is off.
		itemView.setInterceptTouchEventState(true);
		bottomPanel.disableSlide();

		pageHead1.setVisibility(View.VISIBLE);
		pageHead1Fade.setVisibility(View.VISIBLE);
		pageHead2.setVisibility(View.VISIBLE);
		if (itemView.dotsContainer != null) {
			itemView.dotsContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Enters info mode for the top card. The card rises, pager dots appear when there is more than
	 * one page, and the blurred mask is built if absent. The cached profile is shown, or it is
	 * requested together with the anchor's picture for the icon. As in switchToMainView, each
	 * write to flingContainer.b leaves it equal to !inMainView.
	 */
	public void switchToInfoView(final SwipeFlingItemView layout) {
		Logger.d(TAG, "switchToInfoView isAnimationRunning ："
				+ isAnimating + ",mIsInMainView :" + inMainView);
		if (!inMainView) {
			Logger.d(TAG, "switchToInfoView mIsInMainView return");
			flingContainer.b = true;
			return;
		}
		if (isAnimating) {
			Logger.d(TAG, "switchToInfoView isAnimationRunning return");
			flingContainer.b = false;
			return;
		}
		if (flingContainer.a == null
				|| flingContainer.a.size() == 0) {
			Logger.d(TAG, "switchToInfoView  (mFlingContainer.dataList return :"
					+ flingContainer.a);
			return;
		}
		if (layout == null) {
			Logger.d(TAG, "switchToInfoView  layout return " + layout);
			return;
		}

		/** 停止播放视频 */
		blurCurrentCard((FindAnchorItemView) layout);

		flingContainer.b = true;
		// The title switches to the top anchor's name.
		titleText3
				.setText(((FindAnchorBean) flingContainer.a.get(0)).anchorName);
		inMainView = false;

		// The layer becomes visible at alpha 0; animateCardSwitch then fades it in.
		if (attentionFloatLayer != null && !isAttentioned) {
			ViewHelper.setAlpha(attentionFloatLayer, 0.0f);
			attentionFloatLayer.setVisibility(View.VISIBLE);
		}

		FindAnchorItemView _tmpLayout = (FindAnchorItemView) flingContainer
				.getChildAt(flingContainer.getChildCount() - 1);
		_tmpLayout.c();
		final FindAnchorItemView itemView = (FindAnchorItemView) flingContainer
				.getSelectedView();
		animateCardSwitch(itemView, true, 2);
		// Turning interception off marks info mode. onAnchorInfoFinish shows data only in this
		// state, so an answer that arrives after returning to main mode is stored but not shown.
		itemView.setInterceptTouchEventState(false);
		if (infoBgView.getMaskView().getDrawable() == null) {
			changeMask(flingContainer.getSelectedView().getRoot());
		}
		if (itemView.dotsContainer != null && itemView.dotsContainer.getChildCount()>1) {
			itemView.dotsContainer.setVisibility(View.VISIBLE);
		}
		LogAgent
				.getInstance()
				.onClick(
						itemView.infoButton,
						FindAnchorActivity.class.getSimpleName(),
						1,
						QiQiApplication.getInstance2().getResources()
								.getString(R.string.qiqi_find_anchor_info_click),
						1, 1);

		// 查询个人资料
		if (flingContainer.a != null
				&& flingContainer.a.size() > 0) {
			final FindAnchorBean bean = (FindAnchorBean) flingContainer.a
					.get(0);
			if (bean != null) {
				if (isAttentioned) {
					attentionFloatLayer.setVisibility(View.INVISIBLE);
				} else {
					attentionFloatLayer.setVisibility(View.VISIBLE);
				}

				loadingView.setVisibility(View.VISIBLE);
				loadFailBottom.setVisibility(View.GONE);

				pageHead1.setVisibility(View.GONE);
				pageHead1Fade.setVisibility(View.GONE);
				pageHead2.setVisibility(View.GONE);

				// A profile cached from an earlier visit to this card is reused; otherwise
				// onAnchorInfoFinish shows the answer to the new request.
				if (anchorInfo != null) {
					showAnchorInfo(anchorInfo);
				} else {
					anchorRequester.getAnchorInfo(LoginState.getOpenId(),
							LoginState.getAccessToken(), bean.anchorId);
					if (bean.anchorPic != null) {
							anchorIcon.setUrl(Uri.parse(bean.anchorPic));
					} else {
						setDefaultIcon();
					}
				}
			}
		}
	}

	private void setDefaultIcon() {
		anchorIcon.getHierarchy().setPlaceholderImage(R.drawable.qiqi_find_anchor_icon_default);
	}

	/**
	 * Plays two 600 ms linear animators together: one pulses the card's scale up and back, the
	 * other slides the card up by titleSlideOffset when realSwitch is true and back down
	 * otherwise. realSwitch adds titleSlideOffset to the panel's hidden title height and the
	 * reverse subtracts it, so the two kinds of call must alternate to keep it balanced.
	 */
	private void animateCardSwitch(final FindAnchorItemView itemView,
			final boolean realSwitch, final int action) {
		if (realSwitch) {
			bottomPanel
					.setmTitleHeightNoDisplay(bottomPanel
							.getmTitleHeightNoDisplay() + titleSlideOffset);
			ViewHelper.setTranslationY(loadingView,
					bottomPanel.getmTitleHeightNoDisplay());
			ViewHelper.setTranslationY(infoList,
					bottomPanel.getmTitleHeightNoDisplay());
			ViewHelper.setTranslationY(loadFailBottom,
					bottomPanel.getmTitleHeightNoDisplay());
		} else {
			bottomPanel
					.setmTitleHeightNoDisplay(bottomPanel
							.getmTitleHeightNoDisplay() - titleSlideOffset);
			ViewHelper.setTranslationY(loadingView, 0.0f);
			ViewHelper.setTranslationY(infoList, 0.0f);
			ViewHelper.setTranslationY(loadFailBottom, 0.0f);
		}

		// The scale is 1 + value / cardWidth, with value running 0 → 2 × cardMargin → 0; a margin
		// of 27 and a width of 1026 give a peak of about 1.053.
		final ValueAnimator othersAnimator = ValueAnimator.ofFloat(0,
				cardMargin * 2, 0).setDuration(600);

		othersAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float slideDis = (Float) animation.getAnimatedValue();
						ViewHelper.setScaleX(itemView, slideDis / cardWidth + 1);
						ViewHelper.setScaleY(itemView, slideDis / cardWidth + 1);
					}
				});

		ValueAnimator titleAnimator = null;
		if (realSwitch) {
			titleAnimator = ValueAnimator.ofFloat(0, titleSlideOffset)
					.setDuration(600);
			itemView.infoButton.setBackgroundResource(R.drawable.qiqi_fa_btn_anchor_info_bg_selected);
			itemView.infoButton.setTextColor(getResources().getColor(R.color.qiqi_fa_btn_anchor_info_pressed_color));
			ViewHelper.setAlpha(itemView.infoButton, 1);
		} else {
			titleAnimator = ValueAnimator.ofFloat(titleSlideOffset, 0).setDuration(600);
			itemView.infoButton.setBackgroundResource(R.drawable.qiqi_fa_btn_anchor_info_bg_normal);
			itemView.infoButton.setTextColor(Color.WHITE);
			ViewHelper.setAlpha(itemView.infoButton, 0);
		}

		itemView.infoButton.setPadding(
				NetworkUtils.dip2px(
						getApplicationContext(),
						5),0, NetworkUtils.dip2px(getApplicationContext(),5), 0);
		titleAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					float clampedProgress;
					float barAlpha;

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float move = (Float) animation.getAnimatedValue();
						// progress p runs 0 → 1 into info mode and 1 → 0 on the way back. The bar
						// fades as 1 − 2p and turns invisible past 0.5. The panel views stay fully
						// offset until 0.5 and reach 0 at 1. The info button is gone by 0.4, and
						// the small icons fade in between 0.25 and 0.75.
						float progress = move / titleSlideOffset;
						ViewHelper.setTranslationY(itemView, -move);

						barAlpha = -2 * progress + 1;
						if (barAlpha >= 0) {
							btnLayout.setVisibility(View.VISIBLE);
							ViewHelper.setAlpha(btnLayout, barAlpha);
						} else {
							btnLayout.setVisibility(View.INVISIBLE);
						}
						clampedProgress = UiUtils
								.clampToUnit(-2 * progress + 2);
						ViewHelper
								.setTranslationY(
										loadingView,
										bottomPanel.getmTitleHeightNoDisplay()
												* clampedProgress);
						ViewHelper
								.setTranslationY(
										infoList,
										bottomPanel.getmTitleHeightNoDisplay()
												* clampedProgress);
						ViewHelper
								.setTranslationY(
										loadFailBottom,
										bottomPanel.getmTitleHeightNoDisplay()
												* clampedProgress);

						ViewHelper.setAlpha(itemView.infoButton,
								UiUtils.clampToUnit(-2.5f * progress + 1));

						ViewHelper.setAlpha(itemView.likeSmallIcon,
								UiUtils.clampToUnit(2 * progress - 0.5f));
						ViewHelper.setAlpha(itemView.notLikeSmallIcon,
								UiUtils.clampToUnit(2 * progress - 0.5f));

						// 75 − 100p clamped to [0, 50]: 50° up to p = 0.25, 25° at 0.5 and 0° from
						// 0.75 on.
						float rotation = -100 * progress + 75;
						if (rotation < 0) {
							rotation = 0;
						} else if (rotation > 50) {
							rotation = 50;
						}
						ViewHelper.setRotation(itemView.likeSmallIcon,
								rotation);
						ViewHelper.setRotation(itemView.notLikeSmallIcon,
								rotation);

						// For an anchor not yet followed, the follow layer fades in as 1.5p.
						if (attentionFloatLayer != null
								&& !isAttentioned) {
							ViewHelper
									.setAlpha(
											attentionFloatLayer,
											1.5f * progress);
						}
					}
				});

		AnimatorSet finalAnim = new AnimatorSet();
		finalAnim.setInterpolator(new LinearInterpolator());
		finalAnim.playTogether(othersAnimator, titleAnimator);
		finalAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// On the way back to main mode, action 3 or 4 performs the like or dislike only
				// after the card has settled.
				isAnimating = false;
				if (realSwitch) {
					ViewHelper.setAlpha(itemView.infoButton, 0.0f);
					ViewHelper.setAlpha(itemView.likeSmallIcon, 1f);
					ViewHelper.setAlpha(itemView.notLikeSmallIcon, 1f);
					animateListItems();
				} else {
					ViewHelper.setAlpha(itemView.infoButton, 1f);
					ViewHelper.setAlpha(itemView.likeSmallIcon, 0);
					ViewHelper.setAlpha(itemView.notLikeSmallIcon, 0);

					// 3：喜欢，4：不喜欢
					if (action == 3) {
						likeAnchor();
					} else if (action == 4) {
						dislikeAnchor();
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				isAnimating = false;
			}
		});

		finalAnim.start();
		// isAnimating is set right after start and reset by end or cancel; while it is true both
		// view switches return early.
		isAnimating = true;
	}

	/**
	 * Stops any playing video on the card. In info mode it uses the views of the current pager
	 * page, found by id; in main mode it uses the card's own fields.
	 */
	private void blurCurrentCard(final FindAnchorItemView layout) {
		if (layout != null) {
			if (!inMainView) {
				if (layout.pager != null) {
					View view = layout.pager.findViewById(layout.pager
							.getCurrentItem());
					if (view != null) {
						QiQiVideoView videoView = (QiQiVideoView) view
								.findViewById(R.id.qiqi_find_anchor_video);
						ImageView playImageView = (ImageView) view
								.findViewById(R.id.qiqi_find_anchor_play);
						QiQiImageView imagePager = (QiQiImageView) view
								.findViewById(R.id.fa_anchor_image);
						View loadingView = view
								.findViewById(R.id.qiqi_view_loading);

						stopVideoAndShowImage(view, videoView, playImageView,
								imagePager, loadingView);
					}
				}
			} else {
				stopVideoAndShowImage(layout, layout.videoView,
						layout.playButton, layout.anchorImage,
						layout.loadingView);
			}
		}
	}

	/**
	 * Acts only while the video view is visible: releases and hides it, clears the page
	 * background, and shows the still image and play button in place of the spinner.
	 */
	public void stopVideoAndShowImage(final View view,
			QiQiVideoView videoView, ImageView playImageView,
			QiQiImageView anchorImage, View loadingView) {
		if (videoView != null && (videoView.getVisibility() == View.VISIBLE)) {
			videoView.release();
			videoView.setVisibility(View.INVISIBLE);
			view.setBackgroundColor(Color.TRANSPARENT);

			playImageView
					.setImageResource(R.drawable.qiqi_find_anchor_video_play);
			if(anchorImage != null){
				anchorImage.setVisibility(View.VISIBLE);
			}
			if(playImageView != null){
				playImageView.setVisibility(View.VISIBLE);
			}
			if(loadingView != null){
				loadingView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Detaches the view's drawable and recycles the bitmap behind it.
	 */
	private void clearImageView(ImageView view) {
		if (view != null) {
			recycleDrawable(view.getDrawable(), view);
		}
	}

	@SuppressWarnings("deprecation")
	private void recycleDrawable(final Drawable drawable, ImageView view) {
		Bitmap bitmap = null;
		if (view != null) {
			view.setImageDrawable(null);
		}
		if (drawable != null) {
			drawable.setCallback(null);
			if (drawable != blurDefaultDrawable) {
				if (drawable instanceof BitmapDrawable) {
					bitmap = ((BitmapDrawable) drawable).getBitmap();
				} else if (drawable instanceof com.b.a.b.c.e_2.a_2) {
					bitmap = ((com.b.a.b.c.e_2.a_2) drawable)
							.a();
				}
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

	}

	/**
	 * Runs on an executor thread. It takes each bean's first visit URL (the file URL for media
	 * type 1, the thumbnail for type 2) and prefetches it into Fresco's bitmap cache, storing the
	 * returned data source on the bean with setDataSource. Beans without visit URLs, or with an
	 * empty URL, are skipped.
	 */
	private void prefetchImages(final ArrayList<com.lorentzos.flingswipe.a_2> items) {
		final com.facebook.imagepipeline.core.ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				for (com.lorentzos.flingswipe.a_2 item : items) {
					FindAnchorBean bean = (FindAnchorBean) item;
					if (bean.visitUrls == null || bean.visitUrls.size() <= 0) {
						continue;
					}
					String url = null;
					AnchorVisitUrl privateUrl = bean.visitUrls.get(0);
					if (privateUrl != null && privateUrl.mediaType == 1) {
						url = privateUrl.fileUrl;
					} else if (privateUrl != null && privateUrl.mediaType == 2) {
						url = privateUrl.thumbUrl;
					}
					if (!TextUtils.isEmpty(url)) {
						Logger.d(TAG, "prefetchBitmap url : " + url);
						com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder
								.newBuilderWithSource(Uri.parse(url)).build();
						bean.setDataSource(imagePipeline
								.prefetchToBitmapCache(imageRequest, null));
					}
				}
			}
		});

	}

	/** 找主播列表请求的回调 */
	private class FindAnchorCallback extends FindAnchorCallbackStub {

		@Override
		public void onGetFindAnchorFinish(final ArrayList<com.lorentzos.flingswipe.a_2> list) {
			if (loadingAnchors) {
				PerfMonitor.setMonitorEndTime("FindAnchorPageLoadTime");
			}
			loadingAnchors = false;
			int dataSize = flingContainer.a.size();
			prefetchImages(list);
			flingContainer.a(list);
			UiUtils.dismissLoadingDialog(loadingDialog);
			if (inMainView) {
				likeButton.setVisibility(View.VISIBLE);
				notLikeButton.setVisibility(View.VISIBLE);
				attentionButton.setVisibility(View.VISIBLE);

				pageHead1.setVisibility(View.VISIBLE);
				pageHead1Fade.setVisibility(View.VISIBLE);
				pageHead2.setVisibility(View.VISIBLE);
			}
			flingContainer.setVisibility(View.VISIBLE);
			blurryLayout.setVisibility(View.VISIBLE);
			loadFailView.setVisibility(View.GONE);
			if (firstLoadPending) {
				firstLoadPending = false;
				if (flingContainer.a != null
						&& flingContainer.a.size() > 0) {
					FindAnchorBean anchorBean = (FindAnchorBean) flingContainer.a
							.get(0);
					queryAttentionState(anchorBean);
				}
			}
		}

		@Override
		public void onGetFindAnchorFail(int state, String errMsg) {
			loadingAnchors = false;
			UiUtils.dismissLoadingDialog(loadingDialog);
			if (flingContainer.a.size() == 0) {
				likeButton.setVisibility(View.GONE);
				notLikeButton.setVisibility(View.GONE);
				flingContainer.setVisibility(View.GONE);

				pageHead1.setVisibility(View.GONE);
				pageHead1Fade.setVisibility(View.GONE);
				pageHead2.setVisibility(View.GONE);
				blurryLayout.setVisibility(View.GONE);
				loadFailView.setVisibility(View.VISIBLE);
			}
			Logger.d(TAG, "onGetFindAnchorFail state:"+state+" ,errMsg :"+errMsg);
		}

		@Override
		public void onGetFindAnchorAddLoveFinish(boolean isSuccess,
				String anchorId) {
			Logger.d(TAG, "onGetFindAnchorAddLoveFinish  isSuccess:" + isSuccess+", anchorId :" + anchorId);
		}

		@Override
		public void onGetFindAnchorAddLoveFail(int state, String errMsg) {
			Logger.d(TAG, "onGetFindAnchorAddLoveFail state:" + state + " ,errMsg :" + errMsg);
		}

	}

	/**
	 * Static with a weak reference, so pending messages never keep a destroyed activity alive; a
	 * message that arrives after the activity is gone is dropped.
	 */
	private static class MessageHandler extends Handler {

		private WeakReference<FindAnchorActivity> activityRef;

		private MessageHandler(FindAnchorActivity activity) {
			activityRef = new WeakReference<FindAnchorActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			FindAnchorActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				// The three blur codes share blurByPage, which branches on the code.
				case MSG_WHAT_BLURRY_BG_ABOVE:
				case MSG_WHAT_BLURRY_BG_BELOW:
				case MSG_WHAT_BLURRY_BG_PAGE_SELECTED:
					blurByPage(msg.what);
					break;
				case MSG_WHAT_SWITCH_TO_MAIN:
					activity.switchToMainView(
							activity.flingContainer.getSelectedView(),
							msg.arg1);
					break;
				case MSG_WHAT_SHOW_VIEWS:
					activity.likeButton.setVisibility(View.VISIBLE);
					activity.notLikeButton.setVisibility(View.VISIBLE);
					activity.attentionButton.setVisibility(View.VISIBLE);
					break;
				case MSG_WHAT_START_ROOM:
					FindAnchorBean bean = (FindAnchorBean)msg.obj;
					// Type 2 opens the live room with numeric room and anchor ids plus the name
					// and picture; any other type opens the room by its id string with the source
					// label.
					if(bean.type == 2){
						UiUtils.enterLiveRoom(activity,
								Integer.valueOf(bean.roomId), Long
										.valueOf(bean.anchorId),
								 bean.anchorName,
								 bean.anchorPic);
					}else{
						UiUtils.enterRoom(activity, String.valueOf(bean.roomId),
								"", "", "", "", "", "", "找主播", true);
					}
					break;
				case MSG_WHAT_CHANGE_BACKGROUND_MASK:
					// The view may have been collected since changeMask; in that case nothing is
					// drawn.
					WeakReference<View> viewRef = (WeakReference<View>) msg.obj;
					View view = viewRef.get();
					if (view != null) {
						activity.infoBgView.showMask();
						b.a.a.a_2.a(activity).a(10).b(2)
								.c(Color.argb(66, 100, 100, 100)).a().a(view)
								.a(activity.infoBgView.getMaskView());

					}
					break;

				}
			}
		}

		@SuppressLint("NewApi")
		private void blurByPage(int position) {
			if (Build.VERSION.SDK_INT < 14) {
				return;
			}
			FindAnchorActivity activity = activityRef.get();
			Logger.d(TAG, "blurry activity :"
					+ activity);
			if (activity != null) {
				if (activity == null) {
					return;
				}
				QiQiImageView imageAbove = null;
				// 主页面
				if (position == MSG_WHAT_BLURRY_BG_ABOVE) {
					if (activity.flingContainer != null
							&& activity.flingContainer.getChildCount() > 0) {
						FindAnchorItemView _tmpLayout = (FindAnchorItemView) activity.flingContainer
								.getChildAt(activity.flingContainer
										.getChildCount() - 1);

						if (activity.inMainView) {
							if (_tmpLayout != null
									&& _tmpLayout.anchorImage != null) {
								// An untagged top image has no URL to tag the blurred layer with,
								// so it is skipped.
								if (_tmpLayout.anchorImage.getTag() == null) {
									return;
								}
								imageAbove = _tmpLayout.anchorImage;
							}
						}
						if (imageAbove != null) {
							startBlurryTask(imageAbove, MSG_WHAT_BLURRY_BG_ABOVE);
						}
					}

					// 第二张Item
				} else if (position == MSG_WHAT_BLURRY_BG_BELOW) {
					if (activity.flingContainer != null
							&& activity.flingContainer.getChildCount() > 1) {
						FindAnchorItemView _tmpLayout = (FindAnchorItemView) activity.flingContainer
								.getChildAt(activity.flingContainer
										.getChildCount() - 2);
						if (activity.inMainView) {
							if (_tmpLayout != null
									&& _tmpLayout.anchorImage != null
									&& _tmpLayout.anchorImage.getTag() != null) {
								startBlurryTask(_tmpLayout.anchorImage,
										MSG_WHAT_BLURRY_BG_BELOW);
							}
						}
					}
					// 右边
				} else if (position == MSG_WHAT_BLURRY_BG_PAGE_SELECTED) {
					if (activity.flingContainer != null
							&& activity.flingContainer.getChildCount() > 0) {
						FindAnchorItemView _tmpLayout = (FindAnchorItemView) activity.flingContainer
								.getChildAt(activity.flingContainer
										.getChildCount() - 1);
						if (!activity.inMainView) {
							if (_tmpLayout != null && _tmpLayout.pager != null) {
								View view = _tmpLayout.pager
										.findViewById(_tmpLayout.pager
												.getCurrentItem());
								if (view != null) {
									QiQiImageView anchorImage = (QiQiImageView) view
											.findViewById(R.id.fa_anchor_image);
									if (anchorImage != null
											&& anchorImage.getCurrentDrawable() != null
											&& anchorImage.getCurrentDrawable() instanceof BitmapDrawable) {
										String tag = (String) anchorImage
												.getTag();
										Logger.d(TAG, "blurry WHAT_BLURRY_BG_PAGE_SELECTED tag :" + tag);
										if (!TextUtils.isEmpty(tag)
												&& !TextUtils
														.isEmpty(activity.lastFinalImageUrl)
												&& tag.equals(activity.lastFinalImageUrl)) {
											startBlurryTask(anchorImage,
													MSG_WHAT_BLURRY_BG_PAGE_SELECTED);
										} else {
											Logger.d(TAG, "blurry WHAT_BLURRY_BG_PAGE_SELECTED start return");
										}
									}
								}
							}
						}
					}
				}
			}
		}

		@SuppressLint("NewApi")
		private void startBlurryTask(final QiQiImageView imageAbove,
				final int position) {
			final FindAnchorActivity activity = activityRef.get();
			Logger.d(TAG, "startBlurryTask blurry activity :"
					+ activity);
			if (activity != null) {
				final Drawable drawable = imageAbove.getCurrentDrawable();
				Bitmap bitmap = null;
				Bitmap finalBitmap = null;
				if (drawable instanceof BitmapDrawable) {
					bitmap = ((BitmapDrawable) drawable).getBitmap();
					if (bitmap != null) {
						finalBitmap = BitmapUtils.scaleBitmap(bitmap,
								bitmap.getWidth(), bitmap.getHeight());
					}
				}
				if (finalBitmap != null) {
					final b.a.a.a.c_2 options = new b.a.a.a.c_2();
					options.c = 25;
					options.d = 8;
					options.e = Color.argb(66, 100, 100, 100);
					((b.a.a.a.b_2) null).a(finalBitmap, options, new b.a.a.a.b_2.a_2() {

						@Override
						public void a(Bitmap bitmap) {
							if (bitmap == null) {
								 Logger.d(TAG, "startBlurryTask finish drawable is null");
								return;
							}
							 
							if (activity != null) {
								final String url = (String) imageAbove
										.getTag();
								if (position == MSG_WHAT_BLURRY_BG_ABOVE) {
									Logger.d(TAG, "blurry WHAT_BLURRY_BG_ABOVE setDrawable");
									if (activity.flingContainer.a != null
											&& activity.flingContainer.a
													.size() > 0) {
										((FindAnchorBean) activity.flingContainer.a
												.get(0)).dismissed = true;
									}
									activity.blurryLayout.setAboveDrawable(
											new BitmapDrawable(bitmap), url);
								} else if (position == MSG_WHAT_BLURRY_BG_BELOW) {
									Logger.d(TAG, "blurry WHAT_BLURRY_BG_BELOW setDrawable");
									activity.blurryLayout.setBelowDrawable(
											new BitmapDrawable(bitmap), url);
								} else if (position == MSG_WHAT_BLURRY_BG_PAGE_SELECTED) {
									Logger.d(TAG, "blurry WHAT_BLURRY_BG_PAGE_SELECTED setDrawable");
									if (activity.flingContainer.a != null
											&& activity.flingContainer.a
													.size() > 0) {
										((FindAnchorBean) activity.flingContainer.a
												.get(0)).dismissed = true;
									}
									activity.blurryLayout.setAboveDrawable(
											new BitmapDrawable(bitmap), url);
								}
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Called for each pager page: it first stops any playing video on the page, then sets the
	 * page's alpha and horizontal offset from its position.
	 */
	public static class PagerTransformer implements
			ViewPagerCompat.PageTransformer {
		private WeakReference<FindAnchorActivity> activityRef;

		public PagerTransformer(FindAnchorActivity activity) {
			activityRef = new WeakReference<FindAnchorActivity>(activity);
		}

		@Override
		public void transformPage(View view, float position) {
			final QiQiVideoView videoView = (QiQiVideoView) view
					.findViewById(R.id.qiqi_find_anchor_video);
			final ImageView playImageView = (ImageView) view
					.findViewById(R.id.qiqi_find_anchor_play);
			final QiQiImageView anchorImage = (QiQiImageView) view
					.findViewById(R.id.fa_anchor_image);
			final View loadingView = view
					.findViewById(R.id.qiqi_view_loading);
			final FindAnchorActivity activity = activityRef.get();
			if (activity != null) {
				activity.stopVideoAndShowImage(view, videoView, playImageView,
						anchorImage, loadingView);
			}
			final int pageWidth = view.getWidth();

			// Pages left of −1 or right of 1 are hidden. From −1 to 0 the alpha is 2p + 1 with a
			// floor of 0.1, so −0.25 gives 0.5 and −0.5 or less gives 0.1. From 0 to 1 the page
			// stays opaque and shifts by −width × p, for example −500 px at 0.5 on a 1000 px page.
			if (position < -1f) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				ViewHelper.setAlpha(view, 0f);
			} else if (position <= 0f) { // [-1,0]
				// Use the default slide transition when moving to the left page
				float alpha = 2f * position + 1f;
				ViewHelper.setAlpha(view, alpha <= 0.1f ? 0.1f : alpha);
				ViewHelper.setTranslationX(view, 0f);
			} else if (position <= 1f) { // (0,1]
				ViewHelper.setAlpha(view, 1f);
				ViewHelper.setTranslationX(view, pageWidth * -position);
			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				ViewHelper.setAlpha(view, 0f);
			}
		}
	}

	/**
	 * Receives profile, follow-state and follow or unfollow results from anchorRequester. Follow
	 * results update isAttentioned, the attention button and the float layer, and every follow or
	 * unfollow result hides the loading indicator.
	 */
	private class AnchorInfoCallback extends ResultCallback.Stub {

		@Override
		public void onAnchorInfoFinish(AnchorInfo3 anchorInfo) {
			FindAnchorActivity.this.anchorInfo = anchorInfo;
			// Shows the profile only while the selected card has touch interception off, as
			// switchToInfoView sets it; in main mode the profile is only cached.
			if(!flingContainer.getSelectedView().getInterceptTouchEventState()){
				showAnchorInfo(FindAnchorActivity.this.anchorInfo);
			}
		}

		@Override
		public void onAnchorInfoFail(int state, String errMsg) {
			// listAdapter is assigned only in showAnchorInfo, so the failure bottom appears only
			// if no profile has been shown yet in this activity.
			if (listAdapter == null) {
				loadingView.setVisibility(View.GONE);
				infoList.setVisibility(View.GONE);
				loadFailBottom.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAttentionStateFinish(boolean isAttention, String anchorId) {
			super.onAttentionStateFinish(isAttention, anchorId);
			FindAnchorActivity.this.isAttentioned= isAttention;
			// The float layer is visible only in info mode for an anchor not yet followed; in
			// every other case it is invisible.
			if (!(!FindAnchorActivity.this.inMainView && !isAttention)) {
				// 底部不显示关注
				attentionFloatLayer.setVisibility(View.INVISIBLE);
			} else {
				// 底部显示关注
				attentionFloatLayer.setVisibility(View.VISIBLE);
			}

			// The attention button appears once any follow state has been received.
			attentionButton.setVisibility(View.VISIBLE);
			if (isAttention) {
				// 已经关注
				attentionButton
						.setBackgroundResource(R.drawable.qiqi_find_anchor_attentioned);
			} else {
				// 未关注
				attentionButton
						.setBackgroundResource(R.drawable.qiqi_find_anchor_attention_selector);
			}

		}

		@Override
		public void onAttentionStateFail(int state, String errMsg) {
			super.onAttentionStateFail(state, errMsg);
		}

		@Override
		public void onAttentionFinish(String anchorId) {
			super.onAttentionFinish(anchorId);
			FindAnchorActivity.this.isAttentioned = true;
			attentionFloatLayer.setVisibility(View.INVISIBLE);
			hideLoading();
			// The toast text depends on whether the cached user is flagged as an anchor (isAnchor
			// == 1).
			if (LoginState.getCachedUserInfo().isAnchor == 1) {
				ToastUtils.show(FindAnchorActivity.this,
						R.string.qiqi_room_attent_anchor_success);
			} else {
				ToastUtils.show(FindAnchorActivity.this,
						R.string.qiqi_join_fans_success);
			}
			// Records the anchor last confirmed by this callback or by onCancleAttentionFinish.
			attentionAnchorId = anchorId;
			attentionButton
					.setBackgroundResource(R.drawable.qiqi_find_anchor_attentioned);

			// Submits the followed anchor's id to NewbieTaskManager.
			NewbieTaskManager.getInstance().submitTask(anchorId, 4);
		}

		@Override
		public void onAttentionFail(int state, String errMsg) {
			super.onAttentionFail(state, errMsg);
			hideLoading();
			ToastUtils.show(FindAnchorActivity.this, R.string.qiqi_room_attent_anchor_fail);
		}

		@Override
		public void onCancleAttentionFinish(String anchorId) {
			// After an unfollow the state is reset, so the next tap on the attention button
			// follows again.
			FindAnchorActivity.this.isAttentioned = false;
			hideLoading();
			attentionAnchorId = anchorId;
			ToastUtils.show(FindAnchorActivity.this,
					R.string.qiqi_quit_fans_success, 1, true);
			attentionButton
					.setBackgroundResource(R.drawable.qiqi_find_anchor_attention_selector);
			attentionButton
					.setBackgroundResource(R.drawable.qiqi_find_anchor_attention_selector);

		}

		@Override
		public void onCancleAttentionFail(int state, String errMsg) {
			ToastUtils.show(FindAnchorActivity.this,
					R.string.qiqi_room_attent_anchor_fail, true);
			hideLoading();
		}
	}

	/**
	 * Acts on connectivity broadcasts only while an active network exists. An empty stack reloads
	 * with the dialog and hides the failure view; fewer than 10 cards loads more without the
	 * dialog; otherwise nothing happens.
	 */
	private class ConnectivityReceiver extends BroadcastReceiver {
		private boolean ignoreFirst = true;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// The first intent received is always dropped; only later ones can trigger a load.
				if (ignoreFirst) {
					ignoreFirst = false;
					return;
				}
				String action = intent.getAction();
				if (!TextUtils.isEmpty(action)
						&& android.net.ConnectivityManager.CONNECTIVITY_ACTION
								.equals(action)
						&& ((ConnectivityManager) FindAnchorActivity.this.getSystemService("connectivity"))
								.getActiveNetworkInfo() != null) {
					// loadAnchors ignores the request if a fetch is already pending.
					if (flingContainer.a.size() <= 0) {
						loadAnchors(true);
						loadFailView.setVisibility(View.GONE);
					} else if (flingContainer.a.size() < 10) {
						loadAnchors(false);
					}
				}
			}
		}
	}

	/**
	 * Fresco controller listener for one card image. It holds the activity and the card view
	 * weakly, together with the pager position and the URL. On a final image it updates the mask
	 * and page blur in info mode, or calls setCardDrawable in main mode.
	 */
	public static class ImageLoadListener extends com.facebook.drawee.controller.BaseControllerListener {
		private WeakReference<FindAnchorActivity> activityRef;
		private WeakReference<FindAnchorItemView> itemRef;
		private int position;
		private String imageUrl;

		@Override
		public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
			showFinalImage(id, (com.facebook.imagepipeline.image.ImageInfo) imageInfo, animatable);
		}

		@Override
		public void onIntermediateImageSet(String id, Object imageInfo) {
			onIntermediateImage(id, (com.facebook.imagepipeline.image.ImageInfo) imageInfo);
		}

		public ImageLoadListener(FindAnchorActivity activity,
				FindAnchorItemView itemView, int position, String url) {
			activityRef = new WeakReference<FindAnchorActivity>(activity);
			itemRef = new WeakReference<FindAnchorItemView>(itemView);
			this.position = position;
			this.imageUrl = url;
		}

		public void showFinalImage(String id,
				com.facebook.imagepipeline.image.ImageInfo bitmap,
				Animatable animatable) {
			// Without image info there is nothing to act on.
			if (bitmap == null) {
				return;
			}
			com.facebook.imagepipeline.image.QualityInfo qualityInfo = bitmap
					.getQualityInfo();
			Logger.d(TAG, "Final image received! Size "
					+ bitmap.getWidth() + "  x " + bitmap.getHeight()
					+ " Quality level " + qualityInfo.getQuality()
					+ ", good enough: " + qualityInfo.isOfGoodEnoughQuality()
					+ " , full quality: " + qualityInfo.isOfFullQuality() + " , "
					+ imageUrl);
			FindAnchorActivity activity = activityRef.get();
			FindAnchorItemView itemView = itemRef.get();
			if (activity != null && itemView != null
					&& !TextUtils.isEmpty(imageUrl)) {
				if (!TextUtils.isEmpty(activity.monitorTag)
						&& activity.monitorTag.equals(imageUrl)) {
					PerfMonitor.setMonitorEndTime("FindAnchorImageLoadTime");
				}
				// Each URL in pendingImageUrls is handled once, because it is removed before
				// anything else happens.
				if (activity.pendingImageUrls.contains(imageUrl)) {
					activity.pendingImageUrls.remove(imageUrl);
					// Distance from the top child: the last child gives 0 and the one below it
					// gives 1. Example: three children with this view at index 0 give 2, which is
					// ignored. If the view is no longer a child, indexOfChild returns −1 and the
					// result equals the child count.
					int listPosition = activity.flingContainer.getChildCount()
							- 1
							- activity.flingContainer
									.indexOfChild(itemView);

					Logger.d(TAG,
							"onLoadingComplete vp listPos  " + listPosition);
					if (listPosition == 2) {
						return;
					}
					// In info mode only the current page of the top card counts. It rebuilds the
					// mask, records its URL as lastFinalImageUrl, and posts the page blur that
					// checks that URL.
					if (!activity.inMainView) {
						if (position == activity.currentPage
								&& listPosition == 0) {
							Logger
									.d(TAG,
											"onLoadingComplete vp changemask ");
							activity
									.changeMask(activity.flingContainer
											.getSelectedView().getRoot());
							activity.lastFinalImageUrl = imageUrl;
							activity.changeBgOnPageSelected();
						}
					} else {
						activity.setCardDrawable(itemView.anchorImage, imageUrl,
								listPosition, position, false);
					}
				}
			}
		}

		public void onIntermediateImage(String id,
				com.facebook.imagepipeline.image.ImageInfo bitmap) {
			Logger.d(TAG, "Intermediate image received");
		}

		@Override
		public void onFailure(String id, Throwable throwable) {
			Logger.d(TAG, "throwable Error loading" + id);
		}
	}
}
