/*
 * Builds a four-second effect scene that, on entry, layers a vertically centred background and
 * foreground, 15 snowflakes, 15 bubbles, 15 light points, a white line, four small stars and an
 * optional info banner. The background bitmap sets the scene bounds; buildClipPath copies them
 * into bounds and builds a rounded clip path, and the later layers are placed against bounds with
 * per-sprite random factors from RandomUtil. Two clip shapes exist: clipCanvas clips to the
 * rounded path, while an anonymous drawer clips the light points and the white line to a plain
 * rectangle reaching 4dp above bounds.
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

/**
 * 级别为04的特效
 */
public class Level4Scene extends BaseScene implements CanvasDrawer{

	/**
	 * Rounded outline built by buildClipPath and applied in clipCanvas; it stays empty if the
	 * background fails to decode.
	 */
	private Path clipPath = new Path();
	/**
	 * Copy of sceneBounds that every layer is placed against; it stays the all-zero Rect when the
	 * background bitmap is missing.
	 */
	private Rect bounds = new Rect();
	
	public Level4Scene(Context context, int levelId, int canvasWidth, int canvasHeight) {
		super(context, levelId, canvasWidth, canvasHeight);
		setDuration(4000);
		setLifetime(4000);
	}
	
	/**
	 * Uses level id 50 and otherwise repeats the four-second duration and lifetime of the main
	 * constructor.
	 */
	public Level4Scene(Context context, int canvasWidth, int canvasHeight) {
		this(context, 50, canvasWidth, canvasHeight);
		clipPath = new Path();
		bounds = new Rect();
		setDuration(4000);
		setLifetime(4000);
	}
	
