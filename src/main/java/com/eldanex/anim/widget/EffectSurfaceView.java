/*
 * Plays frame-by-frame image effects on a translucent SurfaceView, using two worker threads per
 * playback. setInfo picks a BaseEffect subclass from a type string, and play stops any running
 * threads, releases queued bitmaps and calls startThreads. LoadRunnable decodes frames into
 * bitmapQueue, while DrawRunnable polls them, scales them and passes them to the effect's
 * drawFrame at a fixed delay. A CountDownLatch held in activeLatch lets the drawer wait for the
 * first frame and makes threads from an earlier playback quit. Queued bytes are tracked in
 * cachedBytes, and drawn bitmaps may be kept in reusableBitmaps as inBitmap targets for later
 * decodes.
 */
package com.eldanex.anim.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 特效view,依赖surfaceview,逐帧播放图片
 */
public class EffectSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Callbacks fire on whichever thread reaches them: onEffectStart on the thread calling play,
     * onEffectEnd from the draw thread or surfaceDestroyed, and onClosed from playNext.
     */
    public interface EffectListener {

        void onEffectStart(BaseEffect effect);

        void onEffectEnd(BaseEffect effect);

        void onClosed();
    }

    /**
     * 视频加载线程 与 视频绘制线程的辅助
     */
    private AtomicInteger drawIndex;
    private boolean surfaceReady;
    /**
     * 加载线程任务结束标志
     */
    private AtomicBoolean loadDone = new AtomicBoolean(false);
    /**
     * 加载帧 和 播放帧 保存到这个队列中,供视频绘制线程获取
     */
    private ConcurrentLinkedQueue<Bitmap> bitmapQueue = new ConcurrentLinkedQueue<Bitmap>();
    /**
     * 暂停 和 恢复 的标志
     */
    private boolean canDraw = true;
    /**
     * 每帧的播放时间
     */
    protected long frameDelayMs = 200;
    /**
     * Caps both the frames the loader queues ahead and the bitmaps kept for reuse; with 1, at most
     * one decoded frame waits in bitmapQueue and at most one drawn frame is held for reuse. It is
     * separate from the effect's cacheLimit, which play turns into frameDelayMs.
     */
    protected int cacheLimit = 1;
    /**
     * Bytes of bitmaps currently queued: the loader adds each decoded frame's size and drawFrame
     * subtracts it on poll. Writes take cachedBytesLock, and volatile lets the loader compare the
     * value to maxCacheBytes without the lock.
     */
    private volatile long cachedBytes;
    private final Object cachedBytesLock = new Object();
    /**
     * Latch of the current playback. Each draw thread keeps its own latch and draws only while it
     * is still this one, so replacing or nulling this field stops older threads.
     */
    private volatile CountDownLatch activeLatch;
    protected long maxCacheBytes;
    // 可重用的位图集合，可以减轻系统分配和移除多个位图的消耗
    protected Set<Bitmap> reusableBitmaps;
    /**
     * Stop flag read by both worker threads; play, releaseResources and surfaceDestroyed set it,
     * and startThreads clears it.
     */
    protected volatile boolean viewDetached = false;// 视频是否停止播放
    /**
     * When true, the draw thread restarts loading and drawing after the last frame instead of
     * reporting the end.
     */
    protected boolean needRepeat = false;// 视频是否需要重播
    protected long playStartTime = 0;
    private PorterDuffXfermode clearMode;
    private PorterDuffXfermode srcMode;
    private SurfaceHolder surfaceHolder;
    private Paint paint;
    private int[] resIds;
    private ArrayList<EffectInfo> pendingInfos;
    private EffectListener listener;

    private int state = 0;
    private final int readyState = 1;
    private final int idleState = 3;
    private Context context;
    private float transitionScale = 1f;
    private float landscapeScale = 1; // 横屏适配的缩放比例
    /**
     * Derived in init from screen width and density; frames are scaled by it whenever it is not 1.
     */
    private float resolutionScale = 1;
    private int surfaceWidth;
    private int surfaceHeight;
    private int screenWidth;
    private int screenHeight;
    private float density;
    /**
     * Last frame polled by drawFrame, possibly a scaled copy; after drawing it may join
     * reusableBitmaps.
     */
    private Bitmap currentBitmap;
    private BaseEffect effect;

    /**
     * Screen dimensions come from the caller and feed resolutionScale and the landscape check.
     * init runs at once, so the holder callback and the pending list exist before the surface
     * does.
     */
    public EffectSurfaceView(Context context, int screenWidth, int screenHeight) {
        super(context);
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        init();
    }

    /**
     * Only queues the type; nothing plays until playNext takes it.
     */
    public void addInfo(String type) {
        pendingInfos.add(new EffectInfo(type));
    }

    /**
     * Maps each recognised type string to an effect and calls onInfoSet so its frame ids and
     * timing are filled. An unknown, null or empty type leaves effect null, which makes play do
     * nothing.
     */
    public void setInfo(EffectInfo info) {
        if (info != null && !TextUtils.isEmpty(info.type)) {
            if (info.type.equals("5246")) {
                effect = new QueenFriendEffectView(context);
            } else if (info.type.equals("5247")) {
                effect = new MedicineEffect(context);
            } else if (info.type.equals("5248")) {
                effect = new LoveEffect(context);
            } else if (info.type.equals("5249")) {
                effect = new MilkFriendEffectView(context);
            } else if (info.type.equals("5250")) {
                effect = new FlowerEffect(context);
            } else {
                effect = null;
                return;
            }
            effect.onInfoSet(info);
        } else {
            effect = null;
        }
    }

    public void setOnEventListener(EffectListener l) {
        this.listener = l;
    }

    /**
     * 播放
     */
    public void play() {
        // The old playback is stopped first: setting viewDetached and clearing activeLatch end the
        // running threads' loops. Sleeping one old frame delay gives them time to exit before
        // their queue is cleared, and it blocks the calling thread for that long.
        if (effect != null) {
            viewDetached = true;
            activeLatch = null;
            try {
                Thread.sleep(frameDelayMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Recycles and drops frames still queued and resets cachedBytes, so the new effect
            // starts from an empty cache.
            releaseResources();
            // The effect's cacheLimit becomes the per-frame delay in milliseconds, for example 150
            // for FlowerEffect. It must be set before startThreads because the draw thread paces
            // itself with it.
            this.frameDelayMs = effect.getCacheLimit();
            resIds = effect.getResIds();
            if (listener != null) {
                listener.onEffectStart(effect);
            }
            startThreads();
        }
    }

    private void init() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        int densityDpi = metrics.densityDpi;
        Logger2.debug("FriendChatSurfaceView", "mScreenWidth :" + screenWidth + ",mScreenHeight :" + screenHeight + ",mDensity :" + density + ",densityDpi :" + densityDpi);
        // Example: a 1080-wide screen at density 3 gives 1080 / 720 / 1.5 = 1.0, so frames are
        // drawn unscaled; the same width at density 2 gives 1.5.
        resolutionScale = screenWidth / 720.0f / (density / 2.0f);
        Logger2.debug("FriendChatSurfaceView", "isStandardesolution resolutionScale :" + resolutionScale);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Z-order on top together with the TRANSLUCENT format lets the views beneath show through
        // the cleared surface.
        setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);
        // CLEAR erases the previous frame, and SRC is set back before drawing the next one.
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        paint = new Paint();
        // 用最大内存的四分之一作为缓存加载图片
        maxCacheBytes = (int) Runtime.getRuntime().maxMemory() / 4;
        // Bitmap reuse is enabled only when NetworkUtils.isAvailable() returns true; otherwise
        // reusableBitmaps stays null and every frame is decoded fresh.
        if (NetworkUtils.isAvailable()) {
            reusableBitmaps = Collections.synchronizedSet(new HashSet<Bitmap>());
        }
        pendingInfos = new ArrayList<EffectInfo>();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger2.debug("FriendChatSurfaceView", "surfaceCreated");
        // Size is captured only while state is 0, which surfaceDestroyed restores; surfaceChanged
        // later overwrites it with the reported size.
        if (state == 0) {
            if (state != idleState) {
                surfaceWidth = getWidth();
                surfaceHeight = getHeight();
                surfaceReady = true;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Logger2.debug("FriendChatSurfaceView", "surfaceChanged " + "w:" + w + ",h :" + h + " ,scale :" + transitionScale + ",mScreenWidth :" + screenWidth);
        surfaceWidth = w;
        surfaceHeight = h;
        // A surface wider than the screen scales frames up: a 1920-wide surface on a 1080-wide
        // screen gives 1920 / 1080 ≈ 1.78. Otherwise frames keep their size.
        if (surfaceWidth > screenWidth * transitionScale) {
            landscapeScale = surfaceWidth / (float) screenWidth / transitionScale;
        } else {
            landscapeScale = 1.0f;
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger2.debug("FriendChatSurfaceView", "surfaceDestroyed");
        // Clearing canDraw and setting viewDetached stop both worker threads. Marking an
        // unfinished effect as finished before notifyPlayEnd keeps the draw thread from reporting
        // the end a second time.
        canDraw = false;
        viewDetached = true;
        if (effect != null && !effect.isPlaying()) {
            effect.setPlaying(true);
            notifyPlayEnd();
        }
        if (reusableBitmaps != null) {
            reusableBitmaps.clear();
        }
        recycleBitmaps();
        // Sleeping one frame delay gives the draw thread time to leave its loop before effect is
        // nulled.
        try {
            Thread.sleep(frameDelayMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        surfaceReady = false;
        effect = null;
        state = 0;
    }

    /**
     * Takes the oldest queued type, builds its effect and plays it; an unknown type leaves effect
     * null and play then does nothing.
     */
    private void playFirst() {
        EffectInfo first = pendingInfos.remove(0);
        if (first != null) {
            setInfo(first);
            play();
        }
    }

    /**
     * Reports the end only while the effect is marked finished, so callers set that flag first.
     */
    private void notifyPlayEnd() {
        if (isPlaying()) {
            if (listener != null) {
                Logger2.debug("FriendChatSurfaceView", "onCurrentPlayingEnd ");
                listener.onEffectEnd(effect);
            }
        }
    }

    /**
     * True once the current effect has finished, which is how the draw thread and surfaceDestroyed
     * set the flag.
     */
    public boolean isPlaying() {
        return effect != null && effect.isPlaying();
    }

    /**
     * play next animation in the playlist
     */
    public void playNext() {
        // Does not advance while the current effect is unfinished. With no effect or a finished
        // one, the next queued type plays, and an empty queue reports onClosed.
        if (effect != null && !effect.isPlaying()) {
            Logger2.debug("FriendChatSurfaceView", "playNext return");
            return;
        }
        Logger2.debug("FriendChatSurfaceView", "playNext ");
        if (pendingInfos != null && pendingInfos.size() > 0) {
            playFirst();
        } else {
            Logger2.debug("FriendChatSurfaceView", "list size is null break");
            // 所有的任务都播放结束
            if (pendingInfos == null || pendingInfos.size() == 0) {
                if (listener != null) {
                    Logger2.debug("FriendChatSurfaceView", "onclose");
                    listener.onClosed();
                }
            }
        }
    }

    /**
     * Get Bitmap size
     */
    public static int getBitmapSize(Bitmap bitmap) {
        int byteCount;
        // From API 19 the allocation size is used, which can exceed the pixel size when a decode
        // reused a larger inBitmap; older levels compute the pixel bytes.
        if (Build.VERSION.SDK_INT >= 19) { // api >= 19
            byteCount = bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= 12) { // 12 <= api < 19
            byteCount = bitmap.getByteCount();
        } else { // api < 12
            byteCount = bitmap.getRowBytes() * bitmap.getHeight();
        }
        return byteCount;
    }

    /**
     * 分发绘制事件
     */
    private void drawFrame() {
        // lockCanvas returns null when the surface is unavailable; then nothing is polled and the
        // frame stays queued.
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas != null) {
            try {
                // Polling removes the frame from the queue. If the queue is empty, the null bitmap
                // throws in getBitmapSize, the exception is printed, and the cleared canvas is
                // still posted.
                currentBitmap = bitmapQueue.poll();
                Logger2.debug("FriendChatSurfaceView", "drawView bitmap :" + currentBitmap);
                // 清除之前的图片
                paint.setXfermode(clearMode);
                canvas.drawPaint(paint);
                paint.setXfermode(srcMode);
                // The decoded size is subtracted before scaling, so cachedBytes drops by exactly
                // what the loader added.
                addCachedBytes(-getBitmapSize(currentBitmap));
                // Each scale creates a new bitmap; with both factors set, a frame is scaled twice,
                // for example by 1.5 and then by 1.78.
                if (resolutionScale != 1) {
                    Matrix m = new Matrix();
                    m.setScale(resolutionScale, resolutionScale);
                    currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), m, false);
                }
                if (landscapeScale != 1) {
                    Matrix m = new Matrix();
                    m.setScale(landscapeScale, landscapeScale);
                    currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), m, false);
                }
                Logger2.debug("FriendChatSurfaceView", "drawView mWidth :" + surfaceWidth + ",mHeight :" + surfaceHeight + ",bitmap :" + currentBitmap + ",landscapeScale :" + landscapeScale);

                // drawIndex counts loaded frames, so the index passed is the loader's position
                // minus one rather than the frame being drawn; the length argument is the last
                // valid index.
                effect.drawFrame(canvas, currentBitmap, surfaceWidth, surfaceHeight, drawIndex.get() - 1, resIds.length - 1);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
                // Once the loader is done and the queue is empty, canDraw goes false and the draw
                // loop ends after this frame.
                if (loadDone.get()) {
                    if (bitmapQueue.size() <= 0) {
                        // 所有图片绘制完毕，绘制终止
                        canDraw = false;
                    }
                }
                // 如果mCurrentBitmap存在，则说明此图片已经在canvas.drawBitmap中不需要了，缓存(有可能没用BitmapFactory.Options#inBitmap)
                if (null != currentBitmap && !currentBitmap.isRecycled() && null != reusableBitmaps) {
                    if (reusableBitmaps.size() < cacheLimit) {
                        reusableBitmaps.add(currentBitmap);
                    }
                }
            }
        }
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        // Also sets viewDetached, so startThreads must follow to resume. Recycling comes before
        // clearing because recycleBitmaps walks bitmapQueue.
        viewDetached = true;
        if (reusableBitmaps != null) {
            reusableBitmaps.clear();
        }
        recycleBitmaps();
        if (bitmapQueue != null) {
            bitmapQueue.clear();
        }
        synchronized (cachedBytesLock) {
            cachedBytes = 0;
        }
    }

    /**
     * The loader adds and the drawer subtracts at the same time, so every change to cachedBytes
     * goes through this lock.
     */
    private void addCachedBytes(long delta) {
        synchronized (cachedBytesLock) {
            cachedBytes += delta;
        }
    }

    /**
     * 启动图片加载线程和图片绘制线程
     */
    private void startThreads() {
        // Fresh loadDone, drawIndex and latch give each playback its own state. Storing the new
        // latch in activeLatch is what makes threads of a previous playback stop.
        viewDetached = false;
        playStartTime = System.currentTimeMillis();
        loadDone = new AtomicBoolean(false);
        // Starts at -1 so the loader's first addAndGet yields index 0.
        drawIndex = new AtomicInteger(-1);
        // 绘制线程等待加载线程先缓存图片
        CountDownLatch latch = new CountDownLatch(1);
        activeLatch = latch;
        // Both threads share the latch: the drawer waits until the loader has queued a frame or
        // finished.
        new Thread(new LoadRunnable(latch)).start();
        new Thread(new DrawRunnable(latch)).start();
    }

    /**
     * Producer: decodes frames in order into bitmapQueue until every id is loaded or playback
     * stops. It releases the latch whenever it pauses and at the end.
     */
    class LoadRunnable implements Runnable {
        private final CountDownLatch latch;

        LoadRunnable(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void run() {
            while (resIds.length != drawIndex.get() && !viewDetached) {
                // 如果队列中超过规定数量的图片，或者bitmap占用内存超过缓存上限，暂停加载图片
                if (bitmapQueue.size() >= cacheLimit || cachedBytes >= maxCacheBytes) {
                    canDraw = true;
                    latch.countDown();
                    continue;
                }
                int loadIndex = drawIndex.addAndGet(1);
                Logger2.info("FriendChatSurfaceView", "read index :" + loadIndex + ",resIds.length :" + resIds.length);
                if (loadIndex < resIds.length) {
                    Bitmap bitmap;
                    long start = System.currentTimeMillis();
                    // A non-empty reuse set means a drawn bitmap may serve as inBitmap. Otherwise
                    // a new mutable bitmap is decoded, mutable so it can itself be reused later.
                    if (reusableBitmaps != null && reusableBitmaps.size() > 0) {
                        bitmap = loadBitmap(resIds[loadIndex]);
                        Logger2.info("FriendChatSurfaceView", "load from mReusableBitmaps");
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inMutable = true;
                        options.inSampleSize = 1;
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeResource(getResources(), resIds[loadIndex], options);
                        Logger2.info("FriendChatSurfaceView", "load from decodeResource");
                    }
                    Logger2.verbose("FriendChatSurfaceView", "load from  onNext " + "load time = " + (System.currentTimeMillis() - start) + "  loadIndex = " + loadIndex);
                    addCachedBytes(getBitmapSize(bitmap));
                    bitmapQueue.add(bitmap);
                } else {
                    // Index past the last frame: loading is marked done, and if the queue is
                    // already empty drawing is switched off before the latch is released.
                    loadDone.set(true);
                    if (loadDone.get()) {
                        if (bitmapQueue.size() <= 0) {
                            // 没有需要继续播放的图片
                            canDraw = false;
                        }
                    }
                    latch.countDown();
                    return;
                }
            }
            // Reached when stopped through viewDetached; the latch is released so a drawer still
            // waiting can exit.
            loadDone.set(true);
            latch.countDown();
            Logger2.verbose("FriendChatSurfaceView", "stop read isViewDetetch :" + viewDetached);

        }
    }

    /**
     * Consumer: after the latch opens, draws one frame per frameDelayMs until drawing is switched
     * off, playback stops, or a newer playback replaces activeLatch.
     */
    class DrawRunnable implements Runnable {
        private final CountDownLatch latch;
        long startTime, endTime;

        DrawRunnable(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void run() {
            try {
                // An interrupt is only printed; the loop condition then decides whether anything
                // is drawn.
                latch.await();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // 未被暂停且未停止播放时循环绘制
            while (canDraw && !viewDetached && latch == activeLatch) {
                try {
                    startTime = System.currentTimeMillis();
                    if (bitmapQueue != null && bitmapQueue.size() > 0) {
                        drawFrame();
                        endTime = System.currentTimeMillis();
                        Logger2.debug("FriendChatSurfaceView", "run sleep time :" + (frameDelayMs - (endTime - startTime)));

                        // 保证绘制的动画不被加速
                        if ((endTime - startTime) < frameDelayMs) {
                            // Example: with a 150 ms delay and a 40 ms draw, the thread sleeps 110
                            // ms so frames keep a steady rate; a draw longer than 150 ms gets no
                            // sleep.
                            Thread.sleep(frameDelayMs - (endTime - startTime));
                        }
                    } else {
                        // 队列为空时等待一帧的时间
                        Thread.sleep(frameDelayMs);
                        Logger2.debug("FriendChatSurfaceView", "run draw not candraw " + canDraw + ",mBitmapQueue.size :" + bitmapQueue.size());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A thread whose playback was replaced exits silently, so it cannot restart or report
            // the end of the new playback.
            if (latch != activeLatch) {
                return;
            }
            // stop
            Logger2.info("FriendChatSurfaceView", "stopPlay() " + "use time: " + (System.currentTimeMillis() - playStartTime) + ",needRepeat :" + needRepeat);
            // With needRepeat, the same resIds play again on fresh threads. Otherwise the effect
            // is marked finished before notifyPlayEnd, which reports only finished effects.
            if (needRepeat) {
                startThreads();
            } else if (effect != null && !effect.isPlaying()) {
                effect.setPlaying(true);
                notifyPlayEnd();
            }
        }

    }

    /**
     * 回收图片
     */
    private void recycleBitmaps() {
        // Only recycles; the bitmaps stay in the queue until the caller clears it.
        for (Bitmap b : bitmapQueue) {
            if (!b.isRecycled()) {
                b.recycle();
            }
        }
    }

    /**
     * @param id 资源ID
     * @return Bitmap
     */
    private Bitmap loadBitmap(int id) {
        // Two passes: the bounds-only decode fills outWidth and outHeight, which canUseForInBitmap
        // needs to choose a reusable bitmap. The second decode then writes into that bitmap when
        // one was found.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inMutable = true;
        BitmapFactory.decodeResource(getResources(), id, options);
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        if (NetworkUtils.isAvailable()) {
            setReusableBitmap(options);
        }
        return BitmapFactory.decodeResource(getResources(), id, options);
    }

    /**
     * 设置可复用的inBitmap
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setReusableBitmap(BitmapFactory.Options options) {
        options.inMutable = true;
        // Without a fitting bitmap, inBitmap stays unset and the decode allocates a new one.
        Bitmap inBitmap = getReusableBitmap(options);
        if (null != inBitmap) {
            options.inBitmap = inBitmap;
        }
    }

    private Bitmap getReusableBitmap(BitmapFactory.Options options) {
        if (null == reusableBitmaps || reusableBitmaps.isEmpty()) {
            return null;
        }
        // Iterating a Collections.synchronizedSet must be synchronized on the set itself, since
        // the loader and drawer threads both touch it.
        synchronized (reusableBitmaps) {
            Bitmap bitmap;
            Iterator<Bitmap> iterator = reusableBitmaps.iterator();
            while (iterator.hasNext()) {
                bitmap = iterator.next();
                // Null or immutable entries can never be inBitmap targets, so they are dropped.
                if (null == bitmap || !bitmap.isMutable()) {
                    iterator.remove();
                    continue;
                }
                if (canUseForInBitmap(bitmap, options)) {
                    // Removed before returning so the same bitmap is not handed to two decodes.
                    iterator.remove();
                    return bitmap;
                }
            }
        }
        return null;
    }

    /**
     * A helper function to correctly set the inBitmap options field
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options targetOptions) {
        boolean isCanUse = true;
        // Before API 19, reuse requires equal dimensions and no subsampling.
        if (!isKitKatOrLater()) {
            // Before Android 4.4 the size must match exactly and inSampleSize must be 1
            isCanUse = candidate.getWidth() == targetOptions.outWidth && candidate.getHeight() == targetOptions.outHeight && targetOptions.inSampleSize == 1;
        } else {
            // For bitmaps of any compatible size
            int width = targetOptions.outWidth / targetOptions.inSampleSize;
            int height = targetOptions.outHeight / targetOptions.inSampleSize;
            int byteCount = width * height * getBytesPerPixel(candidate.getConfig());
            isCanUse = byteCount <= candidate.getAllocationByteCount();
        }
        return isCanUse;
    }

    /**
     * @return Whether the version of Android currently running on this device is at least Android 4.4(API 19)
     */
    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Configs not listed here fall back to 1 byte per pixel.
     */
    public static int getBytesPerPixel(Bitmap.Config config) {
        // 每个像素的字节数
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        return 1;
    }

    /**
     * Type string queued by addInfo and matched in setInfo.
     */
    class EffectInfo {
        String type;

        public EffectInfo(String type) {
            this.type = type;
        }
    }

}
