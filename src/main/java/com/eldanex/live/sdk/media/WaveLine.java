/*
 * Draws 19 thin vertical bars centred in the view, with heights that rise toward the middle bar.
 * start clears idle and, 350 ms later, starts a background thread that sleeps and calls
 * postInvalidate until stop clears playing, sleeping less when amplitude is higher. While idle,
 * onDraw uses fixed heights; otherwise it adds random jitter and the amplitude from setAmplitude
 * to each bar.
 */
package com.eldanex.live.sdk.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.sdk.AppResources;

import java.util.Random;

public class WaveLine extends View {
	private final String className = getClass().getSimpleName();
	private Paint paint;
	private int lineColor;
	private Random random;
	private float amplitude;
	/**
	 * Bound for random jitter; getBarScale overwrites it for each bar just before that bar is
	 * drawn.
	 */
	private int waveRange = 1;
	private RectF barRect;
	private final int barCount = 19;
	private final float maxLevel = 140f;
	private int barOffset;
	private int barSpacing;
	private boolean playing;
	private int phaseStep = 0;
	private Thread animThread;
	/**
	 * Starting idle makes the first draws static until start is called.
	 */
	private boolean idle = true;
	private Handler handler = new Handler();

	public WaveLine(final Context context) {
		super(context);
		initPaint();
	}

	public WaveLine(final Context context, final AttributeSet attr) {
		super(context, attr);
		TypedArray a = context.obtainStyledAttributes(attr, AppResources.styleable.WaveLine);
		lineColor = a.getColor(AppResources.styleable.WaveLine_line_color, 0xffffffff);
		a.recycle();
		initPaint();
	}

	public WaveLine(final Context context, final AttributeSet attr, final int defStyle) {
		this(context, attr);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setDither(true);
		paint.setColor(lineColor);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// barSpacing is the drawn width of each bar, not the gap; each bar is centred in its slot.
		barSpacing = DisplayUtil.dipToPx(getContext(), 0.7f);
		paint.setStrokeWidth(0.7f);
		random = new Random();
		barRect = new RectF();
	}

	public void setAmplitude(double amplitude) {
		this.amplitude = (float) amplitude;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getWidth() / barCount is integer division: a 380 px view gives 20 px slots, so with 2 px
		// spacing bar 0 spans 9 to 11.
		float barWidth = getWidth() / barCount;
		float height = (float) getHeight();
		// index of the middle bar
		int centerBar = Math.round((float) (barCount / 2));
		float level;
		for (int i = 0; i <= barCount - 1; i++) {
			double barScale = getBarScale(centerBar, i);
			if (idle) {
				// getBarScale has just set waveRange and barOffset for this bar, so the idle
				// centre bar gets 27 + 45 = 72.
				level = waveRange + barOffset;
				amplitude = 1.0f;
			} else {
				// Level is a random value below waveRange plus the amplitude and the bar's offset;
				// the centre bar at amplitude 20 gets 65 to 91.
				level = random.nextInt((waveRange <= 0 ? 1 : waveRange)) + amplitude + barOffset;
			}
			// Level is a percentage of the height; the bar is scaled and centred vertically, so
			// level 72 at 100 px with scale 0.8 spans 21.2 to 78.8.
			int actualHeight = (int) (level / 100 * height);
			float left = i * barWidth + (barWidth - barSpacing) / 2;
			float right = i * barWidth + (barSpacing + barWidth) / 2;
			barRect.setEmpty();
			barRect.set(left, (float) (height - actualHeight * barScale) / 2, right, (float) (height + actualHeight * barScale) / 2);
			canvas.drawRect(barRect, paint);
		}
	}

	/**
	 * Left bars get offset i * 12 and alternate scales of 0.3 and 0.5. The nine right bars push
	 * phaseStep through 2 to 18 in each frame, and it wraps at the next frame's first right bar.
	 * That gives i - phaseStep = 18 - i, so the right side mirrors the left, and bar 10 gets
	 * offset 96 like bar 8.
	 */
	private double getBarScale(int round, int i) {
		double scale;
		if (i < round) {
			waveRange = 15;
			scale = i % 2 == 0 ? 0.3 : 0.5;
			barOffset = i * 12;
		} else if (i == round) {
			waveRange = 27;
			scale = 0.8;
			barOffset = 45;
		} else {
			waveRange = 15;
			if (phaseStep == barCount - 1) {
				phaseStep = 0;
			}
			phaseStep += 2;
			scale = (i - phaseStep) % 2 == 0 ? 0.3 : 0.5;
			barOffset = (i - phaseStep) * 12;
		}
		return scale;
	}

	public void stop() {
		idle = true;
		playing = false;
	}

	public void start() {
		idle = false;
		playing = true;
		final Thread thread = animThread = new Thread(new Runnable() {

			@Override
			public void run() {
				while (playing) {
					try {
						// Sleep shrinks as amplitude grows: amplitude 20 gives (int)(14.28) = 14,
						// times 1.5 is 21, so 159 ms.
						int duration = 180 - (int) (((int) (((amplitude) / maxLevel) * 100)) * 1.5);
						Thread.sleep(duration);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					postInvalidate();
				}
				// Once playing is false, one more redraw is requested; stop has already set idle,
				// so it draws the static shape.
				waveRange = 1;
				postInvalidate();
			}
		});
		// If stop runs within these 350 ms, the thread skips the loop and only redraws once.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				thread.start();
			}
		}, 350);
	}
}
