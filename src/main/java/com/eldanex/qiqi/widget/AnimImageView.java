/*
 * Image view with a press effect: touching tilts the view around a vertical axis and scales it to
 * 95%, and releasing animates it back before the click fires. onTouchEvent() records the touch and
 * starts a FlipAnimation through animatePress(). The release animation reports its end to this
 * view, which performs the click only if the finger lifted inside the bounds. One background
 * drawable is loaded on the first attach and drawn over the image in onDraw().
 */
package com.eldanex.qiqi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.eldanex.qiqi.R;

public class AnimImageView extends ImageView implements Animation.AnimationListener {

	public static final String TAG = AnimImageView.class.getSimpleName();

	private boolean touchEnabled = true;
	/**
	 * One drawable is shared by all instances. Each instance sets its bounds before drawing it.
	 */
	public static Drawable sharedBackground;

	/**
	 * Result of the last touch, checked when the release animation ends.
	 */
	private int touchState;
	/**
	 * Largest tilt in degrees, reached when the touch is at an edge.
	 */
	private int maxShift;

	/**
	 * Kept so that a new press can cancel an animation that is still running.
	 */
	private Animation currentAnimation;
	private Paint paint;

	private float downX;

	public AnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaint();
	}

	private void initPaint() {
		touchState = TouchState.CANCEL;
		maxShift = 10;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			sharedBackground.setBounds(0, 0, getWidth(), getHeight());
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Double-checked locking loads the drawable only once even if views attach concurrently;
		// onLayout() and onDraw() need it to be non-null.
		if (sharedBackground == null) {
			synchronized (AnimImageView.class) {
				if (sharedBackground == null) {
					sharedBackground = getResources().getDrawable(
							R.drawable.qiqi_home_anchor_round_bg);
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Bounds are reset before every draw because another instance of a different size may have
		// changed them.
		sharedBackground.setBounds(0, 0, getWidth(), getHeight());
		sharedBackground.draw(canvas);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		if (touchEnabled) {
			// ACTION_MASK removes the pointer index bits so that multi-touch variants still match
			// these cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// down
				touchState = TouchState.DOWN;

				if (currentAnimation != null) {
					currentAnimation.cancel();
				}

				downX = event.getX();
				animatePress(true);
				break;
			case MotionEvent.ACTION_UP:
				// up; the click is performed when the release animation ends
				touchState = (event.getX() >= 0 && event.getX() < getWidth()
						&& event.getY() >= 0 && event.getY() < getHeight())
						? TouchState.UP : TouchState.CANCEL;

				animatePress(false);
				// Returning true without calling super stops the default click from firing;
				// onAnimationEnd() performs the click instead.
				return ret;
			case MotionEvent.ACTION_CANCEL:
				touchState = TouchState.CANCEL;
				animatePress(false);
				break;
			default:
				break;
			}
		}
		ret = super.onTouchEvent(event);
		return ret;
	}

	private void animatePress(boolean in) {
		// The pivot is the touch point mirrored across the width. With width 200 and downX 150,
		// rightIn is 50 and pressInShift is (150 - 50) / 200 * 10 = 5 degrees; a touch at 50 gives
		// -5, and the centre gives 0.
		int rightIn = (int) (getWidth() - downX);
		int pressInShift = (int) ((downX - rightIn) / getWidth() * maxShift);
		FlipAnimation animation = null;
		if (in) {
			animation = new FlipAnimation(rightIn, getHeight() / 2, 0.0f,
					pressInShift, 1.0f, 0.95f, getWidth() / 2,
					getHeight() / 2);

			animation.setFillAfter(true);
		} else {
			animation = new FlipAnimation(rightIn, getHeight() / 2, pressInShift,
					0.0f, 0.95f, 1.0f, getWidth() / 2, getHeight() / 2);
			animation.setFillAfter(true);
			// Only the release animation reports back, so the click happens after it ends.
			animation.setAnimationListener(this);
		}

		animation.setDuration(300);
		currentAnimation = animation;
		startAnimation(animation);
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(l);
	}

	protected static class TouchState {
		public static final int DOWN = 0;
		public static final int UP = 1;
		public static final int CANCEL = 2;
	}

	/**
	 * Rotates around the Y axis with a Camera and scales, with both values interpolated linearly
	 * between their from and to values.
	 */
	public static class FlipAnimation extends Animation {

		private float pivotX;
		private float pivotY;
		private float fromDegrees;
		private float toDegrees;
		private float fromScale;
		private float toScale;
		private float scaleCenterX;
		private float scaleCenterY;

		private Camera camera = new Camera();

		public FlipAnimation(float pivotx, float pivoty, float fromDegrees,
				float toDegrees, float fromScale, float toScale,
				float scaleCenterX, float scaleCenterY) {
			this.pivotX = pivotx;
			this.pivotY = pivoty;
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
			this.fromScale = fromScale;
			this.toScale = toScale;
			this.scaleCenterX = scaleCenterX;
			this.scaleCenterY = scaleCenterY;

			Canvas canvas = new Canvas();
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG));
			camera.applyToCanvas(canvas);
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {

			Matrix matrix = t.getMatrix();
			float degrees = fromDegrees + (toDegrees - fromDegrees)
					* interpolatedTime;
			float scale = fromScale + (toScale - fromScale) * interpolatedTime;

			camera.save();

			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();

			// A point is first scaled around the scale centre, then shifted so the pivot sits at
			// the origin, then rotated, then shifted back, so the rotation is centred on (pivotX,
			// pivotY).
			matrix.preTranslate(-pivotX, -pivotY);
			matrix.preScale(scale, scale, scaleCenterX, scaleCenterY);
			matrix.postTranslate(pivotX, pivotY);
		}

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Fires only when the finger lifted inside the bounds; cancelled or outside releases just
		// animate back.
		if (touchState == TouchState.UP) {
			this.performClick();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
