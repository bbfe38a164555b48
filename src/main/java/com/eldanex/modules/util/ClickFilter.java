package com.eldanex.modules.util;

import android.view.View;

/**
 * live.lib's ClickFilter, asked as isFastClick and with its interval set by the caller.
 */
public class ClickFilter extends com.eldanex.live.lib.util.ClickFilter {

	public void setInterval(int intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	public boolean isFastClick(View view) {
		return isRepeatClick(view);
	}

	public boolean isFastClick(int id) {
		return isRepeatClick(id);
	}
}
