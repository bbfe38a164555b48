package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's Button, under the name the live screens use.
 */
public class GButton extends com.eldanex.modules.widget.GButton {

	public GButton(Context context) {
		super(context);
	}

	public GButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
