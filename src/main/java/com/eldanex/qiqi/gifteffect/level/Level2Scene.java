/*
 * Builds a butterfly-themed gift scene on entry: a centred background and front overlay, then
 * butterfly, line and star sprites positioned inside an inset clip rectangle, plus an optional
 * info banner. The flow matches the other clipped levels. The background fixes the bounds,
 * updateClipPath derives clipRect and clipPath from them, and every later sprite takes its
 * position or path from clipRect. The line and sweeping-butterfly sprites pass this scene as their
 * draw listener, so clipCanvas clips their drawing to the rounded path.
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
import com.eldanex.qiqi.gifteffect.calc.value.RandomUtil;
import com.eldanex.qiqi.gifteffect.anim.GiftAnimations;
import com.eldanex.qiqi.gifteffect.scene.BaseScene;
import com.eldanex.qiqi.gifteffect.scene.CanvasDrawer;
import com.eldanex.qiqi.gifteffect.scene.InfoBanner;
import com.eldanex.qiqi.gifteffect.scene.Sprite;
import com.eldanex.qiqi.gifteffect.util.BitmapUtils;
import com.eldanex.qiqi.gifteffect.util.DensityUtils;

public class Level2Scene extends BaseScene implements CanvasDrawer {

	/**
	 * Clip contour built by updateClipPath and used by clipCanvas; it is empty if the background
	 * is missing.
	 */
	private Path clipPath = new Path();
	
	/**
	 * Inset copy of the scene bounds; it drives sprite trajectories, sweep areas and star
	 * positions.
	 */
	private Rect clipRect = new Rect();
	
	/**
	 * Lifetime and duration are both 4000.
	 */
	public Level2Scene(Context context, int id, int width, int height) {
		super(context, id, width, height);
		setLifetime(4000);
		setDuration(4000);
	}
	
	/**
	 * Delegates with scene id 50.
	 */
	public Level2Scene(Context context, int width, int height) {
		this(context, 50, width, height);
		clipPath = new Path();
		clipRect = new Rect();
		setLifetime(4000);
		setDuration(4000);
	}

	private void buildLevel() {
		Bitmap bg = BitmapFactory.decodeResource(context.getResources(), Drawables.level_3_no_use);
		if (bg != null) {
			sceneWidth = bg.getWidth();
			int bgHeight = bg.getHeight();
			// Centres the background vertically: a 400-pixel background in a 1000-pixel-high scene
			// spans 300 to 700.
			setBounds(new Rect(0, (sceneHeight - bgHeight) / 2, sceneWidth, (sceneHeight - bgHeight) / 2 + bgHeight));
			Sprite bgSprite = new Sprite(bg, this);
			GiftAnimations.slideHorizontal(bgSprite, 1.0f, 0, (sceneHeight - bg.getHeight()) / 2);
			bgSprite.setFixed(true);
			
			Bitmap f = BitmapUtils.loadBitmap(context, Drawables.level_3_bg_front);
			if (f != null) {
				Sprite frontSprite = new Sprite(f, this);
				GiftAnimations.pulseAtPoint(frontSprite, 0, (sceneHeight - f.getHeight()) / 2, 0, 0.1f);
				addSprite(frontSprite);
			}
			
			addSprite(bgSprite);
			
			// Runs only once bounds exist; without a background, clipRect stays all zero for every
			// sprite below.
			updateClipPath();
		}
		
		// Five sprites share one bitmap, each on a trajectory picked by RandomUtil.randomInt(0,
		// 4). They are not given a draw listener, so clipCanvas is not attached to them.
		Bitmap b = BitmapUtils.loadBitmap(context, Drawables.level_2_hudie);
		if (b != null) {
			for (int i = 0; i < 5; i++) {
				Sprite baby = new Sprite(b, this);
				GiftAnimations.followTrajectory(baby, RandomUtil.randomInt(0, 4), clipRect);
				addSprite(baby);
			}
		}
		
		Bitmap bl = BitmapUtils.loadBitmap(context, Drawables.level_2_light_white_line);
		if (bl != null) {
			Sprite light = new Sprite(bl, this);
			// Both line sprites start at clipRect's left edge, 2dp above its top.
			GiftAnimations.zoomInFade(light, clipRect.left, (clipRect.top - DensityUtils.dp(context, 2)), clipRect);
			light.setBitmapOnDrawListener(this);
			addSprite(light);
		}
		
		Bitmap white = BitmapUtils.loadBitmap(context, Drawables.level_2_white_line);
		if (white != null) {
			Sprite whiteSprite = new Sprite(white, this);
			GiftAnimations.zoomInFade(whiteSprite, clipRect.left, (clipRect.top - DensityUtils.dp(context, 2)), clipRect);
			whiteSprite.setBitmapOnDrawListener(this);
			addSprite(whiteSprite);
		}
		
		// Uses the same drawable id as the trajectory butterflies but makes a separate load call.
		Bitmap butterfly2 = BitmapUtils.loadBitmap(context, Drawables.level_2_hudie);
		if (butterfly2 != null) {
			for (int i = 0; i < 4; i++) {
				Sprite sb = new Sprite(butterfly2, this);
				// Each of the four left-to-right sprites gets its own random speed factor between
				// 0.2 and 0.4.
				GiftAnimations.sweepLeftToRight(sb, RandomUtil.randomFloat(0.2f, 0.4f), clipRect);
				sb.setBitmapOnDrawListener(this);
				addSprite(sb);
			}
		}
		
		Bitmap butterfly3 = BitmapUtils.loadBitmap(context, Drawables.level_2_hudie);
		if (butterfly3 != null) {
			for (int i = 0; i < 5; i++) {
				Sprite sb = new Sprite(butterfly3, this);
				// Five right-to-left sprites, so the two sweep directions are not balanced.
				GiftAnimations.sweepRightToLeft(sb, RandomUtil.randomFloat(0.2f, 0.4f), clipRect);
				sb.setBitmapOnDrawListener(this);
				addSprite(sb);
			}
		}
		
		Bitmap star = BitmapFactory.decodeResource(context.getResources(), Drawables.level_new_2_star);
		if (star != null) {
			for (int i = 0; i < 2; i++) {
				Sprite starSprite = new Sprite(star, this);
				// The horizontal offset grows 15dp per star: star 0 sits at left + 25dp and star 1
				// at left + 40dp, both 10dp above clipRect's top.
				GiftAnimations.resetToOrigin(starSprite, clipRect.left + DensityUtils.dp(context, 25 + i * 15), clipRect.top - DensityUtils.dp(context, 10), context);
				addSprite(starSprite);
			}
		}
		
		

		// Added last, and only when sceneInfo is present.
		if (sceneInfo != null) {
			addSprite(new InfoBanner(this, sceneInfo, sceneBounds));
		}
		
	}
	
	/**
	 * Insets 12dp on the top, bottom and right but none on the left, so the clip starts at the
	 * bounds' left edge. Each call appends another contour to clipPath.
	 */
	private void updateClipPath() {
		clipRect.set(sceneBounds);
		clipRect.top += DensityUtils.dp(context, 12);
		clipRect.left += DensityUtils.dp(context, 0);
		clipRect.bottom -= DensityUtils.dp(context, 12);
		clipRect.right -= DensityUtils.dp(context, 12);
		
		// Corner radii are x,y pairs in the order top-left, top-right, bottom-right, bottom-left.
		clipPath.addRoundRect(new RectF(clipRect), new float[] { 
				DensityUtils.dp(context, 10), DensityUtils.dp(context, 10), DensityUtils.dp(context, 10), DensityUtils.dp(context, 10), 
				DensityUtils.dp(context, 40), DensityUtils.dp(context, 60), DensityUtils.dp(context, 30), DensityUtils.dp(context, 30) }, Path.Direction.CW);
	}
	
	@Override
	protected void onEnter() {
		super.onEnter();
		buildLevel();
	}
	
	@Override
	protected void onExit() {
		super.onExit();
	}
	
	@Override
	public boolean clipCanvas(Canvas canvas, Matrix matrix, Paint paint, Bitmap bitmap, int actionId) {
		// Clips each listener sprite to the rounded contour before it draws.
		canvas.clipPath(clipPath);
		return true;
	}
	
	@Override
	public String toString() {
		return "Level2Scene [sceneInfo=" + sceneInfo + "]";
	}

}
