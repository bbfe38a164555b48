/*
 * Lets a ViewPager page on without end. With looping on and an adapter set, the base pager gets a
 * LoopAdapter of 100000 pages and starts at page LOOP_REACH. Every position passing between the
 * base pager and its callers is shifted by offset(), so callers and the wrapped adapter see
 * positions from -50000 to 49999, with 0 as the start. Added listeners get shifted positions
 * through wrappers, and the single listener of setOnPageChangeListener gets them through one
 * forwarder registered at construction. setLoopEnable rebuilds the wrapping and keeps the caller's
 * position.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager that, with looping on, pages on without end in both directions: positions run
 * below 0 and past the adapter's count, and the adapter maps each position to its page itself.
 * Positions given to and reported by this pager are those the adapter sees.
 */
public class LoopViewPager extends ViewPager {

	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	public interface PageTransformer extends ViewPager.PageTransformer {
	}

	/** Pages on either side of the first one that a looping pager can reach. */
	private static final int LOOP_REACH = 50000;

	private PagerAdapter adapter;
	private boolean loopEnable;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * Maps each listener given to addOnPageChangeListener to the wrapper actually registered, so
	 * removeOnPageChangeListener can find and take off that wrapper.
	 */
	private final Map<ViewPager.OnPageChangeListener, ViewPager.OnPageChangeListener> wrappers = new HashMap<>();

	public LoopViewPager(Context context) {
		super(context);
		init();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// This forwarder is the one base listener serving the field listener, which is why
		// setOnPageChangeListener only stores it; while the field is null, callbacks go nowhere.
		super.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (listener != null) {
					listener.onPageScrolled(position - offset(), positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (listener != null) {
					listener.onPageSelected(position - offset());
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (listener != null) {
					listener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	/**
	 * Read at call time, so once looping is turned on or off, later calls and callbacks shift by
	 * the new amount. Example: looping with an adapter, base page 50003 is reported as 3, and
	 * setCurrentItem(-2) sends the base pager to 49998.
	 */
	private int offset() {
		return loopEnable && adapter != null ? LOOP_REACH : 0;
	}

	private ViewPager.OnPageChangeListener wrap(final ViewPager.OnPageChangeListener target) {
		return new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				target.onPageScrolled(position - offset(), positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				target.onPageSelected(position - offset());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				target.onPageScrollStateChanged(state);
			}
		};
	}

	/**
	 * An empty adapter gives the LoopAdapter a count of 0, so the centring in setAdapter has no
	 * page to land on. This observer waits for the first change that brings pages, removes itself,
	 * and then centres, but only if the same adapter is still set and looping is still on.
	 */
	private void centreWhenFilled(final PagerAdapter adapter) {
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				if (adapter.getCount() > 0) {
					adapter.unregisterDataSetObserver(this);
					if (adapter == LoopViewPager.this.adapter && loopEnable) {
						LoopViewPager.super.setCurrentItem(LOOP_REACH, false);
					}
				}
			}
		});
	}

	public void setLoopEnable(boolean loopEnable) {
		if (this.loopEnable != loopEnable) {
			// Read before the flag flips, so it uses the old offset, and reapplied after
			// setAdapter with the new one. For example, looping at base page 50003 gives 3, and
			// turning looping off then shows page 3 of the plain adapter.
			int current = getCurrentItem();
			this.loopEnable = loopEnable;
			if (adapter != null) {
				setAdapter(adapter);
				setCurrentItem(current, false);
			}
		}
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
		if (adapter != null && loopEnable && adapter.getCount() == 0) {
			centreWhenFilled(adapter);
		}
		super.setAdapter(adapter != null && loopEnable ? new LoopAdapter(adapter) : adapter);
		if (adapter != null && loopEnable) {
			// Starts the base pager at the page the adapter sees as 0, leaving LOOP_REACH pages of
			// room each way.
			super.setCurrentItem(LOOP_REACH, false);
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		ViewPager.OnPageChangeListener wrapper = wrap(listener);
		wrappers.put(listener, wrapper);
		super.addOnPageChangeListener(wrapper);
	}

	@Override
	public void removeOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// A listener not found in the map goes to the base class unchanged.
		ViewPager.OnPageChangeListener wrapper = wrappers.remove(listener);
		super.removeOnPageChangeListener(wrapper != null ? wrapper : listener);
	}

	@Override
	public int getCurrentItem() {
		return super.getCurrentItem() - offset();
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item + offset());
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item + offset(), smoothScroll);
	}

	/** Hands the adapter the pager's position less LOOP_REACH. */
	private static class LoopAdapter extends PagerAdapter {
		private final PagerAdapter adapter;

		LoopAdapter(PagerAdapter adapter) {
			this.adapter = adapter;
			// Passes the wrapped adapter's change notices on, so the base pager rereads the count,
			// for example from 0 to 100000 when pages arrive.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			// Any non-zero count, 3 or 300, gives the same 100000 pages; the wrapped adapter maps
			// positions -50000 to 49999 onto its own pages.
			return adapter.getCount() == 0 ? 0 : 2 * LOOP_REACH;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return adapter.instantiateItem(container, position - LOOP_REACH);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			adapter.destroyItem(container, position - LOOP_REACH, object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return adapter.isViewFromObject(view, object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			adapter.startUpdate(container);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			adapter.finishUpdate(container);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			adapter.setPrimaryItem(container, position - LOOP_REACH, object);
		}
	}
}
