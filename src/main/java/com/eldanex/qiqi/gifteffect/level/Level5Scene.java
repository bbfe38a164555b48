/*
 * Builds a five-second effect scene that, on entry, layers a vertically centred background and
 * foreground, 20 repeating fountain items, six scattered gold stars, a yellow line, nine groups of
 * four sparkle sprites, five small stars and an optional info banner. The background bitmap sets
 * the scene bounds. buildClipPath copies them into bounds and builds the rounded path that
 * clipCanvas applies, and every later layer is positioned from bounds.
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
import com.eldanex.qiqi.gifteffect.scene.FountainItem;
import com.eldanex.qiqi.gifteffect.scene.InfoBanner;
import com.eldanex.qiqi.gifteffect.scene.Sprite;
import com.eldanex.qiqi.gifteffect.util.BitmapUtils;
import com.eldanex.qiqi.gifteffect.util.DensityUtils;

/**
 * 级别为5的特效
 */
public class Level5Scene extends BaseScene implements CanvasDrawer{

	/**
	 * Rounded outline filled by buildClipPath and applied in clipCanvas; it stays empty when the
	 * background bitmap fails to decode.
	 */
	private Path clipPath = new Path();
	/**
	 * Copy of sceneBounds that all layers are placed against; it remains the all-zero Rect if the
	 * background is missing.
	 */
	private Rect bounds = new Rect();
	
	public Level5Scene(Context context, int levelId, int canvasWidth, int canvasHeight) {
		super(context, levelId, canvasWidth, canvasHeight);
		setDuration(5000);
		setLifetime(5000);
	}
	
	/**
	 * Uses level id 50 and otherwise repeats the five-second duration and lifetime of the main
	 * constructor.
	 */
	public Level5Scene(Context context, int canvasWidth, int canvasHeight) {
		this(context, 50, canvasWidth, canvasHeight);
		clipPath = new Path();
		bounds = new Rect();
		setDuration(5000);
		setLifetime(5000);
	}
	
