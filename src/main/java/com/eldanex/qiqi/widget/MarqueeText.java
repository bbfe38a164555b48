/*
 * Scrolls a TextView's text leftward by moving its scroll offset over a fixed 15-second run. The
 * first onDraw measures the text, places it just past the right edge and posts a Runnable. That
 * Runnable recomputes the offset from elapsed time and reposts itself every 10 ms. updateScroll
 * applies the offset and tells the listener once the text has scrolled its full width. Detaching
 * from the window stops the loop.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eldanex.lib.gif.GifFrameListener;
import com.eldanex.lib.gif.GifPlayer;
import com.eldanex.qiqi.utils.WeakHandler;

/**
 * 跑马灯播放条
 */
public class MarqueeText extends TextView implements Runnable {
    private MarqueeListener marqueeListener;// 监听滚动消息通知消息

    /**
     * Set only by stopScroll; once true, run stops reposting itself.
     */
    private boolean stopped = false;

    /**
     * Target offset; negative values place the text to the right of the view's left edge.
     */
    private int scrollX; // 滚动起点
    private int textWidth;
    private boolean measured = false;

    private long startTime;
    private long now, elapsed;

    private ScrollTicker ticker;

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public MarqueeListener getMarqueeListener() {
        return marqueeListener;
    }

    public void setMarqueeListener(MarqueeListener marqueeListener) {
        this.marqueeListener = marqueeListener;
    }

    private void init() {
        ticker = new ScrollTicker();
        handler = new MarqueeHandler(this);
    }

    /**
     * Message 0 runs updateScroll on the host the WeakHandler holds.
     */
    private static class MarqueeHandler extends WeakHandler<MarqueeText> {

        public MarqueeHandler(MarqueeText host) {
            super(host);
        }

        @Override
        public void onMessage(MarqueeText host, Message msg) {
            switch (msg.what) {
            case 0:
                host.updateScroll();
                break;
            }

        }
    }

    /**
     * Static, so it is shared by all instances, and each new instance replaces it with a handler
     * bound to itself.
     */
    private static Handler handler;

    private void updateScroll() {
        // Checks the offset from before the new scrollTo, and calls the listener on every tick for
        // as long as that offset is at or past textWidth.
        if (getScrollX() >= textWidth) {
            // 滚动完成 ,可以重置了
            if (marqueeListener != null) {
                marqueeListener.onMarqueeFinish(MarqueeText.this);
            }
        }
        scrollTo(scrollX, 0);
    }

    /**
     * Measures the text on the first draw, then draws normally.
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The first draw only measures and starts scrolling; it doesn't call super.onDraw.
        if (measured) {
            // Make sure the text has been measured
            super.onDraw(canvas);
        } else {
            getTextWidth();
            scrollTo(-getWidth(), 0); // start outside the right edge
            measured = true;
            // Scrolling starts once the text and the view are measured.
            startTime = System.currentTimeMillis();
            post(this);
        }
    }

    /**
     * Get the text width.
     */
    private void getTextWidth() {
        textWidth = (int) getPaint().measureText(getText().toString());
    }

    @Override
    public void run() {
        if (!stopped) {
            now = System.currentTimeMillis();
            elapsed = now - startTime;

            // The text travels textWidth + width pixels in 15000 ms. Example: width 1000 and
            // textWidth 500 at 7500 ms gives -1000 + 1500*7500/15000 = -250.
            scrollX = -getWidth() + (int) ((textWidth + getWidth()) * elapsed / (15000));

            updateScroll();

            postDelayed(this, 10);
        }
    }

    private class ScrollTicker implements GifFrameListener {

        @Override
        public void onFrame() {
            now = System.currentTimeMillis();
            elapsed = now - startTime;
            // Unlike run, this formula scales only textWidth by the elapsed fraction.
            scrollX = -getWidth() + (int) (textWidth * elapsed / (15000));

            handler.sendEmptyMessage(0);
        }

    }

    private void stopScroll() {
        stopped = true;
        GifPlayer.getInstance().removeFrameListener(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }
}
