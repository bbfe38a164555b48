/*
 * Shows a paged grid of gifts, eight per page, with page-indicator dots, keeps track of the
 * selected gift and sends it by posting a UserEvents.Profile through MessageDispatcher. Gift lists
 * arrive through onEventGiftList or GiftManager, loadGifts splits them into pages, and the first
 * gift is highlighted after a delay. A send from the send text or from GiftSendView goes through
 * sendGift, which checks the selection, the network and the balance. For single sends of type-0
 * gifts it then shows or restarts a combo countdown. mCounting mirrors the timer state, and
 * resetSendState returns everything to idle on page change, recharge or when the panel is hidden.
 */
package com.eldanex.live.sdk.ui.gift;

import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.lib.widget.toast.ToastUtil;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.adapter.ViewPageAdapter;
import com.eldanex.live.sdk.bean.EmptyBaseBean;
import com.eldanex.live.sdk.bean.GiftBean;
import com.eldanex.live.sdk.bean.GiftListBean;
import com.eldanex.live.sdk.bean.GiftWrapperBean;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.room.event.UserEvents;
import com.eldanex.live.sdk.stats.EventTracker;
import com.eldanex.live.sdk.support.DialogHelper;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.live.sdk.util.GiftManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftPanel extends RelativeLayout implements View.OnClickListener {

	private static final String TAG = "GiftPanel";
	private static final int COLUMN_NUM = 4;
	private static final int ROW_NUM = 2;
	/**
	 * loadGifts and selectGiftAt both divide by this value, so page and slot arithmetic stays
	 * consistent between building and highlighting.
	 */
	private static final int GIFT_PER_PAGE = COLUMN_NUM * ROW_NUM;// 每页最大4*2=8个礼物
	/**
	 * Countdown length in milliseconds; with 330 ms ticks, onTick shows millisUntilFinished / 330,
	 * so about 9900 ms left displays 30 (integer division drops the remainder).
	 */
	private static final int COUNT_DOWN_DELAY = 10230;// 连击时间
	private static final int SELECT_DELAY = 1000;// 默认选中礼物延迟时间

	private ViewPager mViewPager;
	private LinearLayout mIndicatorContainer;
	private TextView mSendText;
	private TextView mMoneyText;
	private ArrayList<NotRoomGiftPageLayout> mPageLayouts;
	private ViewPageAdapter mPageAdapter;
	private int mCurrentPage;
	private GiftSendView mGiftSendView;
	private CountDownTimer mCountDownTimer;
	/**
	 * Multiplier for the next send; sendGift resets it to 1 after every send or rejection.
	 */
	private int mGiftCount = 1;

	/**
	 * Set false at every cancel and true at every start, so each cancel-then-start pair leaves
	 * exactly one timer running.
	 */
	private boolean mCounting = false;
	/**
	 * Set by the first loadGifts; onVisibilityChanged uses it to choose between re-highlighting
	 * and loading data.
	 */
	private boolean mDataLoaded = false;

	private ImageView mMoneyIcon;
	private TextView mRechargeText;
	private ArrayList<ImageView> mIndicatorViews;
	/**
	 * Counts send clicks and is never reset here; each Profile event carries the running total.
	 */
	private int mClickCount = 0;
	private GiftBean mSelectedGift;
	private RoomParams mRoomParams;

	public GiftPanel(Context context) {
		super(context);
		initView();
	}

	public GiftPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void setRoomParams(RoomParams roomParams) {
		mRoomParams = roomParams;
	}

	/**
	 * Must run from both constructors before anything else, since every other method assumes these
	 * views, listeners and the timer exist.
	 */
	private void initView() {
		inflate(getContext(), R.layout.li_layout_gift_panel, this);
		mViewPager = (ViewPager) findViewById(R.id.view_pager_gift);
		mIndicatorContainer = (LinearLayout) findViewById(R.id.ll_view_pager_indicator_container);

		mSendText = (TextView) findViewById(R.id.tv_gift_send);
		LiveSDK.getInstance().isLiveEnabled();
		mMoneyIcon = (ImageView) findViewById(R.id.iv_money_icon);
		// Without live enabled, the icon is swapped, and loadGifts and indexOfGift read the Qxiu
		// list instead of the active gifts.
		if (!LiveSDK.getInstance().isLiveEnabled()) {
			mMoneyIcon.setImageResource(R.drawable.li_qiqi_dou);
		}
		mMoneyText = (TextView) findViewById(R.id.tv_money);
		mRechargeText = (TextView) findViewById(R.id.tv_recharge);
		mSendText.setOnClickListener(this);
		mRechargeText.setOnClickListener(this);

		mGiftSendView = (GiftSendView) findViewById(R.id.btn_gift_clicks);
		mGiftSendView.setGiftClickListener(new GiftSendView.GiftClickListener() {
			@Override
			public void onCountDownClick() {
				sendGift();
			}

			@Override
			public void onGiftClick(int count) {
				// Combo-button taps add to mClickCount and bring their own count, while a
				// countdown tap sends with whatever mGiftCount holds.
				mClickCount++;
				mGiftCount = count;
				sendGift();
			}
		});
		mGiftSendView.setAnimatorListener(new GiftSendView.SendStateListener() {

			@Override
			public void onShowStart() {
				mSendText.setVisibility(View.INVISIBLE);
				mGiftSendView.setCountDownText("连击\n30");
			}

			@Override
			public void onShowEnd() {
				// When the show animation ends the countdown starts from full; a running timer is
				// cancelled first so only one runs.
				if (mCounting) {
					mCounting = false;
					mCountDownTimer.cancel();
				}
				mCountDownTimer.start();
				mCounting = true;

			}

			@Override
			public void onHideStart() {
				if (mCounting) {
					mCounting = false;
					mCountDownTimer.cancel();
				}
			}

			@Override
			public void onHideEnd() {
				mSendText.setVisibility(View.VISIBLE);
				mGiftSendView.setVisibility(View.GONE);
			}
		});
		mCountDownTimer = new CountDownTimer(COUNT_DOWN_DELAY, 330L) {
			@Override
			public void onTick(long millisUntilFinished) {
				mCounting = true;
				mGiftSendView.setCountDownText("连击\n" + millisUntilFinished / 330L);
			}

			@Override
			public void onFinish() {
				// On expiry the button shows 0 and hides itself; onHideEnd then brings the send
				// text back.
				mCounting = false;
				mGiftSendView.setCountDownText("连击\n0");
				mGiftSendView.playHideAnimation();
			}
		};
	}

	public void setMoney(String money) {
		if (mMoneyText != null) {
			mMoneyText.setText(money);
		}
	}

	private void loadGifts() {
		mDataLoaded = true;
		if (mPageLayouts == null) {
			mPageLayouts = new ArrayList<NotRoomGiftPageLayout>();
		} else {
			mPageLayouts.clear();
		}
		ArrayList<GiftBean> gifts = null;
		if (LiveSDK.getInstance().isLiveEnabled()) {
			gifts = GiftManager.getInstance().getActiveGifts();
		} else {
			gifts = GiftManager.getInstance().getQxiuGifts();
		}
		if (gifts == null) {
			gifts = new ArrayList<GiftBean>();
		}
		// Ceiling division, e.g. 19 gifts: 19 % 8 = 3, not zero, so 2 + 1 = 3 pages, and the last
		// page covers indices 16 to 18 because endIndex is clamped to 19. An empty list gives zero
		// pages.
		int pageCount = gifts.size() % GIFT_PER_PAGE == 0 ? gifts.size() / GIFT_PER_PAGE : (gifts.size() / GIFT_PER_PAGE + 1);
		for (int page = 0; page < pageCount; page++) {
			NotRoomGiftPageLayout pageLayout = new NotRoomGiftPageLayout(getContext());
			int startIndex = page * GIFT_PER_PAGE;
			int endIndex = (page + 1) * GIFT_PER_PAGE > gifts.size() ? gifts.size() : (page + 1) * GIFT_PER_PAGE;
			List<GiftBean> pageGifts = new ArrayList<GiftBean>(endIndex - startIndex);
			for (int index = startIndex; index < endIndex; index++) {
				GiftBean gift = gifts.get(index);
				pageGifts.add(gift);
			}
			pageLayout.setGifts(pageGifts, page);
			mPageLayouts.add(pageLayout);
		}
		mPageAdapter = new ViewPageAdapter(mPageLayouts);
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (mPageAdapter.getCount() <= 1) {
					return;
				}
				// Turning the page aborts any combo in progress before the dots are swapped.
				resetSendState();
				mIndicatorViews.get(mCurrentPage).setImageResource(R.drawable.li_gift_dialog_ic_dot_gray);
				mIndicatorViews.get(position).setImageResource(R.drawable.li_gift_dialog_ic_dot_light);
				mCurrentPage = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		updateIndicators();
		mCurrentPage = 0;
		// The first gift is the default; its highlight is applied only after SELECT_DELAY, and an
		// empty list leaves sending disabled.
		mSelectedGift = gifts.isEmpty() ? null : gifts.get(0);
		updateSendEnabled();
		scheduleInitialSelect();
	}

	private void updateIndicators() {
		mIndicatorContainer.removeAllViews();
		// With fewer than two pages the container stays empty and onPageSelected returns early, so
		// no dots are touched.
		if (mPageAdapter == null || mPageAdapter.getCount() < 2) {
			return;// 只有一页时不需要展示页数
		}
		int pageCount = mPageAdapter.getCount();
		mIndicatorViews = new ArrayList<ImageView>(pageCount);
		for (int page = 0; page < pageCount; page++) {
			ImageView view = new ImageView(getContext());
			Application application = LiveSDKManager.getInstance().getApplication();
			int indexWidth = (int) application.getResources().getDimension(R.dimen.li_face_select_index_width);
			int indexMarginRight = (int) application.getResources().getDimension(R.dimen.li_face_select_index_margin);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indexWidth, indexWidth);
			params.setMargins(indexMarginRight, 0, 0, 0);
			view.setLayoutParams(params);
			if (page == 0) {
				view.setImageResource(R.drawable.li_gift_dialog_ic_dot_light);
			} else {
				view.setImageResource(R.drawable.li_gift_dialog_ic_dot_gray);
			}
			mIndicatorViews.add(view);
			mIndicatorContainer.addView(view, page);
		}
	}

	/**
	 * Stops the countdown, cancels GiftSendView animations, hides and resets it, and shows the
	 * send text; used on page change, recharge, GONE and reset().
	 */
	private void resetSendState() {
		if (mCounting) {
			mCounting = false;
			mCountDownTimer.cancel();
		}
		mSendText.setVisibility(View.VISIBLE);
		mGiftSendView.cancelAnimations();
		mGiftSendView.setVisibility(View.GONE);
		mGiftSendView.reset();
	}

	private void updateSendEnabled() {
		if (mSelectedGift == null) {
			mSendText.setEnabled(false);
		} else {
			mSendText.setEnabled(true);
		}
	}

	/**
	 * The runnable reads mSelectedGift when it runs, not when it is posted, so a selection made
	 * during the delay is the one highlighted.
	 */
	private void scheduleInitialSelect() {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				selectGift(mSelectedGift, true);
			}
		}, SELECT_DELAY);
	}

	/**
	 * Maps the gift to its index in the same list loadGifts paged; a null or unknown gift is only
	 * logged.
	 */
	private void selectGift(GiftBean gift, boolean selected) {
		int giftIndex = indexOfGift(gift);
		if (giftIndex == -1) {
			RoomLogger.logDebugMessage(TAG, "未找到礼物");
			return;
		}
		selectGiftAt(giftIndex, selected);
	}

	/**
	 * 选中第position个礼物
	 * 
	 * @param position
	 *            礼物下标
	 */
	private void selectGiftAt(int position, boolean selected) {
		if (mPageLayouts == null || mPageLayouts.size() == 0) {
			return;
		}
		// Example: index 13 gives page 1 and slot 13 % 8 = 5; an index beyond the built pages is
		// ignored.
		int page = position / GIFT_PER_PAGE;
		if (page < 0 || page > mPageLayouts.size() - 1) {
			return;
		}
		mPageLayouts.get(page).setItemSelected(position % GIFT_PER_PAGE, selected);
	}

	/**
	 * Linear search by equals; returns -1 for a null gift, a null or empty list, or no match.
	 */
	private int indexOfGift(GiftBean gift) {
		ArrayList<GiftBean> gifts = LiveSDK.getInstance().isLiveEnabled() ? GiftManager.getInstance().getActiveGifts() : GiftManager.getInstance().getQxiuGifts();
		if (gift == null || gifts == null || gifts.size() == 0) {
			return -1;
		}
		for (int i = 0; i < gifts.size(); i++) {
			if (gift.equals(gifts.get(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 发送礼物
	 */
	private void sendGift() {
		// Checks run in order: selection, network, then balance; each failure resets mGiftCount to
		// 1 and returns without posting.
		if (mSelectedGift == null) {
			mGiftCount = 1;
			ToastUtil.showToast(getContext(), getContext().getString(R.string.li_please_choose_gift));
			return;
		}

		if (!DisplayUtil.isNetworkAvailable(getContext())) {// 网络不可用
			mGiftCount = 1;
			if (getContext() != null) {
				ToastUtil.showToast(getContext(), R.string.li_sdk_network_unreachable, true);
			}
			return;
		}

		// An unparsable coin string leaves the balance at 0, so any priced gift opens the recharge
		// dialog.
		int balance = 0;
		try {
			balance = Integer.parseInt(LiveSDKManager.getInstance().getCoin());
		} catch (Exception e) {
		}

		// Example: price 10 with count 5 costs 50, and against a balance of 40 this opens the
		// recharge dialog instead of sending.
		if (mSelectedGift.price * mGiftCount > balance) {
			mGiftCount = 1;
			DialogHelper.showRechargeDialog(getContext());
			return;
		}

		// Only a single send of a type-0 gift enters combo mode: the first send shows the button
		// (its onShowEnd starts the timer), and later sends while it is visible restart the timer.
		// Any other type or count stops the countdown.
		if ((mSelectedGift.type == 0) && (mGiftCount) == 1) {
			if (mCountDownTimer == null) {
				Logger2.log("GiftPanel","CLASS GiftPanel,FUNC onGiftSend(),mTimer == null");
			}


			if (mGiftSendView.getVisibility() != View.VISIBLE) {
				mGiftSendView.setVisibility(View.VISIBLE);
				mGiftSendView.show();
			} else {
				if (mCounting) {// 在倒计时的过程中再次点击发送
					mCountDownTimer.cancel();
					mCounting = false;
				}

				mCountDownTimer.start();
				mCounting = true;
			}
		} else {
			mCountDownTimer.cancel();
			mCounting = false;
		}
		// The event carries 0L, the gift, the count and the click total; resetting the count
		// afterwards makes the next send default to one.
		MessageDispatcher.getInstance().post(new UserEvents.Profile(0L, mSelectedGift, mGiftCount, mClickCount));
		mGiftCount = 1;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_gift_send) {
			// The send text silently ignores taps with no selection, while combo taps reach
			// sendGift's toast.
			if (mSelectedGift == null) {
				return;
			}
			mClickCount++;
			sendGift();
		}

		if (id == R.id.tv_recharge) {
			resetSendState();
			openRecharge();
			// Reads room and anchor data from mRoomParams, so setRoomParams has to have been
			// called before a recharge tap.
			EventTracker.AnchorInfo anchorInfo = new EventTracker.AnchorInfo(mRoomParams.roomId, mRoomParams.anchorId, mRoomParams.anchorName);
			EventTracker.getInstance().trackLiveRecharge(anchorInfo);
		}
	}

	private void openRecharge() {
		// Recharge is only requested by posting a RoomEvents.Heartbeat; this view opens nothing
		// itself.
		MessageDispatcher.getInstance().post(new RoomEvents.Heartbeat());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGiftSelect(GiftWrapperBean event) {
		GiftBean gift = event.gift;
		// Only a different, non-null gift is handled: the old highlight is cleared, the new one
		// set, and the count reset.
		if (gift != null && gift != mSelectedGift) {
			selectGift(mSelectedGift, false);
			mSelectedGift = gift;
			selectGift(mSelectedGift, true);
			mGiftCount = 1;
			updateSendEnabled();
			// If GiftSendView is not prepared, its pending callbacks are cancelled and no
			// animations are touched.
			if (!mGiftSendView.isPrepared()) {
				mGiftSendView.cancelPendingCallbacks();
				return;
			}
			if (mGiftSendView.isShowing()) {// 发送送礼动画时，隐藏送礼按钮
				mGiftSendView.endShowAnimation();
				mGiftSendView.playHideAnimation();
			}
			if (mCounting) {
				mCountDownTimer.cancel();
				mCounting = false;
				mGiftSendView.playHideAnimation();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGiftList(GiftListBean event) {
		// Only a successful, non-empty response replaces the stored lists, so a failed fetch keeps
		// the current pages; an EmptyBaseBean is posted after the rebuild.
		if (event.isSuccess() && event.gifts != null && event.gifts.size() > 0) {// 成功获取才刷新
			GiftManager.getInstance().setGifts(event.gifts);
			GiftManager.getInstance().setQxiuGifts(event.qxiuGifts);
			loadGifts();
			MessageDispatcher.getInstance().post(new EmptyBaseBean());
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The dispatcher gets discard with this view on attach and commit on detach.
		MessageDispatcher.getInstance().discard(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		MessageDispatcher.getInstance().commit(this);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == View.VISIBLE) {
			// Once data has been loaded, becoming visible only re-highlights the selection after
			// the delay.
			if (mDataLoaded) {// 加载过刷新数据
				RoomLogger.logDebugMessage(TAG, "已加载过数据，初始化选中礼物");
				scheduleInitialSelect();
			} else {// 没有加载过，尝试加载
				RoomLogger.logDebugMessage(TAG, "未加载过数据");
				// The first showing checks GiftManager's active list: it asks GiftManager to load
				// when the list is empty and builds pages otherwise.
				ArrayList<GiftBean> gifts = GiftManager.getInstance().getActiveGifts();
				if (gifts == null || gifts.isEmpty()) {// 没有礼物数据，请求
					RoomLogger.logDebugMessage(TAG, "没有礼物数据，请求礼物数据");
					GiftManager.getInstance().loadGifts();
				} else {// 有礼物数据，刷新
					RoomLogger.logDebugMessage(TAG, "有礼物数据，加载礼物数据");
					loadGifts();
				}
			}
		}
		// Only GONE stops a combo; INVISIBLE leaves the countdown running.
		if (visibility == View.GONE) {
			resetSendState();
		}
	}

	public void reset() {
		resetSendState();
	}
}
