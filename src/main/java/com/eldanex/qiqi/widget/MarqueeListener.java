/*
 * Marquee callbacks: a finish notice for a view and an enabled check.
 */
package com.eldanex.qiqi.widget;

import android.view.View;

/**
 * 跑马灯的接口类
 */
public interface MarqueeListener {
	public void onMarqueeFinish(View view);
    public boolean isMarqueeEnabled();
}
