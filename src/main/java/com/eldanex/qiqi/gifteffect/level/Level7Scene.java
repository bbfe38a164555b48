/*
 * Builds a seven-second gift effect scene out of drawable bitmaps, each wrapped in a Sprite and
 * handed to a GiftAnimations helper together with a position rectangle. Nothing is built until
 * onEnter calls buildEffects. That method fills a SpriteManager band one sixth of the scene tall
 * and also adds some sprites straight to the scene. Almost every placement is derived from the
 * background rectangles, bgDst and screenDst. If the background bitmap fails to decode, the scene
 * keeps only the empty manager.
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

import com.eldanex.qiqi.gifteffect.GiftEffectIds;
import com.eldanex.qiqi.gifteffect.calc.CommonCalculator;
import com.eldanex.qiqi.gifteffect.calc.value.RandomUtil;
import com.eldanex.qiqi.gifteffect.anim.GiftAnimations;
import com.eldanex.qiqi.gifteffect.scene.BaseScene;
import com.eldanex.qiqi.gifteffect.scene.CanvasDrawer;
import com.eldanex.qiqi.gifteffect.scene.InfoBanner;
import com.eldanex.qiqi.gifteffect.scene.Movable;
import com.eldanex.qiqi.gifteffect.scene.Sprite;
import com.eldanex.qiqi.gifteffect.scene.SpriteManager;
import com.eldanex.qiqi.gifteffect.util.BitmapUtils;
import com.eldanex.qiqi.gifteffect.util.DensityUtils;

/**
 * Scene that also acts as its own CanvasDrawer, whose clipCanvas hook accepts every draw.
 */
public class Level7Scene extends BaseScene implements CanvasDrawer {

	/**
	 * Lifetime and duration are both fixed at 7000 whatever numKids is.
	 */
	public Level7Scene(Context context, int numKids, int screenWidth, int screenHeight) {
		super(context, numKids, screenWidth, screenHeight);
		this.setLifetime(7000);
		this.setDuration(7000);
	}

	/**
	 * Delegates with numKids fixed at 50, then sets the same 7000 lifetime and duration again, so
	 * both constructors end in the same timing state.
	 */
	public Level7Scene(Context context, int screenWidth, int screenHeight) {
		this(context, 50, screenWidth, screenHeight);
		this.setLifetime(7000);
		this.setDuration(7000);
	}

