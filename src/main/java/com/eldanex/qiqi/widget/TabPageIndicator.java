/*
 * Builds one TextView tab per adapter page in a horizontal LinearLayout and keeps the tabs'
 * selected state in step with the pager by listening to its page changes. A tab tap goes to the
 * pager, and the page selection comes back through onPageSelected to mark the tab and centre it.
 * The pager's callbacks pass unchanged to the listener set here. Tabs are rebuilt only by
 * notifyDataSetChanged.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.qiqi.R;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled by the adapter's page titles.
 * Tapping a tab opens its page; the tab of the current page is selected and scrolled into sight.
 * The page change listener set here hears the pager's page changes.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		// Giving the same pager again returns here, so this indicator is not registered twice as
		// its listener.
		if (viewPager == pager) {
			return;
		}
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** Builds the tabs again from the adapter's pages. */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		// With no pager or no adapter the count is 0, and the row stays empty.
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// 12 dp of side padding, converted to pixels for this screen.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setTextColor(getResources().getColorStateList(R.color.qiqi_tab_indicator_text));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		if (count > 0) {
			// Clamps the pager's page to the last new tab and moves the pager there too; for
			// example, page 5 with 3 tabs selects 2.
			setCurrentItem(Math.min(viewPager.getCurrentItem(), count - 1));
		}
		requestLayout();
	}

	public void setCurrentItem(int item) {
		if (viewPager == null) {
			return;
		}
		viewPager.setCurrentItem(item);
		selectTab(item);
	}

	private void selectTab(int item) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			// Only the tab at item is selected; an item outside the tabs leaves every tab
			// unselected.
			tabLayout.getChildAt(i).setSelected(i == item);
		}
		final View tab = tabLayout.getChildAt(item);
		if (tab != null) {
			// Posted so the scroll is worked out after layout, when the tab's position and the
			// widths are known.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab. With the tab at left 400, 100 px wide, in a 300 px view,
					// the scroll x is 400 - 100 = 300, which puts the tab's middle (450) at the
					// view's middle.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Marks the tab before the outside listener hears of the change.
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
