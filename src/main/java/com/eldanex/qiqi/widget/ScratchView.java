/*
 * Draws a grey bitmap cover over whatever lies beneath the view and erases it along the finger's
 * path with a CLEAR-mode stroke, which makes those cover pixels transparent. makeCover builds the
 * cover when the view gets a size and again on refresh(). Each move erases, redraws and samples a
 * 20 by 20 grid of cover pixels for the cleared share, reporting it only when it changes. A touch
 * that ends without leaving the touch slop counts as a tap.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A grey cover over what lies beneath, to be scratched away with a finger. A watermark (picture
 * or text) is printed on the cover. The listener hears the share of the cover scratched away and
 * taps on the view. refresh() lays a new cover.
 */
public class ScratchView extends View {

	public interface EraseStatusListener {
		void onProgress(int percent);

		void onClick(View view);
	}

	private static final int COVER_COLOR = 0xFFC0C0C0;
	/** Grid of sample points used to measure how much of the cover is gone. */
	private static final int SAMPLES = 20;

	private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	/**
	 * Set together with coverCanvas by makeCover; both stay null until the view has a non-zero
	 * size, and the draw and touch code check for that.
	 */
	private Bitmap cover;
	private Canvas coverCanvas;
	private Bitmap watermarkBitmap;
	private String watermarkText;
	private EraseStatusListener listener;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private boolean moved;
	/**
	 * -1 matches no real percent, so the first sample after a new cover is always reported, 0
	 * included.
	 */
	private int lastPercent = -1;

	public ScratchView(Context context) {
		this(context, null);
	}

	public ScratchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setEraseStatusListener(EraseStatusListener listener) {
		this.listener = listener;
	}

	/** Width of the scratching finger; 0 scratches nothing. */
	public void setEraserSize(int size) {
		erasePaint.setStrokeWidth(size);
	}

	/**
	 * A new watermark shows only on the next cover, from refresh() or a size change; the picture
	 * and the text replace each other.
	 */
	public void setWatermark(Bitmap watermark) {
		watermarkBitmap = watermark;
		watermarkText = null;
	}

	public void setWatermark(int resId) {
		setWatermark(BitmapFactory.decodeResource(getResources(), resId));
	}

	public void setWatermark(String text) {
		watermarkText = text;
		watermarkBitmap = null;
	}

	/** Lays a new, whole cover with the watermark on it. */
	public void refresh() {
		lastPercent = -1;
		if (getWidth() > 0 && getHeight() > 0) {
			makeCover(getWidth(), getHeight());
			invalidate();
		}
	}

	private void makeCover(int width, int height) {
		cover = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		coverCanvas = new Canvas(cover);
		coverCanvas.drawColor(COVER_COLOR);
		if (watermarkBitmap != null) {
			// Centres the picture: on a 300 px wide cover, a 100 px wide watermark starts at x
			// 100.
			coverCanvas.drawBitmap(watermarkBitmap, (width - watermarkBitmap.getWidth()) / 2f,
					(height - watermarkBitmap.getHeight()) / 2f, null);
		} else if (watermarkText != null) {
			// The y is the text's baseline, so the text sits just above the middle line.
			coverCanvas.drawText(watermarkText, width / 2f, height / 2f, textPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Each size change lays a fresh cover and drops earlier scratches, but lastPercent keeps
		// its old value.
		if (w > 0 && h > 0) {
			makeCover(w, h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cover != null) {
			canvas.drawBitmap(cover, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			moved = false;
			// Taking the down event is what lets the rest of the gesture's move and up events
			// arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Once true, moved stays true until the next down; small moves within the slop still
			// erase.
			if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
				moved = true;
			}
			if (coverCanvas != null && erasePaint.getStrokeWidth() > 0) {
				// Joins the last point to this one, so fast moves leave an unbroken scratch rather
				// than dots.
				coverCanvas.drawLine(lastX, lastY, x, y, erasePaint);
				invalidate();
				reportProgress();
			}
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
			if (!moved && listener != null) {
				listener.onClick(this);
			}
			return true;
		default:
			return true;
		}
	}

	private void reportProgress() {
		int cleared = 0;
		for (int i = 0; i < SAMPLES; i++) {
			for (int j = 0; j < SAMPLES; j++) {
				// Samples the centres of a 20 by 20 grid: on a 200 px wide cover, columns are read
				// at x 5, 15 and so on up to 195.
				int px = (int) ((i + 0.5f) * cover.getWidth() / SAMPLES);
				int py = (int) ((j + 0.5f) * cover.getHeight() / SAMPLES);
				if (Color.alpha(cover.getPixel(px, py)) == 0) {
					cleared++;
				}
			}
		}
		// Integer division over 400 samples: 130 cleared gives 32, not 32.5.
		int percent = cleared * 100 / (SAMPLES * SAMPLES);
		if (percent != lastPercent) {
			lastPercent = percent;
			if (listener != null) {
				listener.onProgress(percent);
			}
		}
	}
}
