/*
 * Draws a circular progress view inside a 307-degree span that starts at 116.5 degrees. STROKE
 * style draws the whole ring only after showArc, plus optional centred percent text. FILL style
 * draws a pie wedge whose size follows progress. Attributes come from the RoundProgressBar
 * styleable by position, and setProgress clamps its value and posts a redraw.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.eldanex.qiqi.R;

/**
 * round progress bar
 * 
 */
public class RoundProgressBar extends View {

	/**
	 * 画笔对象
	 */
	private Paint paint;
	protected int bgColor;
	/**
	 * 中间进度百分比的字符串的颜色
	 */
	private int textColor;
	/**
	 * 中间进度百分比的字符串的字体
	 */
	private float textSize;
	/**
	 * 圆环的颜色
	 */
	private long arcColor;
	/**
	 * 圆环的宽度
	 */
	private float strokeWidth;
	/**
	 * 最大进度
	 */
	private int max;
	/**
	 * 当前进度
	 */
	private int progress;
	/**
	 * 是否显示中间的进度
	 */
	private boolean showText;
	/**
	 * 进度的风格，实心或者空心
	 */
	private int style;

	public static final int STROKE = 0;
	public static final int FILL = 1;

	/**
	 * 0 hides and 1 shows the ring; only STROKE style reads it.
	 */
	private int arcVisible = 0;  // visibility of arc

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public RoundProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(); // 实例化画笔
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		// 获取自定义属性和默认值
		bgColor = typedArray.getColor(0, Color.RED);
		// Attributes are read by position in the styleable array, so these indices must follow the
		// declared attribute order. Defaults are red colours, 15 px text, 1 px stroke, max 100, no
		// text and STROKE style.
		arcColor = typedArray.getColor(1, Color.RED);
		textColor = typedArray.getColor(3, Color.RED);
		textSize = typedArray.getDimension(4, 15);
		strokeWidth = typedArray.getDimension(2, 1);
		max = typedArray.getInteger(5, 100);
		showText = typedArray.getBoolean(6, false);
		style = typedArray.getInt(7, 0);
		typedArray.recycle(); // 回收
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The centre comes from the width alone. The radius is inset by half the stroke so the
		// ring stays in bounds: width 200 with stroke 10 gives centre 100 and radius 95, so the
		// ring spans 90 to 100.
		int center = getWidth() / 2; // 圆心坐标
		int radius = (int) (center - strokeWidth / 2); // 半径

		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// Truncates toward zero: progress 33 of max 90 gives 36.66, drawn as 36%.
		int percent = (int) ((float) progress / max * 100);
		float textWidth = paint.measureText(percent + "%");

		// Text appears only in STROKE style and only once the percent is at least 1.
		if (showText && percent != 0 && style == 0) {
			// Placing the baseline half the text size below centre roughly centres the text
			// vertically.
			canvas.drawText(percent + "%", center - textWidth / 2, center
					+ textSize / 2, paint);
		}

		paint.setStrokeWidth(strokeWidth);
		paint.setColor((int) arcColor);
		RectF oval = new RectF(center - radius, center - radius, center
				+ radius, center + radius); // 用于定义的圆弧的形状和大小的界限
		paint.setAntiAlias(true); // 反锯齿
		switch (style) {
		case STROKE: {
			paint.setStyle(Paint.Style.STROKE); // 设置空心
			if (arcVisible == 1) {  // show arc
				// TODO Why can't using clockwise to instead of the  
				//      subtle angle constants
				canvas.drawArc(oval, 116.5f, 307.0f, false, paint);  // 画圆弧
			}  // end if
			break;
		}
		case FILL: {
			paint.setStyle(Paint.Style.FILL_AND_STROKE); // 设置实心
			// Zero progress draws no wedge at all.
			if (progress == 0)
				break;
			// Progress is scaled onto 307 degrees. Progress 50 of max 100
			// gives 153, drawn as 153 degrees from 116.5.
			int sweepAngle = progress * 307 / max;
			canvas.drawArc(oval, 116.5f, sweepAngle, true, paint); // 根据进度画圆弧
			break;
		}
		}
	}

	public synchronized int getMax() {
		return max;
	}

	// show arc
	public void showArc() {
		arcVisible = 1;
		invalidate();
	}

	// hide arc
	public void hideArc() {
		arcVisible = 0;
		invalidate();
	}

	/**
	 * 设置进度的最大值
	 * 
	 * @param max
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 获取进度.需要同步
	 * 
	 * @return
	 */
	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度,超过最大值时取最大值
	 * 
	 * @param progress
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped, so 150 with max 100 stores 100. postInvalidate lets this
		// be called from threads other than the UI thread.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	/**
	 * Does not redraw; like setTextColor and setTextSize, the new value shows on the next draw.
	 */
	public void setCricleProgressColor(long color) {
		this.arcColor = color;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
