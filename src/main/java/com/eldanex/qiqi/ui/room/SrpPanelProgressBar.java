/*
 * Horizontal progress bar for a panel. It draws a background bitmap, then a pill-shaped fill whose
 * width is progress/max of the view width. The pill (left half-disc, rectangle, right half-disc)
 * is painted black into a new bitmap on each draw. The progress image is then drawn over it with
 * SRC_IN, so the image shows only inside the pill. setProgress stores the values and calls
 * invalidate to trigger onDraw.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;

public class SrpPanelProgressBar extends View {

	private int progress;
	private int max;

	private RectF leftCapRect;
	private RectF barRect;
	private RectF rightCapRect;
	private Paint strokePaint;
	private Paint maskPaint;

	private Bitmap progressBitmap;
	private Bitmap bgBitmap;

	private int radius;
	private int barOffsetY;
	private int barLeft;
	private int barRight;
	private int rightCapStart;
	private int rightCapEnd;
	private int viewWidth;
	private int viewHeight;
	private int barWidth;

	public SrpPanelProgressBar(Context context) {
		super(context);
		init();
	}

	public SrpPanelProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		leftCapRect = new RectF();
		barRect = new RectF();
		rightCapRect = new RectF();

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(1.0f);
		strokePaint.setColor(getResources().getColor(R.color.black));

		maskPaint = new Paint();
		maskPaint.set(strokePaint);
		// SRC_IN keeps source pixels only where the destination, the pill already drawn, is
		// opaque. This clips the progress image to the pill.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		bgBitmap = BitmapFactory
				.decodeResource(getResources(), R.drawable.qiqi_srp_hit_rock_progress_bg);
		progressBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.qiqi_srp_hit_rock_progress_above2);
		radius = NetworkUtils.dipToPx(getContext(), 6.0f);
		barOffsetY = NetworkUtils.dipToPx(getContext(), 1.0f);

		// The bar height is fixed at twice the radius (12 dp), while the width comes from
		// onSizeChanged.
		viewHeight = radius * 2;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bgBitmap, 0, 0, null);
		if (progress > 0 && max > 0) {
			// Drawn barOffsetY (1 dp) below the top of the background.
			canvas.drawBitmap(createProgressBitmap(), 0, barOffsetY, null);
		}
	}

	private Bitmap createProgressBitmap() {
		if (max <= 0) {
			barWidth = 1;
		} else {
			// Example: with viewWidth 300, progress 30 and max 100, the width is 90 px. A result
			// that truncates to 0 is raised to 1, because createBitmap needs a positive width.
			barWidth = (int) ((float) progress / (float) max * viewWidth);
			if (barWidth <= 0) {
				barWidth = 1;
			}
		}

		Bitmap bm = Bitmap.createBitmap(barWidth, viewHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);

		leftCapRect.set(0, 0, radius * 2, radius * 2);

		// With radius 12 px and barWidth 90, barRight is 78, the rectangle spans 12 to 78, and the
		// right cap spans 66 to 90. With barWidth 1, barRight becomes 13, and everything past the
		// 1-pixel bitmap is clipped.
		barRight = barWidth - radius;
		if (barRight <= 0) {
			barRight = radius + 1;
		}
		barLeft = radius;
		if (barRight < barLeft) {
			barLeft = 0;
		}

		barRect.set(barLeft, 0, barRight, radius * 2);

		rightCapStart = barRight - radius;
		rightCapEnd = barRight + radius;
		if (rightCapStart < 0) {
			rightCapStart = 0;
			rightCapEnd = 0;
		}
		rightCapRect.set(rightCapStart, 0, rightCapEnd, radius * 2);

		// Angles 90 to 270 fill the left half-disc. 270 plus 180 fills the right one. The default
		// fill style is used with no center wedge.
		canvas.drawArc(leftCapRect, 90, 180, false, strokePaint);
		canvas.drawRect(barRect, strokePaint);
		canvas.drawArc(rightCapRect, 270, 180, false, strokePaint);

		canvas.drawBitmap(progressBitmap, 0, 0, maskPaint);

		return bm;
	}

	public void setProgress(int progress, int max) {
		this.progress = progress;
		this.max = max;
		invalidate();
	}
}
