package com.eldanex.qiqi.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The anchor tags' row-wrapping layout: the live SDK's FlowLayout, under the name the show-room
 * screens use.
 */
public class FlowLayout extends com.eldanex.live.sdk.ui.FlowLayout {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
