/*
 * Draws a horizontal pill-shaped progress track and fills its left part with an image clipped to
 * the same shape. onSizeChanged records the size and corner radius, and setProgress stores the
 * values and requests a redraw. onDraw paints the track, then, when progress and max are positive,
 * renders the filled part into a new bitmap and draws it at the origin.
 */
package com.eldanex.qiqi.ui.personal;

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

import com.eldanex.qiqi.R;

public class FansGroupProgressBar extends View {

	private int width;
	private int height;
	private int radius;
	private int progress;
	private int max;
	
	private Paint bgPaint;
	private Paint arcPaint;
	
	private RectF leftArcRect;
	private RectF middleRect;
	private RectF rightArcRect;
	
	private Bitmap progressBitmap;

	public FansGroupProgressBar(Context context) {
		super(context);
		initPaints();
	}

	public FansGroupProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	/**
	 * The progress image is decoded once here and reused on every draw.
	 */
	private void initPaints() {
		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setColor(getResources().getColor(R.color.qiqi_personal_fansgroup_pb_bg));
		bgPaint.setStrokeWidth(1);
		
		arcPaint = new Paint();
		arcPaint.set(bgPaint);
		arcPaint.setColor(getResources().getColor(R.color.qiqi_personal_fansgroup_pb_arc));
		// SRC_IN keeps the image only where pixels were already drawn, so the texture takes the
		// pill shape.
		arcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		progressBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qiqi_personal_fansgroup_pb_progress);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		// Half the height, so the end arcs form full half-circles.
		radius = height / 2;
	}
	
	/**
	 * Reads the radius field, not the height argument. Width 200 and height 20 give radius 10:
	 * left arc box 0–20, middle 10–190, right arc box 180–200.
	 */
	private void updateRects(int width, int height) {
		leftArcRect = new RectF(0, 0, (radius << 1), (radius << 1));
		int right = width - radius;
		// For very narrow widths the middle stays at least one pixel wide.
		if (right <= 0) {
			right = radius + 1;
		}
		middleRect = new RectF(radius, 0, right, height);
		rightArcRect = new RectF(right - radius, 0, width, radius << 1);
	}
	
	private void drawProgressBackground(Canvas canvas) {
		// left arc
		canvas.drawArc(leftArcRect, 90, 180, false, bgPaint);
		// middle rect
		canvas.drawRect(middleRect, bgPaint);
		// right arc
		canvas.drawArc(rightArcRect, 270, 180, false, bgPaint);	
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt on each frame because createProgressBitmap overwrites the shared rects with its
		// narrower width.
		updateRects(width, height);
		drawProgressBackground(canvas);
		if (progress > 0 && max > 0) {
			Bitmap progressImage = createProgressBitmap();
			if (progressImage != null) {
				canvas.drawBitmap(progressImage, 0, 0, null);
			}
		}
	}
	
	private Bitmap createProgressBitmap() {
		// Float division avoids integer truncation: progress 30, max 100 and width 200 give 60.
		int w = (int)((float)progress / max * width);
		// nothing to draw when the filled part is narrower than one pixel
		if (w <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		updateRects(w, height);
		drawProgressBackground(canvas);
		canvas.drawBitmap(progressBitmap, 0, 0, arcPaint);
		return bitmap;
	}

	public void setProgress(int progress, int max) {
		this.progress = progress;
		this.max = max;
		invalidate();
	}
}
