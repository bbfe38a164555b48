/*
 * Hosts a two-page pager: page 0 holds the FansView ranking list and page 1 a gesture overlay with
 * arrows and a tip, and it opens on page 1. FansView rank changes become short HTML tips shown for
 * 5 seconds; a change arriving while a tip shows is retried every 5 seconds. Page selection,
 * scroll and popup flags feed refreshArrows, which sets visibility of the arrows, the tip and the
 * FansView moving icon. Page and gesture events are forwarded to a PagerEventListener, and pending
 * handler callbacks are dropped on detach.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.ViewPageAdapter;
import com.eldanex.qiqi.model.ConsumeRecordBean;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.QiQiBaseView;
import com.eldanex.qiqi.widget.QiQiViewPager;

import java.util.ArrayList;

/**
 * 本类主要实现在粉丝守护排行榜页面的时候，进行展示页面，并且包括两个页面的切换
 */
public class FansPagerView extends QiQiBaseView {

	private Context context;
	private ArrayList<View> pageViews = new ArrayList<View>();
	private FansView fansView; // 粉丝守护的页面
	private QiQiViewPager viewPager;
	private ViewPageAdapter pageAdapter;// 翻页适配器
	/**
	 * True while page 1 is selected; refreshArrows shows arrows only while it holds.
	 */
	private boolean fansPageActive = true;// 表示当前是否位于粉丝守护的页面
	/**
	 * True while page 0 is selected; refreshArrows then shows the FansView moving icon.
	 */
	private boolean inRankPage = false;
	private boolean needShowArrowAnim = false;
	/**
	 * Set when a drag starts and cleared on settling or when the pages come to rest; drives the
	 * animated arrow on page 1.
	 */
	private boolean scrolling = false;
	private PagerEventListener eventListener; // 监听
	private View gestureView; // 手势
	private ImageView arrowNormal;
	private ImageView arrowAnim;
	private TextView tipText;
	private boolean shadowApplied = false;
	/**
	 * Dark-to-clear left-to-right gradient put behind the gesture page while it is dragged.
	 */
	private GradientDrawable scrollShadow = new GradientDrawable(
			GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0x99000000,
					0x40000000, 0x00000000 });

	// 弹出框变量
	private boolean popupShowing = false;
	/**
	 * Runs the 5 second popup timer and the retries; every pending callback is removed on detach.
	 */
	private Handler handler = new Handler();

	public FansPagerView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public FansPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public FansPagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Remove all delayed callbacks and messages with token of null
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	// 传递进入房间的roomId
	public void setRoomId(int roomId) {
		fansView.setRoomId(roomId);
	}

	public void setIsRankRoomMode(boolean isRank){
		fansView.setIsRankRoom(isRank);
	}
	
	
	// 当进行房间切换的时候，回调这个方法
	public void updateRank(long roomId, String nickName) {
		fansView.switchRoom(roomId, nickName);
	}

	private void initView() {

		viewPager = new QiQiViewPager(context); // 创建ViewPager

		fansView = new FansView(context);
		pageViews.add(fansView); // 添加第一个页面，为粉丝页面

		// 添加第二个页面
		gestureView = LayoutInflater.from(getContext()).inflate(
				R.layout.qiqi_fans_band_gesture, null);
		arrowNormal = (ImageView) gestureView
				.findViewById(R.id.qiqi_iv_fans_band_right_arrow_normal);
		arrowAnim = (ImageView) gestureView
				.findViewById(R.id.qiqi_iv_fans_band_right_arrow_anim);
		tipText = (TextView) gestureView
				.findViewById(R.id.qiqi_tv_fans_band_tip);
		// The frame animation starts once and keeps running; refreshArrows only toggles which
		// arrow is visible.
		AnimationDrawable anim = (AnimationDrawable) arrowAnim.getBackground();
		anim.start(); // 开始播放帧动画
		gestureView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch on the gesture page is consumed and forwarded to the event listener,
				// if one is set.
				if (eventListener != null)
					eventListener.onGestureTouch(v, event);
				return true;
			}
		});

		// 添加监听
		fansView.setRankChangeListener(new FansView.RankChangeListener() {
			@Override
			public void onRankChanged(final long userId,
					final ConsumeRecordBean record, final int rank,
					final boolean isTop, final boolean isWeek,
					final boolean isDay) {
				// Outside the week list only first place passes; week changes pass at any rank.
				if (!isWeek && rank != 1) {
					return;
				}
				
				String tip = "";
				// Day mode gives the current-first text and other non-week changes the daily-first
				// text; on the week list ranks 1 to 5 name the rank (rank 3 gives the weekly 3rd
				// text), isTop above 5 gives the entered-the-list text, and anything else the
				// rising text.
				if (isDay) {
					if (rank == 1) {
						tip = "恭喜<b>" + record.nickname + "</b>当前获得<b>第"
								+ rank + "名</b>!";
					}
				} else if (!isWeek) {
					if (rank == 1) {
						tip = "恭喜<b>" + record.nickname + "</b>荣登粉丝日榜<b>第"
								+ rank + "名</b>!";
					}
				} else if (rank <= 5) {
					tip = "恭喜<b>" + record.nickname + "</b>荣登粉丝周榜<b>第"
							+ rank + "名</b>!";
				} else if (isTop) {
					tip = "恭喜<b>" + record.nickname + "</b>荣登粉丝周榜!";
				} else {
					tip = "恭喜<b>" + record.nickname + "</b>粉丝周榜排名飞升!";
				}
				// While a tip shows, the same change is retried every 5 seconds until it is free,
				// so tips queue instead of replacing each other.
				if (popupShowing) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							onRankChanged(userId, record, rank, isTop, isWeek,
									isDay);
						}
					}, 5000);
				} else {
					// Shows the tip for 5 seconds; the delayed runnable clears the flag and
					// refreshes, which hides the tip again.
					tipText.setText(Html.fromHtml(tip));
					popupShowing = true;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							popupShowing = false;
							refreshArrows();
						}
					}, 5000);
					Logger2.info("FansPagerView", "fansPagerView show pop test: " + tip);
					refreshArrows();
					LogAgent.getInstance().reportCustom(4115, "粉丝榜排名变化");
				}
			}
		});
		pageViews.add(gestureView);

		pageAdapter = new ViewPageAdapter(pageViews);
		viewPager.setAdapter(pageAdapter);
		// Opens on page 1, the gesture page, without animation.
		viewPager.setCurrentItem(1, false);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Selecting page 0 also clears the popup flag, so the tip is hidden on the next
				// refresh.
				if (position == 0) {// 滑到了左边
					fansPageActive = false;
					inRankPage = true;
					popupShowing = false;
					if (eventListener != null)
						eventListener.onRankPageSelected();
				} else {
					fansPageActive = true;
					inRankPage = false;
					if (eventListener != null)
						eventListener.onFansPageSelected();
				}
				refreshArrows();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The shadow is applied once per drag while the pages are offset; at rest the
				// flags are reset and the background made clear.
				if (positionOffsetPixels > 0) {// 拖动中
					if (!shadowApplied) {
						gestureView.setBackgroundDrawable(scrollShadow);
						shadowApplied = true;
					}
				} else {
					scrolling = false;
					shadowApplied = false;
					gestureView.setBackgroundColor(Color.TRANSPARENT);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				Logger2.info(
						"FansPagerView",
						"fansPagerView onPageScrollStateChanged " + state);
				// Dragging marks scrolling so page 1 shows the animated arrow; settling clears it,
				// and the idle state only refreshes.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					scrolling = true;
					if (eventListener != null) {
						eventListener.onDragStart();
					}
				} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
					scrolling = false;
					if (eventListener != null) {
						eventListener.onSettleStart();
					}
				}
				refreshArrows();
			}
		});

		// -1 is MATCH_PARENT for both width and height.
		addView(viewPager, new FrameLayout.LayoutParams(-1, -1));
	}

	public void setNeedShowAnimRightArrow(boolean b) {
		needShowArrowAnim = b;
	}

	/**
	 * The moving icon shows only on page 0. While a tip shows, the animated arrow and tip appear;
	 * otherwise page 1 gets the animated arrow during a drag or when needShowArrowAnim is set and
	 * the static arrow if not, and page 0 gets no arrow.
	 */
	public void refreshArrows() {
		if (inRankPage) {
			if (fansView.movingIcon != null) {
				fansView.movingIcon.setVisibility(View.VISIBLE);
			}
		} else {
			if (fansView.movingIcon != null) {
				fansView.movingIcon.setVisibility(View.INVISIBLE);
			}
		}
		
		if (popupShowing) {
			arrowAnim.setVisibility(View.VISIBLE);
			arrowNormal.setVisibility(View.INVISIBLE);
			tipText.setVisibility(View.VISIBLE);
		} else {
			tipText.setVisibility(View.GONE);
			if (fansPageActive) {
				if (viewPager.getCurrentItem() == 1 && scrolling) {
					arrowAnim.setVisibility(View.VISIBLE);
					arrowNormal.setVisibility(View.INVISIBLE);
				} else if (needShowArrowAnim) {
					arrowAnim.setVisibility(View.VISIBLE);
					arrowNormal.setVisibility(View.INVISIBLE);
				} else {
					arrowAnim.setVisibility(View.INVISIBLE);
					arrowNormal.setVisibility(View.VISIBLE);
				}
			} else {
				arrowAnim.setVisibility(View.INVISIBLE);
				arrowNormal.setVisibility(View.INVISIBLE);
			}
		}
	}

	public FansView getFansView() {
		return fansView;
	}

	public int getCurrentPage() {
		return viewPager.getCurrentItem();
	}

	public void setFansPagerEventListener(PagerEventListener listener) {
		eventListener = listener;
	}

	/**
	 * Callbacks for page selection, drag and settle starts, and raw touches on the gesture page;
	 * each call is skipped while no listener is set.
	 */
	public interface PagerEventListener {
		public void onFansPageSelected();

		public void onRankPageSelected();

		public void onDragStart();

		public void onSettleStart();

		public void onGestureTouch(View view, MotionEvent event);
	}

}
