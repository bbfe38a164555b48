/*
 * Empty implementation of ViewPager.OnPageChangeListener: subclasses override only the callbacks
 * they need, and the others do nothing.
 */
package com.eldanex.live.lib.common;

import android.support.v4.view.ViewPager;

public class SimpleOnPageChangeListener implements ViewPager.OnPageChangeListener{


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


	}

	@Override
	public void onPageSelected(int position) {


	}

	@Override
	public void onPageScrollStateChanged(int state) {


	}

}
