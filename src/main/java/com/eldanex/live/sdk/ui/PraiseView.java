/*
 * Draws floating heart bitmaps over the view. addPraise adds to a pending count, and the handler's
 * MSG_PARTICLE chain emits one heart about every 100 ms until that count runs out. At most 100
 * FloatingBitmap slots are filled in order; after that, only inactive particles are restarted.
 * startAnimation begins a MSG_ANIMATE loop that invalidates the view every frameInterval ms, and
 * onDraw advances each live particle by the milliseconds since the previous frame.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.eldanex.live.lib.util.DisplayUtil;

import java.util.Random;

public class PraiseView extends View {

    private static final int MAX_PARTICLES = 100;
    private FloatingBitmap[] particles;
    /**
     * Equals nextSlot while the array fills. Once it reaches MAX_PARTICLES, new particles are no
     * longer created.
     */
    private volatile int particleCount;
    private volatile int nextSlot;
    private Paint paint;
    private AnimationHandler handler;
    private long lastFrameTime;
    private volatile int pendingCount = 0;

    public PraiseView(Context context) {
        super(context);
        initState();
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    private void initState() {
        particles = new FloatingBitmap[MAX_PARTICLES];
        particleCount = 0;
        nextSlot = 0;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        handler = new AnimationHandler();
    }

    /**
     * Restarts the first inactive particle once all slots are filled.
     */
    private void reuseParticle() {
        int width = getWidth();
        int height = getHeight();
        // Restarts only the first dead particle found. If all 100 are alive, the heart is dropped.
        for (int i = 0; i < MAX_PARTICLES; i++) {
            FloatingBitmap particle = particles[i];
            if (particle != null && !particle.alive) {
                // Uses the same ranges that createParticle gives as velocity: x from -150 to 149,
                // and y from minus 100 dp to just under minus 150 dp in pixels.
                int startX = randomInt(-150, 150);
                int startY = -randomInt(DisplayUtil.dip2px(getContext(), 100.0F), DisplayUtil.dip2px(getContext(), 150.0F));
                particle.reset(startX, startY);
                break;
            }
        }
    }

    /**
     * Queues hearts to be emitted one after another.
     *
     * @param numHearts how many hearts to make
     */
    public void addPraise(int numHearts) {
        pendingCount += numHearts;
        // Uptime 100 ms is already in the past, so the first heart is handled on the next loop
        // pass.
        handler.sendEmptyMessageAtTime(AnimationHandler.MSG_PARTICLE, 100);
    }

    /** Drops the hearts not yet emitted. */
    public void clearPraise() {
        pendingCount = 0;
        handler.removeMessages(AnimationHandler.MSG_PARTICLE);
    }

    public void emitParticle() {
        if (particleCount >= MAX_PARTICLES) {
            reuseParticle();
        } else {
            particles[nextSlot++] = createParticle();
            particleCount++;
        }
    }

    Random random = new Random();

    private FloatingBitmap createParticle() {
        int width = getWidth();
        int height = getHeight();
        // Picks one of the drawables li_room_praise_0 to li_room_praise_19. If decoding gives
        // null, the bitmap size counts as 0.
        int idx = randomInt(0, 20);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("li_room_praise_" + idx, "drawable", getContext().getPackageName()));
        int bitmapWidth = (bitmap != null) ? bitmap.getWidth() : 0;
        int bitmapHeight = (bitmap != null) ? bitmap.getHeight() : 0;

        // For a 400x800 view and a 40x40 bitmap, this passes 200, 760, 360 and 800.
        FloatingBitmap floatingBitmap = new FloatingBitmap(width / 2, height - bitmapHeight, width - bitmapWidth, height);
        floatingBitmap.setBitmap(bitmap);
        floatingBitmap.setVelocity(randomInt(-150, 150),
                -randomInt(DisplayUtil.dip2px(getContext(), 100.0F), DisplayUtil.dip2px(getContext(), 150.0F)));
        return floatingBitmap;
    }

    public int randomInt(int low, int high) {
        // The low bound is inclusive and the high bound exclusive, so high must be greater than
        // low or nextInt throws.
        return random.nextInt(high - low) + low;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (handler.running) {

            long currentFrametime = System.currentTimeMillis();
            // The first frame after start() measures from the time start() stored, so the delta
            // starts near zero.
            long deltaFrameTime = currentFrametime - lastFrameTime;
            lastFrameTime = currentFrametime;

            canvas.save();
            for (int i = 0; i < MAX_PARTICLES; i++) {
                FloatingBitmap particle = particles[i];
                if (particle != null && particle.alive) {
                    particle.draw(canvas, null, paint, (int) deltaFrameTime);
                }
            }
            canvas.restore();
        }
    }

    public void startAnimation() {
        handler.start();
    }

    public void stopAnimation() {
        handler.stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
        // Resetting the counters makes later hearts overwrite the array from slot 0.
        handler.running = false;
        particleCount = 0;
        nextSlot = 0;
    }

    private class AnimationHandler extends Handler {

        public static final int MSG_ANIMATE = 0;
        public static final int MSG_PARTICLE = 1;

        public boolean running; // Animation mRunning flag
        public int frameInterval = 0; // Frame interval

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_ANIMATE: {
                    if (running) {
                        // With frameInterval at 0, this reposts with no delay, so the view redraws
                        // as fast as the looper runs.
                        postInvalidate();
                        // Calc Delay
                        int delay = frameInterval;
                        sendEmptyMessageDelayed(MSG_ANIMATE, delay);
                    }
                }
                break;
                case MSG_PARTICLE: {
                    // Removing queued particle messages first keeps several addPraise calls to a
                    // single chain. For example, addPraise(3) emits three hearts about 100 ms
                    // apart.
                    removeMessages(MSG_PARTICLE);
                    pendingCount--;
                    emitParticle();
                    if (pendingCount > 0) {
                        sendEmptyMessageDelayed(MSG_PARTICLE, 100);
                    }
                }
                break;
            }
        }

        private void start() {
            if (!running) {
                lastFrameTime = System.currentTimeMillis();
                running = true;
                sendEmptyMessageDelayed(MSG_ANIMATE, 0);
            }
        }

        private void stop() {
            running = false;
            lastFrameTime = 0;
            // The final redraw runs with running false, so onDraw draws nothing and the hearts
            // disappear. Removing all messages also cancels queued heart emissions.
            postInvalidate();
            removeCallbacksAndMessages(null);
        }
    }
}
