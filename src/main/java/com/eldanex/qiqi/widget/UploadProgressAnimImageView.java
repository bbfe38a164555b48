package com.eldanex.qiqi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A dark mask over the part of an image still to upload: progress 0 covers it all, 1 clears it.
 * The cleared part grows from the bottom up.
 */
public class UploadProgressAnimImageView extends ImageView {

	private final Paint maskPaint = new Paint();
	private float progress;

	public UploadProgressAnimImageView(Context context) {
		this(context, null);
	}

	public UploadProgressAnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setColor(0x99000000);
	}

	public void setProgress(float progress) {
		this.progress = Math.max(0f, Math.min(1f, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, getWidth(), getHeight() * (1f - progress), maskPaint);
	}
}
