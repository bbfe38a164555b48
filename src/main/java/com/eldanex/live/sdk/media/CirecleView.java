/*
 * Draws a filled, anti-aliased circle centred in the view, with its colour and radius read from
 * XML attributes. onSizeChanged records the size so onDraw can find the centre.
 */
package com.eldanex.live.sdk.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eldanex.live.sdk.AppResources;

public class CirecleView extends View {

	private int width;
	private int height;
	private Paint paint;
	private int bgColor;
	private float radius;

	public float getRadius() {
		return radius;
	}

	/**
	 * Built without attributes, bgColor and radius keep their zero defaults, so the circle has no
	 * size.
	 */
	public CirecleView(Context context) {
		super(context);
		initPaint();
	}

	public CirecleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				AppResources.styleable.CirecleView);
		// Defaults to opaque white, and radius to 0, when the attributes are absent.
		bgColor = typedArray.getColor(AppResources.styleable.CirecleView_bg_color, 0xffffffff);
		radius = typedArray.getDimension(AppResources.styleable.CirecleView_radius, 0);
		typedArray.recycle();
		initPaint();
	}

	public CirecleView(Context context, AttributeSet attrs, int defStyle) {
		// Delegates to the two-argument constructor, so defStyle is not applied.
		this(context, attrs);

	}

	private void initPaint() {
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setColor(bgColor);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer halves: a 101-pixel width puts the centre at 50.
		canvas.drawCircle(width / 2, height / 2, radius, paint);
	}
}