	private void buildLayers(){
		// 背景图层
		Bitmap bg = BitmapFactory.decodeResource(context.getResources(), Drawables.level_5_bg);
		if (bg != null) {
			// 居中图片
			sceneWidth = bg.getWidth();
			int bgHeight = bg.getHeight();
			// Vertical centring: with sceneHeight 1200 and a 600-pixel bitmap, top is (1200 - 600)
			// / 2 = 300 and bottom is 900.
			setBounds(new Rect(0, (sceneHeight - bgHeight) / 2, sceneWidth, bgHeight + (sceneHeight - bgHeight) / 2));
			Sprite bgSprite = new Sprite(bg, this);
			GiftAnimations.slideHorizontal(bgSprite, 1f, 0f, (sceneHeight - bg.getHeight()) / 2);
			bgSprite.setFixed(true);

			// 前景图层
			Bitmap fore = BitmapUtils.loadBitmap(context, Drawables.level_5_bg_front);
			if (fore != null) {
				Sprite foreSprite = new Sprite(fore, this);
				GiftAnimations.pulseAtPoint(foreSprite, 0f, (sceneHeight - fore.getHeight()) / 2, -0.1f, 0);
				addSprite(foreSprite);
			}
			// buildClipPath must follow setBounds, since it reads sceneBounds, and must precede
			// the layers below, which read bounds.
			addSprite(bgSprite);
			
			// 构造裁切路径，为圆角矩形
			buildClipPath();
		}
		
		//喷泉
		for(int i = 0; i < 20; i++){
			// Each of the 20 items gets width 4f and a repeat count of -1, and is laid out against
			// the full bounds.
			FountainItem item = new FountainItem(this, 4f);
			item.setRepeatCount(-1); // 不断发生
			GiftAnimations.popWithSpring(item, bounds, context);
			addSprite(item);
		}

		// 散落的金点
		Bitmap star = BitmapUtils.loadBitmap(context, Drawables.level_5_star);
		if (star != null) {
			// The drop area is the rectangle centerRect returns for factor 0.8f, and all six stars
			// share it.
			Rect dropRect = BitmapUtils.centerRect(star, bounds, 0.8f); // 缩小
			for (int i = 0; i < 6; i++) {
				Sprite starSprite = new Sprite(star, this);
				GiftAnimations.fadeInDelayed(starSprite, 0.8f, 4f, dropRect, 1f);
				addSprite(starSprite);
			}
		}
		
		// 黄线
		Bitmap yellow5 = BitmapUtils.loadBitmap(context, Drawables.level_5_yellow_line);
		if (yellow5 != null) {
			Sprite yellowSprite = new Sprite(yellow5, this);
			// Placed 6dp above bounds.top; this sprite sets no draw listener, unlike the clipped
			// sprites.
			GiftAnimations.zoomInFade(yellowSprite, bounds.left, bounds.top - DensityUtils.dp(context, 6), bounds);
			addSprite(yellowSprite);
		}

		// Four bitmaps are loaded for the sparkle groups; the level_5_star resource is loaded a
		// second time here for sStar.
		Bitmap darkStar = BitmapUtils.loadBitmap(context, Drawables.level_5_light);
		Bitmap lightStar = BitmapUtils.loadBitmap(context, Drawables.level_5_light_bottom);
		Bitmap sStar = BitmapUtils.loadBitmap(context, Drawables.level_5_star);
		Bitmap yellowLite = BitmapUtils.loadBitmap(context, Drawables.level_5_yellow_start);
		if (darkStar != null && lightStar != null && sStar != null) {
			// 闪光点
			for (int i = 0; i < 9; i++) {
				// Each of the nine passes builds four sprites and hands the pass index i to
				// cornerSparkles, giving 36 sprites in all; only the first sprite overrides
				// getOffsetX to return 0.
				Sprite sceneNew = new Sprite(darkStar, this) {
					@Override
					protected float getOffsetX() {
						return 0;
					}
				};
				Sprite scene2New = new Sprite(lightStar, this);
				Sprite scene3New = new Sprite(sStar, this);
				Sprite scene4New = new Sprite(yellowLite, this);
				GiftAnimations.cornerSparkles(sceneNew, scene2New, scene3New, scene4New, bounds, i, context);
				addSprite(sceneNew);
				addSprite(scene2New);
				addSprite(scene3New);
				addSprite(scene4New);
			}
		}
		
		// 小星星
		Bitmap s = BitmapFactory.decodeResource(context.getResources(), Drawables.level_5_s);
		if (s != null) {
			// Five stars at 15 to 75 dp right of bounds.left in 15dp steps, each 6dp above
			// bounds.top.
			for (int i = 0; i < 5; i++) {
				Sprite sSprite = new Sprite(s, this);
				GiftAnimations.resetToOrigin(sSprite, bounds.left + DensityUtils.dp(context, i * 15 + 15),
						bounds.top - DensityUtils.dp(context, 6), context);
				addSprite(sSprite);
			}
		}

		// 内容信息
		if (sceneInfo != null) { // 文字提示
			// The banner is placed with sceneBounds, the same rectangle bounds copies.
			addSprite(new InfoBanner(this, sceneInfo, sceneBounds));
		}
	}
	
	private void buildClipPath(){
		// The radii run clockwise from top-left as x,y pairs: 12 by 14 dp, 12dp, 40dp, then 36 by
		// 28 dp at bottom-left.
		bounds.set(sceneBounds);
		RectF rect = new RectF(bounds);
		clipPath.addRoundRect(rect, new float[]{
				DensityUtils.dp(context, 12), DensityUtils.dp(context, 14),
				DensityUtils.dp(context, 12), DensityUtils.dp(context, 12),
				DensityUtils.dp(context, 40), DensityUtils.dp(context, 40),
				DensityUtils.dp(context, 36), DensityUtils.dp(context, 28),				
		}, Path.Direction.CW);
	}
	
	
	@Override
	protected void onEnter() {
		super.onEnter();
		buildLayers();
	}

	@Override
	protected void onExit() {
		super.onExit();
	}

	@Override
	public boolean clipCanvas(Canvas canvas, Matrix matrix, Paint paint, Bitmap bitmap, int offsetX) {
		// Intersects the canvas clip with the rounded path for any sprite drawn through this
		// scene.
		canvas.clipPath(clipPath);
		return true;
	}

	@Override
	public String toString() {
		return "Level5Scene [sceneInfo=" + sceneInfo + "]";
	}


}
