/*
 * Draws a bitmap stretched to the drawable's bounds with only its top corners rounded, using two
 * shaded shapes cut from the same bitmap. The constructor fixes two source bands inside the
 * bitmap, onBoundsChange maps each band onto a matching band of the bounds, and draw paints a
 * rounded top band and then a plain rectangle over its lower half. Bounds must be set before draw,
 * because the target rectangles start empty.
 */
package com.eldanex.qiqi.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundRectBitmapDrawable extends Drawable {

	protected final float cornerRadius;
	protected final int padding;

	protected final RectF roundRect = new RectF();
	protected final RectF rect = new RectF();

	protected final BitmapShader topShader;
	protected final RectF topSourceRect;
	protected final BitmapShader bottomShader;
	protected final RectF bottomSourceRect;

	protected final Paint topPaint;
	protected final Paint bottomPaint;
	private Bitmap bitmap;

	/**
	 * 图片上部以圆角矩形绘制，其余部分以矩形绘制。
	 * 
	 * @param bitmap 要绘制的图片
	 * @param cornerRadius 圆角半径
	 * @param padding 四周留白
	 */
	public RoundRectBitmapDrawable(Bitmap bitmap, int cornerRadius, int padding) {
		this.cornerRadius = cornerRadius;
		this.padding = padding;
		
		this.bitmap = bitmap;

		topShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		topSourceRect = new RectF(padding, padding, bitmap.getWidth() - padding, cornerRadius * 2 + padding);

		bottomShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// The lower source band starts one radius below the top inset, so its output covers the
		// lower half of the rounded band and hides that band's bottom corners.
		bottomSourceRect = new RectF(padding, padding + cornerRadius, bitmap.getWidth() - padding, bitmap.getHeight()
				- padding);

		topPaint = new Paint();
		topPaint.setAntiAlias(true);
		topPaint.setShader(topShader);

		bottomPaint = new Paint();
		bottomPaint.setAntiAlias(true);
		bottomPaint.setShader(bottomShader);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		// Only the vertical scale is computed, from the padded heights: for a bitmap 200 tall,
		// bounds 380 tall and padding 10 it is 360/180 = 2, so with radius 8 the rounded band
		// spans y 10 to 42 and the rectangle starts at 26.
		float scale = (bounds.height() - 2 * padding) / (float) (bitmap.getHeight() - 2 * padding);

		roundRect.set(padding, padding, bounds.width() - padding, padding + (cornerRadius * 2) * scale);
		rect.set(padding, padding + cornerRadius * scale, bounds.width() - padding, bounds.height() - padding);

		Matrix topMatrix = new Matrix();
		// FILL stretches x and y independently, so the bitmap's aspect ratio is not kept.
		topMatrix.setRectToRect(topSourceRect, roundRect, Matrix.ScaleToFit.FILL);
		topShader.setLocalMatrix(topMatrix);

		Matrix bottomMatrix = new Matrix();
		bottomMatrix.setRectToRect(bottomSourceRect, rect, Matrix.ScaleToFit.FILL);
		bottomShader.setLocalMatrix(bottomMatrix);
	}

	@Override
	public void draw(Canvas canvas) {
		// The radius here is the unscaled cornerRadius, while the band heights above are
		// multiplied by scale.
		canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, topPaint);
		canvas.drawRect(rect, bottomPaint);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int i) {
		topPaint.setAlpha(i);
		bottomPaint.setAlpha(i);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		topPaint.setColorFilter(colorFilter);
		bottomPaint.setColorFilter(colorFilter);
	}
}
