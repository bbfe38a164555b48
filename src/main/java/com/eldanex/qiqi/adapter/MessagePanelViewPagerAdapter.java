package com.eldanex.qiqi.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages the views of the room's message panel.
 */
public class MessagePanelViewPagerAdapter extends ViewPageAdapter {

	public MessagePanelViewPagerAdapter(List<? extends View> pages) {
		super(pages);
	}
}
