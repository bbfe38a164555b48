package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's ImageButton, under the name the live screens' layouts use.
 */
public class GImageButton extends com.eldanex.modules.widget.GImageButton {

	public GImageButton(Context context) {
		super(context);
	}

	public GImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
