/*
 * Every touch goes to both a ScaleGestureDetector and a GestureDetector. The zoom is a single
 * scale value applied to the view's own scaleX and scaleY, with the pivot at the fingers' focus
 * point. Panning moves the view's translation within limits derived from that scale. Returning to
 * 1x resets the translation.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image that two fingers zoom (from 1x to 4x, about the point between them) and one
 * finger moves while zoomed; a single tap tells the tap listener.
 */
public class GZoomableDraweeView extends SimpleDraweeView {

	public interface OnSingleTapListener {
		void onClick();
	}

	private static final float MAX_SCALE = 4f;

	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private OnSingleTapListener tapListener;
	/**
	 * onScale keeps this between 1 and MAX_SCALE.
	 */
	private float scale = 1f;

	public GZoomableDraweeView(Context context) {
		this(context, null);
	}

	public GZoomableDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Factors multiply. At 3.5x, a factor of 1.5 would give 5.25, which is held at 4;
				// a shrink below 1x is held at 1.
				scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				setPivotX(detector.getFocusX());
				setPivotY(detector.getFocusY());
				applyScale();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector see the rest of the gesture, for taps
				// and scrolls.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (tapListener != null) {
					tapListener.onClick();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scale > 1f) {
					// The pan limit is (scale - 1) / 2 of the view's size. At 2x in a 400px wide
					// view, translation X stays between -200 and 200. At 1x, panning is skipped.
					float limitX = getWidth() * (scale - 1) / 2;
					float limitY = getHeight() * (scale - 1) / 2;
					// distanceX is the previous point minus the current one, so subtracting it
					// makes the image follow the finger.
					setTranslationX(Math.max(-limitX, Math.min(limitX, getTranslationX() - distanceX)));
					setTranslationY(Math.max(-limitY, Math.min(limitY, getTranslationY() - distanceY)));
				}
				return true;
			}
		});
	}

	private void applyScale() {
		setScaleX(scale);
		setScaleY(scale);
		if (scale == 1f) {
			setTranslationX(0);
			setTranslationY(0);
		}
	}

	/**
	 * This overload takes the single-tap listener. It is separate from View's setOnClickListener.
	 */
	public void setOnClickListener(OnSingleTapListener listener) {
		tapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always returning true keeps the whole gesture, including a second finger, coming to this
		// view.
		return true;
	}
}
