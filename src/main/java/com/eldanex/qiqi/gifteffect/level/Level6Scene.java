/*
 * Builds a six-second gift scene when it is entered. onEnter calls buildLevel, which loads each
 * drawable, wraps it in Sprite objects, passes each sprite to a GiftAnimations helper, and adds it
 * to the scene. Most placements come from bounds, an inset copy of sceneBounds, and from topRect;
 * layoutBounds fills both. It runs only when the background decodes, so a missing background
 * leaves both rects empty for the sprites that follow. Because clipCanvas clips each drawing call
 * to the rounded path built there, sprites are drawn only inside that outline.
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

import com.eldanex.qiqi.gifteffect.GiftEffectIds;
import com.eldanex.qiqi.gifteffect.calc.value.RandomUtil;
import com.eldanex.qiqi.gifteffect.anim.GiftAnimations;
import com.eldanex.qiqi.gifteffect.scene.BaseScene;
import com.eldanex.qiqi.gifteffect.scene.CanvasDrawer;
import com.eldanex.qiqi.gifteffect.scene.InfoBanner;
import com.eldanex.qiqi.gifteffect.scene.Movable;
import com.eldanex.qiqi.gifteffect.scene.Sprite;
import com.eldanex.qiqi.gifteffect.util.BitmapUtils;
import com.eldanex.qiqi.gifteffect.util.DensityUtils;

/**
 * The scene passes itself as the CanvasDrawer to every Sprite it creates, so each of those sprites
 * uses clipCanvas.
 */
public class Level6Scene extends BaseScene implements CanvasDrawer {

	/**
	 * Rounded outline filled by layoutBounds and applied by clipCanvas.
	 */
	private Path clipPath = new Path();
	/**
	 * Anchor rect for most sprite placements; it stays empty until layoutBounds runs.
	 */
	private Rect bounds = new Rect();
	private Rect topRect = new Rect();
	/**
	 * Sets both duration and lifetime to 6000 in whatever unit BaseScene uses.
	 */
	public Level6Scene(Context context, int level, int width, int height) {
		super(context, level, width, height);
		new Rect();
		setDuration(6000);
		setLifetime(6000);
	}

	public Level6Scene(Context context, int width, int height) {
		// Delegates with level 50, then gives the three fields fresh objects and sets the same
		// duration and lifetime again.
		this(context, 50, width, height);
		clipPath = new Path();
		bounds = new Rect();
		topRect = new Rect();
		new Rect();
		setDuration(6000);
		setLifetime(6000);
	}

