/*
 * Builds a four-second effect scene that, on entry, stacks several layers on the scene: a
 * vertically centred background and a foreground, then two line bitmaps, 80 repeating fountain
 * items, three stars and an optional info banner. The background bitmap's size fixes the scene
 * bounds. buildClipPath turns those bounds into the shared bounds rectangle and the rounded clip
 * path, so every later layer is positioned from that rectangle. The two line sprites register this
 * scene as their draw listener, and clipCanvas then limits their drawing to the rounded path.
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
 * 级别为13的特效
 */
public class Level13Scene extends BaseScene implements CanvasDrawer{

	/**
	 * Rounded outline filled by buildClipPath and applied in clipCanvas; it stays empty if the
	 * background bitmap fails to decode.
	 */
	private Path clipPath = new Path();
	/**
	 * Working rectangle for layer placement, equal to sceneBounds with its top lowered by 15dp; if
	 * the background is missing it stays the all-zero Rect, and the layers below receive that
	 * empty rectangle.
	 */
	private Rect bounds = new Rect();
	
	public Level13Scene(Context context, int levelId, int canvasWidth, int canvasHeight) {
		super(context, levelId, canvasWidth, canvasHeight);
		setDuration(4000);
		setLifetime(4000);
	}
	
	/**
	 * Uses level id 50 and otherwise repeats the four-second duration and lifetime of the main
	 * constructor.
	 */
	public Level13Scene(Context context, int canvasWidth, int canvasHeight) {
		this(context, 50, canvasWidth, canvasHeight);
		clipPath = new Path();
		bounds = new Rect();
		setDuration(4000);
		setLifetime(4000);
	}
	
	private void buildLayers(){
		// 背景图层
		Bitmap bg = BitmapFactory.decodeResource(context.getResources(), Drawables.level_new_3_bg);
		if (bg != null) {
			// 居中图片
			sceneWidth = bg.getWidth();
			int bgHeight = bg.getHeight();
			// Centres the background vertically: with sceneHeight 1000 and a 400-pixel bitmap, top
			// is (1000 - 400) / 2 = 300 and bottom is 700; the scene width becomes the bitmap
			// width.
			setBounds(new Rect(0, (sceneHeight - bgHeight) / 2, sceneWidth, bgHeight + (sceneHeight - bgHeight) / 2));
			Sprite bgSprite = new Sprite(bg, this);
			GiftAnimations.slideHorizontal(bgSprite, 1f, 0f, (sceneHeight - bg.getHeight()) / 2);
			bgSprite.setFixed(true);

			// 前景图层
			Bitmap fore = BitmapUtils.loadBitmap(context, Drawables.level_new_3_front);
			if (fore != null) {
				Sprite foreSprite = new Sprite(fore, this);
				GiftAnimations.pulseAtPoint(foreSprite, 0f, (sceneHeight - fore.getHeight()) / 2, 0, 0.1f);
				addSprite(foreSprite);
			}
			// buildClipPath reads sceneBounds, so it must come after setBounds; it must also come
			// before the layers below, which all read bounds.
			addSprite(bgSprite);
			
			// 构造裁切路径，为圆角矩形
			buildClipPath();
		}

		// 白线
		Bitmap line = BitmapUtils.loadBitmap(context, Drawables.level_2_white_line);
		if (line != null) {
			Sprite lineSprite = new Sprite(line, this);
			GiftAnimations.zoomInFade(lineSprite, bounds.left, bounds.top, bounds);
			// Routes drawing through this scene's clipCanvas, so the white line is cut to the
			// rounded path.
			lineSprite.setBitmapOnDrawListener(this);
			addSprite(lineSprite);
		}
		
		// 黄线
		Bitmap yellow = BitmapUtils.loadBitmap(context, Drawables.level_1_yellow_line);
		if (yellow != null) {
			Sprite yellowSprite = new Sprite(yellow, this);
			GiftAnimations.zoomInFade(yellowSprite, bounds.left, bounds.top, bounds);
			yellowSprite.setBitmapOnDrawListener(this);
			addSprite(yellowSprite);
		}
		
		// 喷泉
		int crossWide = DensityUtils.dp(context, 4);
		Rect fromRect = new Rect(bounds);
		fromRect.right -= crossWide; // 缩窄发射范围
		fromRect.bottom = fromRect.top + DensityUtils.dp(context, 5);
		// All 80 items share the same bounds and emitter rectangle and are given the same
		// crossWide width.
		for (int i = 0; i < 80; i++) {
			FountainItem item = new FountainItem(this, crossWide);
			item.setRepeatCount(-1); // 不断发生
			GiftAnimations.fountainFromRect(item, bounds, fromRect, context);
			addSprite(item);
		}
		
		// 星星
		Bitmap star = BitmapFactory.decodeResource(context.getResources(), Drawables.level_new_3_star);
		if (star != null) {
			// Three stars at 15, 30 and 45 dp right of bounds.left, each 6dp above bounds.top.
			for (int i = 0; i < 3; i++) {
				Sprite sSprite = new Sprite(star, this);
				GiftAnimations.resetToOrigin(sSprite, bounds.left + DensityUtils.dp(context, i * 15 + 15),
						bounds.top - DensityUtils.dp(context, 6), context);
				addSprite(sSprite);
			}
		}

		// 内容信息
		if (sceneInfo != null) { // 文字提示
			// The banner is placed with sceneBounds, not with the lowered bounds.
			addSprite(new InfoBanner(this, sceneInfo, sceneBounds));
		}
	}
	
	private void buildClipPath(){
		// Lowering the top by 15dp makes both the clip path and every layer placed from bounds
		// start below the scene's top edge.
		bounds.set(sceneBounds);
		bounds.top += DensityUtils.dp(context, 15);
		RectF rect = new RectF(bounds);
		// Radii come in x,y pairs clockwise from top-left: 10dp on both top corners, 30 by 40 dp
		// bottom-right and 40dp bottom-left; addRoundRect appends to whatever the path already
		// holds.
		clipPath.addRoundRect(rect, new float[]{
				DensityUtils.dp(context, 10), DensityUtils.dp(context, 10),
				DensityUtils.dp(context, 10), DensityUtils.dp(context, 10),
				DensityUtils.dp(context, 30), DensityUtils.dp(context, 40),
				DensityUtils.dp(context, 40), DensityUtils.dp(context, 40),				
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
		// Intersects the canvas clip with the rounded path before a sprite that registered this
		// scene is drawn.
		canvas.clipPath(clipPath);
		return true;
	}

	@Override
	public String toString() {
		return "Level13cene [sceneInfo=" + sceneInfo + "]";
	}


}
