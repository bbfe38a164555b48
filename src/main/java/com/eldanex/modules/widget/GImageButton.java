/*
 * Declares an ImageButton subclass whose three constructors pass straight to ImageButton, so in
 * code and layouts it acts as an ImageButton.
 */
package com.eldanex.modules.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The app's ImageButton, as its layouts name it.
 */
public class GImageButton extends ImageButton {

	public GImageButton(Context context) {
		super(context);
	}

	public GImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
