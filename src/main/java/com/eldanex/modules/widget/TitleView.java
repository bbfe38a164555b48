package com.eldanex.modules.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The title bar of a screen (layout qiqi_title_view): left button, title text, right button.
 */
public class TitleView extends RelativeLayout {

	public TitleView(Context context) {
		super(context);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
