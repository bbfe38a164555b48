/*
 * Lets the first child be dragged right, but only from the left edge, through a ViewDragHelper
 * that this view feeds every touch event. DragCallback captures nothing on a plain touch and keeps
 * the child between 0 and the width. On release it settles the child either off to the right or
 * back. computeScroll keeps that settle animation running frame by frame. When the child's left
 * reaches the width, onGone fires once.
 */
package com.eldanex.modules.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Swipe-back: the content can be dragged to the right from the left edge. Let go past a third of
 * the width (or flung), it slides out and the listener hears onGone; else it slides back.
 */
public class GestureViewGroup extends FrameLayout {
	private final ViewDragHelper dragHelper;
	private GestureGoneListener goneListener;
	private boolean gone;

	public interface GestureGoneListener {
		void onGone();
	}

	public GestureViewGroup(Context context) {
		super(context);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	public void setGestureViewGroupGoneListener(GestureGoneListener listener) {
		this.goneListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Returns true so the rest of the gesture keeps coming to the drag helper.
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Plain touches capture nothing; only onEdgeDragStarted captures.
			return false;
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			if (getChildCount() > 0) {
				dragHelper.captureChildView(getChildAt(0), pointerId);
			}
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			return Math.max(0, Math.min(left, getWidth()));
		}

		@Override
		public void onViewReleased(View child, float xvel, float yvel) {
			// Example: width 900 gives 900 / 3 = 300. A release at left 301 slides out; at 300 it
			// slides back unless flung right faster than the minimum velocity.
			boolean out = child.getLeft() > getWidth() / 3 || xvel > dragHelper.getMinVelocity();
			dragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0);
			invalidate();
		}

		@Override
		public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
			// gone is never cleared, so the listener hears onGone at most once per instance.
			if (left >= getWidth() && !gone) {
				gone = true;
				if (goneListener != null) {
					goneListener.onGone();
				}
			}
		}
	}
}
