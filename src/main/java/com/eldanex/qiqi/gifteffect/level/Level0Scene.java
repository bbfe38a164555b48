/*
 * Builds a gift-effect scene when it is entered: a background, a front overlay, a light sprite, a
 * twinkle sprite and, if scene info exists, an info banner. buildLevel first sets the scene bounds
 * from the background's size. It then calls updateClipPath, which turns those bounds into clipRect
 * and clipPath. The later sprites are placed relative to clipRect, so that order matters. The
 * light sprite registers this scene as its draw listener, and clipCanvas clips its drawing to the
 * rounded clipPath.
 */
package com.eldanex.qiqi.gifteffect.level;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.eldanex.qiqi.gifteffect.GiftEffectIds.Drawables;
import com.eldanex.qiqi.gifteffect.anim.GiftAnimations;
import com.eldanex.qiqi.gifteffect.scene.BaseScene;
import com.eldanex.qiqi.gifteffect.scene.CanvasDrawer;
import com.eldanex.qiqi.gifteffect.scene.InfoBanner;
import com.eldanex.qiqi.gifteffect.scene.Sprite;
import com.eldanex.qiqi.gifteffect.util.BitmapUtils;
import com.eldanex.qiqi.gifteffect.util.DensityUtils;

public class Level0Scene extends BaseScene implements CanvasDrawer {

	/**
	 * Rounded clip shape filled by updateClipPath and applied in clipCanvas; it stays empty if the
	 * background bitmap fails to decode.
	 */
	private Path clipPath = new Path();
	
	/**
	 * Scene bounds shrunk by per-side insets; it stays all zero when there is no background, so
	 * the sprites placed from it end up near the origin.
	 */
	private Rect clipRect = new Rect();

	/**
	 * Sets both lifetime and duration to 4000 in the units BaseScene uses.
	 */
	public Level0Scene(Context context, int id, int width, int height) {
		super(context, id, width, height);
		this.context = context;
		setLifetime(4000);
		setDuration(4000);
	}
	
	/**
	 * Delegates with scene id 50.
	 */
	public Level0Scene(Context context, int width, int height) {
		this(context, 50, width, height);
		clipPath = new Path();
		clipRect = new Rect();
		setLifetime(4000);
		setDuration(4000);
	}

	/**
	 * Called from onEnter, so sprites are created each time the scene is entered rather than at
	 * construction.
	 */
	private void buildLevel() {
		Bitmap bg = BitmapFactory.decodeResource(context.getResources(), Drawables.level_0_bg);
		if (bg != null) {
			// The scene width becomes the background's width, and the background is centred
			// vertically: with sceneHeight 1000 and bgHeight 400, the bounds run from top 300 to
			// bottom 700.
			sceneWidth = bg.getWidth();
			int bgHeight = bg.getHeight();
			setBounds(new Rect(0, (sceneHeight - bgHeight) / 2, sceneWidth, (sceneHeight - bgHeight) / 2 + bgHeight));
			Sprite bgSprite = new Sprite(bg, this);
			GiftAnimations.slideHorizontal(bgSprite, 1.0f, 0, (sceneHeight - bg.getHeight()) / 2);
			bgSprite.setFixed(true);
			
			Bitmap f = BitmapUtils.loadBitmap(context, Drawables.level_0_bg_front);
			if (f != null) {
				Sprite frontSprite = new Sprite(f, this);
				GiftAnimations.pulseAtPoint(frontSprite, 0, (sceneHeight - f.getHeight()) / 2, 0, 0.1f);
				addSprite(frontSprite);
			}
			
			addSprite(bgSprite);
			
			// Must run after setBounds, because clipRect is copied from sceneBounds.
			updateClipPath();
		}

		// Computed outside the background branch; without a background, clipRect is empty and top
		// is just 5dp.
		int top = clipRect.top + DensityUtils.dp(context, 5);

		Bitmap light = BitmapFactory.decodeResource(context.getResources(), Drawables.level_0_run_light);
		if (light != null) {
			Sprite s = new Sprite(light, this);
			GiftAnimations.zoomInPop(s, clipRect.left + DensityUtils.dp(context, 5), top, clipRect);
			// Only this sprite gets the scene as draw listener, so only it is routed through
			// clipCanvas.
			s.setBitmapOnDrawListener(this);
			addSprite(s);
		}

		Bitmap twinkle = BitmapFactory.decodeResource(context.getResources(), Drawables.level_0_s);
		if (twinkle != null) {
			Sprite twinkleSprite = new Sprite(twinkle, this);
			GiftAnimations.twinkleAt(twinkleSprite, clipRect, 500, 3000, context);
			addSprite(twinkleSprite);
		}

		// The banner is added only when sceneInfo was set, and it is sized to the final
		// sceneBounds.
		if (sceneInfo != null) {
			addSprite(new InfoBanner(this, sceneInfo, sceneBounds));
		}
	}

	/**
	 * Insets the bounds by 9dp top, 20dp left, 12dp bottom and 12dp right. Each call appends
	 * another contour to clipPath, because the path is never reset.
	 */
	private void updateClipPath() {
		clipRect.set(sceneBounds);
		clipRect.top += DensityUtils.dp(context, 9);
		clipRect.left += DensityUtils.dp(context, 20);
		clipRect.bottom -= DensityUtils.dp(context, 12);
		clipRect.right -= DensityUtils.dp(context, 12);
		
		// The radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left: 10dp
		// on both top corners, 40 by 60dp bottom-right and 30dp bottom-left.
		clipPath.addRoundRect(new RectF(clipRect), new float[] { 
				DensityUtils.dp(context, 10), DensityUtils.dp(context, 10), DensityUtils.dp(context, 10), DensityUtils.dp(context, 10), 
				DensityUtils.dp(context, 40), DensityUtils.dp(context, 60), DensityUtils.dp(context, 30), DensityUtils.dp(context, 30) }, Path.Direction.CW);
	}

	@Override
	protected void onEnter() {
		super.onEnter();
		// Runs after the base class's enter handling, so the sprites are added to a scene already
		// entered.
		buildLevel();
	}

	@Override
	protected void onExit() {
		super.onExit();
	}

	@Override
	public boolean clipCanvas(Canvas canvas, Matrix matrix, Paint paint, Bitmap bitmap, int actionId) {
		// Restricts the listener sprite's drawing to the rounded path.
		canvas.clipPath(clipPath);
		return true;
	}

	@Override
	public String toString() {
		return "Level0Scene [sceneInfo=" + sceneInfo + "]";
	}

}
