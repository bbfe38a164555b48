/*
 * Draws two overlays on a translucent SurfaceView from its own render thread. One is a guard
 * avatar masked by a template bitmap. The other is a gift banner that slides in from the left,
 * holds in the middle and slides out to the right, carrying one or two avatars and a nickname. The
 * thread starts in surfaceCreated and loops advanceGiftAnimation then drawFrame about every 20 ms;
 * when neither overlay is on, drawFrame clears the surface and waits on the view's monitor, which
 * setOpenGuardHeadShow, startGift and surfaceDestroyed notify. Avatar images load off the drawing
 * thread and replace the bitmap fields when ready.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bumptech.glide.Glide;
import com.eldanex.live.lib.anim.AnimBitmapHelper;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.sdk.AppResources;

import java.util.concurrent.ExecutionException;

public class GiftAnimationView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	private Thread animationThread;
	/**
	 * Loop flag for run(); once surfaceDestroyed clears it, the thread finishes its current pass
	 * and exits.
	 */
	private boolean running;
	private Canvas canvas;
	
	private float viewWidth;
	private float viewHeight;

	private float touchX = 10, touchY = 10;

	/**
	 * When both flags are false, drawFrame clears the surface and the render thread waits.
	 */
	private boolean showGuardHead = false;
	private boolean showGift = false;
	/**
	 * Left edge of the gift bitmap in pixels; startGift sets it to minus the bitmap width, fully
	 * off the left side.
	 */
	private int scrollX;
	private int scrollTargetX;
	private int scrollStep;
	private int scrollExitX;
	private int giftState = 0;
	/**
	 * Avatar sizes in pixels stay at 100 and 80 until updateSizes rescales them, so a setGuardInfo
	 * call before surfaceCreated scales with these defaults.
	 */
	private float headWidth = 100;
	private float headHeight = 100;
	private float smallHeadWidth = 80;
	private float smallHeadHeight = 80;
	
	Matrix giftMatrix = new Matrix();
	Matrix leftHeadMatrix = new Matrix();
	Matrix rightHeadMatrix = new Matrix();
	/**
	 * DST_IN keeps destination pixels only where the drawn source is opaque, which is how the
	 * template masks the avatar.
	 */
	PorterDuffXfermode clipXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	
	private Matrix guardMatrix = new Matrix();
	private int offsetY = 0;
	private String nickname = "范爷";
	private int giftType = 1;
	private float scale = 1;
	/**
	 * Vertical position of the banner's centre as a fraction of the view height; startGift accepts
	 * only values from 0 to 1.
	 */
	private float giftYRatio = 0.7f;

	private SurfaceHolder holder = getHolder();
	private Paint maskPaint;
	private Paint textPaint;
	private Bitmap guardHeadBitmap;
	private Bitmap recommendHeadBitmap;
	
	private Bitmap leftHeadBitmap;
	private Bitmap rightHeadBitmap;
	private Bitmap giftBitmap;
	/**
	 * Bounds of the template bitmap; the guard avatar is stretched into it before masking.
	 */
	Rect headRect;
	Bitmap compositeBitmap;
	
	public GiftAnimationView(Context context) {
		super(context);
		holder.addCallback(this);
		maskPaint = new Paint();
		maskPaint.setColor(Color.GREEN);
		maskPaint.setTextSize(40);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(30 * scale);
		textPaint.setColor(Color.WHITE);

		guardHeadBitmap = AnimBitmapHelper.getInstance().getBitmap(
				getContext(), AppResources.DrawableRes.li_default_head_guard);
		
		recommendHeadBitmap = AnimBitmapHelper.getInstance()
				.getBitmap(getContext(), AppResources.DrawableRes.recommend_head_model);
		
		leftHeadBitmap = AnimBitmapHelper.getInstance().getBitmap(
				getContext(), AppResources.DrawableRes.li_default_head_guard);
		rightHeadBitmap = AnimBitmapHelper.getInstance().getBitmap(
				getContext(), AppResources.DrawableRes.li_default_head_guard);
		giftBitmap = AnimBitmapHelper.getInstance()
				.getBitmap(getContext(), AppResources.DrawableRes.li_supergift_head_bg1);
		headRect = new Rect(0, 0, recommendHeadBitmap.getWidth(),
				recommendHeadBitmap.getHeight());
		
		compositeBitmap = Bitmap.createBitmap(recommendHeadBitmap.getWidth(), 
				recommendHeadBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		// TRANSLUCENT lets the areas cleared each frame show what lies behind the surface.
		this.holder.setFormat(PixelFormat.TRANSLUCENT);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		updateSizes();
		animationThread = new Thread(this);
		running = true;
		animationThread.start();

	}

	private void updateSizes() {
		viewWidth = this.getWidth();
		// All sizes are relative to a 720 px width: on a 1080 px surface scale is 1.5, which gives
		// 150 px avatars, 120 px small avatars and 45 px text.
		scale = viewWidth / 720.0f;
		viewHeight = this.getHeight();
		textPaint.setTextSize(30 * scale);
		headWidth = 100 * scale;
		headHeight = 100 * scale;
		smallHeadWidth = 80 * scale;
		smallHeadHeight = 80 * scale;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (this) {
			// Wakes a thread waiting in drawFrame so the loop can see that running is false.
			notify();
			running = false;
		}

	}

	/**
	 * Runs on the render thread while holding the view's monitor. With both flags off, it clears
	 * and posts the surface, and wait() then releases the monitor until a notify, after which it
	 * goes on to draw one frame. Any exception is swallowed, and the finally block posts whatever
	 * canvas is held.
	 */
	private synchronized void drawFrame() {

		try {
			if (!showGuardHead && !showGift) {
				canvas = holder.lockCanvas();
				canvas.drawColor(0, PorterDuff.Mode.CLEAR);
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
				wait();
			}
			canvas = holder.lockCanvas();
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);

			canvas.save();
			if (showGuardHead) {
				// The template is centred horizontally, and its top is (view height minus 1.7
				// times the screen height) times 0.365 plus offsetY; certain models matched on
				// Build.MODEL use other factors.
				float guardHeadWidth = getWidth() / 2
						- recommendHeadBitmap.getWidth() / 2;
				float guardHeadHigh = (getHeight() - DisplayUtil.getScreenSize(
						getContext()).y * 1.7f) * 0.365f + offsetY;
				if (Build.MODEL.contains("OPPO") || Build.MODEL.contains("Redmi Note 3")) {
					guardHeadHigh = (getHeight() - DisplayUtil.getScreenSize(
							getContext()).y * 1.7f) * 0.372f + offsetY; 
				}
				// Reset comes before the optional 1.4 scale, so the scale applies about the origin
				// and postTranslate then moves the scaled image into place.
				guardMatrix.reset();
				// 判断乐视x620
				if (Build.MODEL.contains("Le X620")) {
					guardHeadHigh = (getHeight() - DisplayUtil.getScreenSize(
							getContext()).y * 1.7f) * 0.375f + offsetY;
					guardHeadWidth = getWidth() / 2 - recommendHeadBitmap.getWidth() / 2 - 10; 
					guardMatrix.setScale(1.4f, 1.4f);                             
				}
				guardMatrix.postTranslate(guardHeadWidth, guardHeadHigh);
				canvas.drawBitmap(getGuardCircleHead(), guardMatrix, null);

			}

			if (showGift) {
				float leftHeadX = 0;
				float leftHeadY = 0;
				float rightHeadX;
				float rightHeadY;
				float textX;
				float textY;
				float giftBitmapHigh;

				// Puts the banner's vertical centre at giftYRatio of the view height: height 1000,
				// ratio 0.7 and a 200 px bitmap give a top of 600.
				giftBitmapHigh = getHeight() * giftYRatio
						- giftBitmap.getHeight() / 2;
				textX = (float) scrollX + (float) giftBitmap.getWidth() * 0.4f;
				textY = giftBitmapHigh + (float) giftBitmap.getHeight()
						* 0.62f;

				giftMatrix.setTranslate(scrollX, giftBitmapHigh);
				// Avatar and text spots are fractions of the gift bitmap's size measured from its
				// current left edge, so they slide with it. Types other than 1 and 2 keep every
				// rate at 0, which puts the left avatar at the bitmap's top-left.
				float leftHeadYRate = 0;
				float leftHeadXRate = 0;
				float rightHeadXRate = 0;
				float rightHeadYRate = 0;
				switch (giftType) {
				case 1:
					leftHeadXRate = 0.06f;
					leftHeadYRate = 0.210f;
					textY = giftBitmapHigh + (float) giftBitmap.getHeight()
							* 0.62f;
					break;
				case 2:
					leftHeadXRate = 0.044f;
					leftHeadYRate = 0.245f;
					rightHeadXRate = 0.290f;
					rightHeadYRate = 0.350f;
					textX = (float) scrollX + (float) giftBitmap.getWidth() * 0.5f;
					textY = giftBitmapHigh + (float) giftBitmap.getHeight()
							* 0.65f;
					break;
				default:
					break;
				}
				leftHeadX = (float) scrollX + (float) giftBitmap.getWidth()
						* leftHeadXRate;
				leftHeadY = giftBitmapHigh + (float) giftBitmap.getHeight()
						* leftHeadYRate;
				rightHeadX = (float) scrollX + (float) giftBitmap.getWidth()
						* rightHeadXRate;
				rightHeadY = giftBitmapHigh + (float) giftBitmap.getHeight()
						* rightHeadYRate;
				 
				leftHeadMatrix.setTranslate(leftHeadX, leftHeadY); 
				rightHeadMatrix.setTranslate(rightHeadX, rightHeadY);
				//判断乐视x620的机型
				if (Build.MODEL.contains("Le X620")) {
					leftHeadMatrix.preScale(0.88f, 0.88f);
				}
				// Avatars are drawn beneath the gift bitmap, and the nickname goes on top.
				canvas.drawBitmap(leftHeadBitmap, leftHeadMatrix, null);
				if (giftType == 2) {
					canvas.drawBitmap(rightHeadBitmap, rightHeadMatrix, null);
				}
				canvas.drawBitmap(giftBitmap, giftMatrix, null);
				canvas.drawText(nickname, textX, textY, textPaint);
			}

			canvas.restore();
		} catch (Exception e) {
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}
	 
	// 用头像模板裁剪守护头像
	private Bitmap getGuardCircleHead() {
		// Draws the avatar stretched into the template bounds, then draws the template with DST_IN
		// so only avatar pixels under the template's opaque area remain. The same composite bitmap
		// is returned every frame.
		maskPaint.setXfermode(clipXfermode);
		Canvas mLiveCanvas = new Canvas(compositeBitmap);
		mLiveCanvas.drawBitmap(guardHeadBitmap, null,
				headRect, null);
		mLiveCanvas.drawBitmap(recommendHeadBitmap, 0, 0,
				maskPaint);
		return compositeBitmap;
	}

	// giftState: 1 滑入, 2 停留, 3 滑出
	private synchronized void advanceGiftAnimation() {
		// Called once per frame before drawing. State 1 moves right by scrollStep until it reaches
		// the centre target, state 3 moves on until it passes scrollExitX and then hides the gift,
		// and any other state leaves the position unchanged.
		if (showGift) {
			switch (giftState) {

			case 1:
				scrollX = scrollX + scrollStep;
				if (scrollX >= scrollTargetX) {
					giftState = 2;
				}
				break;
			case 3:
				scrollX = scrollX + scrollStep;
				if (scrollX > scrollExitX) {
					giftState = 0;
					showGift = false;
				}
				break;
			}
		} else {
			giftState = 0;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed, so none reach views beneath this one.
		touchX = event.getX();
		touchY = event.getY();
		return true;
	}

	/**
	 * Frames are paced at 20 ms: a frame that took 7 ms is followed by a 13 ms sleep, and one over
	 * 20 ms gets none. An interrupt is printed, and the loop continues while running stays true.
	 */
	@Override
	public void run() {
		long startTime;
		long currentTime;
		while (running) {
			try {
				startTime = System.currentTimeMillis();
				advanceGiftAnimation();
				drawFrame();
				currentTime = System.currentTimeMillis();
				if (currentTime - startTime < 20) {
					Thread.sleep(20 - (currentTime - startTime));
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Falls back to the default avatar at once, so a null or empty logo leaves the default in
	 * place. Otherwise Glide blocks on an RxJava io thread to fetch the image centre-cropped to
	 * the template size and swaps it in when done; on failure the error is printed and the default
	 * stays.
	 */
	public void loadGuardHead(final String logo) {

		guardHeadBitmap = AnimBitmapHelper.getInstance().getBitmap(
				getContext(), AppResources.DrawableRes.li_default_head_guard);
		if (logo == null || TextUtils.isEmpty(logo)) {
			return;
		}
		rx.Observable.just(logo).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io())
				.subscribe(new rx.functions.Action1<String>() {

					@Override
					public void call(String url) {
						try {
							guardHeadBitmap = Glide
									.with(getContext()).load(Uri.parse(url))
									.asBitmap().centerCrop().into(
											recommendHeadBitmap.getWidth(),
											recommendHeadBitmap.getHeight())
									.get();
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (ExecutionException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Each avatar first gets the default image scaled to its slot, large on the left and small on
	 * the right, and a non-empty URL then starts a Fresco fetch whose success replaces it.
	 * CallerThreadExecutor runs the callback on whichever thread delivers the result, and a
	 * failure keeps the default.
	 */
	public void setGuardInfo(String leftHeadUrl, String rightHeadUrl, String nickname) {
		this.nickname = nickname;
		leftHeadBitmap = AnimBitmapHelper.getInstance().getBitmap(getContext(), AppResources.DrawableRes.li_default_head_guard);
		if (leftHeadBitmap != null) {
			leftHeadBitmap = AnimBitmapHelper.scaleBitmap(leftHeadBitmap, (int) headWidth, (int) headHeight);
		}
		if (!TextUtils.isEmpty(leftHeadUrl)) {
			com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(leftHeadUrl)).setProgressiveRenderingEnabled(true).build();
			com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this.getContext());		
			try {
				dataSource.subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
							@Override
							public void onNewResultImpl(Bitmap bitmap){
								leftHeadBitmap = AnimBitmapHelper.scaleBitmap(bitmap, (int) headWidth, (int) headHeight);
							}
							@Override
							public void onFailureImpl(com.facebook.datasource.DataSource dataSource) {
							}
						}, com.facebook.common.executors.CallerThreadExecutor.getInstance());
			} catch (Exception e) {
				e.printStackTrace();
				// Closes the data source here so the request is released if subscribing threw.
				dataSource.close();
			}
		} 
		rightHeadBitmap = AnimBitmapHelper.getInstance().getBitmap(getContext(), AppResources.DrawableRes.li_default_head_guard);
		if (rightHeadBitmap != null) {
			rightHeadBitmap = AnimBitmapHelper.scaleBitmap(rightHeadBitmap, (int) smallHeadWidth, (int) smallHeadHeight);
		}
		if (!TextUtils.isEmpty(rightHeadUrl)) {
			com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(rightHeadUrl)).setProgressiveRenderingEnabled(true).build();
			com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this.getContext());		
			try {
				dataSource.subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
							@Override
							public void onNewResultImpl(Bitmap bitmap){
								rightHeadBitmap = AnimBitmapHelper.scaleBitmap(bitmap, (int) smallHeadWidth, (int) smallHeadHeight);
							}
							@Override
							public void onFailureImpl(com.facebook.datasource.DataSource dataSource) {
							}
						}, com.facebook.common.executors.CallerThreadExecutor.getInstance());
			} catch (Exception e) {
				e.printStackTrace();
				dataSource.close();
			}
		} 
	}
	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	/**
	 * The woken render thread cannot resume until this synchronized method returns, so it sees the
	 * new flag even though notify comes first.
	 */
	public synchronized void setOpenGuardHeadShow(boolean show) {
		notify();
		showGuardHead = show;
	}

	public synchronized void startGift(int type, float giftYRatio) {

		// Out-of-range ratios are ignored and the previous value kept. The type is stored even
		// while a gift is showing, but the bitmap and scroll setup run only for a new gift.
		if (giftYRatio >= 0.0f && giftYRatio <= 1.0f) {
			this.giftYRatio = giftYRatio;
		}
		this.giftType = type;
		if (!showGift) {

			switch (type) {
			case 1:
				giftBitmap = AnimBitmapHelper
						.getInstance().getBitmap(getContext(),
								AppResources.DrawableRes.li_supergift_head_bg1);
				break;
			case 2:
				giftBitmap = AnimBitmapHelper
						.getInstance().getBitmap(getContext(),
								AppResources.DrawableRes.li_supergift_head_bg2);
				break;
			default:
				break;
			}

			// With a 720 px view and a 400 px bitmap, the banner starts at -400 with a step of
			// (720+400)/50 = 22 by integer division and a target of 160. After 26 frames scrollX
			// is 172 and state 2 begins.
			scrollX = -giftBitmap.getWidth();
			scrollStep = (this.getWidth() + giftBitmap.getWidth()) / 50;
			scrollTargetX = this.getWidth() / 2 - giftBitmap.getWidth() / 2;
			showGift = true;
			// notify comes before giftState is set, but the waiting thread cannot run until this
			// method releases the monitor, so it sees state 1.
			notify();
			giftState = 1;
		}
	}

	/**
	 * Only starts the exit. Continuing the 720 px example, the exit point is 864, and from 172 the
	 * gift hides after 32 more frames, at 876.
	 */
	public void stopGift() {
		if (showGift) {
			giftState = 3;
			scrollExitX = (int) (getWidth() * 1.2f);
		}
	}

	/**
	 * With both flags false, the next drawFrame clears the surface and the render thread waits
	 * again.
	 */
	public void reset() {
		showGuardHead = false;
		showGift = false;
	}
}
