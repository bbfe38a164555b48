/*
 * Draws a circular countdown badge on a TextView canvas: a filled circle, outer and inner bitmaps,
 * a stroke ring, centred text and a progress arc growing clockwise from the top. start passes the
 * duration to setTime, which derives tickTotal and the sweep per tick. startCountdown then runs a
 * java.util.Timer every 100 ms off the UI thread. Each tick lowers remainingMillis, advances
 * tickCount, updates the text and requests a redraw with postInvalidate. When time runs out the
 * listener is posted to the UI thread and the timer stops; dismiss stops it early.
 */
package com.eldanex.qiqi.widget.combo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.utils.UiUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownView extends TextView {
	private Context context;

	private Rect bounds;
	TimerTask timerTask;
	private Paint arcPaint;
	private Bitmap outerBitmap;
	private Bitmap innerBitmap;
	private Rect outerSrcRect;
	private Rect innerSrcRect;
	private RectF innerDstRect;
	private RectF arcRect;
	private int radius, centerX, centerY;
	private int strokeColor = 0xFFF2D8C2;
	private int strokeWidth = 4;

	private int circleBgColor = 0xFFFFFFFF;
	private int textColor = 0xFFFFFFFF;
	private int progressColor = 0xFFFF0000;
	private int ringColor = 0xFFFFFF00;
	/**
	 * After init this is in scaled pixels; onDraw also insets the arc's bounds by it on every
	 * side.
	 */
	private int arcWidth = 10;
	private int resetCounter = 0;
	/**
	 * Remaining time in milliseconds; each tick takes tickInterval off it.
	 */
	private int remainingMillis = 3000;
	private int tickTotal = 4;
	/**
	 * setTime replaces this with 360*100/tickTotal, a sweep in hundredths of a degree that onDraw
	 * divides by 100.
	 */
	private float sweepPerTick = 360f / tickTotal;
	private int tickInterval = 100;
	private String timeText = "1";

	private OnFinishListener finishListener;
	private Timer timer;
	/**
	 * Ticks since startCountdown, written on the Timer thread and read in onDraw to size the arc.
	 */
	private int tickCount;

	private int outsideBg;
	private int insideBg;
	private int outerMargin = 0;
	private int textMarginY = 0;
	private int textSize = 36;
	private float scaleDivisor = 3f;

	public CountdownView(Context context) {
		this(context, null);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CountdownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public void setOutSideBg(int bg) {
		this.outsideBg = bg;
	}

	public void setInSideBg(int bg) {
		this.insideBg = bg;
	}

	/**
	 * Ids of 0 or below fall back to the default drawables, and the inner bitmap is rescaled to
	 * the outer bitmap's width.
	 */
	public void setBackgroundImages(int outsideBg, int insideBg, int marginPx) {
		setOutSideBg(outsideBg);
		setInSideBg(insideBg);
		outerMargin = marginPx;
		int outBg = this.outsideBg > 0 ? this.outsideBg : R.drawable.qiqi_combo_quick_bg1;
		outerBitmap = BitmapFactory.decodeResource(context.getResources(), outBg);
		int inBg = this.insideBg > 0 ? this.insideBg : R.drawable.qiqi_combo_quick_bg3;
		Bitmap inside = BitmapFactory.decodeResource(context.getResources(), inBg);
		float scale = (float) outerBitmap.getWidth() / inside.getWidth();
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		innerBitmap = Bitmap.createBitmap(inside, 0, 0, inside.getWidth(), inside.getHeight(), matrix, false);
	}

	/**
	 * Runs from the constructors after field initialisers, so textSize and arcWidth start at 36
	 * and 10 and become the UiUtils.getScreenDensity() value over 3 times those, e.g. 36 and 10 at
	 * a value of 3.
	 */
	public void init() {
		arcPaint = new Paint();
		bounds = new Rect();
		arcRect = new RectF();
		timer = new Timer();
		outerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qiqi_combo_quick_bg1);
		Matrix matrix = new Matrix();
		screenScale = UiUtils.getScreenDensity();
		Bitmap inside = BitmapFactory.decodeResource(context.getResources(), R.drawable.qiqi_combo_quick_bg3);
		float scale = (float) outerBitmap.getWidth() / inside.getWidth();
		matrix.setScale(scale, scale);
		innerBitmap = Bitmap.createBitmap(inside, 0, 0, inside.getWidth(), inside.getHeight(), matrix, false);
		textSize = (int) (screenScale / scaleDivisor * textSize);
		arcWidth = (int) (screenScale / scaleDivisor * arcWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width, height;
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		// square the view to the larger side
		if (width > height) {
			height = width;
		} else {
			width = height;
		}
		// onDraw uses this half-side as the radius of the filled circle and ring.
		radius = height / 2;
		setMeasuredDimension(height, width);
	}

	private float screenScale;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		getDrawingRect(bounds);
		centerX = bounds.centerX();
		centerY = bounds.centerY();
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.FILL);
		arcPaint.setColor(circleBgColor);
		canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, arcPaint);
		// The source rects, and innerDstRect below, are built on the first draw and then kept.
		if (outerSrcRect == null) {
			outerSrcRect = new Rect(0, 0, outerBitmap.getWidth(), outerBitmap.getHeight());
		}
		canvas.drawBitmap(outerBitmap, outerSrcRect, bounds, arcPaint);
		if (innerSrcRect == null) {
			innerSrcRect = new Rect(0, 0, innerBitmap.getWidth(), innerBitmap.getHeight());
		}
		if (innerDstRect == null) {
			// Centres the inner bitmap in the view, scaled as the outer bitmap is to the view. With
			// outer 200 in a view of 100 and inner 120 it spans 20..80.
			float scaleX = (float) bounds.width() / outerBitmap.getWidth(), scaleY = (float) bounds.height() / outerBitmap.getHeight();
			innerDstRect = new RectF(bounds.centerX() - innerBitmap.getWidth() * scaleX / 2, bounds.centerY() - innerBitmap.getHeight() * scaleY / 2,
			        bounds.centerX() + innerBitmap.getWidth() * scaleX / 2, bounds.centerY() + innerBitmap.getHeight() * scaleY / 2);
		}
		canvas.drawBitmap(innerBitmap, innerSrcRect, innerDstRect, arcPaint);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(strokeWidth);
		arcPaint.setColor(strokeColor);
		// Inset by strokeWidth so the whole stroke lies inside the filled circle.
		canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius - strokeWidth, arcPaint);

		Paint mTextPaint = getPaint();
		mTextPaint.setColor(textColor);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(textSize);
		mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		float startx = centerX;
		float top = mTextPaint.ascent();
		float bottom = mTextPaint.descent();
		// ascent is negative, so with ascent -30 and descent 10 the baseline sits 10 px below
		// centerY, centring the glyphs before textMarginY is added.
		float starty = centerY - (top + bottom) / 2 + textMarginY;
		canvas.drawText(timeText, startx, starty, mTextPaint);
		Logger2.log("test", "time--->" + timeText);

		arcPaint.setStrokeWidth(arcWidth);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcRect.set(bounds.left + arcWidth, bounds.top + arcWidth, bounds.right - arcWidth, bounds.bottom - arcWidth);
		// Nothing is drawn for the first three ticks. With setTime(3000), tickTotal is 30 and
		// sweepPerTick 1200, so at tickCount 10 the arc sweeps 9*1200/100 = 108 degrees from the
		// top.
		if (tickCount >= 4) { // clock wise ring
			arcPaint.setColor(progressColor);
			canvas.drawArc(arcRect, -90, ((tickCount - 1) * sweepPerTick) / 100, false, arcPaint);
		}
		// On the last tick the arc reaches tickCount*sweepPerTick/100, which is 360 degrees for 30
		// ticks.
		if (tickCount == tickTotal) {
			arcPaint.setColor(progressColor);
			canvas.drawArc(arcRect, -90, (tickCount * sweepPerTick) / 100, false, arcPaint);
		}
	}

	/**
	 * A String overload beside TextView's setText; it only replaces what onDraw paints and
	 * requests no redraw.
	 */
	public void setText(String text) {
		timeText = text;
	}

	public void setTime(int millis) {
		this.remainingMillis = millis;
		// Under 100 ms this is 0, so 30 ticks are used instead. 36000/tickTotal is integer
		// division: 7 ticks give 5142.
		tickTotal = millis / tickInterval;
		if (tickTotal == 0) {
			tickTotal = 3000 / tickInterval;
		}
		sweepPerTick = 360 * 100 / tickTotal;
	}

	public int getTime() {
		return remainingMillis;
	}

	public void setProgressColor(int color) {
		this.progressColor = color;

	}

	public void setCircleBackgroundColor(int color) {
		this.circleBgColor = color;
	}

	@Override
	public void setTextColor(int color) {
		this.textColor = color;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		this.textSize = (int) (screenScale / scaleDivisor * this.textSize);
	}

	public void setTextMarginY(int textMarginY) {
		this.textMarginY = textMarginY;
	}

	/**
	 * Cancels any running timer and task first, so a second call restarts the countdown instead of
	 * adding a timer. The task runs on the Timer's thread from now on, every tickInterval ms,
	 * which is why it redraws through postInvalidate and post.
	 */
	public void startCountdown() {
		int delay = 10000 / tickTotal;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		tickCount = 0;
		postInvalidate();
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				postInvalidate();
				tickCount++;
				remainingMillis -= tickInterval;
				// Remaining time in 100 ms units: from 3000 the first tick leaves 2900 and shows
				// 29.
				timeText = "" + ((int) remainingMillis / 100);
				if (remainingMillis <= 0) {
					// onFinish reaches the UI thread through post, and the timer is then cancelled
					// so no later tick runs.
					post(new Runnable() {
						@Override
						public void run() {
							if (finishListener != null) {
								finishListener.onFinish();
							}
						}
					});
					if (timer != null) {
						timer.cancel();
						timer.purge();
						timer = null;
					}
				}

			}
		};
		if (timer != null && timerTask != null)
			timer.schedule(timerTask, 0, tickInterval);

	}

	public void setListener(OnFinishListener listener) {
		this.finishListener = listener;
	}

	public interface OnFinishListener {
		public void onFinish();
	}

	/**
	 * Here onFinish runs at once on the caller's thread, before the timer is cancelled.
	 */
	public void dismiss() {
		setVisibility(View.GONE);
		resetCounter = 0;
		tickCount = 0;
		if (finishListener != null) {
			finishListener.onFinish();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	public void start(int duration) {
		setVisibility(View.VISIBLE);
		resetCounter = 0;
		tickCount = 0;
		// setTime has to come before startCountdown, which reads tickTotal; the duration also
		// becomes remainingMillis.
		setTime(duration);
		startCountdown();
	}

	public int getShowTime() {
		return remainingMillis / 100;
	}

	public void setShowTime(int time) {
		// Takes raw milliseconds, unlike getShowTime; the next tick subtracts 100 from this value.
		this.remainingMillis = time;
	}
}
