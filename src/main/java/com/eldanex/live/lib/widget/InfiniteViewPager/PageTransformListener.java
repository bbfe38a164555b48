/*
 * Callbacks given a page view and its position as it transforms out or in.
 */
package com.eldanex.live.lib.widget.InfiniteViewPager;

import android.view.View;

public interface PageTransformListener {

	public void transformPageOut(View page, float position);

	public void transformPageIn(View page, float position);
}
