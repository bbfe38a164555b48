/*
 * Image view that draws a translucent white 2 px arc outline over its picture. The arc starts at
 * the top, plus an optional offset, and sweeps counterclockwise by an angle clamped to 0 to 360
 * degrees. A sweep change redraws the view at once.
 */
package com.eldanex.qiqi.ui.findanchor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.eldanex.qiqi.widget.QiQiImageView;

public class ArcImageView extends QiQiImageView {

	private float sweepAngle = 0;
	private float startAngleOffset = 0;
	private Paint paint;
	private RectF arcBounds;

	public ArcImageView(Context context) {
		super(context);
		initPaint();
	}

	public ArcImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The bounds are inset 2 px on each side so the 2 px stroke stays inside the view; they
		// are null until the first size change, so onDraw needs a layout pass first.
		arcBounds = new RectF(2, 2, w - 2, h - 2);
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setAlpha(0x99);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(2);
	}

	public void setSweepAngle(float sweepAngle) {
		this.sweepAngle = sweepAngle;
		// Clamps the angle, so -10 becomes 0 and 400 becomes 360.
		if (this.sweepAngle < 0) {
			this.sweepAngle = 0;
		} else {
			if (this.sweepAngle > 360) {
				this.sweepAngle = 360;
			}
		}
		invalidate();
	}

	public void setStartAngleOffset(float startAngleOffset) {
		// This does not invalidate, so a new offset shows only on the next redraw.
		this.startAngleOffset = startAngleOffset;
	}

	public float getSweepAngle() {
		return sweepAngle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// In Canvas angles 0 is three o'clock and angles grow clockwise, so 270 is twelve o'clock.
		// The negated sweep runs counterclockwise: with offset 0 and a sweep of 90 the arc goes
		// from twelve o'clock to nine o'clock.
		canvas.drawArc(arcBounds, startAngleOffset + 270, -sweepAngle, false,
				paint);
	}

}
