/*
 * Extends the pull-to-refresh list so that scrolling to the last item while the list is still
 * moving starts an end refresh on its own. It also lets a footer stay in a refreshing state that
 * shows an end label. The scroll listener set in the constructors tracks scroll state and forwards
 * every event to an optional inner listener. d() stamps refreshStartTime, finishRefreshDelayed
 * keeps each refresh on screen for at least two seconds, and finishing may store the current time
 * in preferences under refreshedTimeKey. footerRefreshing and showFooterLabel are shared by the
 * list and its FooterLoadingLayout instances.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.home.PullToRefreshBearView;
import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 包装一个 PullToRefreshListView ，可解决滚动定位问题 */
public class GPullToRefreshListView extends PullToRefreshListView {
	private static final String logTag = GPullToRefreshListView.class.getSimpleName();
	private int scrollState;
	private AbsListView.OnScrollListener innerScrollerListener;
	private boolean footerRefreshing = false;
	private boolean showFooterLabel = true;
	private long refreshStartTime;
	private String refreshedTimeKey;
	private FooterLoadingLayout headerLayout;

	/**
	 * Every layout b returns comes from createLoadingLayout, so it is a FooterLoadingLayout that
	 * starts INVISIBLE.
	 */
	@Override
	protected LoadingLayoutBase b(Context context, Mode mode, TypedArray attrs) {
		return createLoadingLayout(context, mode, attrs);
	}

	public GPullToRefreshListView(Context context) {
		super(context);
		initScrollListener();
	}

