package com.eldanex.qiqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list header whose child (the banner pager) may be slid sideways: while the finger moves
 * sideways the list above may not take the touch. With looping disabled (a single banner) a
 * sideways slide is kept from the child.
 */
public class EnableChildSlideFrameLayout extends FrameLayout {

	private final int touchSlop;
	private boolean disableLoop;
	private float downX;
	private float downY;

	public EnableChildSlideFrameLayout(Context context) {
		this(context, null);
	}

	public EnableChildSlideFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDisableLoop(boolean disableLoop) {
		this.disableLoop = disableLoop;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(!disableLoop);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(event.getX() - downX);
			float dy = Math.abs(event.getY() - downY);
			if (dy > touchSlop && dy > dx) {
				// An upward or downward move scrolls the list.
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			} else if (dx > touchSlop && disableLoop) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return disableLoop || super.onTouchEvent(event);
	}
}
