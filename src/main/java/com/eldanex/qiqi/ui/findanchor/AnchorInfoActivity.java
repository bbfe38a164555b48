/*
 * Shows one anchor's profile: a pager of the anchor's photos and videos, with a bottom panel that
 * slides up over them to reveal a detail list, counts and follow, group or like controls. onCreate
 * reads a FindAnchorBean from the intent, binds AnchorInfoCallback and sends three requests:
 * anchor info, fans groups and follow state. The info reply builds the pager and the list. The
 * loaded view appears only after both the info reply and the follow-state reply (success or
 * failure) have arrived, tracked by two AtomicBooleans. The panel's slide fraction drives
 * onSlideOffset, while the expanded and collapsed callbacks set final states, and each loaded
 * thumbnail queues a delayed blur through BlurHandler.
 */
package com.eldanex.qiqi.ui.findanchor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.FindAnchorInfoAdapter;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.NewbieTaskManager;
import com.eldanex.qiqi.model.AnchorInfo3;
import com.eldanex.qiqi.model.AnchorVisitUrl;
import com.eldanex.qiqi.model.FansGroupBean;
import com.eldanex.qiqi.model.FindAnchorBean;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.MonitorRequest;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.packet.extended.LongLongIntPacket;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.ui.personal.JoinGroupDialog;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.utils.WeakHandler;
import com.eldanex.qiqi.widget.AttentionDialog;
import com.eldanex.qiqi.widget.QiQiVideoView;
import com.eldanex.qiqi.widget.bottomslide.SlideBottomPanel;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AnchorInfoActivity extends QiQiBaseActivity implements
		SlideBottomPanel.SlideListener {

	private static final String TAG = "AnchorInfoActivity";

	/**
	 * The four thresholds split the panel's slide fraction (0 looks collapsed, 1 looks expanded)
	 * into phases in onSlideOffset: below 0.25, 0.25 to 0.5, and 0.5 upward, with 0.6 to 0.8 and
	 * above 0.8 as sub-phases for the slide-down arrow and the bottom controls.
	 */
	private static final double SLIDE_OFFSET1 = 0.25;

	private static final double SLIDE_OFFSET2 = 0.5;

	private static final double SLIDE_OFFSET3 = 0.6;

	private static final double SLIDE_OFFSET4 = 0.8;

	/**
	 * attentionBtn backgrounds for the followed and not-followed states, chosen in onCreate from
	 * anchorBean.selected and later by setAttentionState.
	 */
	private static final int HAS_ATTENTION = R.drawable.qiqi_anchor_info_has_attention;

	private static final int NO_ATTENTION = R.drawable.qiqi_anchor_info_no_attention;

	/**
	 * BlurHandler message codes: MSG_BLUR_BG blurs a page view into the blurry background, and
	 * MSG_BLUR_MASK blurs detailContent into the mask view.
	 */
	private static final int MSG_BLUR_BG = 1;

	private static final int MSG_BLUR_MASK = 2;

	private ViewPagerCompat viewPager;

	private SlideBottomPanel slidePanel;

	private RelativeLayout slideUpPanel;

	/**
	 * Copied from anchorBean in onCreate and sent with every PersonalRequest call; parseAnchorId
	 * reads it as a number.
	 */
	private String anchorId = "";

	/**
	 * 13dp in pixels, used for the detail height, the panel offsets, the slide-down arrow travel
	 * and the video size limit.
	 */
	private int padding;

	private ArcImageView anchorIcon;

	private ListView anchorInfoList;

	private TextView nameText;

	private View detailContent;

	private View slideDownView;

	private ImageView likeBig;
	private ImageView notLikeBig;
	private ImageView attentionIcon;
	private ImageView addGroupIcon;

	private ImageView attentionBtn;

	private TextView fansCountText;
	private TextView flowerCountText;

	/**
	 * True when the intent action is "ANCHOR_INFO_ACTION". The expanded panel then shows follow,
	 * group and counts; otherwise it shows the big like and not-like buttons and the follow float
	 * layer.
	 */
	private boolean fromInfoAction = false;

	/**
	 * Current follow state. A follow click uses it to choose between cancel (after a confirm
	 * dialog) and add. It changes only on the follow-state reply or a successful add or cancel,
	 * never when a request is sent.
	 */
	private boolean attended = false;

	/**
	 * Set only when the follow-state request succeeds, so applyPendingAttention does nothing
	 * before that.
	 */
	private boolean attentionStateDone = false;

	private AudioFocusListener audioFocusListener;

	private FindAnchorBean anchorBean;

	/**
	 * Holds the blurry background and the mask view; its progress and mask follow the panel's
	 * slide.
	 */
	private FindAnchorInfoBGView bgView;

	/**
	 * A BlurHandler. It must exist before any blurBackground call, and onDestroy clears its
	 * pending messages.
	 */
	private Handler handler;

	private TextView titleText2;

	private View loadingView;

	private TextView loadFailText;

	private View loadFailView;

	/**
	 * One indicator per visit URL, built in setupPager; onPageSelected marks only the selected
	 * one.
	 */
	private ImageView[] dots;

	private LinearLayout dotsLayout;

	private DisplayImageOptions imageOptions;

	/**
	 * Prompt to follow, used only when fromInfoAction is false; setAttentionState shows it while
	 * not followed.
	 */
	private RelativeLayout attentionFloatLayer;

	private ImageView likeSmall;
	private ImageView notLikeSmall;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window throws once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qiqi_activity_find_anchor_info);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// With no intent or no bean there is nothing to show, so the activity finishes here;
		// onDestroy returns early when viewPager was never set, which covers these exits.
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		anchorBean = (FindAnchorBean) intent.getSerializableExtra("anchorBean");
		if ("ANCHOR_INFO_ACTION".equals(intent.getAction())) {
			fromInfoAction = true;
		}
		if (anchorBean == null) {
			finish();
			return;
		}

		audioFocusListener = new AudioFocusListener();

		anchorId = anchorBean.anchorId;

		// Loading options with the default icon while loading, for an empty URI and on failure,
		// memory and disk caching, RGB_565 bitmaps and 7dp rounded corners.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.qiqi_find_anchor_icon_default)
				.showImageForEmptyUri(R.drawable.qiqi_find_anchor_icon_default)
				.showImageOnFail(R.drawable.qiqi_find_anchor_icon_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(NetworkUtils.dipToPx(getApplicationContext(), 7.0F)))
				.build();

		padding = NetworkUtils.dipToPx(getApplicationContext(), 13.0F);

		// Bound before the three requests at the end of onCreate go out, and unbound in onDestroy.
		anchorCallback = new AnchorInfoCallback();
		binder.bind(new IInterface[] { anchorCallback });

		attentionRequest = new PersonalRequest("AnchorInfoActivity");
		// The group dialog gets the level from getAnchorLevel, which returns 0 unless RoomManager
		// has cached info for a positive anchor id.
		groupDialog = new JoinGroupDialog(this, getAnchorLevel());
		handler = new BlurHandler(this);

		titleText2 = (TextView) findViewById(R.id.title_text);
		nameText = (TextView) findViewById(R.id.find_anchor_info_name);

		anchorInfoList = (ListView) findViewById(R.id.qiqi_anchor_info_list);
		// Stays hidden until showLoadedAnchor runs after both replies.
		anchorInfoList.setVisibility(View.GONE);

		anchorIcon = (ArcImageView) findViewById(R.id.qiqi_anchor_info_icon);
		slidePanel = (SlideBottomPanel) findViewById(R.id.sbv);
		slidePanel.setBackgroundColor(Color.GREEN);
		bgView = (FindAnchorInfoBGView) findViewById(R.id.qiqi_anchor_bg_view);
		dotsLayout = (LinearLayout) findViewById(R.id.find_anchor_info_dots);

		loadingView = findViewById(R.id.qiqi_view_loading);

		loadFailView = findViewById(R.id.qiqi_loading_fail);
		loadFailText = (TextView) findViewById(R.id.qiqi_loading_fail_text);
		viewPager = (ViewPagerCompat) findViewById(R.id.qiqi_anchor_deatil_pager);

		slideDownView = findViewById(R.id.qiqi_anchor_info_slide_down);
		likeBig = (ImageView) findViewById(R.id.qiqi_anchor_info_like_big);
		notLikeBig = (ImageView) findViewById(R.id.qiqi_anchor_info_notlike_big);
		attentionBtn = (ImageView) findViewById(R.id.find_anchor_info_attention);
		likeSmall = (ImageView) findViewById(R.id.find_anchor_info_like_small);
		notLikeSmall = (ImageView) findViewById(R.id.find_anchor_info_notlike_small);

		attentionIcon = (ImageView) findViewById(R.id.qiqi_anchor_info_attention_iv);
		addGroupIcon = (ImageView) findViewById(R.id.qiqi_anchor_info_addgroup_iv);

		fansCountText = (TextView) findViewById(R.id.qiqi_anchor_info_fans_nums_tv);
		flowerCountText = (TextView) findViewById(R.id.qiqi_anchor_info_flower_nums_tv);

		attentionFloatLayer = (RelativeLayout) findViewById(R.id.qiqi_anchor_info_attention_float_layer_root);

		slideUpPanel = (RelativeLayout) findViewById(R.id.qiqi_anchor_info_slide_up_panel);

		detailContent = findViewById(R.id.qiqi_anchor_detail_content);
		// The detail area is the screen width less twice the padding, plus 50dp. For example, with
		// padding at 39px and 50dp at 150px on a 1080px-wide screen, the height is 1080 - 78 + 150
		// = 1152.
		ViewGroup.LayoutParams lp = detailContent.getLayoutParams();
		lp.height = UiUtils.getScreenWidth() - padding * 2
				+ NetworkUtils.dipToPx(this, 50.0F);
		detailContent.setLayoutParams(lp);

		// The mask matches the detail height, so the MSG_BLUR_MASK snapshot of detailContent fills
		// the same area.
		ViewGroup.LayoutParams lp2 = bgView.getMaskView().getLayoutParams();
		lp2.height = lp.height;
		bgView.getMaskView().setLayoutParams(lp2);

		// Header items start transparent; onSlideOffset and onPanelExpanded fade them in. Sliding
		// stays disabled until showLoadedAnchor enables it.
		ViewHelper.setAlpha(anchorIcon, 0f);

		slidePanel.setSlideBottomPanelListener(this);
		slidePanel.disableSlide();
		ViewHelper.setAlpha(attentionIcon, 0f);
		ViewHelper.setAlpha(addGroupIcon, 0f);
		ViewHelper.setAlpha(fansCountText, 0f);
		ViewHelper.setAlpha(flowerCountText, 0f);
		ViewHelper.setAlpha(likeBig, 0f);
		ViewHelper.setAlpha(notLikeBig, 0f);
		ViewHelper.setAlpha(slideDownView, 0f);

		// These become clickable only in onPanelExpanded, so hidden controls cannot be tapped
		// while collapsed.
		attentionIcon.setClickable(false);
		addGroupIcon.setClickable(false);
		likeBig.setClickable(false);
		notLikeBig.setClickable(false);

		fansCountText.setVisibility(View.INVISIBLE);
		flowerCountText.setVisibility(View.INVISIBLE);

		// Initial button look comes from the bean's flag, until setAttentionState applies the
		// server's follow state.
		if (anchorBean.selected) {
			attentionBtn.setBackgroundResource(HAS_ATTENTION);
		} else {
			attentionBtn.setBackgroundResource(NO_ATTENTION);
		}
		// The big like buttons start at -80 degrees, which is what onSlideOffset gives at the 0.8
		// threshold (400 * 0.8 - 400 = -80); they turn to 0 at full expansion.
		if (!fromInfoAction) {
			likeSmall.setVisibility(View.VISIBLE);
			notLikeSmall.setVisibility(View.VISIBLE);
			ViewHelper.setRotation(likeBig, -80f);
			ViewHelper.setRotation(notLikeBig, -80f);

			// attended still holds its default false here, so in this mode the float layer is
			// always shown until the follow-state reply arrives.
			if (!attended) {
				attentionFloatLayer.setVisibility(View.VISIBLE);
			}
		} else {
			likeSmall.setVisibility(View.INVISIBLE);
			notLikeSmall.setVisibility(View.INVISIBLE);
		}

		// Runs once, because it removes itself first. The height is the space between
		// detailContent's bottom and the bottom of the content area; the panel takes it as the
		// height it shows while collapsed.
		detailContent.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						detailContent.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int[] location = new int[2];
						detailContent.getLocationOnScreen(location);
						int height = getWindow()
								.findViewById(android.R.id.content).getTop()
								+ getWindow()
										.findViewById(android.R.id.content)
										.getHeight()
								- location[1]
								- detailContent.getMeasuredHeight();
						slidePanel.setmTitleHeightNoDisplay(height);

						// The fail view is 10dp shorter than that space. Its top drawable is then
						// rescaled to a height 40dp less than the view, keeping its aspect ratio:
						// bounds right 200 and bottom 100 with a target of 150 become right 300
						// and bottom 150.
						ViewGroup.LayoutParams lp = loadFailView
								.getLayoutParams();
						lp.height = height
								- NetworkUtils
										.dipToPx(getApplicationContext(), 10.0F);
						loadFailView.setLayoutParams(lp);

						Drawable[] drawables = loadFailText
								.getCompoundDrawables();
						if (drawables != null && drawables[1] != null) {
							Rect rect = drawables[1].getBounds();
							rect.right = (int) ((float) (lp.height
									- NetworkUtils.dipToPx(
											getApplicationContext(), 40.0F))
									/ rect.bottom * rect.right);
							rect.bottom = lp.height
									- NetworkUtils.dipToPx(
											getApplicationContext(), 40.0F);
							drawables[1].setBounds(rect);
							loadFailText.setCompoundDrawables(drawables[0],
									drawables[1], drawables[2], drawables[3]);
						}
					}
				});
		// Same one-shot measurement for slideUpPanel. The space below it becomes both the panel's
		// height and the list's height, so the list fills the expanded panel.
		slideUpPanel.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					ViewGroup.LayoutParams lp;

					@Override
					public void onGlobalLayout() {
						slideUpPanel.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int[] location = new int[2];
						slideUpPanel.getLocationOnScreen(location);
						int height = getWindow()
								.findViewById(android.R.id.content).getTop()
								+ getWindow()
										.findViewById(android.R.id.content)
										.getHeight()
								- location[1]
								- slideUpPanel.getMeasuredHeight();

						Logger2.debug(TAG, "SlideBottomPanel Max Slide height "
								+ height);
						slidePanel.setmPanelHeight(height);
						lp = anchorInfoList.getLayoutParams();
						lp.height = height;
						anchorInfoList.setLayoutParams(lp);
					}
				});

		// The three requests are independent, and their replies reach AnchorInfoCallback in
		// whatever order they arrive.
		attentionRequest.getAnchorInfo(LoginState.getOpenId(),
				LoginState.getAccessToken(), anchorId);

		attentionRequest.getFansGroup(LoginState.getOpenId(),
				LoginState.getAccessToken(), anchorId);

		attentionRequest.getFollowState(LoginState.getOpenId(),
				LoginState.getAccessToken(), anchorId);

		// Focus is held for the activity's whole life and given up in onDestroy.
		requestAudioFocus();
	}

	/**
	 * Called from onAnchorInfoFinish after anchorBean has been replaced, so pages and dots follow
	 * the server's visit URLs. hideNoWorks comes from the anchor's isFindAnchor flag.
	 */
	private void setupPager(boolean hideNoWorks) {
		AnchorPagerAdapter adapter = new AnchorPagerAdapter(this,
				anchorBean.visitUrls, hideNoWorks);
		viewPager.setAdapter(adapter);
		// Keeping as many offscreen pages as there are items keeps every page attached, so
		// viewPager.findViewById(position) can find any page.
		viewPager.setOffscreenPageLimit(anchorBean.visitUrls.size());
		viewPager.setPageTransformer(true, new PageTransformer());
		viewPager.setOnPageChangeListener(new ViewPagerCompat.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < pageCount; i++) {
					if (position != i) {
						dots[i].setBackgroundResource(R.drawable.qiqi_find_anchor_info_dot_normal);
					} else {
						dots[i].setBackgroundResource(R.drawable.qiqi_find_anchor_info_dot_selected);
					}
				}
				// Finds the current page through the id that instantiateItem gives it.
				View v = viewPager.findViewById(viewPager.getCurrentItem());
				if (v != null) {
					ImageView imageView = (ImageView) v
							.findViewById(R.id.qiqi_find_anchor_thumb);
					if (imageView != null) {
						// Blurs from this page's thumbnail only when its image has loaded;
						// otherwise it falls back to the default background.
						if (position < pageCount && pageLoaded[position]) {
							blurBackground(imageView);
						} else {
							bgView.getBlurryBackground()
									.setImageResource(
											R.drawable.qiqi_find_anchor_bg_default);
						}
					}
				}
			}

		});

		// Image loads start from instantiateItem, and their listener reads pageCount and
		// pageLoaded, so both are filled here.
		pageCount = anchorBean.visitUrls.size();
		pageLoaded = new boolean[pageCount];

		dots = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			ImageView dot = new ImageView(getApplicationContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Every dot but the first gets a 3dp left gap.
			if (i != 0) {
				lp.setMargins(
						NetworkUtils.dipToPx(getApplicationContext(), 3.0F), 0, 0,
						0);
			}
			dot.setLayoutParams(lp);
			dots[i] = dot;

			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.qiqi_find_anchor_info_dot_selected);
			} else {
				dots[i].setBackgroundResource(R.drawable.qiqi_find_anchor_info_dot_normal);
			}

			dotsLayout.addView(dots[i]);
		}

		// With zero or one page there is nothing to switch between, so the indicator is hidden.
		if (pageCount <= 1) {
			dotsLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The fade transition applies to every finish, including the early ones in onCreate.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.qiqi_fade_in, R.anim.qiqi_fade_out);
	}

	@Override
	protected boolean isTitleEnabled() {
		return false;
	}

	/**
	 * Stops a playing video on the current page, unbinds the callback, gives up audio focus and
	 * drops queued blur messages so none runs after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (viewPager == null) {
			return;
		}
		int index = viewPager.getCurrentItem();
		if (index >= 0) {
			View currentView = viewPager.findViewById(index);
			AnchorVisitUrl visitUrl = null;
			if (anchorBean != null && anchorBean.visitUrls != null
					&& index < anchorBean.visitUrls.size() && index >= 0) {
				visitUrl = anchorBean.visitUrls.get(index);
			}
			if (visitUrl != null && currentView != null) {
				// mediaType 2 is the video case in AnchorPagerAdapter; only those pages have a
				// player to release.
				if (visitUrl.mediaType == 2) {
					QiQiVideoView videoView = (QiQiVideoView) currentView
							.findViewById(R.id.qiqi_find_anchor_video);
					if (videoView != null) {
						videoView.release();
					}
				}
			}
		}
		binder.unbind(anchorCallback);
		abandonAudioFocus();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Maps the slide fraction to view properties in phases. Below 0.25 the detail alpha is 1 -
	 * 15p, reaching 0 near p = 0.067, while the background progress and icon alpha are 4p, both
	 * reaching 1 at 0.25. The icon rotation is -70 + 140p throughout, giving -35 at 0.25 and 0 at
	 * 0.5. The panel is pushed down to the background centre less half its height plus padding.
	 */
	@Override
	public void onSlideOffset(float percent) {
		if (percent < SLIDE_OFFSET1) {
			float detailAlpha = 1.0f - 15f * percent;
			detailAlpha = detailAlpha < 0 ? 0 : detailAlpha;
			ViewHelper.setAlpha(detailContent, detailAlpha);
			ViewHelper.setTranslationY(slideUpPanel, 0);
			bgView.setProgress(percent * 4);
			ViewHelper.setAlpha(anchorIcon, percent * 4);
			ViewHelper.setRotation(anchorIcon, -70f + 140f * percent);

			ViewHelper.setTranslationY(slideUpPanel, bgView.getCenter()
					- slideUpPanel.getHeight() / 2 + padding);
		} else if (percent >= SLIDE_OFFSET1 && percent < SLIDE_OFFSET2) {
			// Here the push factor 2 - 4p falls from 1 at 0.25 to 0 at 0.5, so the panel glides
			// back to its resting place.
			ViewHelper.setAlpha(detailContent, 0);
			bgView.showMask();
			ViewHelper.setAlpha(anchorIcon, 1f);
			ViewHelper.setRotation(anchorIcon, -70f + 140f * percent);
			ViewHelper.setTranslationY(slideUpPanel, (bgView.getCenter()
					- slideUpPanel.getHeight() / 2 + padding)
					* (2f - 4f * percent));
			ViewHelper.setAlpha(slideDownView, 0);
			anchorIcon.setSweepAngle(0f);
		} else {
			// From 0.5 the arc sweep is 720p - 360, going from 0 at 0.5 to 360 at 1, the full
			// circle onPanelExpanded sets. Between 0.5 and 0.6 nothing else changes.
			ViewHelper.setAlpha(detailContent, 0);
			ViewHelper.setTranslationY(slideUpPanel, 0);
			ViewHelper.setRotation(anchorIcon, 0f);

			anchorIcon.setStartAngleOffset(-20f);
			anchorIcon.setSweepAngle(360f * 2 * percent - 360f);
			// The arrow moves by (5p - 3) * padding, from 0 at 0.6 to one padding at 0.8. The
			// controls for the current mode are made visible but kept transparent.
			if (percent >= SLIDE_OFFSET3 && percent <= SLIDE_OFFSET4) {
				ViewHelper.setAlpha(slideDownView, 1f);
				ViewHelper.setTranslationY(slideDownView, (5 * percent - 3)
						* padding);
				if (fromInfoAction) {
					likeBig.setVisibility(View.INVISIBLE);
					notLikeBig.setVisibility(View.INVISIBLE);
					attentionIcon.setVisibility(View.VISIBLE);
					addGroupIcon.setVisibility(View.VISIBLE);
					fansCountText.setVisibility(View.VISIBLE);
					flowerCountText.setVisibility(View.VISIBLE);

					ViewHelper.setAlpha(fansCountText, 0);
					ViewHelper.setAlpha(flowerCountText, 0);
					ViewHelper.setAlpha(attentionIcon, 0);
					ViewHelper.setAlpha(addGroupIcon, 0);
				} else {
					likeBig.setVisibility(View.VISIBLE);
					notLikeBig.setVisibility(View.VISIBLE);
					attentionIcon.setVisibility(View.INVISIBLE);
					addGroupIcon.setVisibility(View.INVISIBLE);
					fansCountText.setVisibility(View.INVISIBLE);
					flowerCountText.setVisibility(View.INVISIBLE);

					ViewHelper.setAlpha(likeBig, 0);
					ViewHelper.setAlpha(notLikeBig, 0);
				}

			} else if (percent > SLIDE_OFFSET4) {
				// Above 0.8 the controls fade in with alpha 5p - 4, from 0 at 0.8 to 1 at 1.
				ViewHelper.setAlpha(slideDownView, 1f);
				ViewHelper.setTranslationY(slideDownView, padding);
				if (fromInfoAction) {
					likeBig.setVisibility(View.INVISIBLE);
					notLikeBig.setVisibility(View.INVISIBLE);
					attentionIcon.setVisibility(View.VISIBLE);
					addGroupIcon.setVisibility(View.VISIBLE);
					fansCountText.setVisibility(View.VISIBLE);
					flowerCountText.setVisibility(View.VISIBLE);

					ViewHelper.setAlpha(fansCountText, 5 * percent - 4);
					ViewHelper.setAlpha(flowerCountText, 5 * percent - 4);
					ViewHelper.setAlpha(attentionIcon, 5 * percent - 4);
					ViewHelper.setAlpha(addGroupIcon, 5 * percent - 4);
				} else {
					likeBig.setVisibility(View.VISIBLE);
					notLikeBig.setVisibility(View.VISIBLE);
					attentionIcon.setVisibility(View.INVISIBLE);
					addGroupIcon.setVisibility(View.INVISIBLE);
					fansCountText.setVisibility(View.INVISIBLE);
					flowerCountText.setVisibility(View.INVISIBLE);

					ViewHelper.setAlpha(likeBig, 5 * percent - 4);
					ViewHelper.setAlpha(notLikeBig, 5 * percent - 4);

					// Rotation 400p - 400 turns the buttons from -80 degrees at 0.8 to 0 at 1.
					ViewHelper.setRotation(likeBig, 400 * percent - 400);
					ViewHelper.setRotation(notLikeBig, 400 * percent - 400);
				}
			}
		}
	}

	/**
	 * Sets the final expanded state whatever fraction the last onSlideOffset call reached, and
	 * makes the four controls clickable.
	 */
	@Override
	public void onPanelExpanded() {
		ViewHelper.setAlpha(detailContent, 0);
		playWaveAnimation();
		bgView.showMask();
		anchorIcon.setSweepAngle(360f);
		if (fromInfoAction) {
			if (fansCountText != null && flowerCountText != null) {
				fansCountText.setVisibility(View.VISIBLE);
				flowerCountText.setVisibility(View.VISIBLE);
			}
		}
		ViewHelper.setAlpha(anchorIcon, 1f);

		if (fromInfoAction) {
			attentionIcon.setVisibility(View.VISIBLE);
			addGroupIcon.setVisibility(View.VISIBLE);
			fansCountText.setVisibility(View.VISIBLE);
			flowerCountText.setVisibility(View.VISIBLE);

			likeBig.setVisibility(View.INVISIBLE);
			notLikeBig.setVisibility(View.INVISIBLE);

			ViewHelper.setAlpha(attentionIcon, 1f);
			ViewHelper.setAlpha(addGroupIcon, 1f);
		} else {
			attentionIcon.setVisibility(View.INVISIBLE);
			addGroupIcon.setVisibility(View.INVISIBLE);
			fansCountText.setVisibility(View.INVISIBLE);
			flowerCountText.setVisibility(View.INVISIBLE);

			likeBig.setVisibility(View.VISIBLE);
			notLikeBig.setVisibility(View.VISIBLE);

			ViewHelper.setAlpha(likeBig, 1f);
			ViewHelper.setAlpha(notLikeBig, 1f);
		}

		ViewHelper.setAlpha(slideDownView, 1f);

		attentionIcon.setClickable(true);
		addGroupIcon.setClickable(true);
		likeBig.setClickable(true);
		notLikeBig.setClickable(true);

		// These last lines leave both counts visible in either mode.
		flowerCountText.setVisibility(View.VISIBLE);
		fansCountText.setVisibility(View.VISIBLE);
	}

	/**
	 * Mirror of onPanelExpanded: restores the detail view, hides the mask, icon, arrow and
	 * controls, and makes the controls unclickable.
	 */
	@Override
	public void onPanelCollapsed() {
		ViewHelper.setTranslationY(slideUpPanel, 0);
		ViewHelper.setAlpha(detailContent, 1f);
		playWaveAnimation();
		if (fromInfoAction) {
			if (fansCountText != null && flowerCountText != null) {
				fansCountText.setVisibility(View.INVISIBLE);
				flowerCountText.setVisibility(View.INVISIBLE);
			}
		}
		bgView.hideMask();
		anchorIcon.setSweepAngle(0f);
		ViewHelper.setAlpha(anchorIcon, 0f);

		if (fromInfoAction) {
			attentionIcon.setVisibility(View.VISIBLE);
			addGroupIcon.setVisibility(View.VISIBLE);
			fansCountText.setVisibility(View.VISIBLE);
			flowerCountText.setVisibility(View.VISIBLE);

			likeBig.setVisibility(View.INVISIBLE);
			notLikeBig.setVisibility(View.INVISIBLE);

			ViewHelper.setAlpha(attentionIcon, 0f);
			ViewHelper.setAlpha(addGroupIcon, 0f);
		} else {
			attentionIcon.setVisibility(View.INVISIBLE);
			addGroupIcon.setVisibility(View.INVISIBLE);
			fansCountText.setVisibility(View.INVISIBLE);
			flowerCountText.setVisibility(View.INVISIBLE);

			likeBig.setVisibility(View.VISIBLE);
			notLikeBig.setVisibility(View.VISIBLE);

			ViewHelper.setAlpha(likeBig, 0f);
			ViewHelper.setAlpha(notLikeBig, 0f);
		}

		ViewHelper.setAlpha(slideDownView, 0f);

		attentionIcon.setClickable(false);
		addGroupIcon.setClickable(false);
		likeBig.setClickable(false);
		notLikeBig.setClickable(false);

		// These last lines leave both counts invisible in either mode.
		flowerCountText.setVisibility(View.INVISIBLE);
		fansCountText.setVisibility(View.INVISIBLE);
	}

	/**
	 * Starts the wave animation on each list row currently attached, staggered at 10, 60, 110ms
	 * and so on.
	 */
	private void playWaveAnimation() {
		long startOffset = 10;
		for (int i = 0; i < anchorInfoList.getChildCount(); i++) {
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.qiqi_anim_wave);
			anim.setStartOffset(startOffset);
			anchorInfoList.getChildAt(i).startAnimation(anim);
			startOffset += 50;
		}
	}

	/**
	 * Receives the replies to the PersonalRequest calls. It keeps the info reply in anchorInfo, so
	 * a follow-state reply that arrives second can still show the loaded view.
	 */
	private class AnchorInfoCallback extends ResultCallback.Stub {

		private AnchorInfo3 anchorInfo;

		/**
		 * Only a non-null reply is handled; a null one leaves the loading view up.
		 */
		@Override
		public void onAnchorInfoFinish(AnchorInfo3 anchor) {
			if (anchor != null) {
				anchorInfo = anchor;
				// anchorBean is replaced before setupPager, which reads its visitUrls.
				anchorBean = anchor.toRoomInfo();
				FindAnchorInfoAdapter adapter = new FindAnchorInfoAdapter(
						AnchorInfoActivity.this, anchor);
				// With no picture URL the icon keeps a placeholder image instead.
				if (anchor.anchorPic != null) {
					anchorIcon.setUrl(Uri.parse(anchor.anchorPic));
				} else {
					anchorIcon.getHierarchy()
							.setPlaceholderImage(R.drawable.qiqi_medal_loading);
				}
				if (!TextUtils.isEmpty(anchor.nickname)) {
					if (titleText2 != null) {
						titleText2.setText(anchor.nickname);
					}
					if (nameText != null) {
						nameText.setText(anchor.nickname);
					}
				}

				setupPager(anchor.isFindAnchor);

				anchorInfoList.setAdapter(adapter);

				// This flag and attentionStateReceived form a two-way check: whichever reply comes
				// second calls showLoadedAnchor.
				anchorInfoReceived.set(true);
				if (anchor != null && attentionStateReceived.get()) {
					showLoadedAnchor(anchor);
				}

				// Records an anchorShow analytics event with the anchor id and a success status.
				HashMap<String, String> anchorShowStatus = new HashMap<String, String>();
				anchorShowStatus.put("主播ID", "" + anchor.anchorId);
				anchorShowStatus.put("状态", "成功");
				Analytics.onEventWithMap(AnchorInfoActivity.this,
						"anchorShow", anchorShowStatus);

				super.onAnchorInfoFinish(anchor);
			}
		}

		/**
		 * Swaps the loading and fail views for the list, enables sliding and fills the fan and
		 * flower counts.
		 */
		private void showLoadedAnchor(AnchorInfo3 anchor) {
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.GONE);
			slidePanel.enableSlide();
			anchorInfoList.setVisibility(View.VISIBLE);
			if (fromInfoAction && anchor != null
					&& !anchor.isFindAnchor) {
			}
			updateStats(anchor);
		}

		/**
		 * Records a failure event, reports the anchor id and status to MonitorRequest, and shows
		 * the fail view. anchorInfoReceived stays false, so the loaded view stays hidden until a
		 * retry from the fail view succeeds.
		 */
		@Override
		public void onAnchorInfoFail(int status, String result) {
			HashMap<String, String> anchorShowStatus = new HashMap<String, String>();
			anchorShowStatus.put("主播ID", "" + anchorId);
			anchorShowStatus.put("状态", "失败");
			Analytics.onEventWithMap(AnchorInfoActivity.this,
					"anchorShow", anchorShowStatus);
			new MonitorRequest("PersonalCallBack").reportAnchorInfoFail(""
					+ anchorId, "" + status);
			loadingView.setVisibility(View.GONE);
			loadFailView.setVisibility(View.VISIBLE);
			super.onAnchorInfoFail(status, result);
		}

		/**
		 * Stores the groups for the dialog and for onClick, which treats null as not yet loaded
		 * and an empty list as no groups.
		 */
		@Override
		public void onAnchorGroupInfoFinish(ArrayList<FansGroupBean> groups) {
			groupDialog.setGroups(groups);
			groupList = groups;
			super.onAnchorGroupInfoFinish(groups);
		}

		@Override
		public void onAnchorGroupInfoFail(int status, String result) {
			super.onAnchorGroupInfoFail(status, result);
		}

		/**
		 * Re-enables the buttons toggleAttention disabled. The toast depends on whether the
		 * current user's cached isAnchor is 1, and the follow is reported to NewbieTaskManager as
		 * task 4.
		 */
		@Override
		public void onAttentionFinish(String openId) {
			setAttentionState(true);
			hideLoading();
			attentionIcon.setClickable(true);
			attentionBtn.setClickable(true);
			if (LoginState.getCachedUserInfo().isAnchor == 1) {
				ToastUtils.showToast(AnchorInfoActivity.this,
						R.string.qiqi_room_attent_anchor_success);
			} else {
				ToastUtils.showToast(AnchorInfoActivity.this,
						R.string.qiqi_join_fans_success, 1, true);
			}
			NewbieTaskManager.getInstance().submitTask(openId, 4);
		}

		/**
		 * Follow state is left as it was; only the buttons and the loading indicator are restored.
		 */
		@Override
		public void onAttentionFail(int status, String result) {
			ToastUtils.showToast(AnchorInfoActivity.this,
					R.string.qiqi_room_attent_anchor_fail, true);
			attentionIcon.setClickable(true);
			attentionBtn.setClickable(true);
			hideLoading();
		}

		/**
		 * A successful cancel clears the follow state and the float layer comes back in the
		 * non-info mode.
		 */
		@Override
		public void onCancleAttentionFinish(String openId) {
			attentionIcon.setClickable(true);
			attentionBtn.setClickable(true);
			setAttentionState(false);
			hideLoading();
			ToastUtils.showToast(AnchorInfoActivity.this,
					R.string.qiqi_quit_fans_success, 1, true);
		}

		@Override
		public void onCancleAttentionFail(int status, String result) {
			ToastUtils.showToast(AnchorInfoActivity.this,
					R.string.qiqi_room_attent_anchor_cancel_fail, true);
			attentionIcon.setClickable(true);
			attentionBtn.setClickable(true);
			hideLoading();
		}

		/**
		 * Applies the server's follow state, completes the two-way check with the info reply, then
		 * hides the loading indicator through applyPendingAttention.
		 */
		@Override
		public void onAttentionStateFinish(boolean isAttended, String openId) {
			attended = isAttended;
			attentionIcon.setClickable(true);
			attentionStateReceived.set(true);
			if (anchorInfo != null && anchorInfoReceived.get()) {
				showLoadedAnchor(anchorInfo);
			}
			setAttentionState(isAttended);
			attentionStateDone = true;
			applyPendingAttention();
		}

		/**
		 * A failed state request still counts as received, so the screen can open; attended keeps
		 * its current value.
		 */
		@Override
		public void onAttentionStateFail(int status, String result) {
			attentionStateReceived.set(true);
			if (anchorInfo != null && anchorInfoReceived.get()) {
				showLoadedAnchor(anchorInfo);
			}
		}

	}

	/**
	 * Each count is shown after its label string with no separator.
	 */
	private void updateStats(AnchorInfo3 anchor) {
		fansCountText.setText(getString(R.string.qiqi_fans)+anchor.fansCount);
		flowerCountText.setText(getString(R.string.qiqi_flower)+anchor.flowers);
	}

	/**
	 * Hides loading only once the follow-state reply has succeeded.
	 */
	private void applyPendingAttention() {
		if (attentionStateDone) {
			hideLoading();
		}
	}

	private AnchorInfoCallback anchorCallback;

	/**
	 * Null until the fans-group reply arrives.
	 */
	private ArrayList<FansGroupBean> groupList;

	private PersonalRequest attentionRequest;

	private JoinGroupDialog groupDialog;

	/**
	 * Number of visit URLs, set in setupPager; it bounds both the dot loop and the page ids
	 * accepted by BackgroundLoadListener.
	 */
	private int pageCount;

	// indexed by page position, read from the page id
	private boolean[] pageLoaded;

	/**
	 * Holds the activity, thumbnail, page and handler through weak references, so a pending load
	 * does not keep them reachable; each callback first checks that the activity is still there.
	 */
	private static class BackgroundLoadListener extends SimpleImageLoadingListener {

		private WeakReference<AnchorInfoActivity> activityRef;

		private WeakReference<ImageView> imageRef;

		private WeakReference<View> viewRef;
		
		private WeakReference<Handler> handlerRef;

		public BackgroundLoadListener(
				WeakReference<AnchorInfoActivity> activityRef,
				WeakReference<ImageView> imageRef,
				WeakReference<View> viewRef,
				WeakReference<Handler> handlerRef) {
			this.activityRef = activityRef;
			this.imageRef = imageRef;
			this.viewRef = viewRef;
			this.handlerRef = handlerRef;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			Logger2.debug(TAG, "Loading Background image " + imageUri);
			AnchorInfoActivity activity = activityRef.get();
			if (activity != null) {
				ImageView imageView = imageRef.get();
				if (imageView != null) {
					Bitmap bitmap = loadedImage;
					// A non-square bitmap goes through UiUtils.cropToSquare, and the result is
					// then cut to a 480 by 480 thumbnail.
					if (bitmap != null
							&& bitmap.getWidth() != bitmap.getHeight()) {
						bitmap = UiUtils.cropToSquare(bitmap);
					}
					if (bitmap != null) {
						bitmap = ThumbnailUtils.extractThumbnail(bitmap, 480, 480);
					}
					imageView
							.setImageDrawable(new com.b.a.b.c.e_2.a_2(
									bitmap, 20, 0));
					// Every completed load queues a blur from its own thumbnail. Because
					// blurBackground drops a still-pending message, the load finishing last within
					// the 100ms delay decides the background.
					activity.blurBackground(imageView);
				} else {
					Logger2
							.debug(TAG, "Loading Background imageView == null");
				}
				// Results are recorded by page position, taken from the page id. An id outside
				// pageCount is dropped, so the array index stays in bounds.
				View page = viewRef.get();
				if (page != null && page.getId() >= 0
						&& page.getId() < activity.pageCount) {
					activity.pageLoaded[page.getId()] = true;
				}
				activity.loadedPageCount += 1;
			}
		}

		/**
		 * On failure the background goes back to the default, and the page is marked unloaded, so
		 * onPageSelected will not blur from it.
		 */
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			AnchorInfoActivity activity = activityRef.get();
			if (activity != null) {
				activity.bgView.getBlurryBackground().setImageResource(
						R.drawable.qiqi_find_anchor_bg_default);
				View page = viewRef.get();
				if (page != null && page.getId() >= 0
						&& page.getId() < activity.pageCount) {
					activity.pageLoaded[page.getId()] = false;
				}
				activity.loadedPageCount += 1;
			}
		}
	}

	/**
	 * Pages left of the current one fade, and pages to the right are held in place, so the current
	 * page slides away over the next.
	 */
	public class PageTransformer implements ViewPagerCompat.PageTransformer {

		@Override
		public void transformPage(View view, float position) {
			Logger2.verbose(TAG, view + "," + position);
			QiQiVideoView videoView = (QiQiVideoView) view
					.findViewById(R.id.qiqi_find_anchor_video);
			// Every page inflates the same layout with this view, and each transform call hides it
			// while the pager moves.
			videoView.setVisibility(View.INVISIBLE);
			int pageWidth = view.getWidth();


			if (position < -1) { // [-Infinity,-1)
				ViewHelper.setAlpha(view, 0);

			} else if (position <= 0) { // [-1,0]
				// Alpha is 1.5 + 2p with a floor of 0.2: position -0.25 gives 1.0, -0.5 gives 0.5,
				// and anything at or below -0.65 gives 0.2.
				float alpha = (1.5f + 2 * position);
				alpha = alpha <= 0.2f ? 0.2f : alpha;
				ViewHelper.setAlpha(view, alpha);
				ViewHelper.setTranslationX(view, 0);

			} else if (position <= 1) { // (0,1]
				float alpha = 1;
				ViewHelper.setAlpha(view, alpha);
				// Shifting by -position * width cancels the pager's own offset: at position 0.5 on
				// a 1000px page the shift is -500px.
				ViewHelper.setTranslationX(view, -position
						* pageWidth);
			} else { // (1,+Infinity]
				ViewHelper.setAlpha(view, 0);
			}

		}
	}

	private int loadedPageCount = 0;

	private static class BlurHandler extends WeakHandler<AnchorInfoActivity> {

		public BlurHandler(AnchorInfoActivity activity) {
			super(activity);
		}

		/**
		 * msg.obj is the WeakReference that blurBackground attaches; if the view has been
		 * collected, the message does nothing.
		 */
		@Override
		protected void onMessage(AnchorInfoActivity activity, Message msg) {
			WeakReference<View> viewRef = (WeakReference<View>) msg.obj;
			View currentView = viewRef.get();
			switch (msg.what) {
			case MSG_BLUR_BG:
				if (currentView != null) {
					activity.bgView.showMask();
					b.a.a.a_2.a(activity)
							.a(25)
							.b(8)
							.c(Color.argb(66, 100, 100, 100))
							.a()
							.a(currentView)
							.a(activity.bgView.getBlurryBackground());
				}
				break;
			case MSG_BLUR_MASK:
				if (currentView != null) {
					activity.bgView.showMask();
					b.a.a.a_2.a(activity)
							.a(10)
							.b(2)
							.c(Color.argb(66, 100, 100, 100))
							.a()
							.a(currentView)
							.a(activity.bgView.getMaskView());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Each kind of message is cleared before it is resent, so calls in quick succession collapse
	 * to the latest view and only one blur of each kind runs, 100ms after the last call.
	 */
	private void blurBackground(View view) {
		handler.removeMessages(MSG_BLUR_BG);
		Message message = handler.obtainMessage(MSG_BLUR_BG);
		message.obj = new WeakReference<View>(view);
		handler.sendMessageDelayed(message, 100);

		// The mask is always blurred from detailContent, whichever page triggered the call.
		Message maskMsg = handler.obtainMessage(MSG_BLUR_MASK);
		handler.removeMessages(MSG_BLUR_MASK);
		maskMsg.obj = new WeakReference<View>(detailContent);
		handler.sendMessageDelayed(maskMsg, 100);
	}

	private static class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

		@Override
		public void onAudioFocusChange(int focusChange) {
		}

	}

	public void requestAudioFocus() {
		AudioManager am = (AudioManager) QiQiApplication.getInstance2()
				.getSystemService(Context.AUDIO_SERVICE);
		// The same listener instance is passed to AudioManager.abandonAudioFocus in abandonAudioFocus(), which
		// matches the request by listener.
		am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
	}

	/**
	 * Called from onDestroy with the listener that requestAudioFocus registered.
	 */
	public void abandonAudioFocus() {
		AudioManager am = (AudioManager) QiQiApplication.getInstance2()
				.getSystemService(Context.AUDIO_SERVICE);
		am.abandonAudioFocus(audioFocusListener);
	}

	/**
	 * Builds one page per visit URL. The placeholder is made once in the constructor from the
	 * default head icon at 480 by 480 and shared by all pages.
	 */
	private class AnchorPagerAdapter extends PagerAdapter {

		private Context context;

		private ArrayList<AnchorVisitUrl> items;

		private Drawable placeholder;

		private BackgroundLoadListener imageLoadListener;

		/**
		 * True hides the "no works" label on every page.
		 */
		private boolean hideNoWorks;

		public AnchorPagerAdapter(Context context,
				ArrayList<AnchorVisitUrl> items, boolean hideNoWorks) {
			this.context = context;
			this.items = items;
			Bitmap bitmap = ThumbnailUtils.extractThumbnail(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.qiqi_icon_default_head), 480, 480);
			placeholder = new com.b.a.b.c.e_2.a_2(bitmap,
					20, 0);
			this.hideNoWorks = hideNoWorks;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * mediaType 1 shows the file itself as a still image. mediaType 2 shows its thumbUrl with
		 * a play button and wires the video player. For any other type thumbUrl stays null.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Logger2.debug(TAG, "instantiateItem " + position);
			final AnchorVisitUrl item = items.get(position);
			final View page = View.inflate(context,
					R.layout.qiqi_anchor_info_vp_item, null);
			final TextView noWorksView = (TextView) page
					.findViewById(R.id.qiqi_anchor_info_no_works);
			final ImageView playButton = (ImageView) page
					.findViewById(R.id.qiqi_find_anchor_play);

			final ImageView thumb = (ImageView) page
					.findViewById(R.id.qiqi_find_anchor_thumb);
			final View loading = page
					.findViewById(R.id.qiqi_view_loading);
			final QiQiVideoView videoView = (QiQiVideoView) page
					.findViewById(R.id.qiqi_find_anchor_video);

			if (!hideNoWorks) {
				noWorksView.setVisibility(View.VISIBLE);
			} else {
				noWorksView.setVisibility(View.GONE);
			}

			String thumbUrl = null;
			if (item.mediaType == 1) {
				thumb.setVisibility(View.VISIBLE);
				loading.setVisibility(View.INVISIBLE);
				videoView.setVisibility(View.INVISIBLE);
				playButton.setVisibility(View.INVISIBLE);
				thumbUrl = item.fileUrl;
				Logger2.debug(TAG, "imgUrl " + thumbUrl);
			} else if (item.mediaType == 2) {
				// A tap on a playing video is ignored while the panel is showing; otherwise it
				// releases the player and brings back the thumbnail and play button.
				videoView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!slidePanel.isPanelShowing()) {
							if (videoView.isPlaying()) {
								thumb.setVisibility(View.VISIBLE);
								loading.setVisibility(View.INVISIBLE);
								videoView.release();
								page.setBackgroundColor(0x00000000);
								videoView.setVisibility(View.INVISIBLE);
								playButton.setVisibility(View.VISIBLE);
							}
						}
					}
				});
				// Each player state decides which of thumbnail, loading, video and play button is
				// visible. Errors are handled here, so returning true marks them as handled.
				videoView
						.setOnVideoViewStateListener(new QiQiVideoView.VideoViewStateListener() {

							@Override
							public void onPrepared(MediaPlayer mp) {
								thumb.setVisibility(View.INVISIBLE);
								loading.setVisibility(View.INVISIBLE);
								videoView.setVisibility(View.VISIBLE);
							}

							@Override
							public void onCompletion(MediaPlayer mp) {
								thumb.setVisibility(View.VISIBLE);
								loading.setVisibility(View.INVISIBLE);
								videoView.setVisibility(View.INVISIBLE);
								playButton.setVisibility(View.VISIBLE);
							}

							@Override
							public boolean onError(MediaPlayer mp, int what,
									int extra) {
								thumb.setVisibility(View.VISIBLE);
								loading.setVisibility(View.INVISIBLE);
								videoView.setVisibility(View.INVISIBLE);
								playButton.setVisibility(View.VISIBLE);
								showToast(getString(R.string.qiqi_play_error));
								return true;
							}

							@Override
							public void onBufferingUpdate(MediaPlayer mp,
									int percent) {
							}

							@Override
							public void onBufferingStart() {
								loading.setVisibility(View.VISIBLE);
							}

							@Override
							public void onBufferingEnd() {
								loading.setVisibility(View.INVISIBLE);
							}

							@Override
							public void onSurfaceDestroyed() {
								page.setBackgroundColor(0x00000000);
								thumb.setVisibility(View.VISIBLE);
								loading.setVisibility(View.INVISIBLE);
								videoView.setVisibility(View.INVISIBLE);
								playButton.setVisibility(View.VISIBLE);
							}

							@Override
							public void onVideoSizeChanged(MediaPlayer mp,
									int width, int height) {
								// Fits the video into a square whose side is the screen width less
								// twice the padding, keeping its aspect ratio. With a side of 1002
								// and a 1920 by 1080 video, the size is 1002 by 1002 * 1080 / 1920
								// = 563 after integer division.
								RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView
										.getLayoutParams();
								int originMaxSize = NetworkUtils
										.getScreenWidth(AnchorInfoActivity.this)
										- padding * 2;
								if (width > height) {
									lp.width = originMaxSize;
									lp.height = originMaxSize * height / width;
								} else if (height > width) {
									lp.width = originMaxSize * width / height;
									lp.height = originMaxSize;
								} else {
									lp.width = originMaxSize;
									lp.height = originMaxSize;
								}
								videoView.setLayoutParams(lp);
								page.setBackgroundColor(0xFF000000);
							}
						});
				playButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Playback starts only while the panel is not showing; the loading view
						// stays up until the player reports it is prepared or buffering has ended.
						if (!slidePanel.isPanelShowing()) {
							playButton.setVisibility(View.INVISIBLE);
							loading.setVisibility(View.VISIBLE);
							videoView.setVisibility(View.VISIBLE);
							videoView.setVideoPath(item.fileUrl);
							videoView.start();
						}
					}
				});

				thumbUrl = item.thumbUrl;
			}

			// The shared placeholder shows until the load finishes. The listener field is replaced
			// for each page, and every page that is built resets the blurry background to the
			// default.
			thumb.setImageDrawable(placeholder);
			imageLoadListener = new BackgroundLoadListener(
					new WeakReference<AnchorInfoActivity>(
							AnchorInfoActivity.this),
					new WeakReference<ImageView>(thumb),
					new WeakReference<View>(page),
					new WeakReference<Handler>(handler));
			bgView.getBlurryBackground().setImageResource(
					R.drawable.qiqi_find_anchor_bg_default);

			// The page id equals its position. viewPager.findViewById(getCurrentItem()) and
			// BackgroundLoadListener depend on this.
			page.setId(position);
			ImageLoader.getInstance().loadImage(thumbUrl, imageLoadListener);
			container.addView(page);
			return page;
		}

		/**
		 * Removes the view that instantiateItem added; with the offscreen limit set to the item
		 * count, this happens only when the pager trims pages.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Dispatches by view id. Both the arrow and the icon collapse the panel, and the fail view
	 * retries only the anchor-info request.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fa_title_btn_left:
			finish();
			break;
		case R.id.qiqi_anchor_info_slide_down:
			slidePanel.hidePanel();
			break;
		case R.id.qiqi_anchor_info_icon:
			slidePanel.hidePanel();
			break;
		// Unfollowing asks for confirmation through AttentionDialog; following runs at once.
		case R.id.find_anchor_info_attention:
			if (attended) {
				AttentionDialog dialog = new AttentionDialog(this);
				dialog.setOnEventListener(new AttentionDialog.AttentionDialogListener() {
					@Override
					public void onConfirm() {
						toggleAttention();
					}
				});
				dialog.show();
			} else {
				toggleAttention();
			}
			break;
		// The float-layer button and the panel's follow icon share this path, which also logs a
		// click when fromInfoAction is set.
		case R.id.qiqi_anchor_info_attentent_float_layer_btn:
		case R.id.qiqi_anchor_info_attention_iv:
			Logger2.debug(TAG, "qiqi_anchor_info_attention_iv");
			if (fromInfoAction) {
				LogAgent.getInstance().onClick(v, this.getClass().toString(),
						1, "找主播主播资料页关注", 3,
						1);
			}
			if (attended) {
				AttentionDialog dialog = new AttentionDialog(this);
				dialog.setOnEventListener(new AttentionDialog.AttentionDialogListener() {
					@Override
					public void onConfirm() {
						toggleAttention();
					}
				});
				dialog.show();
			} else {
				toggleAttention();
			}
			break;
		case R.id.qiqi_anchor_info_addgroup_iv:
			Logger2.debug(TAG, "qiqi_anchor_info_addgroup_iv");
			if (fromInfoAction) {
				LogAgent.getInstance().onClick(v, this.getClass().toString(),
						1, "找主播主播资料页加群", 3,
						1);
			}
			Analytics.onEvent(this, "addGroupClick");
			// With no group reply yet, it shows a toast and asks for the groups again; an empty
			// list gives a "no groups" toast, and only a non-empty list opens the dialog.
			if (groupList == null) {
				ToastUtils.showToast(this, R.string.qiqi_add_group_info, true);
				attentionRequest.getFansGroup(LoginState.getOpenId(),
						LoginState.getAccessToken(), anchorId);
			} else if (groupList.size() == 0) {
				ToastUtils.showToast(this,
						R.string.qiqi_anchor_has_no_fansgrourp, true);
			} else {
				groupDialog.show();
			}
			break;

		case R.id.qiqi_loading_fail:
			loadingView.setVisibility(View.VISIBLE);
			loadFailView.setVisibility(View.GONE);
			attentionRequest.getAnchorInfo(LoginState.getOpenId(),
					LoginState.getAccessToken(), anchorId);
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the state and updates the float layer, the icon and the button background to match.
	 */
	public void setAttentionState(boolean attended) {
		this.attended = attended;

		// The float layer is used only outside the info-action mode, and is visible only while not
		// followed.
		if (!fromInfoAction) {
			if (!attended && attentionFloatLayer != null) {
				attentionFloatLayer.setVisibility(View.VISIBLE);
			} else {
				attentionFloatLayer.setVisibility(View.INVISIBLE);
			}
		}

		if (this.attended) {
			attentionIcon
					.setImageResource(R.drawable.qiqi_anchor_info_attention_selector);
			attentionBtn.setBackgroundResource(HAS_ATTENTION);
		} else {
			attentionIcon
					.setImageResource(R.drawable.qiqi_anchor_info_add_attention_selector);
			attentionBtn.setBackgroundResource(NO_ATTENTION);
		}
	}

	/**
	 * Sends a cancel or an add depending on the current state and logs an addFavorite event.
	 * attended itself changes only when the success callback calls setAttentionState.
	 */
	private void toggleAttention() {
		showLoading("", false, false);
		if (attentionRequest != null) {
			// Both buttons stay disabled until one of the four add or cancel callbacks re-enables
			// them, which blocks duplicate requests.
			attentionIcon.setClickable(false);
			attentionBtn.setClickable(false);
			if (attended) {
				attentionRequest.cancelFollow(LoginState.getOpenId(),
						LoginState.getAccessToken(), anchorId);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("主播ID", anchorId);
				map.put("订阅状态", "取消");
				Analytics.onEventWithMap(this,
						"addFavorite", map);
			} else {
				attentionRequest.addFollow(LoginState.getOpenId(),
						LoginState.getAccessToken(), anchorId);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("主播ID", anchorId);
				map.put("订阅状态", "添加");
				Analytics.onEventWithMap(this,
						"addFavorite", map);
			}
		}
	}

	/**
	 * Returns -1 for a null or blank id; otherwise returns whatever NetworkUtils.parseLong gives
	 * for the trimmed text.
	 */
	private long parseAnchorId() {
		long aid = -1;
		if (anchorId != null) {
			String str = anchorId.trim();
			if (!TextUtils.isEmpty(str)) {
				aid = NetworkUtils.parseLong(str);
			}
		}
		return aid;
	}

	/**
	 * Level 0 unless the id is positive and RoomManager has cached info for it, in which case its
	 * third field is used.
	 */
	private int getAnchorLevel() {
		long anchorId = parseAnchorId();
		int level = 0;
		if (anchorId > 0) {
			LongLongIntPacket userInfo = RoomManager.getInstance()
					.getCachedUserInfo(anchorId);

			if (userInfo != null) {
				level = userInfo.third;
			}
		}
		return level;
	}

	/**
	 * Set when the info reply and the follow-state reply (success or failure) arrive;
	 * showLoadedAnchor runs once both are set.
	 */
	private AtomicBoolean anchorInfoReceived = new AtomicBoolean(false);

	private AtomicBoolean attentionStateReceived = new AtomicBoolean(false);

}