	private void buildLevel() {
		Bitmap bg = BitmapFactory.decodeResource(context.getResources(), GiftEffectIds.Drawables.level_6_bg);
		if (bg != null) {
			int w = bg.getWidth();
			int h = bg.getHeight();
			sceneWidth = w;
			// Uses the bitmap's own width and centres it vertically. For example, with sceneHeight
			// 800 and h 400, top = 200 and bottom = 600. A bitmap taller than the scene gives a
			// negative top.
			Rect dst = new Rect(0, (sceneHeight - h) / 2, w, h + (sceneHeight - h) / 2);
			setBounds(dst);
			Sprite baseSprite = new Sprite(bg, this);
			GiftAnimations.slideHorizontal(baseSprite, 1.0f, dst.left, dst.top);
			Bitmap bgFrontBitmap = BitmapUtils.loadBitmap(context, GiftEffectIds.Drawables.level_6_bg_front);
			if (bgFrontBitmap != null) {
				Sprite bgFront = new Sprite(bgFrontBitmap, this);
				GiftAnimations.pulseAtPoint(bgFront, 0.0f, (sceneHeight - bgFrontBitmap.getHeight()) / 2, 0.0f, 0.1f);
				addSprite(bgFront);
			}
			// Runs after setBounds(dst) and before the rose sprites and later loops, because those
			// read bounds and topRect.
			layoutBounds();
			Bitmap rose = BitmapUtils.loadBitmap(context, GiftEffectIds.Drawables.level_6_rose);
			if (rose != null) {
				addBurstSprites(rose);
			}
			// The base sprite is added after the front layer and the rose sprites.
			addSprite(baseSprite);
			
		}
		Bitmap floatStarBitmap = BitmapUtils.loadBitmap(context, GiftEffectIds.Drawables.level_6_star);
		if (floatStarBitmap != null) {
			for (int i = 0; i < 5; i++) {
				Sprite floatStar = new Sprite(floatStarBitmap, this);
				Rect floatStarArea = new Rect();
				// The area is bounds shifted 20dp left and up, but its bottom moves up only 10dp,
				// so it is 10dp taller than bounds.
				floatStarArea.left = bounds.left - DensityUtils.dpToPx(context, 20.0f);
				floatStarArea.right = bounds.right - DensityUtils.dpToPx(context, 20.0f);
				floatStarArea.top = bounds.top - DensityUtils.dpToPx(context, 20.0f);
				floatStarArea.bottom = bounds.bottom - DensityUtils.dpToPx(context, 10.0f);
				// Each star draws its own two random values, one from 40 to 200 and one from 20 to
				// 100.
				GiftAnimations.emitFromRect((Movable) floatStar, floatStarArea, RandomUtil.randomInt(40, 200), RandomUtil.randomInt(20, 100));
				addSprite(floatStar);
			}
		}
		Bitmap redHeartBitmap = BitmapUtils.loadBitmap(context, GiftEffectIds.Drawables.level_6_red_heart);
		if (redHeartBitmap != null) {
			for (int i = 0; i < 10; i++) {
				// This subclass returns 0 from both offset methods, replacing whatever Sprite
				// normally returns.
				Sprite redHeartSprite = new Sprite(redHeartBitmap, this) {

					@Override
					protected float getOffsetX() {
						return 0;
					}

					@Override
					protected float getOffsetY() {
						return 0;
					}

				};
				GiftAnimations.fadeInAtRect(redHeartSprite, 0.4f, 4, bounds);
				addSprite(redHeartSprite);
			}
			// Two rounds of three sprites each. The delay argument is 1000 in round 0 and 2800 in
			// round 1. Each call gets its own copy of topRect.
			for (int i = 0; i < 2; i++) {
				Sprite redHeartSprite1 = new Sprite(redHeartBitmap, this);
				Sprite redHeartSprite2 = new Sprite(redHeartBitmap, this);
				Sprite redHeartSprite3 = new Sprite(redHeartBitmap, this);
				GiftAnimations.flyInTriple(redHeartSprite1, redHeartSprite2, redHeartSprite3, new Rect(topRect),
						1000 + i * 1800, 0.25f, redHeartBitmap.getWidth(), redHeartBitmap.getHeight());
				addSprite(redHeartSprite1);
				addSprite(redHeartSprite2);
				addSprite(redHeartSprite3);
			}
		}
		Bitmap snowFlakeBitmap = BitmapUtils.loadBitmap(context, GiftEffectIds.Drawables.level_6_snowflake);
		if (snowFlakeBitmap != null) {
			for (int i = 0; i < 15; i++) {
				Sprite snow = new Sprite(snowFlakeBitmap, this);
				GiftAnimations.floatUpRandom((Movable) snow, RandomUtil.randomFloat(0.2f, 0.5f), bounds);
				addSprite(snow);
			}
		}
		Bitmap star = BitmapUtils.loadBitmap(context, GiftEffectIds.Drawables.level_new_2_star);
		if (star != null) {
			for (int i = 0; i < 6; i++) {
				Sprite starSprite = new Sprite(star, this);
				// The x values step by 15dp from bounds.left: 15, 30, up to 90dp. Every star sits
				// 6dp above bounds.top.
				GiftAnimations.resetToOrigin(starSprite, bounds.left + DensityUtils.dpToPx(context, 15 + i * 15), bounds.top - DensityUtils.dpToPx(context, 6.0f),
						context);
				addSprite(starSprite);
			}
		}

		// The banner is created only when sceneInfo is set, and it is added last.
		if (sceneInfo != null) {
			InfoBanner banner = new InfoBanner(this, sceneInfo, sceneBounds);
			addSprite(banner);
		}
	}

