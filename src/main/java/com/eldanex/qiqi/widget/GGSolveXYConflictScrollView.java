package com.eldanex.qiqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 解决ScrollView与水平滚动控件的滑动冲突
 */
public class GGSolveXYConflictScrollView extends ScrollView {
	/**
	 * Holds the scroll direction decided for the current gesture; true means vertical.
	 */
	private GestureDetector gestureDetector;
	private boolean verticalScroll = true;

	public GGSolveXYConflictScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new GestureListener());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// The direction decision lasts until the finger lifts or the gesture is cancelled.
			verticalScroll = true;
		}
		// Intercepts only when ScrollView would and the gesture counts as vertical, so horizontal
		// drags stay with the child.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY>0表示往下滚动distanceX<0表示往右滚动
			if (verticalScroll) { // 如果滚动方向锁定为垂直方向，按比例设置，在4范围内，算垂直滚动
				// Counts as vertical only if |distanceY| is at least 4 × |distanceX|. For example,
				// distanceX 5 needs distanceY 20. Once false, it stays false until ACTION_UP or ACTION_CANCEL.
				if (Math.abs(distanceY) >= Math.abs(distanceX) * 4) {
					verticalScroll = true;
				} else {
					verticalScroll = false;
				}
			}

			return verticalScroll;
		}
	}

}