	public GPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScrollListener();
	}

	private void initScrollListener() {
		scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
		setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (innerScrollerListener != null) {
					innerScrollerListener.onScrollStateChanged(view, scrollState);
				}

				// Copies the new state into the outer scrollState. Any value other than the three
				// known ones is recorded as idle.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					GPullToRefreshListView.this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					GPullToRefreshListView.this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					GPullToRefreshListView.this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_FLING;
					break;
				default:
					GPullToRefreshListView.this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (innerScrollerListener != null) {
					innerScrollerListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}

				// Auto-loading is checked only when getMode().d() is true.
				if (getMode().d()) {
					// Qualifies when the list has more items than fit, o() is false, no footer
					// refresh is running, the list is still moving, and the last item is visible.
					// For example, with 20 items, first visible 12 and 8 visible, 20 - 12 - 8
					// gives 0.
					boolean isQualify =
							totalItemCount > visibleItemCount && !o() && !isFooterRefreshing() && !isScrollIdle()
									&& totalItemCount - firstVisibleItem - visibleItemCount == 0;
					// The list's bottom value must also be at least the bottom of the last visible
					// child.
					if (isQualify && view.getBottom() >= view.getChildAt(visibleItemCount - 1).getBottom()) {
						Logger2.logInfo(logTag, "onscroll to setrefreshing");
						// a is set to PULL_FROM_END before a(State.REFRESHING, false) runs.
						a = Mode.PULL_FROM_END;
						a(PullToRefreshBase.State.REFRESHING, false);
					}
				}

			}

		});
	}

	/**
	 * The listener set here gets each scroll callback before this class acts on it. Passing null
	 * stops the forwarding.
	 */
	public void setInnerScrollerListener(AbsListView.OnScrollListener onScrollListener) {
		innerScrollerListener = onScrollListener;
	}

	public boolean isScrollIdle() {
		return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	}

	/**
	 * Only sets the flag; the footer layout reads it the next time its e, f, g or h runs.
	 */
	public void setFooterRefreshing(boolean isFooterRefreshing) {
		footerRefreshing = isFooterRefreshing;
	}

	/**
	 * 设置footer的状态
	 */
	public void setFooterState(boolean isFooterRefreshing, boolean showFooterText) {
		footerRefreshing = isFooterRefreshing;
		showFooterLabel = showFooterText;
	}

	public boolean isFooterRefreshing() {
		return footerRefreshing;
	}

	public long getRefreshStartTime() {
		return refreshStartTime;
	}

	public void setRefreshedTimeKey(String refreshedTimeKey) {
		this.refreshedTimeKey = refreshedTimeKey;
	}

	/**
	 * Finishes at once if more than two seconds have passed since d() stamped refreshStartTime;
	 * otherwise it posts the finish for the remainder. For example, a refresh started 500 ms ago
	 * finishes after 1500 ms more. isSetUpdateTime is passed through to finishRefreshNow.
	 */
	public void finishRefreshDelayed(final boolean isKeepTitle, final boolean isSetUpdateTime) {
		long nowTime = System.currentTimeMillis();
		long passedTime = nowTime - refreshStartTime;
		if (passedTime > 2 * 1000) {
			finishRefreshNow(isSetUpdateTime);
		} else {
			postDelayed(new Runnable() {

				@Override
				public void run() {
					finishRefreshNow(isSetUpdateTime);
				}
			}, 2 * 1000 - passedTime);
		}
	}

	/**
	 * After super.c(), stores the current time in the update_time preferences under
	 * refreshedTimeKey whenever that key is non-empty.
	 */
	@Override
	public void c() {
		super.c();
		if (!TextUtils.isEmpty(refreshedTimeKey)) {
			PrefsUtil.putLong(getContext(), "update_time", refreshedTimeKey, System.currentTimeMillis());
		}
	}

	/**
	 * Calls super.c() directly rather than the override above, so the time is written only when
	 * isSetUpdateTime is true and at most once.
	 */
	public void finishRefreshNow(boolean isSetUpdateTime) {
		super.c();
		if (isSetUpdateTime && !TextUtils.isEmpty(refreshedTimeKey)) {
			PrefsUtil.putLong(getContext(), "update_time", refreshedTimeKey, System.currentTimeMillis());
		}
	}

	/**
	 * footer 正在刷新时不做平滑滚动，直接按 footer 高度调整滚动位置并定位到最后一项
	 */
	@Override
	protected void c(boolean doScroll) {
		// The footer branch runs super.c(false) first, then jumps to the last item instead of
		// scrolling smoothly.
		if ((getCurrentMode() == Mode.PULL_FROM_END) && footerRefreshing) {
			super.c(false);

			if (doScroll) {
				// newSelection is the last index; an empty list gives -1.
				final int newSelection = ((ListView) getRefreshableView()).getCount() - 1;

				// Captured before q() runs. With scrollY 300 and a footer 120 tall,
				// setHeaderScroll receives 180.
				final int oldScrollValue = getScrollY() - getFooterSize();

				q();
				setHeaderScroll(oldScrollValue);
				((ListView) getRefreshableView()).setSelection(newSelection);

				a(0);
				// This call reaches the override above, so it also writes the update time when
				// refreshedTimeKey is set.
				c();
			}
		} else {
			super.c(doScroll);
		}
	}

	@Override
	protected void d() {
		// While the footer refresh is active at the end, both the timestamp and super.d() are
		// skipped, so finishRefreshDelayed measures from the earlier start.
		if ((getCurrentMode() == Mode.PULL_FROM_END) && footerRefreshing) {
			return;
		}
		refreshStartTime = System.currentTimeMillis();
		super.d();
	}

	protected com.handmark.pulltorefresh.library.a.d_2 createLoadingLayout(Context context, Mode mode,
			TypedArray attrs) {
		com.handmark.pulltorefresh.library.a.d_2 layout =
				createLoadingLayoutWithDirection(context, mode, getPullToRefreshScrollDirection(), attrs);
		// New layouts start INVISIBLE.
		layout.setVisibility(View.INVISIBLE);
		return layout;

	}

	private com.handmark.pulltorefresh.library.a.d_2 createLoadingLayoutWithDirection(Context context, Mode mode,
			Orientation scrollDirection, TypedArray attrs) {
		// Only a PULL_FROM_START layout is kept in headerLayout; a later one for that mode
		// replaces it.
		FooterLoadingLayout layout = new FooterLoadingLayout(context, mode, scrollDirection, attrs);
		if (mode == Mode.PULL_FROM_START) {
			headerLayout = layout;
		}
		return layout;
	}

	private class FooterLoadingLayout extends com.handmark.pulltorefresh.library.a.b_2 {

		private CharSequence endLabel;
		private FrameLayout loadingFrame;
		private PullToRefreshBearView finishImage;

		private boolean useFinishImage = false;

		public FooterLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
			super(context, mode, scrollDirection, attrs);
			// useFinishImage is read from the attribute at index 19 only when the array holds a
			// value there; otherwise it stays false.
			if (attrs.hasValue(19)) {
				useFinishImage = attrs.getBoolean(19, false);
			}

			// The library's loading layout has no bear (the live SDK's lists share it): the app's
			// lists put theirs in its inner frame, after the loading image.
			finishImage = (PullToRefreshBearView) LayoutInflater.from(context)
					.inflate(R.layout.pull_to_refresh_finish_bear, getInnerLayout(), false);
			getInnerLayout().addView(finishImage, 1);
			// If the bear reports an error, useFinishImage turns off, so g() falls back to showing
			// loadingFrame and e.
			finishImage.setonErrorListener(new PullToRefreshBearView.ErrorListener() {
				@Override
				public void onError(String tag) {
					Logger2.logError(logTag, "onerror");
					useFinishImage = false;
				}
			});
			finishImage.init();
			// Looked up after the bear has been added. g() and h() show and hide it in turn with
			// the bear.
			loadingFrame = (FrameLayout) getInnerLayout().findViewById(R.id.pull_to_refresh_loading);

			endLabel = context.getText(R.string.pull_to_refresh_from_bottom_end_label);
		}

		/**
		 * For an end layout while the footer refreshes, c, d and f are hidden, and e shows
		 * endLabel only if showFooterLabel is set. Otherwise f is hidden before the base behaviour
		 * runs.
		 */
		@Override
		protected void e() {
			if ((g_3 == Mode.PULL_FROM_END) && footerRefreshing) {
				c.setVisibility(View.GONE);
				if (showFooterLabel) {
					e.setVisibility(View.VISIBLE);
					e.setText(endLabel);
				} else {
					e.setVisibility(View.GONE);
				}
				f.setVisibility(View.GONE);
				d.setVisibility(View.GONE);
			} else {
				f.setVisibility(View.GONE);
				super.e();
			}
		}

		/**
		 * Follows the same footer rule as e() but leaves d as it is.
		 */
		@Override
		protected void f() {
			if ((g_3 == Mode.PULL_FROM_END) && footerRefreshing) {
				if (showFooterLabel) {
					e.setVisibility(View.VISIBLE);
					e.setText(endLabel);
				} else {
					e.setVisibility(View.GONE);
				}
				c.setVisibility(View.GONE);
				f.setVisibility(View.GONE);
			} else {
				f.setVisibility(View.GONE);
				super.f();
			}
		}

		/**
		 * In the footer case, c's animation is cleared before c is hidden. Otherwise f is hidden
		 * after super.g(), so it ends hidden whatever super.g() set. Then either the bear plays in
		 * place of loadingFrame and e, or those two are shown and the bear is hidden.
		 */
		@Override
		protected void g() {
			if ((g_3 == Mode.PULL_FROM_END) && footerRefreshing) {
				if (showFooterLabel) {
					e.setVisibility(View.VISIBLE);
					e.setText(endLabel);
				} else {
					e.setVisibility(View.GONE);
				}
				c.clearAnimation();
				c.setVisibility(View.GONE);
				d.setVisibility(View.GONE);
				f.setVisibility(View.GONE);
			} else {
				super.g();
				f.setVisibility(View.GONE);
				if (useFinishImage) {
					loadingFrame.setVisibility(View.GONE);
					e.setVisibility(View.GONE);
					finishImage.startPlay();
					finishImage.setVisibility(View.VISIBLE);
				} else {
					loadingFrame.setVisibility(View.VISIBLE);
					e.setVisibility(View.VISIBLE);
					finishImage.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Every path ends with e visible, this bear stopped and hidden, and loadingFrame visible.
		 * The bears in the list's e and f layouts are stopped too when those layouts are
		 * FooterLoadingLayout instances.
		 */
		@Override
		protected void h() {
			if ((g_3 == Mode.PULL_FROM_END) && footerRefreshing) {
				e.setText(endLabel);
				c.clearAnimation();
				c.setVisibility(View.GONE);
				d.setVisibility(View.GONE);
				f.setVisibility(View.GONE);
			} else {
				super.h();
				f.setVisibility(View.GONE);
			}
			e.setVisibility(View.VISIBLE);

			if (finishImage != null) {
				finishImage.stopPlay();
				finishImage.setVisibility(View.GONE);
			}
			if (GPullToRefreshListView.this.e != null
					&& GPullToRefreshListView.this.e instanceof FooterLoadingLayout) {
				((FooterLoadingLayout) GPullToRefreshListView.this.e).finishImage.stopPlay();
			}
			if (GPullToRefreshListView.this.f != null
					&& GPullToRefreshListView.this.f instanceof FooterLoadingLayout) {
				((FooterLoadingLayout) GPullToRefreshListView.this.f).finishImage.stopPlay();
			}
			if (loadingFrame != null) {
				loadingFrame.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected int getDefaultDrawableResId() {
			return R.drawable.qiqi_arrow_down;
		}
	}
}
