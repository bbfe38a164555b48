/*
 * Declares a Button subclass whose three constructors pass straight to Button, so in code and
 * layouts it acts as a Button.
 */
package com.eldanex.modules.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button, as its layouts name it.
 */
public class GButton extends Button {

	public GButton(Context context) {
		super(context);
	}

	public GButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
