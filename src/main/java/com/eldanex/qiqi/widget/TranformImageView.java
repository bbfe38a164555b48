/*
 * Lets a CanvasTransformer change the canvas before the ImageView draws its image, on every draw.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that lets a transformer change its canvas (clip, move, scale) before it draws.
 */
public class TranformImageView extends ImageView {

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas);
	}

	private CanvasTransformer transformer;

	public TranformImageView(Context context) {
		super(context);
	}

	public TranformImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanvasTransformer(CanvasTransformer transformer) {
		this.transformer = transformer;
		// Redraws so the new transformer takes effect at once.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (transformer == null) {
			super.onDraw(canvas);
			return;
		}
		// Restoring to this count undoes all of the transformer's changes, including any saves of
		// its own, so none of them reach drawing done after this view's image.
		int saved = canvas.save();
		transformer.transformCanvas(canvas);
		super.onDraw(canvas);
		canvas.restoreToCount(saved);
	}
}