	private void layoutBounds() {
		// bounds starts as the sceneBounds rect, inset unevenly on each side.
		bounds.set(sceneBounds);
		bounds.left += DensityUtils.dpToPx(context, 10.0f);
		bounds.right -= DensityUtils.dpToPx(context, 6.0f);
		bounds.top += DensityUtils.dpToPx(context, 8.0f);
		bounds.bottom -= DensityUtils.dpToPx(context, 2.0f);

		// The radii come in x,y pairs running clockwise from top-left: 10/10, 12/12, then
		// bottom-right 30x/40y and bottom-left 40x/28y.
		clipPath.addRoundRect(new RectF(bounds), new float[] { DensityUtils.dpToPx(context, 10.0f), DensityUtils.dpToPx(context, 10.0f),
				DensityUtils.dpToPx(context, 12.0f), DensityUtils.dpToPx(context, 12.0f), DensityUtils.dpToPx(context, 30.0f), DensityUtils.dpToPx(context, 40.0f),
				DensityUtils.dpToPx(context, 40.0f), DensityUtils.dpToPx(context, 28.0f) }, Path.Direction.CW);
		
		// area just above the bounds, clamped to the top of the scene
		topRect.left = bounds.left - DensityUtils.dpToPx(context, 15.0f);
		// topRect is 30dp wide and centred on bounds.left.
		topRect.right = bounds.left + DensityUtils.dpToPx(context, 15.0f);
		// When bounds sits closer to the scene top than sceneBounds is tall, top is clamped to 0.
		topRect.top = (bounds.top - sceneBounds.height()) > 0 ? (bounds.top - sceneBounds.height()) : 0;
		// Its bottom sits 2dp above bounds.top.
		topRect.bottom = bounds.top - DensityUtils.dpToPx(context, 2.0f);
		
	}

	/**
	 * All three groups start from the same rect, the rose centred in bounds with factor 0.6, then
	 * each group trims it differently.
	 */
	private void addBurstSprites(Bitmap rose) {
		Rect leftRect = BitmapUtils.centerRect(rose, bounds, 0.6f);
		leftRect.left += DensityUtils.dpToPx(context, 20.0f);
		leftRect.right -= DensityUtils.dpToPx(context, 20.0f);
		// The left group uses a 20dp-high strip at the top of that rect, narrowed by 20dp on each
		// side, and its call passes true.
		leftRect.bottom = leftRect.top + DensityUtils.dpToPx(context, 20.0f);
		for(int i = 0; i < 10; i++) {
			Sprite sprite = new Sprite(rose, this);
			GiftAnimations.verticalSlideIn(sprite, bounds, leftRect, context, true);
			addSprite(sprite);
		}
		
		Rect rightRect = BitmapUtils.centerRect(rose, bounds, 0.6f);
		rightRect.left += DensityUtils.dpToPx(context, 20.0f);
		rightRect.right -= DensityUtils.dpToPx(context, 20.0f);
		// The right group takes the bottom 20dp and then raises its bottom by 10dp, leaving 10dp.
		// For example, at 2 px per dp with bottom 500: top = 460 and bottom = 480.
		rightRect.top = rightRect.bottom - DensityUtils.dpToPx(context, 20.0f);
		rightRect.bottom -= DensityUtils.dpToPx(context, 10.0f);
		for(int i = 0; i < 10; i++) {
			Sprite sprite = new Sprite(rose, this);
			GiftAnimations.verticalSlideIn(sprite, bounds, rightRect, context, false);
			addSprite(sprite);
		}
		
		Rect centerRect = BitmapUtils.centerRect(rose, bounds, 0.6f);
		int centerY = centerRect.top;
		// The centre group's rect spans from 10dp above the original top down to that top, a strip
		// just above the centred rect.
		centerRect.top += -DensityUtils.dpToPx(context, 10.0f);
		centerRect.bottom = centerY;
		for(int i = 0; i < 50; i++) {
			Sprite sprite = new Sprite(rose, this) {
				@Override
				protected float getOffsetX() {
					return 0;
				}

				@Override
				protected float getOffsetY() {
					return 0;
				}
			};
			GiftAnimations.sideRiseFromRect(sprite, bounds, centerRect, context);
			addSprite(sprite);
		}
	}

    @Override
	protected void onEnter() {
		super.onEnter();
		// Sprites are built after the base class has handled entry, and they are built again on
		// each entry.
		buildLevel();
	}

	@Override
	protected void onExit() {
		super.onExit();
	}

	@Override
	public boolean clipCanvas(Canvas canvas, Matrix transform, Paint paint, Bitmap bitmap, int assistFlags) {
		// Clips the canvas that is passed in to the rounded outline, then returns true.
		canvas.clipPath(clipPath);
		return true;
	}

	@Override
	public String toString() {
		return "Level6Scene [sceneInfo=" + sceneInfo + "]";
	}

	
}
