/*
 * A plain View with only the XML-inflation constructor and no drawing of its own.
 */
package com.eldanex.qiqi.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 状态栏视图
 */
public class StatusBarView extends View {

	public StatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
