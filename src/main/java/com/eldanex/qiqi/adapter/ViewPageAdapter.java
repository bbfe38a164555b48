package com.eldanex.qiqi.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages a list of views: the live SDK's ViewPageAdapter, under the name the show-room screens use.
 * When the list gets other views (the gift panel's depot pages), its pages on screen are replaced.
 */
public class ViewPageAdapter extends com.eldanex.live.sdk.adapter.ViewPageAdapter {

	private final List<? extends View> pages;

	public ViewPageAdapter(List<? extends View> pages) {
		super(pages);
		this.pages = pages;
	}

	@Override
	public int getItemPosition(Object page) {
		int at = pages.indexOf(page);
		return at < 0 ? POSITION_NONE : at;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object page) {
		container.removeView((View) page);
	}
}
