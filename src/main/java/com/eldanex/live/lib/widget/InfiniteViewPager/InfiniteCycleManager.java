package com.eldanex.live.lib.widget.InfiniteViewPager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.eldanex.live.lib.util.Logger2;

import java.lang.reflect.Field;

/**
 * Keeps the endless cycle of a pager: the wrapped adapter repeats the real pages without end
 * (virtual item v shows real page v % count), the page transformer scales the pages by their
 * distance from the centre, and every scroll takes the set duration.
 */
public class InfiniteCycleManager {

	private static final int VIRTUAL_COUNT = Integer.MAX_VALUE;

	private final ViewPager viewPager;
	private FixedDurationScroller scroller;
	private InfiniteCyclePagerAdapter cycleAdapter;

	private float minPageScaleOffset;
	private float centerPageScaleOffset;
	private float minPageScale = 0.8f;
	private float maxPageScale = 1.0f;
	private boolean mediumScaled = true;
	private int scrollDuration = 500;
	private Interpolator interpolator;
	private PageTransformListener transformListener;
	private int state = ViewPager.SCROLL_STATE_IDLE;

	public InfiniteCycleManager(Context context, ViewPager viewPager, AttributeSet attrs) {
		this.viewPager = viewPager;
		scroller = new FixedDurationScroller(context, null);
		scroller.setDuration(scrollDuration);
		setScroller(scroller);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int newState) {
				state = newState;
			}
		});
	}

	/** Puts the scroller into the pager's private field, so every scroll takes its duration. */
	private void setScroller(FixedDurationScroller newScroller) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, newScroller);
		} catch (Exception e) {
			Logger2.logException(e);
		}
	}

	public float getMinPageScaleOffset() {
		return minPageScaleOffset;
	}

	public void setMinPageScaleOffset(float offset) {
		minPageScaleOffset = offset;
	}

	public float getCenterPageScaleOffset() {
		return centerPageScaleOffset;
	}

	public void setCenterPageScaleOffset(float offset) {
		centerPageScaleOffset = offset;
	}

	public float getMinPageScale() {
		return minPageScale;
	}

	public void setMinPageScale(float scale) {
		minPageScale = scale;
	}

	public float getMaxPageScale() {
		return maxPageScale;
	}

	public void setMaxPageScale(float scale) {
		maxPageScale = scale;
	}

	public void setMediumScaled(boolean enable) {
		mediumScaled = enable;
	}

	public int getScrollDuration() {
		return scrollDuration;
	}

	public void setScrollDuration(int duration) {
		scrollDuration = duration;
		scroller.setDuration(duration);
	}

	public Interpolator getInterpolator() {
		return interpolator;
	}

	/** A new interpolator takes a new scroller of the same duration. */
	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		FixedDurationScroller newScroller = new FixedDurationScroller(viewPager.getContext(), interpolator);
		newScroller.setDuration(scrollDuration);
		scroller = newScroller;
		setScroller(newScroller);
	}

	public PageTransformListener getOnInfiniteCyclePageTransformListener() {
		return transformListener;
	}

	public void setOnInfiniteCyclePageTransformListener(PageTransformListener listener) {
		transformListener = listener;
	}

	/**
	 * The centre page has the max scale; a page one page away has the min scale, and with medium
	 * scaling the pages between get the scale between. A side page is drawn minPageScaleOffset
	 * closer to the centre, and the centre page is moved by centerPageScaleOffset while it leaves.
	 */
	public ViewPager.PageTransformer getInfiniteCyclePageTransformer() {
		return new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				float distance = Math.min(Math.abs(position), 1f);
				boolean leaving = distance > 0.5f;
				if (transformListener != null && leaving) {
					transformListener.transformPageOut(page, position);
				}
				float scale = mediumScaled || distance == 0f
						? maxPageScale - (maxPageScale - minPageScale) * distance : minPageScale;
				page.setScaleX(scale);
				page.setScaleY(scale);
				float offset = distance < 1f ? centerPageScaleOffset * distance : minPageScaleOffset;
				page.setTranslationY(page.getTranslationY() - Math.signum(position) * offset);
				if (transformListener != null && !leaving) {
					transformListener.transformPageIn(page, position);
				}
			}
		};
	}

	public PagerAdapter wrapAdapter(PagerAdapter adapter) {
		cycleAdapter = adapter == null ? null : new InfiniteCyclePagerAdapter(adapter);
		return cycleAdapter;
	}

	public InfiniteCyclePagerAdapter getInfiniteCyclePagerAdapter() {
		return cycleAdapter;
	}

	private int realCount() {
		return cycleAdapter == null ? 0 : cycleAdapter.getPagerAdapter().getCount();
	}

	/** Moves the pager far from both ends, to the virtual item of the first real page. */
	public void resetPager() {
		if (realCount() > 1) {
			viewPager.setCurrentItem(middleItem(), false);
		}
	}

	private int middleItem() {
		int count = realCount();
		return VIRTUAL_COUNT / 2 - (VIRTUAL_COUNT / 2) % count;
	}

	/** The virtual item nearest the current one that shows the given real page. */
	public int getVirtualItem(int realItem) {
		int count = realCount();
		if (count < 2) {
			return realItem;
		}
		int current = viewPager.getCurrentItem();
		if (current < count) {
			current = middleItem();
		}
		return current - current % count + realItem;
	}

	public int getRealItem() {
		int count = realCount();
		return count == 0 ? 0 : viewPager.getCurrentItem() % count;
	}

	/** The pager's scroll state, one of ViewPager.SCROLL_STATE_*. */
	public int getState() {
		return state;
	}

	/** Touches wait while the pager settles on a page. */
	public boolean onTouchEvent(MotionEvent event) {
		return state != ViewPager.SCROLL_STATE_SETTLING;
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		return state != ViewPager.SCROLL_STATE_SETTLING;
	}

	/** On regaining focus the pages are transformed again, as they now lie. */
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus && realCount() > 0 && !viewPager.isFakeDragging() && viewPager.beginFakeDrag()) {
			viewPager.fakeDragBy(0f);
			viewPager.endFakeDrag();
		}
	}

	public void onDetachedFromWindow() {
		if (viewPager.isFakeDragging()) {
			viewPager.endFakeDrag();
		}
	}

	/**
	 * Repeats the real adapter's pages without end; its page count changes reach the pager.
	 */
	public static class InfiniteCyclePagerAdapter extends PagerAdapter {
		private final PagerAdapter pagerAdapter;

		InfiniteCyclePagerAdapter(PagerAdapter pagerAdapter) {
			this.pagerAdapter = pagerAdapter;
			pagerAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}

		public PagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}

		@Override
		public int getCount() {
			return pagerAdapter.getCount() < 2 ? pagerAdapter.getCount() : VIRTUAL_COUNT;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return pagerAdapter.instantiateItem(container, position % pagerAdapter.getCount());
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			pagerAdapter.destroyItem(container, position % pagerAdapter.getCount(), object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return pagerAdapter.isViewFromObject(view, object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
