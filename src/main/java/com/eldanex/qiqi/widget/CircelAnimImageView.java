package com.eldanex.qiqi.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A dark mask over an image with a clear circle in its middle. While an upload runs the circle
 * pulses; at the end it opens until the whole image shows, and the listener is told.
 */
public class CircelAnimImageView extends ImageView {

	public interface AnimationEndListener {
		void onAnimationEnd();
	}

	private static final int MASK_COLOR = 0x99000000;
	private static final long PULSE_MILLIS = 600;
	private static final long OPEN_MILLIS = 500;

	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path maskPath = new Path();
	/** Radius of the clear circle as a share of half the view's smaller side. */
	private float radiusRatio = 0.3f;
	private ValueAnimator animator;

	public CircelAnimImageView(Context context) {
		this(context, null);
	}

	public CircelAnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setColor(MASK_COLOR);
	}

	private void animateRadius(float from, float to, long millis, boolean repeat) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(from, to);
		animator.setDuration(millis);
		if (repeat) {
			animator.setRepeatMode(ValueAnimator.REVERSE);
			animator.setRepeatCount(ValueAnimator.INFINITE);
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				radiusRatio = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
	}

	/** The circle pulses while the upload runs. */
	public void startLoadingAnimation() {
		animateRadius(0.3f, 0.4f, PULSE_MILLIS, true);
		animator.start();
	}

	/** The circle opens over the whole image, then the listener is told. */
	public void startEndAnimation(final AnimationEndListener listener) {
		// The circle's radius must reach the corners: half the diagonal over half the smaller side.
		float full = (float) (Math.hypot(getWidth(), getHeight()) / Math.max(1, Math.min(getWidth(), getHeight())));
		animateRadius(radiusRatio, full, OPEN_MILLIS, false);
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled && listener != null) {
					listener.onAnimationEnd();
				}
			}
		});
		animator.start();
	}

	public void startMaskAnimation(AnimationEndListener listener) {
		startEndAnimation(listener);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animator != null && animator.getRepeatCount() == ValueAnimator.INFINITE) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = radiusRatio * Math.min(getWidth(), getHeight()) / 2f;
		maskPath.reset();
		maskPath.setFillType(Path.FillType.EVEN_ODD);
		maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		maskPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.drawPath(maskPath, maskPaint);
	}
}
