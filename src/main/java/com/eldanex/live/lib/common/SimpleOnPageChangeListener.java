package com.eldanex.live.lib.common;

import android.support.v4.view.ViewPager;

/**
 * No-op adapter for ViewPager.OnPageChangeListener; subclasses override only the page callbacks
 * they need.
 */
public class SimpleOnPageChangeListener implements ViewPager.OnPageChangeListener{


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {


	}

	@Override
	public void onPageSelected(int arg0) {


	}

	@Override
	public void onPageScrollStateChanged(int arg0) {


	}

}
