/*
 * Draws a row of level badge images, a rounded bar behind them and a rounded progress fill on that
 * bar. update sets the horizontal shift and which end caps show, and the progress setters set
 * where the fill ends; each of these calls invalidate. onSizeChanged derives the badge offsets and
 * the bar's y position, so it must run before a useful draw. The three RectF fields are shared:
 * onDraw fills them for the bar and draws it, then drawProgress overwrites them for the fill.
 */
package com.eldanex.qiqi.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.gifteffect.util.TextDisplayUtils;

public class FansGroupLevelBgView extends View {

	private int radius;
	private RectF leftArcRect;
	private RectF rightArcRect;
	private RectF bodyRect;
	private Paint strokePaint;
	private Paint textPaint;
	private int progressRadius;
	private Paint progressPaint;
	private Bitmap progressBitmap;
	private Bitmap bgBitmap;
	private Bitmap redBitmap;
	private int width;
	private int progressPadding = 0;
	private int bgOffset = 0;
	private int redOffset = 0;
	public int bgTop = 0;
	private int redTop = 0;
	private int yPosition;
	private Context context;

	public int leftPosition = 0;
	private boolean isShowFirst = true;
	private boolean isShowLast= false;
	private int progressRight;

	public FansGroupLevelBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		
		initPaints();
	}

	private void initPaints() {
		// The cast requires an Activity context; any other context makes construction throw
		// ClassCastException.
		int fontSize = TextDisplayUtils.scaleForDensity((Activity) context, 28);
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		textPaint.setColor(Color.RED);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(fontSize);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);

		strokePaint.setColor(getResources().getColor(
				R.color.qiqi_personal_fansgroup_level_bg));
		strokePaint.setStrokeWidth(1);

		progressPaint = new Paint();
		progressPaint.set(strokePaint);
		progressPaint.setColor(getResources().getColor(
				R.color.qiqi_personal_fansgroup_level_red));
		// SRC_IN keeps source pixels only where the destination is already painted, so the fill
		// bitmap shows only inside the shape drawn first.
		progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		progressBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.qiqi_personal_fansgroup_level_pb);
		bgBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.qiqi_personal_fansgroup_level_bg_gray);
		redBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.qiqi_personal_fansgroup_level_bg_red);

		radius = NetworkUtils.dipToPx(getContext(), 7.0f);
		// Half the bitmap height, so the fill's caps are as tall as the bitmap.
		progressRadius = progressBitmap.getHeight() / 2;
		progressPadding = NetworkUtils.dipToPx(getContext(), 2.0f);

		leftArcRect = new RectF(0, 0, 0, 0);
		bodyRect = new RectF(0, 0, 0, 0);
		rightArcRect = new RectF(0, 0, 0, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Logger2.debug("FansGroupLevelBgView",
				"onSizeChanged w :" + w + ",h :" + h);
		
		this.width = w;
		// Centers a gray badge in the first third: a width of 900 and a 60 px badge give 150 - 30
		// = 120.
		bgOffset = width / 3 / 2 - bgBitmap.getWidth() / 2;
		redOffset = bgOffset + (bgBitmap.getWidth() - redBitmap.getWidth())
				/ 2;
		bgTop = 0;
		// Centers the red badge vertically in the gray one, then lifts it by 2 dp.
		redTop = bgTop + (bgBitmap.getHeight() - redBitmap.getHeight()) / 2
				- NetworkUtils.dipToPx(getContext(), 2.0f);

		// Centers the bar, 2 * radius tall, on the red badge: redTop 10, red height 40 and radius
		// 14 give 10 + 6 = 16.
		yPosition = redTop + (redBitmap.getHeight() - radius * 2) / 2;
		progressRight = w;
		
	}

	/**
	 * 计算背景条各部分的矩形区域
	 */
	private void updateRects(int rightPosition, int yPosition) {
		// With a right cap and leftPosition 0, width 600 and radius 14 put the body end at 586 and
		// the cap from 572 to 600. A body end at or below zero is pushed to radius + 1.
		if (isShowLast) {
			int bodyRight = rightPosition - radius;
			if (bodyRight <= 0)
				bodyRight = radius + 1;

			bodyRect.set(0, yPosition, bodyRight, yPosition + radius * 2);
			rightArcRect.set(bodyRight + leftPosition - radius, yPosition,
					rightPosition, yPosition + radius * 2);

			Logger2.debug("FansGroupLevelBgView", "rect.left:" + bodyRect.left
					+ "rect.right:" + bodyRect.right);

			Logger2.debug("FansGroupLevelBgView", "rect_arcr.left:"
					+ rightArcRect.left + "rect_arcr.right:" + rightArcRect.right);
		} else {
			bodyRect.set(leftPosition + radius, yPosition, rightPosition,
					yPosition + radius * 2);
			rightArcRect.setEmpty();
		}

		// Without a left cap the body extends to x 0, so the bar starts square at the edge.
		if (isShowFirst) {
			leftArcRect.set(leftPosition, yPosition, leftPosition + radius * 2,
					yPosition + radius * 2);
		} else {
			leftArcRect.setEmpty();
			bodyRect.left = 0;
		}


	}

	/**
	 * 90 sweeping 180 covers the left half of the oval and 270 sweeping 180 the right half; with
	 * the filled default paint each is a half disk, and an empty rect draws nothing.
	 */
	private void drawArcs(Canvas canvas) {
		canvas.drawArc(leftArcRect, 90, 180, false, strokePaint);
		canvas.drawRect(bodyRect, strokePaint);
		canvas.drawArc(rightArcRect, 270, 180, false, strokePaint);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Logger2.debug(
				"FansGroupLevelBgView",
				"ondraw :" + (leftPosition + bgOffset) + ","
						+ (leftPosition + bgOffset + width / 3) + ","
						+ (leftPosition + bgOffset + width / 3 * 2) + ","
						+ (leftPosition + bgOffset + width / 3 * 3));
		// Five copies width / 3 apart, starting one slot left of leftPosition + bgOffset, so a
		// shift either way brings a neighbouring badge into view.
		canvas.drawBitmap(bgBitmap, leftPosition + bgOffset - width / 3,
				bgTop, null);
		canvas.drawBitmap(bgBitmap, leftPosition + bgOffset, bgTop, null);

		canvas.drawBitmap(bgBitmap, leftPosition + bgOffset + width / 3,
				bgTop, null);
		canvas.drawBitmap(bgBitmap, leftPosition + bgOffset + width / 3 * 2,
				bgTop, null);
		canvas.drawBitmap(bgBitmap, leftPosition + bgOffset + width / 3 * 3,
				bgTop, null);

		// The bar is laid out against the full width and drawn before drawProgress reuses the same
		// rects.
		updateRects(width, yPosition);
		drawArcs(canvas);
		int progressLeft = isShowFirst ? leftPosition + progressPadding : progressPadding;
		Bitmap proBitmap = drawProgress();
		// Null means the fill has no width. Otherwise the fill is centered in the bar, (2 * radius
		// - bitmap height) / 2 below yPosition.
		if (proBitmap != null)
			canvas.drawBitmap(proBitmap, progressLeft, yPosition
					+ (radius * 2 - progressBitmap.getHeight()) / 2, null);
	}

	private Bitmap drawProgress() {

		Logger2.debug("FansGroupLevelBgView", "drawProgress progressRight :"
				+ progressRight + " w :" + width + " , progressRadius : "
				+ progressRadius + "，progressLRPadding ：" + progressPadding);
		
		int progressWidth = progressRight;
		// At or past full width the fill is clamped: width 600 with padding 4 gives 596.
		if (progressRight >= width) {
			progressWidth = width - progressPadding;
		}

		if (progressWidth <= 0)
			return null;

		Bitmap backImage = Bitmap.createBitmap(progressWidth,
				progressRadius * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(backImage);

		bodyRect.set(progressRadius, 0, progressWidth - progressRadius,
				progressRadius * 2);
		if (isShowFirst) {
			leftArcRect.set(0, 0, progressRadius * 2, progressRadius * 2);
		} else {
			leftArcRect.setEmpty();
			bodyRect.left = 0;
		}

		rightArcRect.set(progressWidth - progressRadius * 1 - progressRadius, 0,
				progressWidth, progressRadius * 2);

		// In the full case a padding 4 and radius 8 on a 596 fill give a body ending at 584 and a
		// cap from 576 to 592; without isShowLast the end is square at 592.
		if (progressRight >= width) {
			bodyRect.right = progressWidth - progressPadding;
			if (!isShowLast) {
				rightArcRect.setEmpty();
			} else {
				bodyRect.right = progressWidth - progressRadius
						- progressPadding;
				rightArcRect.left = bodyRect.right - progressRadius;
				rightArcRect.right = progressWidth - progressPadding;
			}
		}

		Logger2.debug("FansGroupLevelBgView", "drawProgress rect_arcl.left:"
				+ leftArcRect.left + "rect_arcl.right:" + leftArcRect.right);
		Logger2.debug("FansGroupLevelBgView", "drawProgress rect.left:"
				+ bodyRect.left + "rect.right:" + bodyRect.right);

		Logger2.debug("FansGroupLevelBgView", "drawProgress rect_arcr.left:"
				+ rightArcRect.left + "rect_arcr.right:" + rightArcRect.right);
		drawArcs(canvas);

		// Without a left cap the bitmap moves progressRadius to the left, to match the body that
		// then starts at x 0.
		if (isShowFirst)
			canvas.drawBitmap(progressBitmap, 0, 0, progressPaint);
		else
			canvas.drawBitmap(progressBitmap, -progressRadius, 0, progressPaint);

		return backImage;

	}

	public void update(int left, boolean isShowFirst, boolean isShowLast) {

		Logger2.debug("FansGroupLevelBgView", "update left :" + left
				+ ",isShowFirst :" + isShowFirst + ",isShowLast :" + isShowLast);
		this.leftPosition = left;
		this.isShowFirst = isShowFirst;
		this.isShowLast = isShowLast;
		invalidate();
	}

	public int getYPosition() {
		return yPosition;
	}

	public int getProgressOffset() {
		return this.progressPadding;
	}

	public void setProgress(int progressRight) {
		Logger2.debug("FansGroupLevelBgView", "setProgress progressRight :"
				+ progressRight);
		this.progressRight = progressRight;
		invalidate();
	}

	/**
	 * Stays below width, so drawProgress keeps the unclamped shape with its right cap at this
	 * point.
	 */
	public void setProgressEnd() {
		progressRight = width - progressRadius;
		Logger2.debug("FansGroupLevelBgView", "setProgressMax progressRight :"
				+ progressRight);
		invalidate();
	}
	
	/**
	 * Equal to width, so drawProgress takes the clamped full-width branch.
	 */
	public void setProgressFull(){
		progressRight = width;
		Logger2.debug("FansGroupLevelBgView", "setProgressMax progressRight :"
				+ progressRight);
		invalidate();
	}
	
}
