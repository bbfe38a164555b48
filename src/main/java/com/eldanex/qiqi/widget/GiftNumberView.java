/*
 * Draws a number as a row of digit bitmaps and animates it with a scale pulse. initResources loads
 * eleven bitmaps named qiqi_combo_0 to qiqi_combo_10 and sizes an offscreen canvasBitmap five
 * frames wide, which drawNumber renders into. The handler drives redraws: message 1 sets
 * isAnimating and reposts itself after each invalidate, message 2 stops that loop, and message 3
 * redraws the number. onDraw advances scale from the elapsed time through updateScale and paints
 * canvasBitmap through scaleMatrix.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.eldanex.live.lib.util.Logger2;

public class GiftNumberView extends View {
	
	private Bitmap[] digitBitmaps;
	private int number;
	private int digitCount;
	private Bitmap[] numberDigits;
	private Paint bitmapPaint;
	private boolean isAnimating;
	private Handler handler;
	private float scale;
	private boolean scaleReset;
	private Matrix scaleMatrix;
	private long animStartTime;
	private boolean scaleUpPhase;
	private boolean scaleDownPhase;
	private boolean pendingStart;
	private Bitmap canvasBitmap;
	private int frameWidth;
	private int frameHeight;
	private Rect clipRect;
	private Paint clearPaint;
	private PorterDuffXfermode clearMode;

	public GiftNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		digitBitmaps = new Bitmap[11];
		number = 0;
		digitCount = 0;
		numberDigits = new Bitmap[5];
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				default:
					break;
				case 1:
					isAnimating = true;
					postInvalidate();
					removeMessages(1);
					// Removing before resending keeps this loop to a single pending message 1
					// while it redraws continuously.
					sendEmptyMessage(1);
					break;
				case 2:
					isAnimating = false;
					removeMessages(2);
					removeMessages(1);
					break;
				case 3:
					if (!scaleReset && pendingStart)
						drawNumber(number);
					break;
				}
			}
		};
		initResources();
	}

	private void initResources() {
		isAnimating = false;
		scaleReset = false;
		pendingStart = false;
		scaleMatrix = new Matrix();
		clearPaint = new Paint();
		clearMode = new PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR);
		clearPaint.setXfermode(clearMode);
		for (int i = 0; i < 11; i++) {
			int id = getResources().getIdentifier((new StringBuilder()).append("qiqi_combo_").append(i).toString(),
					"drawable", getContext().getPackageName());
			digitBitmaps[i] = BitmapFactory.decodeResource(getResources(), id);
		}

		// frameWidth and frameHeight come from digit 0 and set both the offscreen bitmap size and
		// the measured size.
		frameWidth = digitBitmaps[0].getWidth();
		frameHeight = digitBitmaps[0].getHeight();
		canvasBitmap = Bitmap.createBitmap(frameWidth * 5, frameHeight, android.graphics.Bitmap.Config.ARGB_8888);
		clipRect = new Rect();
	}

	private void drawNumber(int p_number) {
		Canvas canvas = new Canvas(canvasBitmap);
		canvas.drawPaint(clearPaint);
		// y centres bitmap 10 vertically against the digit height; it is drawn at x 0, ahead of
		// the digits.
		int y = (digitBitmaps[0].getHeight() - digitBitmaps[10].getHeight()) / 2;
		canvas.drawBitmap(digitBitmaps[10], 0.0F, y, bitmapPaint);
		int currentNumber = p_number;
		numberDigits = new Bitmap[4];
		int idx = 0;
		// Digits are stored least significant first. The do-while means 0 still yields one digit.
		do {
			int digit = currentNumber % 10;
			numberDigits[idx++] = digitBitmaps[digit];
			currentNumber /= 10;
		} while (currentNumber > 0);
		canvas.drawBitmap(digitBitmaps[0xa], 0.0F, y, bitmapPaint);
		int col = 1;
		// Walking down from index 3 skips empty slots. For 25, this puts 2 in column 1 and 5 in
		// column 2, each drawn at col * frameWidth.
		for (int i = 3; i >= 0; i--) {
			if (numberDigits[i] == null)
				continue;
			canvas.drawBitmap(numberDigits[i], col * frameWidth, 0.0F, bitmapPaint);
			col++;
		}

	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs: the view is always ten frames wide and three frames tall.
		int width = frameWidth * 10;
		int height = frameHeight * 3;
		setMeasuredDimension(width, height);
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/** 更新缩放比例，缩放动画结束时返回 true */
	private boolean updateScale(long elapsed) {
		// step falls by 4 per second: 2 at 0 ms, 1 at 250 ms and 0.5 at 375 ms. Scale first
		// follows step down from 2 to 0.5, then grows as twice itself minus step until it is
		// capped at 1.5. After that, each value is mirrored around 1.5 and clamped at 1.0, and
		// reaching 1.0 returns true.
		float step = 2.0F - elapsed / 1000F * 4F;
		if (scaleUpPhase) {
			scale = scale - step + scale;
			if (scaleDownPhase) {
				scale = 1.5F - (scale - 1.5F);
				scale = Math.max(scale, 1.0F);
				if (scale == 1.0F)
					return true;
			}
			scale = Math.min(scale, 1.5F);
			if (scale == 1.5F)
				scaleDownPhase = true;
		} else {
			scale = Math.max(step, 0.5F);
			if (scale == 0.5F)
				scaleUpPhase = true;
		}
		Logger2.logInfo(GiftNumberView.class.getSimpleName(), (new StringBuilder()).append("scale ").append(scale).toString());
		return false;
	}

	protected void onDraw(Canvas canvas) {
		if (!isAnimating)
			return;
		long now = System.currentTimeMillis();
		// A pending start resets the clock and both phases once; scaleReset blocks a second reset
		// until the pulse finishes.
		if (pendingStart && !scaleReset) {
			animStartTime = 0L;
			pendingStart = false;
			scaleReset = true;
			scaleUpPhase = false;
			scaleDownPhase = false;
		}
		if (animStartTime == 0L)
			animStartTime = now;
		long dt = 0L;
		if (animStartTime != 0L)
			dt = now - animStartTime;
		canvas.save();
		// Shifts drawing 1.5 frames right and one frame down inside the larger measured area.
		canvas.translate((float) frameWidth * 1.5F, frameHeight);
		boolean finished = updateScale(dt);
		if (finished) {
			scaleReset = false;
			// Message 3 redraws the number only if another start is already pending.
			handler.sendEmptyMessage(3);
		}
		// The scale is applied around the centre of canvasBitmap.
		scaleMatrix.setScale(scale, scale, canvasBitmap.getWidth() / 2, canvasBitmap.getHeight() / 2);
		canvas.drawBitmap(canvasBitmap, scaleMatrix, bitmapPaint);
		canvas.restore();
	}
}
