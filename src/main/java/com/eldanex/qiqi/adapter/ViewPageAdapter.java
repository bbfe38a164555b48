package com.eldanex.qiqi.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages a fixed list of views: the live SDK's ViewPageAdapter, under the name the show-room
 * screens use.
 */
public class ViewPageAdapter extends com.eldanex.live.sdk.adapter.ViewPageAdapter {

	public ViewPageAdapter(List<? extends View> pages) {
		super(pages);
	}
}
