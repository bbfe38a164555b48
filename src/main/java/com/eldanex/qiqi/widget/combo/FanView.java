package com.eldanex.qiqi.widget.combo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class FanView extends View {

	private final float fullCircle = 360;
	private final float startOffset = 270;
	private int total;
	private int last;
	private float startAngle;
	private float sweepAngle;
	int width;

	Paint arcPaint;

	private void initPaint() {
		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setColor(0xffff0000);
	}

	private void init() {
		initPaint();
		width = getWidth();
	}

	/**
	 * The wedge grows as num falls, and both branches make it end at 270°, the top. If total is
	 * 10, num 7 gives a sweep of 108°, starting at 162°. A num at or above the last one starts a
	 * new countdown, and total becomes that num.
	 */
	public void setProgress(int num) {
		if (num >= last) {
			total = num;
		}
		last = num;
		sweepAngle = (total - num) * (fullCircle / total);
		if (sweepAngle <= startOffset) {
			startAngle = startOffset - sweepAngle;
		} else {
			startAngle = fullCircle - sweepAngle + startOffset;
		}
	}

	public FanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FanView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Read again here because the width is still 0 at construction, before layout. The arc is
		// drawn in a square of that width.
		width = getWidth();
		canvas.drawArc(new RectF(0, 0, width, width), startAngle, sweepAngle, true, arcPaint);
	}

}
