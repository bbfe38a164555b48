/*
 * Pages a ViewPager through a fixed list of ready-made views. Each page is the view object itself,
 * so adding, removing and identifying a page all go by that same instance.
 */
package com.eldanex.live.sdk.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.live.lib.util.Logger2;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

	private List<? extends View> pageViews;

	public ViewPageAdapter(List<? extends View> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view as the page key, so a plain identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Logger2.log("HomePagerAdapter", "position-->" + position);
		container.addView(pageViews.get(position));
		return pageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is looked up by position again, so the list must not change while the pager is
		// shown.
		container.removeView(pageViews.get(position));
	}

}
