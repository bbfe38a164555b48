package com.eldanex.qiqi.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list whose items stand side by side: the live SDK's HorizontalListView, under the name the
 * show-room screens use.
 */
public class HorizontalListView extends com.eldanex.live.sdk.photopicker.HorizontalListView {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
