/*
 * Plays frame-by-frame bitmap animations on a translucent SurfaceView using two threads. A loader
 * decodes the current player's frame resources into a small queue, and a playback thread polls
 * that queue and draws one frame per interval. PlayItems queued through the add methods choose
 * which BaseAnimView subclass becomes the player. playNext and startPlay reset the shared queue,
 * byte counter and flags, then start a fresh loader and playback pair that coordinate through
 * stopped, running, loadDone, frameIndex and a one-shot latch. Drawn frames can be kept in
 * reusableBitmaps so later decodes reuse their memory through inBitmap.
 */
package com.eldanex.anim.widget;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.eldanex.anim.ResourceIds.StringIds;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AnimationSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Set in initView to a quarter of the maximum heap; the loader stops decoding while
     * cachedBytes is at or above this.
     */
    protected long maxCacheBytes;
    /**
     * Delay per frame in milliseconds; startPlay replaces it with the player's interval, the
     * loader changes it at fixed frames for looping players, and startPlay and surfaceDestroyed
     * also sleep for it.
     */
    protected long frameIntervalMs = 200L;
    /**
     * Caps both the decoded-frame queue and reusableBitmaps; with 1 the loader decodes at most one
     * frame ahead of drawing.
     */
    protected int maxCacheCount = 1;
    /**
     * Both thread loops test this; startPlay, resetForPlay and the timeout set it, and
     * startThreads clears it for a new run.
     */
    protected volatile boolean stopped = false; // 整体帧循环控制，结束播放
    /**
     * When true at the end of the playback loop, PlaybackRunnable calls startThreads again on its
     * own thread instead of reporting the end.
     */
    protected boolean needRepeat = false; // 标记widget需要再次循环播放
    /**
     * Only read to log how long a run took.
     */
    protected long startTime = 0;
    private SurfaceHolder surfaceHolder;
    private Paint paint;
    private PorterDuffXfermode clearMode;
    private PorterDuffXfermode srcMode;
    /**
     * The loader appends decoded frames and drawNextFrame polls them, each on its own thread,
     * hence the concurrent queue.
     */
    private ConcurrentLinkedQueue<Bitmap> bitmapQueue = new ConcurrentLinkedQueue<Bitmap>();
    /**
     * Replaced with a new instance by startThreads for every run.
     */
    private AtomicBoolean loadDone = new AtomicBoolean(false); // 图片加载完成标志位
    private boolean surfaceReady;
    /**
     * The playback loop runs while this is true; the loader sets it before releasing the latch,
     * and it drops to false once loading is done and the queue is empty.
     */
    private volatile boolean running = true; // 整体帧循环控制
    /**
     * Index of the last frame the loader claimed; startThreads sets -1 so the first addAndGet
     * yields 0, and drawNextFrame passes this minus one to drawCanvas.
     */
    private AtomicInteger frameIndex;
    private int[] frameResIds;
    private volatile long cachedBytes;
    /**
     * Read only in surfaceCreated and reset to 0 in surfaceDestroyed.
     */
    private int surfaceState = 0;
    private BaseAnimView player;
    private ArrayList<PlayItem> playList;
    private final int STATE_IDLE = 1;
    private final int STATE_READY = 3;
    private int screenWidth, screenHeight;
    private int surfaceWidth, surfaceHeight;
    /**
     * mLandscapeScale is surfaceWidth / screenWidth / scale when the surface is wider than the
     * scaled screen, e.g. 1280 / 720 / 1 ≈ 1.78; otherwise 1.
     */
    private float scale = 1f, mLandscapeScale = 1f;
    private float density;
    /**
     * Computed once in initView from screen width and density; frames are scaled by it before
     * drawing when it is not 1.
     */
    private float mResolutionScale = 1;
    /**
     * Set by the loader at frame 49 of a looping player; while true the loader spins without
     * advancing, and a touch in onTouchEvent clears it.
     */
    private volatile boolean pausedByUser;
    /**
     * Set by the resuming touch so the loader does not pause again at frame 49 in the same run.
     */
    private volatile boolean resumedAfterPause;
    private PlayListener listener;
    private Bitmap currentBitmap;
    /**
     * Keeps onPlayFlagReached to one call per run; startThreads resets it.
     */
    private boolean startNotified;
    /**
     * Created only when NetworkUtils.hasHoneycomb() is true and stays null otherwise, which is why
     * every use checks for null.
     */
    protected Set<Bitmap> reusableBitmaps;
    /**
     * Grows by frameIntervalMs per playback iteration, including iterations with nothing to draw,
     * so it counts nominal rather than wall-clock time.
     */
    private int currentPlayTime = 0;

    /**
     * In milliseconds; at a 200 ms interval the timeout fires after 150 playback iterations.
     */
    private static int TIME_OUT_DURATION = 30 * 1000;
    private Context mContext;

    /**
     * initView must run here because it creates playList, which every add method needs; the screen
     * sizes feed the resolution and landscape scales.
     */
    public AnimationSurfaceView(Context context, int screenWidth, int screenHeight) {
        super(context);
        this.mContext = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        initView();

    }

    /**
     * Indexed item; setMeetingInfo turns it into a LimitedDragonView.
     */
    public void addPlayItem(int startIndex, int endIndex, int step, boolean repeat) {
        playList.add(new PlayItem(startIndex, endIndex, step, repeat));
    }

    /**
     * Named item with loop false; unless flags are set it becomes a LuckyDrawView.
     */
    public void addItem(String name, String value) {
        playList.add(new PlayItem(name, value, false));
    }

    /**
     * Named item with loop true; setMeetingInfo turns it into a RainbowLuckyDrawView.
     */
    public void addLoopItem(String name, String value) {
        playList.add(new PlayItem(name, value, true));
    }

    /**
     * Flag item; flagB gives RocketLaunchView, else flagA gives RocketBombedView, and with both
     * false it falls through to LuckyDrawView.
     */
    public void addFlagItem(boolean flagA, boolean flagB) {
        playList.add(new PlayItem(flagA, flagB));
        Logger2.debug("LimitedActivitySurfaceView", "list.size === " + playList.size());
    }

    /**
     * Checks run in a fixed order (indexed, loop, flagB, flagA), so an item with both flags set
     * becomes a RocketLaunchView. It only swaps the player; startPlay is what stops the old run.
     */
    public void setMeetingInfo(PlayItem item) {
        if (item.indexed) {
            player = new LimitedDragonView(mContext);
        } else if (item.loop) {
            player = new RainbowLuckyDrawView(mContext);
        } else if (item.flagB) {
            player = new RocketLaunchView(mContext);
        } else if (item.flagA) {
            player = new RocketBombedView(mContext);
        } else {
            player = new LuckyDrawView(mContext);
        }
        player.applyParams(item);
    }

    /**
     * Looks only at the head of the list: true for indexed or named items, false for flag items or
     * an empty list.
     */
    public boolean isNextAutoPlayable() {
        if (playList != null && playList.size() > 0) {
            return playList.get(0).flagA || playList.get(0).flagB ? false : true;
        }
        return false;
    }

    public void setOnEventListener(PlayListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing without a player. It sets stopped, then blocks the caller for one old interval
     * so running threads can see it and exit, before resetting shared state and reading the new
     * player's interval and frames. onPlayStart runs on the caller's thread before the threads
     * start.
     */
    public void startPlay() {
        currentPlayTime = 0;
        if (player != null) {
            stopped = true;
            try {
                Thread.sleep(frameIntervalMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            resetForPlay();
            frameIntervalMs = player.getFrameInterval();
            frameResIds = player.getFrameIds();
            if (listener != null) {
                listener.onPlayStart(player);
            }
            startThreads();
        }
    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        int densityDpi = dm.densityDpi;
        Logger2.debug("LimitedActivitySurfaceView", "mScreenWidth :" + screenWidth + ",mScreenHeight :" + screenHeight + ",mDensity :"
                + density + ",densityDpi :" + densityDpi);
        // Scale relative to a 720-wide screen at density 2, e.g. 1080 px at density 3 gives 1080 /
        // 720 / 1.5 = 1.0 (no scaling), while 1440 px at density 3 gives about 1.33.
        mResolutionScale = screenWidth / 720f / (density / 2f);
        Logger2.debug("LimitedActivitySurfaceView", "isStandardesolution resolutionScale :" + mResolutionScale);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // Draws above the window with a translucent format so cleared pixels show what lies
        // beneath.
        setZOrderOnTop(true);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        paint = new Paint();
        // The heap maximum is cast to int before dividing, e.g. 536870912 bytes gives a
        // 134217728-byte limit.
        maxCacheBytes = ((int) Runtime.getRuntime().maxMemory()) / 4;

        if (NetworkUtils.hasHoneycomb()) {
            reusableBitmaps = Collections.synchronizedSet(new HashSet<Bitmap>());
        }
        playList = new ArrayList<PlayItem>();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger2.debug("LimitedActivitySurfaceView", "surfaceCreated");
        // Records the view size only while surfaceState is 0; surfaceChanged later overwrites it
        // with the reported size.
        if (surfaceState == 0 && surfaceState != STATE_READY) {
            surfaceWidth = getWidth();
            surfaceHeight = getHeight();
            surfaceReady = true;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Logger2.debug("LimitedActivitySurfaceView", "surfaceChanged w:" + w + ",h :" + h + " ,scale :" + scale + ",mScreenWidth :" + screenWidth);
        surfaceWidth = w;
        surfaceHeight = h;

        // Only a surface wider than the scaled screen width enlarges frames; narrower or equal
        // surfaces reset the scale to 1.
        if (surfaceWidth > screenWidth * scale) {
            mLandscapeScale = (float) (surfaceWidth) / screenWidth / scale;
        } else {
            mLandscapeScale = 1f;
        }
    }

    /**
     * Stops both loops. If an end has not yet been reported (player.isRunning() false),
     * setRunning(true) must come before notifyPlayEnd, because isPlayerFinished requires it for
     * onPlayEnd to fire.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger2.debug("LimitedActivitySurfaceView", "surfaceDestroyed");
        running = false;
        stopped = true;
        if (player != null && !player.isRunning()) {
            player.setRunning(true);
            notifyPlayEnd();
        }
        if (reusableBitmaps != null) {
            reusableBitmaps.clear();
        }
        recycleQueuedBitmaps();
        // Waits one interval so the threads observe the flags before player is set to null, since
        // drawNextFrame dereferences player.
        try {
            Thread.sleep(frameIntervalMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        surfaceReady = false;
        player = null;
        surfaceState = 0;
        currentPlayTime = 0;
    }

    private void playNextFromList() {
        // ArrayList.remove(0) throws on an empty list, so callers check the size first.
        PlayItem item = playList.remove(0);
        if (item != null) {
            setMeetingInfo(item);
            startPlay();
        }
    }

    /**
     * Can fire both callbacks, onClose first, when the list is empty and the player has been
     * marked by setRunning(true).
     */
    private void notifyPlayEnd() {
        clearCanvas();
        if ((playList == null || playList.size() == 0) && listener != null) {
            Logger2.debug("LimitedActivitySurfaceView", "onclose");
            listener.onClose();
        }
        if (isPlayerFinished() && listener != null) {
            Logger2.debug("LimitedActivitySurfaceView", "onCurrentPlayingEnd ");
            listener.onPlayEnd(player);
        }
    }

    public boolean isPlayerFinished() {
        return player != null && player.isRunning();
    }

    /**
     * onPlayStopped is called even if player is null; onClose follows only when no items remain.
     */
    public void notifyCurrentStopped() {
        clearCanvas();
        if (listener != null)
            listener.onPlayStopped(player);
        if ((playList == null || playList.size() == 0) && listener != null) {
            Logger2.debug("LimitedActivitySurfaceView", "onclose");
            listener.onClose();
        }
    }

    /**
     * For looping players it ends both threads: running false stops drawing, and frameIndex set to
     * the frame count ends the loader's loop. This expects startPlay to have run for the current
     * player so frameIndex and frameResIds exist. The caller then blocks for 300 ms before onClose
     * is considered.
     */
    public void interruptPlay() {
        clearCanvas();
        if (isCurrentLooping()) {
            running = false;
            loadDone.set(true);
            frameIndex.set(frameResIds.length);
        }
        try {
            Thread.sleep(300);
        } catch (Exception e) {
        }
        if ((playList == null || playList.size() == 0) && listener != null) {
            Logger2.debug("LimitedActivitySurfaceView", "onclose");
            listener.onClose();
        }
    }

    public boolean isCurrentLooping() {
        return player != null && player.visible;
    }

    public void markViewDetached() {
        stopped = true;
    }

    /**
     * Returns early while the current player exists and its end has not been marked; after
     * surfaceDestroyed nulls the player it proceeds.
     */
    public void playNext() {
        if (player != null && !player.isRunning()) {
            Logger2.debug("LimitedActivitySurfaceView", "playNext return");
            return;
        }
        Logger2.debug("LimitedActivitySurfaceView", "playNext ");
        if (playList != null && playList.size() > 0) {
            playNextFromList();
        } else {
            Logger2.debug("LimitedActivitySurfaceView", "list size is null break");
        }

    }

    /**
     * On KitKat and later this is the full allocation, which can exceed the pixel data of a reused
     * bitmap; before HC-MR1, rowBytes times height, e.g. 100x50 ARGB_8888 gives 400 * 50 = 20000.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                return bitmap.getByteCount();
            }
            // Pre HC-MR1
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    /**
     * Runs on the playback thread and does nothing if no canvas is available.
     */
    private void drawNextFrame() {
        Canvas canvas = surfaceHolder.lockCanvas();
        Matrix matrix;
        if (canvas == null) {
            return;
        }
        try {
            currentBitmap = bitmapQueue.poll();
            Logger2.debug("LimitedActivitySurfaceView", "drawView bitmap :" + currentBitmap);
            // CLEAR wipes the previous frame, then SRC makes the new frame replace pixels rather
            // than blend with them.
            paint.setXfermode(clearMode);
            canvas.drawPaint(paint);
            paint.setXfermode(srcMode);
            // Subtracts the size of the decoded bitmap before any scaling, matching what the
            // loader added.
            addCachedBytes(-getBitmapSize(currentBitmap));
            // Each scaling step makes a new bitmap, so the bitmap kept for reuse below is the
            // scaled copy, not the queued one.
            if (mResolutionScale != 1) {
                matrix = new Matrix();
                matrix.setScale(mResolutionScale, mResolutionScale);
                currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, false);
            }
            if (mLandscapeScale != 1) {
                matrix = new Matrix();
                matrix.setScale(mLandscapeScale, mLandscapeScale);
                currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, false);
            }
            Logger2.debug("LimitedActivitySurfaceView", "drawView mWidth :" + surfaceWidth + ",mHeight :" + surfaceHeight + ",bitmap :"
                    + currentBitmap + ",landscapeScale :" + mLandscapeScale);
            player.drawCanvas(canvas, currentBitmap, surfaceWidth, surfaceHeight, frameIndex.get() - 1, frameResIds.length - 1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
            // Once the loader has finished and the queue is drained, the playback loop ends after
            // this frame.
            if (loadDone.get() && bitmapQueue.size() <= 0) {
                running = false;
            }
            // At most maxCacheCount bitmaps are kept for reuse, and only ones not yet recycled.
            if (currentBitmap != null && !currentBitmap.isRecycled() && reusableBitmaps != null && reusableBitmaps.size() < maxCacheCount) {
                reusableBitmaps.add(currentBitmap);
            }
        }
    }

    /**
     * Clears the whole surface to transparent; returns silently if no canvas can be locked.
     */
    private void clearCanvas() {
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            paint.setXfermode(clearMode);
            canvas.drawPaint(paint);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Queued bitmaps are recycled before the queue is cleared, and the byte counter restarts at
     * zero for the new run.
     */
    private void resetForPlay() {
        stopped = true;
        if (reusableBitmaps != null)
            reusableBitmaps.clear();
        recycleQueuedBitmaps();
        if (bitmapQueue != null)
            bitmapQueue.clear();
        cachedBytes = 0;
    }

    /**
     * Synchronized because the loader adds and the drawing thread subtracts; the volatile field
     * lets the loader read it without the lock.
     */
    private synchronized void addCachedBytes(long delta) {
        cachedBytes += delta;
    }

    /**
     * Fresh loadDone and frameIndex start each run at nothing loaded and index -1. running is not
     * reset here; the loader sets it true when the queue fills. The latch holds playback until the
     * loader first fills the queue, finishes or stops.
     */
    private void startThreads() {
        stopped = false;
        startNotified = false;
        resumedAfterPause = false;
        pausedByUser = false;
        startTime = System.currentTimeMillis();
        loadDone = new AtomicBoolean(false); // 图片加载完成标志位
        frameIndex = new AtomicInteger(-1);
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(new BitmapLoaderRunnable(latch)).start();
        new Thread(new PlaybackRunnable(latch)).start();
    }

    /**
     * Callbacks raised here, such as onPlayFlagReached, run on this background thread.
     */
    class BitmapLoaderRunnable implements Runnable {
        private final CountDownLatch latch;

        BitmapLoaderRunnable(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void run() {

            while (frameResIds.length != frameIndex.get() && !stopped) {
                // 如果队列大小超过预读大小 或者 缓存占用大于缓存限制
                if (bitmapQueue.size() >= maxCacheCount || cachedBytes >= maxCacheBytes) { // 队列满，等待执行
                    running = true;
                    // 放行绘制线程
                    latch.countDown();
                    continue;

                } else {
                    // For looping players the interval drops to 100 ms from frame 5 and returns to
                    // 200 ms at frames 38 and 49; frame 49 also pauses loading until a touch
                    // resumes it.
                    if (isCurrentLooping()) {
                        int currentIndex = frameIndex.get();
                        if (currentIndex == 5) {
                            frameIntervalMs = 100L;
                        } else if (currentIndex == 38) {
                            frameIntervalMs = 200L;
                        } else if (currentIndex == 49) {
                            frameIntervalMs = 200L;
                        }
                        if (currentIndex == 49 && !resumedAfterPause) {
                            pausedByUser = true;
                            if (!startNotified && listener != null) {
                                listener.onPlayFlagReached(player);
                                startNotified = true;
                            }
                        }
                    }
                    // While paused, frameIndex is not advanced, so no further frames are decoded.
                    if (pausedByUser) {
                        continue;
                    }
                    int loadIndex = frameIndex.addAndGet(1); // 要添加动画数组中的下一个Bitmap的数组索引
                    // 当前读取的帧序号小于动画的图片总数，就会执行加载
                    if (loadIndex < frameResIds.length) {
                        long load = System.currentTimeMillis();
                        Bitmap frame;
                        // The inBitmap path is used only when a reusable bitmap exists; otherwise
                        // the frame is decoded into a new mutable bitmap.
                        if (reusableBitmaps != null && reusableBitmaps.size() > 0) {
                            frame = decodeFrame(frameResIds[loadIndex]);
                            Logger2.info("LimitedActivitySurfaceView", "load from mReusableBitmaps");
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inMutable = true;
                            options.inSampleSize = 1;
                            options.inJustDecodeBounds = false;
                            frame = BitmapFactory.decodeResource(getResources(), frameResIds[loadIndex], options);
                            Logger2.info("LimitedActivitySurfaceView", "load from decodeResource");
                        }
                        Logger2.verbose("LimitedActivitySurfaceView", "load from  onNext load time = " + (System.currentTimeMillis() - load) + "  loadIndex = " + loadIndex);
                        // 更改缓存中Bitmap的缓存数量
                        addCachedBytes(getBitmapSize(frame));
                        bitmapQueue.add(frame);
                    } else {
                        // Past the last frame: loading is marked done, playback is stopped now if
                        // the queue is already empty, and the latch is released in case the queue
                        // never filled.
                        loadDone.set(true);
                        if (loadDone.get() && bitmapQueue.size() <= 0) {
                            running = false;
                        }
                        latch.countDown();
                        return;
                    }
                }
            }
            // Reached when stopped is set or frameIndex is pushed to the frame count from outside,
            // as interruptPlay does.
            loadDone.set(true);
            latch.countDown();
            Logger2.verbose("LimitedActivitySurfaceView", "stop read isViewDetetch :" + (stopped));
        }

    }

    /**
     * Draws one frame per interval and sleeps for the remainder, e.g. a 200 ms interval with a 30
     * ms draw sleeps 170 ms, while a 250 ms draw gets no sleep.
     */
    class PlaybackRunnable implements Runnable {
        private final CountDownLatch latch;
        long frameStart;
        long frameEnd;

        PlaybackRunnable(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void run() {
            try {
                // invoked by bitmapLoader
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            while (running && !stopped) {
                try {
                    frameStart = System.currentTimeMillis();
                    currentPlayTime += frameIntervalMs;
                    if (bitmapQueue != null && bitmapQueue.size() > 0) {
                        drawNextFrame();
                        frameEnd = System.currentTimeMillis();
                        Logger2.debug("LimitedActivitySurfaceView", "run sleep time :" + (frameIntervalMs - (frameEnd - frameStart)));
                        if (frameEnd - frameStart < frameIntervalMs) {
                            Thread.sleep(frameIntervalMs - (frameEnd - frameStart));
                        }
                    } else {
                        Thread.sleep(frameIntervalMs); // 没有图片绘制时，等待...
                        Logger2.debug("LimitedActivitySurfaceView",
                                "run draw not candraw " + running + ",mBitmapQueue.size :" + bitmapQueue.size() + ",currentPlayTime :"
                                        + currentPlayTime);
                    }
                    // On timeout the player is marked, the loop is stopped and the end is
                    // reported; for a null or non-visible player, onPlayStopped and possibly
                    // onClose follow as well.
                    if (currentPlayTime >= TIME_OUT_DURATION) {
                        Logger2.debug("LimitedActivitySurfaceView", "run DEFAULT_TIME_OUT_DURATION close currentPlayTime :" + currentPlayTime);
                        if (player != null) {
                            player.setRunning(true);
                        }
                        stopped = true;
                        notifyPlayEnd();
                        if (player == null || !player.visible) {
                            notifyCurrentStopped();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Logger2.info("LimitedActivitySurfaceView", "stopPlay() use time: " + (System.currentTimeMillis() - startTime) + ",needRepeat :" + needRepeat);
            // 多次播放
            if (needRepeat) {
                startThreads();
            } else if (player != null && !player.isRunning()) {
                player.setRunning(true);
                notifyPlayEnd();
            }


        }
    }

    /**
     * Recycles without removing; resetForPlay clears the queue afterwards.
     */
    private void recycleQueuedBitmaps() {

        for (Bitmap bitmap : bitmapQueue) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * The bounds-only pass fills outWidth and outHeight, which canReuseBitmap needs before the
     * real decode can choose an inBitmap.
     */
    private Bitmap decodeFrame(int resID) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inMutable = true;
        BitmapFactory.decodeResource(getResources(), resID, options);
        // If we're running on Honeycomb or newer, try to use inBitmap
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        if (NetworkUtils.hasHoneycomb()) {
            configureReusable(options);
        }
        return BitmapFactory.decodeResource(getResources(), resID, options);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void configureReusable(BitmapFactory.Options options) {
        options.inMutable = true;
        Bitmap inBitmap = findReusableBitmap(options);
        if (inBitmap != null) {
            options.inBitmap = inBitmap;
        }
    }

    /**
     * Manual locking is needed because iterating a Collections.synchronizedSet is not locked by
     * the wrapper. Null or immutable entries are dropped, and a match is removed before being
     * returned so each bitmap is handed out once.
     */
    private Bitmap findReusableBitmap(BitmapFactory.Options options) {
        if (reusableBitmaps == null || reusableBitmaps.isEmpty()) {
            return null;
        }
        synchronized (reusableBitmaps) {
            final Iterator<Bitmap> iterator = reusableBitmaps.iterator();
            Bitmap item;
            while (iterator.hasNext()) {
                item = iterator.next();
                if (null != item && item.isMutable()) {
                    if (canReuseBitmap(item, options)) {
                        iterator.remove();
                        return item;
                    }
                } else {
                    iterator.remove();
                }
            }
        }
        return null;
    }

    /**
     * Before KitKat it needs an exact size match with sample size 1; later it only needs enough
     * bytes, e.g. 300x200 with an ARGB_8888 candidate needs 240000 bytes. The byte count uses the
     * candidate's config, not the target's.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean canReuseBitmap(Bitmap candidate, BitmapFactory.Options targetOptions) {

        if (!isKitKatOrLater()) {
            // Earlier implementations require a width*height match
            return candidate.getWidth() == targetOptions.outWidth && candidate.getHeight() == targetOptions.outHeight
                    && targetOptions.inSampleSize == 1;
        }

        // From Android 4.4 (KitKat) onward we can re-use if the byte size of
        // the new bitmap is smaller than the reusable bitmap candidate
        // allocation byte count.
        int width = targetOptions.outWidth / targetOptions.inSampleSize;
        int height = targetOptions.outHeight / targetOptions.inSampleSize;
        int byteCount = width * height * bytesPerPixel(candidate.getConfig());
        return byteCount <= candidate.getAllocationByteCount();
    }

    /**
     * true if this build version is KitKat or later
     *
     * @return true if >= SDK 19
     */
    public static boolean isKitKatOrLater() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Returns the number of bytes used to represent a given config used by
     * Bitmaps
     *
     * @param config {@link Bitmap.Config} to use
     * @return number of bytes per pixel
     */
    public static int bytesPerPixel(Bitmap.Config config) {
        // The initial 2 is always overwritten; configs not listed below count as 1 byte.
        int bytesPerPixel = 2;
        if (config == Bitmap.Config.ARGB_8888) {
            bytesPerPixel = 4;
        } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            bytesPerPixel = 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            bytesPerPixel = 1;
        } else {
            bytesPerPixel = 1;
        }

        return bytesPerPixel;
    }

    /**
     * Only ACTION_DOWN from an Activity context with y between 150 px and 500 dp (e.g. 1500 px at
     * density 3) is handled; it is consumed whether or not the network check passes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int y = (int) event.getY();
                if (mContext instanceof Activity && y < NetworkUtils.dip2px(mContext, 500f) && y > 150) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        // With no network a toast is shown and the pause is kept.
                        ToastUtils.show(mContext, StringIds.qiqi_animate_net_error);
                    } else {
                        // Resumes only a looping player paused at its flag frame; onTouchPlayer
                        // runs on the UI thread.
                        if (pausedByUser && isCurrentLooping()) {
                            pausedByUser = false;
                            resumedAfterPause = true;
                            if (listener != null)
                                listener.onTouchPlayer(player);
                        }
                    }
                    break;
                }
                // 不在触发区域内时交给默认处理
            default:
                // Down events outside the zone fall through to here, as do all other actions.
                consume = super.onTouchEvent(event);
        }
        return consume;
    }

    /**
     * Each constructor sets only its own fields; the rest keep Java defaults, and the flag
     * constructor also sets repeat true.
     */
    class PlayItem {
        boolean indexed = false;
        int startIndex = 0;
        int endIndex;
        int step;
        boolean repeat;
        String name;
        String value;
        boolean loop;
        boolean flagA;
        boolean flagB;

        public PlayItem(int startIndex, int endIndex, int step, boolean repeat) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.step = step;
            this.indexed = true;
            this.repeat = repeat;
        }

        public PlayItem(String name, String value, boolean loop) {
            this.name = name;
            this.value = value;
            this.indexed = false;
            this.loop = loop;
        }

        public PlayItem(boolean flagA, boolean flagB) {
            this.flagA = flagA;
            this.flagB = flagB;
            this.repeat = true;
        }
    }

    /**
     * Calls can arrive on the caller's thread, the UI thread, the loader thread or the playback
     * thread, depending on the event.
     */
    public interface PlayListener {
        void onClose();

        void onPlayStart(BaseAnimView view);

        void onPlayEnd(BaseAnimView view);

        void onPlayStopped(BaseAnimView view);

        void onPlayFlagReached(BaseAnimView view);

        void onTouchPlayer(BaseAnimView view);

    }

}