	/**
	 * Reads sceneWidth, sceneHeight, context and sceneInfo, so it must run after the base scene
	 * has them set; each call creates a new manager and a fresh set of sprites.
	 */
	private void buildEffects() {
		int w = sceneWidth;
		int h = sceneHeight / 6;
		// Publishes the band height to the base class; for a 1920 px tall scene the band is 320
		// px.
		super.unitHeight = h;
		SpriteManager manager = new SpriteManager(this, w, h);
		manager.setCaculateCommonHandle(new CommonCalculator());
		Rect bgDst = null;
		Rect screenDst = null;
		manager.setStartDelay(0);
		// The manager is added to the scene before any sprites are loaded, so it is present even
		// when the method returns early.
		addSprite(manager);
		Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), GiftEffectIds.Drawables.level_7_bg);
		// 背景区
		if (bgBitmap != null) {
			bgWidth = bgBitmap.getWidth();
			int bh = bgBitmap.getHeight();
			final int left = DensityUtils.dip2px(context, 12.0f);
			// 垂直居中
			final int top = (h - bh) / 2;
			final int bfullbottom = top + bh;
			screenDst = manager.createScreenRect(left, top, bgWidth, bfullbottom);
			bgDst = manager.createContentRect(screenDst.left, screenDst.top + DensityUtils.dip2px(context, 1.0f),
						screenDst.right, screenDst.bottom);
			Path clipPath = new Path();
			clipPath.moveTo(bgDst.left, bgDst.top); // 移到铜钱左上点
			clipPath.lineTo(bgDst.right - DensityUtils.dip2px(context, 15.0f), bgDst.top); // 平移到铜钱右上点
			clipPath.quadTo(bgDst.right, bgDst.top, bgDst.right, bgDst.top + DensityUtils.dip2px(context, 10.0f));
			clipPath.quadTo(bgDst.right - DensityUtils.dip2px(context, 2.0f), bgDst.bottom - DensityUtils.dip2px(context, 2.0f),
						bgDst.right - DensityUtils.dip2px(context, 35.0f), bgDst.bottom); // 向下移到铜钱右下点,第一个点为控制点，第二个点为终点
			clipPath.quadTo(bgDst.right - DensityUtils.dip2px(context, 70.0f), bgDst.bottom - DensityUtils.dip2px(context, 3.0f),
						bgDst.right - DensityUtils.dip2px(context, 75.0f), bgDst.bottom - DensityUtils.dip2px(context, 8.0f));
			clipPath.quadTo(bgDst.right - DensityUtils.dip2px(context, 85.0f), bgDst.bottom - DensityUtils.dip2px(context, 10.0f),
						bgDst.right - DensityUtils.dip2px(context, 110.0f), bgDst.bottom);
			clipPath.lineTo(bgDst.right - DensityUtils.dip2px(context, 145.0f), bgDst.bottom); // 向左移，到铜钱底部中间点
			clipPath.quadTo(bgDst.right - DensityUtils.dip2px(context, 175.0f), bgDst.bottom - DensityUtils.dip2px(context, 10.0f),
						bgDst.right - DensityUtils.dip2px(context, 205.0f), bgDst.bottom);
			clipPath.quadTo(bgDst.right - DensityUtils.dip2px(context, 225.0f), bgDst.bottom - DensityUtils.dip2px(context, 15.0f),
						bgDst.right - DensityUtils.dip2px(context, 245.0f), bgDst.bottom); // 向左移到铜钱底部中间点
			clipPath.lineTo(bgDst.left + DensityUtils.dip2px(context, 20.0f), bgDst.bottom); // 向左移到铜钱左底点
			clipPath.quadTo(bgDst.left, bgDst.bottom, bgDst.left, bgDst.bottom - DensityUtils.dip2px(context, 40.0f)); // 向上移到铜钱左点，回到铜钱左上点
			clipPath.close();
			Sprite bgSprite = new Sprite(bgBitmap, this);
			// The background sprite is animated from the screen rectangle's corner but added to
			// the manager only after the backing, front and coin sprites.
			GiftAnimations.slideHorizontal(bgSprite, 1.0f, screenDst.left, screenDst.top);
			// 承接背景
			Bitmap bgBgBitmap = BitmapUtils.loadBitmap(context, GiftEffectIds.Drawables.level_7_bg_bg);
			if (bgBgBitmap != null) {
				Sprite bgBgSprite = new Sprite(bgBgBitmap, this);
				// Vertical offset centers the backing bitmap in the band the same way as the
				// background itself.
				GiftAnimations.pulseAtPointRange(bgBgSprite, 0.0f, (h - bgBgBitmap.getHeight()) / 2, 0.0f, 0.2f, 0.8f, 1.0f);
				manager.add(bgBgSprite);
			}
			// 背景前
			Bitmap bgFrontBitmap = BitmapUtils.loadBitmap(context,
						GiftEffectIds.Drawables.level_7_bg_front);
			if (bgFrontBitmap != null) {
				Sprite bgFgSprite = new Sprite(bgFrontBitmap, this);
				GiftAnimations.pulseAtPoint(bgFgSprite, 0.0f, (h - bgFrontBitmap.getHeight()) / 2, 0.0f, 0.1f);
				manager.add(bgFgSprite);
			}
			Bitmap biBitmap = BitmapUtils.loadBitmap(context, GiftEffectIds.Drawables.level_7_money_bi);
			if (biBitmap != null) {
				// Twenty sprites share one bitmap, ten given to fallFromTop and ten to
				// fallFromBottom, all bounded by screenDst.
				for (int i = 0; i < 10; i++) {
					final Sprite sprite = new Sprite(biBitmap, this);
					GiftAnimations.fallFromTop(sprite, screenDst);
					manager.add(sprite);
				}
				for (int i = 0; i < 10; i++) {
					final Sprite sprite = new Sprite(biBitmap, this);
					GiftAnimations.fallFromBottom(sprite, screenDst);
					manager.add(sprite);
				}
			}
			manager.add(bgSprite);
		}
		// Everything below is placed relative to bgDst, so without a decoded background no further
		// sprites are created.
		if (bgDst == null) {
			return;
		}
		Bitmap moneyBitmap = BitmapFactory.decodeResource(context.getResources(),
					GiftEffectIds.Drawables.level_7_money);
		if (moneyBitmap != null) {
			final Sprite sprite = new Sprite(moneyBitmap, this);
			GiftAnimations.shiverAround(sprite, bgDst);
			manager.add(sprite);
		}
		Rect rainRect = new Rect();
		// The band is 60 dp wide, centered on the background's left edge.
		rainRect.left = bgDst.left - DensityUtils.dip2px(context, 30.0f);
		rainRect.right = bgDst.left + DensityUtils.dip2px(context, 30.0f);
		// The top is one screen-rectangle height above bgDst but clamped at 0: with bgDst.top = 60
		// and a height of 200, the top becomes 0 rather than -140.
		rainRect.top = bgDst.top - screenDst.height() > 0 ? bgDst.top - screenDst.height() : 0;
		rainRect.bottom = bgDst.top - DensityUtils.dip2px(context, 2.0f);
		Bitmap moneyBiBitmap = BitmapFactory.decodeResource(context.getResources(),
					GiftEffectIds.Drawables.level_7_money_bi);
		if (moneyBiBitmap != null) {
			for (int i = 0; i < 10; i++) {
				final Sprite sprite = new Sprite(moneyBiBitmap, this);
				// Delays step by 50 from 1000 to 1450, one per sprite.
				GiftAnimations.riseAndSway(sprite, rainRect, 1000 + i * 50);
				manager.add(sprite);
			}
		}
		// 纸星
		Bitmap starBitmap = BitmapFactory.decodeResource(context.getResources(),
					GiftEffectIds.Drawables.level_6_star);
		if (starBitmap != null) {
			Rect src = new Rect(bgDst);
			src.top -= starBitmap.getHeight() / 2;// 精确到星中点，目标区修改
			src.left -= starBitmap.getWidth() / 2;
			// Shifting all four edges by half the star size moves the whole rectangle up and left;
			// with a 20×20 star every edge moves by 10 px and the size is unchanged.
			src.right -= starBitmap.getWidth() / 2;
			src.bottom -= starBitmap.getHeight() / 2;
			int count = 10;
			for (int i = 0; i < count; i++) {
				final Sprite sprite = new Sprite(starBitmap, this);
				GiftAnimations.fadeInDelayed(sprite, 0.8f, 2.0f, src, 1.0f);
				manager.add(sprite);
			}
		}
		Bitmap yellowCircleBitmap = BitmapUtils
					.loadBitmap(context, GiftEffectIds.Drawables.level_7_yellow_circle);
		if (yellowCircleBitmap != null) {
			Rect wholeRect = BitmapUtils.centerRect(yellowCircleBitmap, bgDst, 0.8f);
			// Keeps the top from centerRect but cuts the height to 10 dp.
			wholeRect.bottom = wholeRect.top + DensityUtils.dip2px(context, 10.0f);
			// Thirty circles in total: fifteen passed true and fifteen passed false as the last
			// argument of sideSlideIn.
			for (int i = 0; i < 15; i++) {
				final Sprite circle = new Sprite(yellowCircleBitmap, this);
				GiftAnimations.sideSlideIn((Movable) circle, bgDst, wholeRect, context, true);
				manager.add(circle);
			}
			for (int i = 0; i < 15; i++) {
				final Sprite circle = new Sprite(yellowCircleBitmap, this);
				GiftAnimations.sideSlideIn((Movable) circle, bgDst, wholeRect, context, false);
				manager.add(circle);
			}
		}
		// 小星星
		Bitmap star3Bitmap = BitmapFactory.decodeResource(context.getResources(),
					GiftEffectIds.Drawables.level_new_3_star);
		if (star3Bitmap != null) {
			final int count = 7;
			for (int i = 0; i < count; i++) {
				final Sprite sprite = new Sprite(star3Bitmap, this);
				// Stars sit 15 dp apart in a row 6 dp above the background: x offsets 15, 30, …
				// 105 dp for i = 0 … 6.
				GiftAnimations.resetToOrigin(sprite, bgDst.left + DensityUtils.dip2px(context, 15 + i * 15),
							bgDst.top - DensityUtils.dip2px(context, 6.0f), context);
				manager.add(sprite);
				// Registers the manager as the draw listener of each small star, as is also done
				// for the light sprite below.
				sprite.setBitmapOnDrawListener(manager);
			}
		}
		// The banner is only added when scene info exists, and it is laid out against bgDst.
		if (sceneInfo != null) {
			InfoBanner infoBanner = new InfoBanner(this, sceneInfo, bgDst);
			manager.add(infoBanner);
		}
		Bitmap bgLightBitmap = BitmapUtils.loadBitmap(context, GiftEffectIds.Drawables.level_10_bg_light);
		if (bgLightBitmap != null) {
			Sprite moveSprite = new Sprite(bgLightBitmap, this);
			Bitmap moveTailBitmap = BitmapUtils.loadBitmap(context,
						GiftEffectIds.Drawables.level_10_row_light);
			Sprite moveTailSprite = new Sprite(moveTailBitmap, this);
			// Leading light and its trailing row sprite are animated as a pair with 100 and 4000
			// as timing arguments.
			GiftAnimations.twinLaunch(moveSprite, moveTailSprite, bgDst, 100, 4000, context);
			moveSprite.setBitmapOnDrawListener(manager);
			manager.add(moveSprite);
			manager.add(moveTailSprite);
		}
		final Bitmap lightBgBitmap = BitmapUtils.loadBitmap(context, GiftEffectIds.Drawables.level_10_light_bg);
		if (lightBgBitmap != null) {
			// Centers the bitmap in the whole scene, not the band: a 600×400 bitmap in a 1080×1920
			// scene gives left 240, top 760, right 840, bottom 1160.
			final Rect lightRect = new Rect((sceneWidth - lightBgBitmap.getWidth()) / 2, (sceneHeight - lightBgBitmap
						.getHeight()) / 2, (sceneWidth - lightBgBitmap.getWidth()) / 2 + lightBgBitmap.getWidth(),
						(sceneHeight - lightBgBitmap.getHeight()) / 2 + lightBgBitmap.getHeight());
			final Sprite bgSprite2 = new Sprite(lightBgBitmap, this);
			final int fadeDuration = 0;
			final int blinkLast = 3500;
			GiftAnimations.blinkAt(bgSprite2, lightRect, fadeDuration, blinkLast);
			// Added to the scene directly, not to the manager, like all sprites from here to the
			// end.
			addSprite(bgSprite2);
		}
		// Full-width strip starting at mid-scene whose height matches the background screen
		// rectangle.
		Rect timerRect = new Rect(0, sceneHeight / 2, sceneWidth, sceneHeight / 2 + screenDst.height());
		Bitmap moveTailBitmap = BitmapUtils.loadBitmap(context,
					GiftEffectIds.Drawables.level_10_row_light);
		if (moveTailBitmap != null) {
			final Sprite moveTailSprite = new Sprite(moveTailBitmap, this);
			final int frameDuration = 100;
			final int moveLast = 1500;
			GiftAnimations.centerSlideFade(moveTailSprite, timerRect, frameDuration, moveLast);
			addSprite(moveTailSprite);
		}
		Bitmap s3Bitmap = BitmapUtils.loadBitmap(context, GiftEffectIds.Drawables.level_10_s3);
		for (int i = 0; i < 30; i++) {
			final Sprite sprite = new Sprite(s3Bitmap, this);
			GiftAnimations.dropFromAbove(sprite, timerRect, 0, 0);
			addSprite(sprite);
		}
		// 随机选取 level_10_d1 到 level_10_d20 之一
		for (int i = 0; i < 20; i++) {
			final Bitmap dBitmap = BitmapUtils.loadBitmap(context,
						context.getResources().getIdentifier(
									"level_10_d" + RandomUtil.randomInt(1, 20), "drawable",
									context.getPackageName()));
			final Sprite sprite = new Sprite(dBitmap, this);
			GiftAnimations.ripplePulse(sprite, timerRect, 0, 0);
			addSprite(sprite);
		}
		Bitmap level10StarBitmap = BitmapUtils.loadBitmap(context, GiftEffectIds.Drawables.level_10_star);
		// Five stars reuse the ripple animation given to the random drawables, inside timerRect.
		for (int i = 0; i < 5; i++) {
			final Sprite sprite = new Sprite(level10StarBitmap, this);
			GiftAnimations.ripplePulse(sprite, timerRect, 0, 0);
			addSprite(sprite);
		}
		// 左右两边飞
		for (int i = 0; i < 30; i++) {
			final Sprite sprite = new Sprite(level10StarBitmap, this);
			GiftAnimations.sideSlideOnce(sprite, timerRect, context, true, -500);
			addSprite(sprite);
		}
		for (int i = 0; i < 30; i++) {
			final Sprite sprite = new Sprite(level10StarBitmap, this);
			GiftAnimations.sideSlideOnce(sprite, timerRect, context, false, -500);
			addSprite(sprite);
		}
	}

	/**
	 * Effects are built on entry rather than in the constructor, after the base class has run its
	 * own entry logic.
	 */
	@Override
	protected void onEnter() {
		super.onEnter();
		buildEffects();
	}

	/**
	 * Adds nothing to the base exit; sprites built in onEnter are not released here.
	 */
	@Override
	protected void onExit() {
		super.onExit();
	}

	/**
	 * Ignores all arguments and returns true for every call.
	 */
	@Override
	public boolean clipCanvas(Canvas canvas, Matrix matrix, Paint paint, Bitmap bitmap, int alpha) {
		return true;
	}

	/**
	 * Only sceneInfo is included in the text; sizes and sprites are not.
	 */
	@Override
	public String toString() {
		return "Level7Scene [sceneInfo=" + sceneInfo + "]";
	}
}
