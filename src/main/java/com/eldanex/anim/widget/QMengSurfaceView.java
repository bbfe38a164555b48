/*
 * Plays a frame-by-frame animation on a transparent surface in two phases, loading and spraying,
 * and then closes and tells a listener. start() applies the phase chosen by prepareLoading or
 * prepareSpray, takes frame resources from the renderer and sets the frame delay. startPlay then
 * launches a loader thread that decodes frames into a queue and a drawer thread that waits on a
 * shared latch, polls the queue and passes each bitmap to the renderer. Both threads share the
 * queue, a byte counter, stop flags and a generation counter, and bumping the generation makes
 * older threads exit. setIsLuxuryGift must run before setUsername or start, because those use the
 * renderer it creates.
 */
package com.eldanex.anim.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class QMengSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	// default loading duration, also the longest time to wait without frames
	private static int LOADING_TIME = 10000;

	/**
	 * Pool of drawn bitmaps that loadBitmap offers as decode targets; null when SdkChecker reports
	 * no inBitmap support or after surfaceDestroyed, and every use checks for null.
	 */
	protected Set<Bitmap> reusableBitmaps;
	/**
	 * Byte ceiling for decoded frames still waiting in the queue; the loader stops decoding once
	 * cacheSize reaches it.
	 */
	protected long maxCacheSize;

	private SurfaceHolder holder;
	protected long lastStartTime = 0;

	/**
	 * Zero before any play; isFinished counts zero as finished.
	 */
	private int state = 0;
	private final int STATE_LOADING  = 1;
	private final int STATE_SPRAYING = 2;
	private final int STATE_CLOSED   = 3;

	private BattleRenderer renderer;

	/**
	 * Budgets in milliseconds that grow by frameDelay per drawer tick, not by measured time:
	 * spraying at 150 ms per frame closes after 3000 / 150 = 20 ticks.
	 */
	private int maxLoadingTime    = LOADING_TIME;
	private int currentLoadingTime= 0;
	private int maxSprayTime      = 3000;
	private int currentSprayTime  = 0;

	private PorterDuffXfermode clearXfermode;
	private PorterDuffXfermode srcXfermode;
	private Paint paint;

	/**
	 * Index of the last frame the loader claimed; it starts at -1 so the first addAndGet yields 0.
	 */
	private AtomicInteger loadIndex;
	/**
	 * Each startPlay increments this, and each runnable keeps the value it saw when built, so
	 * threads from an earlier play leave their loops once a new play starts.
	 */
	private final AtomicInteger playGeneration = new AtomicInteger();
	private ConcurrentLinkedQueue<Bitmap> bitmapQueue = new ConcurrentLinkedQueue<Bitmap>();
	private AtomicBoolean loadComplete = new AtomicBoolean(false);

	protected long frameDelay     = 200;
	/**
	 * Undrawn frames allowed in the queue before the loader hands over to the drawer; it also caps
	 * the reuse pool size.
	 */
	protected int maxQueueSize    = 1;
	private int[] resIds;

	private Bitmap currentBitmap;
	/**
	 * Drawer loop condition; the loader sets it once the queue is full, and it is cleared when
	 * loading is complete with an empty queue or when the surface is destroyed.
	 */
	private boolean canDraw       = true;
	protected volatile boolean stopped = false;
	protected boolean needRepeat  = true;
	private boolean luxury        = true;
	/**
	 * Phase chosen by prepareLoading or prepareSpray and applied only when start runs.
	 */
	private int nextState;

	private OnCloseListener closeListener;
	private String msgId;
	
	private int screenWidth;
	private int screenHeight;
	private float density;

	public void setMsgId(String msgId){
		this.msgId = msgId;
	}
	
	public String getMsgId(){
		return msgId;
	}
	
	public boolean isFinished(){
		return state != STATE_LOADING && state != STATE_SPRAYING;
	}

	public boolean isSpraying(){
		return state == STATE_SPRAYING;
	}
	
	public interface OnCloseListener{
		public void onClose(boolean touched);
	}

	public void setOnCloseListener(OnCloseListener listener) {
		this.closeListener = listener;
	}

	public QMengSurfaceView(Context context) {
		super(context);
		initView();
	}

	public QMengSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Builds the renderer from screenWidth, which is the display width from initView or the view
	 * width once surfaceCreated has run.
	 */
	public void setIsLuxuryGift(boolean isLuxury){
		this.luxury = isLuxury;
		if(isLuxury){
			renderer = new LuxuryRenderer(getContext(), screenWidth, density);
		}else{
			renderer = new NormalRenderer(getContext(), screenWidth, density);
		}
		stopped = false;
	}

	/**
	 * Setting stopped and clearing needRepeat makes running threads exit without restarting, and
	 * sleeping one frame delay gives the drawer time to leave its loop before reset recycles the
	 * queued bitmaps.
	 */
	public void start() {
		com.eldanex.modules.util.Logger2.debug("QMengSurfaceView", "start nextState :" + nextState);
		stopped = true;
		needRepeat = false;
		try {
			Thread.sleep(frameDelay);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		reset();
		state = nextState;
		// Loading gets the full ten-second budget at 200 ms per frame for luxury and 120 ms
		// otherwise; spraying gets no loading budget and 150 ms per frame.
		if (state == STATE_LOADING) {
			resIds = renderer.getLoadingFrames();
			maxLoadingTime = LOADING_TIME;
			if(luxury){
				frameDelay  = 200;
			}else{
				frameDelay  = 120;
			}
		} else if (state == STATE_SPRAYING) {
			resIds = renderer.getSprayFrames();
			maxLoadingTime = 0;
			frameDelay  = 150;
		}
		startPlay();
	}
	
	public void prepareLoading() {
		nextState = STATE_LOADING;
	}
	
	public void prepareSpray() {
		nextState = STATE_SPRAYING;
	}
	
	public void setUsername(String username){
		renderer.setUsername(username);
	}

	/**
	 * Takes screen width and density from the default display, registers for surface callbacks and
	 * prepares the paint modes used to clear each frame.
	 */
	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
			.getDefaultDisplay().getMetrics(dm);
		screenWidth  = dm.widthPixels;
		density = dm.density;
		holder = getHolder();
		holder.addCallback(this);
		// Placing the surface on top with a translucent format lets cleared pixels show the window
		// beneath.
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);

		setFocusable(true);
		setFocusableInTouchMode(true);
		setKeepScreenOn(true);

		clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
		paint = new Paint();

		// A quarter of the maximum heap: for example, a 268435456-byte heap gives a 67108864-byte
		// frame cache.
		maxCacheSize = (int) Runtime.getRuntime().maxMemory() / 4;

		if(com.eldanex.modules.util.SdkChecker.supportsInBitmap()) {
			reusableBitmaps = Collections.synchronizedSet(new HashSet<Bitmap>());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder){
		// Before any play has started, the view's own size replaces the display width taken in
		// initView.
		if(state == 0){
			if(state != STATE_CLOSED){
				screenWidth  = getWidth();
				screenHeight = getHeight();
			}
		}
		// A play stopped by surfaceDestroyed starts again on the new surface.
		if (stopped && !isFinished()) {
			startPlay();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		currentLoadingTime = 0;
		currentSprayTime   = 0;
		canDraw = false;
		stopped = true;
		needRepeat = false;

        if(reusableBitmaps != null){
            reusableBitmaps.clear();
            reusableBitmaps = null;
        }
        recycleBitmaps();
        try {
			Thread.sleep(frameDelay);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		boolean result = true;
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(renderer.isTouched(event)){
				com.eldanex.modules.util.Logger2.debug("QMengSurfaceView", "onTouchEvent true");
				if(closeListener != null)
					closeListener.onClose(true);
				state = STATE_CLOSED;
				stopped = true;
			}else{
				result = super.onTouchEvent(event);
			}
			break;
		default:
			result = super.onTouchEvent(event);
			break;
		}
		return result;
	}

	/**
	 * Uses allocation size on API 19 and later, which can exceed the pixel size for reused
	 * bitmaps; byte count on 12 to 18; otherwise row bytes times height, e.g. 400 × 100 = 40000
	 * for a 100×100 ARGB_8888 bitmap.
	 */
	public static int getBitmapByteSize(Bitmap bitmap) {
        if(Build.VERSION.SDK_INT >= 19){
            return bitmap.getAllocationByteCount();
        }else{
            if(Build.VERSION.SDK_INT >= 12){
                return bitmap.getByteCount();
            }
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
	}

	/**
	 * Bytes of decoded frames waiting in the queue; the loader adds, drawFrame subtracts, and the
	 * drawer sets it to zero whenever it finds the queue empty.
	 */
	private volatile long cacheSize;

	/**
	 * Synchronized so additions from the loader and subtractions from the drawer do not overwrite
	 * each other.
	 */
	private synchronized void addCacheSize(long delta) {
		cacheSize += delta;
	}

	/**
	 * Runs on the drawer thread; when lockCanvas returns null, nothing is polled and the frame
	 * stays queued for the next tick.
	 */
	private void drawFrame(){
		Canvas canvas = holder.lockCanvas();

		if(canvas != null) {
			try {
				currentBitmap = bitmapQueue.poll();
				com.eldanex.modules.util.Logger2.debug("QMengSurfaceView", "drawView bitmap :" + currentBitmap);
				// Wipes the whole canvas to transparent with CLEAR so nothing from the previous
				// frame remains, then leaves the paint in SRC mode.
				paint.setXfermode(clearXfermode);
                canvas.drawPaint(paint);
				paint.setXfermode(srcXfermode);
				if(canvas != null){
					// The bitmap can be null if the queue was emptied between the drawer's size
					// check and this poll, so the renderer receives null.
					renderer.draw(canvas, state, currentBitmap);
				}
			} catch (Exception e) {
				com.eldanex.modules.util.Logger2.error(e);
			} finally {

				if(currentBitmap != null) {
					com.eldanex.modules.util.Logger2.debug("QMengSurfaceView", "drawview mCurrentSize :"+ cacheSize + ",bitmap size:"+  getBitmapByteSize(currentBitmap));
					// The drawn frame has left the queue, so its bytes come off the counter and
					// the loader may decode more.
					addCacheSize(-getBitmapByteSize(currentBitmap));
				}
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
				// Once the loader has finished and nothing is queued, the drawer loop ends.
				if (loadComplete.get() && bitmapQueue.size() <= 0) {
					canDraw = false;
				}
				com.eldanex.modules.util.Logger2.debug("QMengSurfaceView", "run finally mBitmapQueue.size() :" + bitmapQueue.size() + ",isFrameLoadComplete.get() :" + loadComplete.get() + ",mCanDraw :" + canDraw);
				// The drawn bitmap joins the pool only while the pool holds fewer than
				// maxQueueSize entries, so with the default of 1 one bitmap is kept.
				if (currentBitmap != null && !currentBitmap.isRecycled() && reusableBitmaps != null && reusableBitmaps.size() < maxQueueSize) {
					// Put entry in reusable bitmaps collection for later reuse
					reusableBitmaps.add(currentBitmap);
				}
			}
		}
	}

	/**
	 * Recycles the queued bitmaps before clearing the queue, because recycleBitmaps walks the
	 * queue.
	 */
	private void reset(){
		stopped = true;
		needRepeat = false;
		currentLoadingTime = 0;
		currentSprayTime   = 0;
        if(reusableBitmaps != null){
            reusableBitmaps.clear();
        }
        recycleBitmaps();
		if(bitmapQueue != null){
			bitmapQueue.clear();
		}
	}

	/**
	 * Fresh loadComplete and loadIndex objects per play, and the generation rises before either
	 * runnable is built so both capture the new value.
	 */
	private void startPlay() {
		stopped = false;
		needRepeat = true;
		lastStartTime = System.currentTimeMillis();
		com.eldanex.modules.util.Logger2.debug("QMengSurfaceView", "startPlay() called with: " + System.currentTimeMillis());
		loadComplete = new AtomicBoolean(false);
		loadIndex = new AtomicInteger(-1);
		playGeneration.incrementAndGet();

		CountDownLatch latch = new CountDownLatch(1);

		Thread load = new Thread(new LoadRunnable(latch));
		load.start();

        Thread draw = new Thread(new DrawRunnable(latch));
        draw.start();
	}

    class DrawRunnable implements Runnable {
        private final CountDownLatch latch;
        /**
         * Captured on the calling thread at construction, after startPlay's increment.
         */
        private final int generation = playGeneration.get();
        long frameStartTime;
        long frameEndTime;

        long idleStartTime;
        long idleDuration;
        DrawRunnable(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void run() {
            try {
                // Blocks until the loader counts down, either on a full queue or byte cap or when
                // its loop ends.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            while (canDraw && !stopped && generation == playGeneration.get()) {
                try {
                    frameStartTime = System.currentTimeMillis();
                    if (bitmapQueue != null && bitmapQueue.size() > 0) {
                        com.eldanex.modules.util.Logger2.debug("QMengSurfaceView", "run draw candraw ");
                        drawFrame();
                        frameEndTime = System.currentTimeMillis();

                        // Sleeps out the rest of the delay so each frame lasts at least
                        // frameDelay: a 30 ms draw at 150 ms sleeps 120 ms.
                        if (frameEndTime - frameStartTime < frameDelay) {
                            com.eldanex.modules.util.Logger2.debug("QMengSurfaceView", "run sleep time :" + (frameDelay - (frameEndTime - frameStartTime)));
                            Thread.sleep(frameDelay - (frameEndTime - frameStartTime));
                        } else {
                            com.eldanex.modules.util.Logger2.debug("QMengSurfaceView", "run sleep <0");
                        }

                        // At the loading budget (50 ticks at 200 ms), switches to spraying in
                        // place: the pool and queue are emptied, resIds points at spray frames and
                        // loadIndex returns to -1 so the same loader continues with spray frames.
                        if (state == STATE_LOADING) {
                            currentLoadingTime += frameDelay;
                            com.eldanex.modules.util.Logger2.debug("QMengSurfaceView", "run currentLoadingTime :" + currentLoadingTime + ",state :" + state);
                            if (currentLoadingTime >= maxLoadingTime) {
                                state = STATE_SPRAYING;
                                if(reusableBitmaps != null){
                                    reusableBitmaps.clear();
                                }
                                recycleBitmaps();
                                if(bitmapQueue != null){
                                    bitmapQueue.clear();
                                }
                               resIds = renderer.getSprayFrames();
                               loadIndex.set(-1);
                            }
                        } else if (state == STATE_SPRAYING) {
                            // When the spray budget runs out, the view closes, stopped ends both
                            // threads and the listener gets false because no touch caused it.
                            currentSprayTime += frameDelay;
                            if (currentSprayTime >= maxSprayTime) {
                                state = STATE_CLOSED;
                                stopped = true;
                                if (closeListener != null) {
                                    closeListener.onClose(false);
                                }
                            }
                            com.eldanex.modules.util.Logger2.debug("QMengSurfaceView", "run currentSparyTime :" + currentSprayTime + ",state :" + state + ",mCanDraw :" + canDraw + ",mBitmapQueue.size() :" + bitmapQueue.size());
                        }
                        // Any drawn frame restarts idle tracking from zero.
                        idleStartTime = 0;
                        idleDuration = 0;
                    } else {
                        // Idle time is wall-clock time from the first empty tick; below
                        // LOADING_TIME the budgets still advance per tick, so spraying can close
                        // while waiting for frames.
                        cacheSize = 0;
                        com.eldanex.modules.util.Logger2.debug("QMengSurfaceView", "run draw not candraw " + canDraw + ",mBitmapQueue.size :" + bitmapQueue.size());
                        if (idleStartTime == 0) {
                            idleStartTime = System.currentTimeMillis();
                        }
                        idleDuration = System.currentTimeMillis() - idleStartTime;
                        if(idleDuration < LOADING_TIME){
                            if (state == STATE_LOADING) {
                                currentLoadingTime += frameDelay;
                            } else if (state == STATE_SPRAYING) {
                                currentSprayTime += frameDelay;
                            }
                            com.eldanex.modules.util.Logger2.debug("QMengSurfaceView", "run draw not candraw currentSparyTime :" + currentSprayTime + ",currentLoadingTime :" + currentLoadingTime);
                            // Only the spray budget is checked here; the switch from loading to
                            // spraying happens only after a drawn frame.
                            if (currentSprayTime >= maxSprayTime) {
                                com.eldanex.modules.util.Logger2.debug("QMengSurfaceView", "run draw not candraw close");
                                state = STATE_CLOSED;
                                stopped = true;
                                if (closeListener != null) {
                                    closeListener.onClose(false);
                                }
                            }
                            Thread.sleep(frameDelay);
                        }else{
                            // waited too long without frames: close and end the thread
                            state = STATE_CLOSED;
                            stopped = true;
                            if (closeListener != null) {
                                closeListener.onClose(false);
                            }
                            return;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            com.eldanex.modules.util.Logger2.info("QMengSurfaceView", "stopPlay() use time: " + (System.currentTimeMillis() - lastStartTime) + ",needRepeat :" + needRepeat);
            // The loop ended without closing, e.g. after the frames ran out, and this is still the
            // current play, so the animation restarts from its first frame; start, reset and
            // surfaceDestroyed clear needRepeat to prevent this.
            if (needRepeat && state != STATE_CLOSED && generation == playGeneration.get()) {
                startPlay();
            }
        }
    }

    /**
     * Decodes frames in order into the shared queue until every index is claimed, the play stops
     * or a newer play begins.
     */
    class LoadRunnable implements Runnable {
        LoadRunnable(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void run() {
            while (resIds.length != loadIndex.get() && !stopped && generation == playGeneration.get()) {
                // When the queue or byte cap is full, the loader enables drawing and releases the
                // drawer, then loops again without sleeping until the drawer frees space.
                if (bitmapQueue.size() >= maxQueueSize || cacheSize >= maxCacheSize) {
                    canDraw = true;
                    latch.countDown();
                } else {
                    // Claims the next index atomically, so a reset of loadIndex by the drawer
                    // takes effect on the next claim.
                    int readIndex = loadIndex.addAndGet(1);
                    com.eldanex.modules.util.Logger2.info("QMengSurfaceView", "read index :" + readIndex + ",resIds.length :" + resIds.length);
                    if (readIndex < resIds.length) {
                        long loadTime = System.currentTimeMillis();
                        Bitmap bitmap = null;
                        // When a pooled bitmap exists, loadBitmap tries to decode into it;
                        // otherwise a new mutable bitmap is decoded at full size.
                        if(reusableBitmaps != null && reusableBitmaps.size() > 0) {
                            bitmap = loadBitmap(resIds[readIndex]);
                            com.eldanex.modules.util.Logger2.info("QMengSurfaceView", "load from mReusableBitmaps");
                        }else{
                            BitmapFactory.Options option = new BitmapFactory.Options();
                            option.inMutable = true;
                            option.inSampleSize = 1;
                            option.inJustDecodeBounds = false;
                            bitmap = BitmapFactory.decodeResource(getResources(), resIds[readIndex], option);
                            com.eldanex.modules.util.Logger2.info("QMengSurfaceView", "load from decodeResource");
                        }
                        com.eldanex.modules.util.Logger2.verbose("QMengSurfaceView", "load from  onNext load time = " + (System.currentTimeMillis() - loadTime) + "  loadIndex = " + readIndex);
                        addCacheSize(getBitmapByteSize(bitmap));
                        bitmapQueue.add(bitmap);
                    } else {
                        // Every frame has been claimed; the drawer stops once it drains the queue,
                        // and any repeat is started from the drawer.
                        loadComplete.set(true);
                        if (loadComplete.get() && bitmapQueue.size() <= 0) {
                            canDraw = false;
                        }
                        return;
                    }
                }
            }
            // Reached when stopped, superseded, or when the index equals the frame count; counting
            // down keeps the drawer from waiting forever.
            loadComplete.set(true);
            latch.countDown();
            com.eldanex.modules.util.Logger2.verbose("QMengSurfaceView", "stop read isViewDetetch :" + stopped);
        }

        private final CountDownLatch latch;
        private final int generation = playGeneration.get();
    }

    /**
     * Recycles each queued bitmap not yet recycled but leaves it in the queue; callers clear the
     * queue afterwards.
     */
    private void recycleBitmaps() {
        for (Bitmap item : bitmapQueue) {
            if(!item.isRecycled()) {
                item.recycle();
            }
        }
    }

    /**
     * The first pass reads only outWidth and outHeight, which canReuse needs; the second pass
     * decodes at full size, reusing pooled memory when a bitmap fits.
     */
    private Bitmap loadBitmap(int resID){
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inMutable = true;
        BitmapFactory.decodeResource(getResources(), resID, options);

        options.inSampleSize = 1;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;


        if(com.eldanex.modules.util.SdkChecker.supportsInBitmap()) {
            com.eldanex.modules.util.Logger2.info("QMengSurfaceView",
                    "decodeSampledBitmapFromRes() add option inBitmap Option");
            applyReusableBitmap(options);
        }
        return BitmapFactory.decodeResource(getResources(), resID, options);
    }

    @TargetApi(11)
    private void applyReusableBitmap(final BitmapFactory.Options options){
        options.inMutable = true;
        Bitmap targetBitmap = findReusableBitmap(options);
        if(targetBitmap != null){
            options.inBitmap = targetBitmap;
        }
    }

    /**
     * Locks the set because iterating a synchronized set needs a manual lock; null or immutable
     * entries are dropped, and a match is removed before it is returned so it is handed out only
     * once.
     */
    private Bitmap findReusableBitmap(BitmapFactory.Options options){
        if(reusableBitmaps != null && !reusableBitmaps.isEmpty()){
            synchronized (reusableBitmaps) {
                final Iterator<Bitmap> iterator = reusableBitmaps.iterator();
                Bitmap item;
                while (iterator.hasNext()) {
                    item = iterator.next();
                    if(item != null && item.isMutable()) {
                        if(canReuse(item, options)) {
                            iterator.remove();
                            return item;
                        }
                    } else {
                        iterator.remove();
                    }
                }
            }
        }
        return null;
    }

    @TargetApi(19)
    public static boolean canReuse(Bitmap candidate, BitmapFactory.Options targetOptions) {
        boolean result = false;
        if(isKitKatOrLater()){
            int shufflePixelCount = targetOptions.outWidth / targetOptions.inSampleSize * (targetOptions.outHeight / targetOptions.inSampleSize) * getBytesPerPixel(candidate.getConfig());
            if(shufflePixelCount <= candidate.getAllocationByteCount()) {
                result = true;
            }
        }else{
            if(candidate.getWidth() == targetOptions.outWidth && candidate.getHeight() == targetOptions.outHeight && targetOptions.inSampleSize == 1){
                result = true;
            }
        }
        return result;

    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= 19;
    }
	/**
	 * Return the byte usage per pixel of a bitmap based on its configuration.
	 * @param c The bitmap configuration.
	 * @return The byte usage per pixel.
	 */
	public static int getBytesPerPixel(Bitmap.Config c) {
		// Any config not listed, including null, is counted as one byte per pixel.
		int result = 2;
		if (c == Bitmap.Config.ARGB_8888) {
			result = 4;
		}else if (c == Bitmap.Config.RGB_565 || c == Bitmap.Config.ARGB_4444) {
			result = 2;
		}else if (c == Bitmap.Config.ALPHA_8) {
			result = 1;
		}else{
			result = 1;
		}
		return result;
	}
}
