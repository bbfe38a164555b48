/*
 * Draws a light grey full ring with a coloured arc over it, starting at the top. The arc's sweep
 * is progress out of 100. Progress is stored clamped to 0..100. setProgress jumps straight to a
 * value, while animateProgressTo runs a linear ValueAnimator whose updates pass through the same
 * clamp and redraw.
 */
package com.eldanex.qiqi.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to 100.
 */
public class CircleProgressBar extends View {

	private static final int MAX = 100;

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int progress;
	private ValueAnimator animator;

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The stroke is four density-independent pixels, so on a density-2 screen it is 8 pixels
		// wide.
		float stroke = 4 * getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(stroke);
		trackPaint.setColor(Color.LTGRAY);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(0xFFFF5A8C);
	}

	public int getProgress() {
		return progress;
	}

	/** Sets the progress at once, ending any running animation. */
	public void setProgress(int progress) {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		applyProgress(progress);
	}

	private void applyProgress(int value) {
		// The clamp turns 150 into 100 and -5 into 0. Every change to progress goes through here.
		progress = Math.max(0, Math.min(MAX, value));
		invalidate();
	}

	/** Fills from the current progress to the given one evenly over the given time. */
	public void animateProgressTo(int to, int millis) {
		// This cancels any running animator so that two animators never write progress at once.
		// The value itself stays the same.
		setProgress(progress);
		// The animator starts from the stored, already clamped value. A target outside 0..100 is
		// still clamped on each update.
		animator = ValueAnimator.ofInt(progress, to);
		animator.setDuration(millis);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				applyProgress((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insetting by half the stroke keeps the ring's line inside a centred square. In a 200x100
		// view with an 8px stroke, the bounds run from x 54 to 146 and from y 4 to 96.
		float inset = trackPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		bounds.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
				(getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
		canvas.drawArc(bounds, 0, 360, false, trackPaint);
		// The arc starts at -90 degrees, the top, and sweeps clockwise. Progress 25 gives a 90
		// degree sweep that ends at the right-hand side.
		canvas.drawArc(bounds, -90, 360f * progress / MAX, false, progressPaint);
	}
}
