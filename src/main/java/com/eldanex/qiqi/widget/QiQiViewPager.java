package com.eldanex.qiqi.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's ViewPager (the gift, face and tab pagers derive from it).
 */
public class QiQiViewPager extends ViewPager {

	public QiQiViewPager(Context context) {
		super(context);
	}

	public QiQiViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
