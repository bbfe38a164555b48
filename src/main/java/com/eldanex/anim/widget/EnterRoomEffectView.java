/*
 * A transparent SurfaceView that plays a frame-by-frame animation from a list of drawable resource
 * IDs on its own thread, with an overlay per effectType: a wrapped text block, a gift icon with
 * text, or a rising avatar card. Callers set the IDs, and for type 4 the avatar, then call start.
 * run calls drawFrame every gapTime ms until the last frame is drawn, between the two listener
 * callbacks. Each frame decodes one resource, draws it into a rect computed from the view size on
 * first use, adds the overlay, posts, and recycles the decoded frame.
 */
package com.eldanex.anim.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.eldanex.modules.util.Logger2;

public class EnterRoomEffectView extends SurfaceView implements
        SurfaceHolder.Callback, Runnable {
    private int userInfoBgRes;
    private Bitmap userBitmap;
    private Bitmap giftIcon;

    private SurfaceHolder holder;
    /**
     * This holds the canvas locked for the current frame. The type 4 overlay draws through this
     * field rather than through its parameter.
     */
    private Canvas canvas;

    private Paint bitmapPaint;
    private Matrix matrix;
    private int[] bitmapIds;
    private int effectType = 0;
    private int bitmapResId;
    private String text;
    private TextPaint layoutTextPaint;
    private FrameListener frameListener;
    private Paint textPaint;
    /**
     * volatile because start and surfaceDestroyed write it on the caller's thread while the render
     * loop reads it.
     */
    private volatile boolean running = true;
    /**
     * The index of the next resource to draw. It advances in drawFrame's finally block.
     */
    private int frameIndex;
    private Bitmap frame;
    private Rect bannerRect;
    private Rect fullRect;
    private Rect avatarRect;
    private Rect nameRect;
    private Rect textRect;
    private Rect textBlockRect;
    private int screenWidth;
    private int screenHeight;
    private StaticLayout textLayout;
    /**
     * The milliseconds slept between frames. It is also the time surfaceDestroyed waits.
     */
    private int gapTime = 110;
    private boolean destroyed = false;

    public EnterRoomEffectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EnterRoomEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only this constructor sets the type, the icon resource and the text. The attribute-set
     * constructors leave effectType at 0 and text null.
     */
    public EnterRoomEffectView(Context context, int type, int resID, String text) {
        super(context);
        effectType = type;
        bitmapResId = resID;
        this.text = text;
        init();
    }

    private void init() {
        // The surface sits above the window, and the transparent format lets cleared pixels show
        // what is behind it.
        setZOrderOnTop(true);
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSPARENT);
        measureScreen();

        bitmapPaint = new Paint();
        matrix = new Matrix();
        // The gift icon is decoded once, from the resource id given at construction.
        giftIcon = BitmapFactory.decodeResource(getResources(), bitmapResId);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Types 3 and 4 draw text with textPaint. Types 21001 and 21002 use layoutTextPaint
        // through a StaticLayout.
        if (effectType == 3) {
            textPaint.setColor(Color.parseColor("#9b4500"));
            textPaint.setTextSize(dpToPx(getContext(), 12));
        } else if (effectType == 4) {
            textPaint.setColor(Color.parseColor("#9b4500"));
            textPaint.setTextSize(dpToPx(getContext(), 12));
        } else if (effectType == 21001
                || effectType == 21002) {
            layoutTextPaint = new TextPaint();
            layoutTextPaint.setColor(Color.parseColor("#1d0d09"));
            layoutTextPaint.setTextSize(dpToPx(getContext(), 12));
            layoutTextPaint.setAntiAlias(true);
        }

    }

    private void measureScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // A tablet here means a screen layout size class of large or above.
        boolean isPad = (getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        // 非平板横屏时交换宽高
        if (screenHeight < screenWidth && isPad == false) {
            // A three-step XOR swap exchanges the values without a temporary. For example, h=720
            // and w=1280 become h=1280 and w=720.
            screenHeight = screenHeight ^ screenWidth;
            screenWidth = screenHeight ^ screenWidth;
            screenHeight = screenHeight ^ screenWidth;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * Clears running, then waits one gapTime (the loop's own sleep) before marking destroyed.
     * After that, start() refuses to start.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        try {
            // This blocks the thread delivering the callback for gapTime ms, so the loop can
            // finish its current pass before the surface goes away.
            Thread.sleep(gapTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        destroyed = true;
    }

    private void drawFrame() {
        if (bitmapIds == null) {
            Logger2.log("EnterRoomEffectView", "the bitmapsrcIDs is null");
            running = false;
            return;
        }
        // lockCanvas can return null when the surface is not ready. The early return still passes
        // through finally, which advances frameIndex, so that frame is skipped.
        canvas = holder.lockCanvas();
        try {
            if (holder == null || canvas == null) {
                return;
            }
            // The surface keeps old pixels, so each frame clears to transparent before drawing.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (frameIndex <= bitmapIds.length - 1) {
                frame = BitmapFactory.decodeResource(getResources(),
                        bitmapIds[frameIndex]);
                // Type 4872 uses a band that covers the middle half of the screen width. With a
                // view and screen width of 720, the rect is (180,0,540,360).
                if (effectType == 4872) {
                    if (bannerRect == null) {
                        bannerRect = new Rect(screenWidth / 4, 0, getWidth()
                                - screenWidth / 4, getWidth() - screenWidth / 2);
                    }
                    canvas.drawBitmap(frame, null, bannerRect, null);
                } else {
                    // Both branches build the same lower-half rect. With width 720, screen width
                    // 720 and height 1000, it is (0,500,480,1000). The rect is built on the first
                    // frame and kept even if the view is resized later.
                    if (effectType == 21001
                            || effectType == 21002) {
                        if (fullRect == null) {
                            fullRect = new Rect(0, getHeight() / 2, getWidth()
                                    - screenWidth / 3, getHeight());
                        }
                    } else {
                        if (fullRect == null) {
                            fullRect = new Rect(0, getHeight() / 2, getWidth()
                                    - screenWidth / 3, getHeight());
                        }
                    }
                    canvas.drawBitmap(frame, null, fullRect, null);
                }
                drawEffect(canvas, frameIndex);
                // Drawing the last index ends the loop. frameIndex then stays at that index.
                if (frameIndex >= bitmapIds.length - 1) {
                    running = false;
                }
            } else {
                running = false;
            }
        } catch (Exception e) {
            Logger2.logException(e);
        } finally {
            // frameIndex stops at the last index; start() resets it to 0.
            if (frameIndex < bitmapIds.length - 1) {
                frameIndex++;
            }
            if (canvas != null) {
                try {
                    // Posting shows the frame. Failures here are swallowed so that the finally
                    // block still recycles the frame.
                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                }
            }
            if (frame != null) {
                // A new bitmap is decoded for every frame and freed right after posting, so only
                // one frame bitmap is held at a time.
                frame.recycle();
            }
        }
    }

    private void drawEffect(Canvas canvas, int index) {
        switch (effectType) {
            case 21001:
            case 21002:
                // For these types the text appears from frame 6 onward.
                if (index > 5) {
                    if (textBlockRect == null) {
                        textBlockRect = new Rect(0, getHeight() / 2, getWidth()
                                - screenWidth / 3, getHeight());
                    }
                    // A name of 20 characters becomes its first 16 plus an ellipsis, 17 characters
                    // in all. Later frames cut it again to the same string, so the result does not
                    // change.
                    if (text.length() >= 16) {
                        text = text.substring(0, 16) + "…";
                    }
                    if (textLayout == null) {
                        // The layout is built once, wrapped at two thirds of the view width. Text
                        // changes after the first build are not shown.
                        textLayout = new StaticLayout(text
                                + "\r\n进入房间了,V587帅!", layoutTextPaint,
                                getWidth() * 2 / 3,
                                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                    }
                    canvas.save();
                    // With a width of 720 and a height of 1000, the block starts at (210, 500 +
                    // 166) = (210, 666).
                    canvas.translate(textBlockRect.left + getWidth() * 7 / 24,
                            textBlockRect.top + getHeight() / 6);
                    textLayout.draw(canvas);
                    canvas.restore();
                }
                break;
            case 3:
                // For type 3, from frame 6 the icon sits at x = screenWidth/8 and the text
                // baseline is at three quarters of the view height.
                if (index >= 6) {
                    canvas.drawBitmap(giftIcon, screenWidth / 8, getHeight() * 3
                            / 4 - screenWidth / 30, null);
                    // The text is cut to nine characters plus an ellipsis. Cutting again on later
                    // frames gives the same string.
                    if (text.length() > 9) {
                        text = text.substring(0, 9) + "…";
                    }
                    canvas.drawText(text, screenWidth / 8 + giftIcon.getWidth()
                            + screenWidth / 50, getHeight() * 3 / 4, textPaint);
                }
                break;
            case 4:
                // Type 4 by frame: frames 5–8 show the avatar rising 10 px per frame after the
                // first, and 12–24 rise 5 px per frame with icon and text. 9–11 and 25 on redraw
                // at the current rects. setUserInfoBg supplies the avatar and must be called
                // before start().
                if (index >= 5) {
                    if (index >= 5 && index <= 8) {
                        if (userBitmap != null) {
                            if (avatarRect == null) {
                                avatarRect = new Rect(getWidth() / 12,
                                        getHeight() / 2, getWidth() * 3 / 6,
                                        getHeight() * 8 / 12);
                            } else {
                                avatarRect.top -= 10;
                                avatarRect.bottom -= 10;
                            }
                            this.canvas.drawBitmap(userBitmap, null, avatarRect, null);
                        }
                    } else if (index >= 12 && index <= 24) {
                        // By frame 12 the avatar rect exists, because it is built at frame 5 or in
                        // the branch for frames 9–11.
                        avatarRect.top -= 5;
                        avatarRect.bottom -= 5;
                        this.canvas.drawBitmap(userBitmap, null, avatarRect, null);
                        if (text.length() > 5) {
                            text = text.substring(0, 5) + "…";
                        }
                        // The name box is placed inside the avatar rect. With a width of 720 and a
                        // height of 1000, the avatar is (60,500,360,666), which gives a name box
                        // of (90,555,180,618).
                        if (nameRect == null) {
                            nameRect = new Rect(
                                    avatarRect.left
                                            + ((avatarRect.right - avatarRect.left) / 10),
                                    avatarRect.top
                                            + ((avatarRect.bottom - avatarRect.top) * 1 / 3),
                                    avatarRect.left
                                            + ((avatarRect.right - avatarRect.left) * 2 / 5),
                                    avatarRect.bottom
                                            - ((avatarRect.bottom - avatarRect.top) * 7 / 24));

                        } else {
                            nameRect.top -= 5;
                            nameRect.bottom -= 5;
                        }
                        // Only left and top are read later, as the text's x position and baseline.
                        if (textRect == null) {
                            textRect = new Rect(
                                    nameRect.right
                                            + ((avatarRect.right - avatarRect.left) / 20),
                                    avatarRect.top
                                            + ((avatarRect.bottom - avatarRect.top) / 4)
                                            + dpToPx(getContext(), 15),
                                    ((avatarRect.right - avatarRect.left) * 7 / 8),
                                    nameRect.bottom - dpToPx(getContext(), 20));
                        } else {
                            textRect.top -= 5;
                            textRect.bottom -= 5;
                        }
                        this.canvas.drawBitmap(giftIcon, null, nameRect, null);
                        this.canvas.drawText(text, textRect.left, textRect.top,
                                textPaint);
                    } else {
                        // This branch also builds the rects if they are missing, and draws them in
                        // place without moving them.
                        if (avatarRect == null) {
                            avatarRect = new Rect(getWidth() / 12,
                                    getHeight() / 2, getWidth() * 3 / 6,
                                    getHeight() * 8 / 12);
                        }
                        if (text.length() > 5) {
                            text = text.substring(0, 5) + "…";
                        }
                        if (nameRect == null) {
                            nameRect = new Rect(
                                    avatarRect.left
                                            + ((avatarRect.right - avatarRect.left) / 10),
                                    avatarRect.top
                                            + ((avatarRect.bottom - avatarRect.top) * 1 / 3),
                                    avatarRect.left
                                            + ((avatarRect.right - avatarRect.left) * 2 / 5),
                                    avatarRect.bottom
                                            - ((avatarRect.bottom - avatarRect.top) * 7 / 24));
                        }
                        if (textRect == null) {

                            textRect = new Rect(
                                    nameRect.right
                                            + ((avatarRect.right - avatarRect.left) / 20),
                                    avatarRect.top
                                            + ((avatarRect.bottom - avatarRect.top) / 4)
                                            + dpToPx(getContext(), 15),
                                    ((avatarRect.right - avatarRect.left) * 7 / 8),
                                    nameRect.bottom - dpToPx(getContext(), 20));
                        }
                        this.canvas.drawBitmap(userBitmap, null, avatarRect, null);
                        this.canvas.drawBitmap(giftIcon, null, nameRect, null);
                        this.canvas.drawText(text, textRect.left, textRect.top,
                                textPaint);
                    }
                }
                break;
        }
    }

    /**
     * Runs on the thread start() creates. The listener callbacks therefore fire on that thread,
     * around a loop that draws every gapTime ms until running clears.
     */
    @Override
    public void run() {
        if (this.frameListener != null) {
            frameListener.onFrameStart();
        }
        // Each pass draws and then sleeps, so one more gapTime passes after the last frame before
        // onFrameEnd.
        while (running) {
            drawFrame();
            try {
                Thread.sleep(gapTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.frameListener != null) {
            frameListener.onFrameEnd();
        }
    }

    /**
     * Each call starts a new thread. destroyed is never cleared, so once the surface has been
     * destroyed this view cannot play again.
     */
    public void start() {
        if (!destroyed) {
            frameIndex = 0;
            running = true;
            new Thread(this).start();
        } else {
            // The problem is only logged as a stack trace. Nothing is thrown to the caller.
            try {
                throw new Exception(
                        "IllegalArgumentException:Are you sure the SurfaceHolder is not destroyed");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Must be set before start(). If it is null, the first frame logs the problem and stops the
     * loop.
     */
    public void setBitmapResoursID(int[] bitmapIds) {
        this.bitmapIds = bitmapIds;
    }

    /**
     * The resource is decoded right away. The result is the avatar card that type 4 draws.
     */
    public void setUserInfoBg(int userInfoBgRes) {
        this.userInfoBgRes = userInfoBgRes;
        userBitmap = BitmapFactory.decodeResource(getResources(),
                userInfoBgRes);
    }

    /**
     * The loop reads this on every sleep, so a change takes effect from the next frame.
     */
    public void setGapTime(int gapTime) {
        this.gapTime = gapTime;
    }

    public void setOnFrameFinisedListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    /**
     * 帧动画开始与结束时的回调
     */
    public interface FrameListener {
        public void onFrameStart();

        public void onFrameEnd();
    }

    /**
     * Rounds half up. At a density of 3.0, 12 dp becomes 36.5 and is truncated to 36.
     */
    private int dpToPx(Context ctx, float dp) {
        float s = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * s + 0.5f);
    }
}
