/*
 * A FrameLayout that never intercepts touch events, so every touch goes on to its children. Its
 * drawing only calls the parent class, and every constructor chains to the three-argument one.
 */
package com.eldanex.qiqi.widget.bottomslide;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DarkFrameLayout extends FrameLayout {

    public DarkFrameLayout(Context context) {
        this(context, null);
    }

    public DarkFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DarkFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Always returning false means this layout never takes over a gesture from its children,
		// even during a drag.
		return false;
	}
}