	private void buildLayers(){
		// 背景图层
		Bitmap bg = BitmapFactory.decodeResource(context.getResources(), Drawables.level_4_bg);
		if (bg != null) {
			// 居中图片
			sceneWidth = bg.getWidth();
			int bgHeight = bg.getHeight();
			// Vertical centring: with sceneHeight 900 and a 500-pixel bitmap, the top is (900 -
			// 500) / 2 = 200 and the bottom is 700.
			setBounds(new Rect(0, (sceneHeight - bgHeight) / 2, sceneWidth, bgHeight + (sceneHeight - bgHeight) / 2));
			Sprite bgSprite = new Sprite(bg, this);
			GiftAnimations.slideHorizontal(bgSprite, 1f, 0f, (sceneHeight - bg.getHeight()) / 2);
			bgSprite.setFixed(true);

			// 前景图层
			Bitmap fore = BitmapUtils.loadBitmap(context, Drawables.level_4_bg_front);
			if (fore != null) {
				Sprite foreSprite = new Sprite(fore, this);
				GiftAnimations.pulseAtPoint(foreSprite, 0f, (sceneHeight - fore.getHeight()) / 2, -0.1f, 0);
				addSprite(foreSprite);
			}
			// buildClipPath must follow setBounds because it reads sceneBounds, and must precede
			// the layers below because they read bounds.
			addSprite(bgSprite);
			
			// 构造裁切路径，为圆角矩形
			buildClipPath();
		}

		// 雪花
		Bitmap snow = BitmapFactory.decodeResource(context.getResources(), Drawables.level_4_snow);
		if (snow != null) {
			// 普通雪花
			for (int i = 0; i < 10; i++) {
				Sprite snowSprite = new Sprite(snow, this);
				GiftAnimations.slideDownClip(snowSprite, RandomUtil.randomFloat(0.5f, 1.0f),RandomUtil.randomInt(1, 2), bounds);
				addSprite(snowSprite);
			}
			// 摇曳的雪花
			for (int i = 0; i < 5; i++) {
				Sprite snowSprite = new Sprite(snow, this);
				GiftAnimations.shakeWave(snowSprite, RandomUtil.randomFloat(1f, 1.5f),
						RandomUtil.randomInt(1, 2), bounds);
				addSprite(snowSprite);
			}
		}

		// 气泡
		Bitmap bubble = BitmapFactory.decodeResource(context.getResources(), Drawables.level_6_bubble);
		if (bubble != null) {
			// Fifteen bubbles, each with its own factor from randomFloat(0.5f, 1.5f).
			for (int i = 0; i < 15; i++) {
				Sprite bubbleSprite = new Sprite(bubble, this);
				GiftAnimations.floatUpRandom(bubbleSprite, RandomUtil.randomFloat(0.5f, 1.5f), bounds);
				addSprite(bubbleSprite);
			}
		}
		
		// 构建矩形裁切层，与裁切曲面分离
		final Rect clipRect = new Rect(bounds);		
		// The rectangle is copied after buildClipPath has set bounds, and it is final because the
		// anonymous drawer captures it. Its top sits 4dp above bounds.top, so the white line at
		// 3dp above starts inside it, while light points placed 8dp above start outside it.
		clipRect.top = bounds.top - DensityUtils.dp(context, 4);
		// Sprites that register this drawer get a plain rectangular clip with no rounded corners
		// in place of the scene's path.
		CanvasDrawer clipDrawer = new CanvasDrawer() {
			
			@Override
			public boolean clipCanvas(Canvas canvas, Matrix matrix, Paint paint, Bitmap bitmap, int offsetX) {
				canvas.clipRect(clipRect);
				return true;
			}
		};
        
        // 点亮的小灯泡点
        Bitmap point = BitmapFactory.decodeResource(context.getResources(), Drawables.level_4_light_point);
        if (point != null) {
            // Five drifting points start 8dp above bounds.top and 40dp right of bounds.left, each
            // with a factor from randomFloat(0.6f, 0.8f).
            for (int i = 0; i < 5; i++) {
                Sprite lightLineSprite = new Sprite(point, this);
                GiftAnimations.driftAcross(lightLineSprite, RandomUtil.randomFloat(0.6f, 0.8f), bounds.top - DensityUtils.dp(context, 8),
                		bounds.left + DensityUtils.dp(context, 40), bounds);
                lightLineSprite.setBitmapOnDrawListener(clipDrawer);
                addSprite(lightLineSprite);
            }
            // 上方的光点
            for (int i = 0; i < 10; i++) {
                Sprite snowSprite = new Sprite(point, this);
                // The offset is bounds.top plus 10 raw pixels that are not passed through
                // DensityUtils, so its screen distance changes with density.
                GiftAnimations.swayRise(snowSprite, RandomUtil.randomFloat(0.5f, 1.0f), bounds.top + 10, bounds);
                snowSprite.setBitmapOnDrawListener(clipDrawer);
                addSprite(snowSprite);
            }
        }

		// 白线
		Bitmap white = BitmapUtils.loadBitmap(context, Drawables.level_4_white_line);
		if (white != null) {
			Sprite whiteSprite = new Sprite(white, this);
			float x = bounds.left;
			// The line starts 3dp above bounds.top, inside the 4dp reach of clipRect.
			float y = bounds.top - DensityUtils.dp(context, 3);
			GiftAnimations.zoomInFade(whiteSprite, x, y, bounds);
			whiteSprite.setBitmapOnDrawListener(clipDrawer);
			addSprite(whiteSprite);
		}
		
		// 小星星
		Bitmap star = BitmapFactory.decodeResource(context.getResources(), Drawables.level_4_s);
		if (star != null) {
			// Four stars at 15, 30, 45 and 60 dp right of bounds.left, each 6dp above bounds.top.
			for (int i = 0; i < 4; i++) {
				Sprite sSprite = new Sprite(star, this);
				GiftAnimations.resetToOrigin(sSprite, bounds.left + DensityUtils.dp(context, i * 15 + 15),
						bounds.top - DensityUtils.dp(context, 6), context);
				addSprite(sSprite);
			}
		}

		// 内容信息
		if (sceneInfo != null) { // 文字提示
			addSprite(new InfoBanner(this, sceneInfo, sceneBounds));
		}
	}
	
	private void buildClipPath(){
		// Here bounds equals sceneBounds exactly, with no lowered top.
		bounds.set(sceneBounds);
		RectF rect = new RectF(bounds);
		// Radii come in x,y pairs clockwise from top-left: 10dp, 12dp, 30 by 40 dp, then 28dp.
		clipPath.addRoundRect(rect, new float[]{
				DensityUtils.dp(context, 10), DensityUtils.dp(context, 10),
				DensityUtils.dp(context, 12), DensityUtils.dp(context, 12),
				DensityUtils.dp(context, 30), DensityUtils.dp(context, 40),
				DensityUtils.dp(context, 28), DensityUtils.dp(context, 28),				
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
		// Intersects the canvas clip with the rounded path for sprites drawn through this scene.
		canvas.clipPath(clipPath);
		return true;
	}

	@Override
	public String toString() {
		return "Level4Scene [sceneInfo=" + sceneInfo + "]";
	}


}
