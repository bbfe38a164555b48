/*
 * Scrolls one rich-text message, led by an icon, from right to left across a transparent
 * SurfaceView. It advances one step on each frame tick from the shared GifPlayer. setformatText
 * stores the message and starts a background task that decodes and scales the icon. Rendering
 * starts from whichever comes second, that task finishing or the surface being created: segments
 * are parsed and measured, layout is computed, then a FrameRenderer is registered. Destroying the
 * surface unregisters the renderer and cancels a pending load. Once the content has fully passed
 * the left edge, it is dropped and the listener's onMarqueeFinish is called.
 */
package com.eldanex.qiqi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eldanex.lib.gif.GifFrameListener;
import com.eldanex.lib.gif.GifPlayer;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.TextItem;
import com.eldanex.qiqi.room.bean.GlobalMessage;
import com.eldanex.qiqi.utils.RichTextParser;

import java.util.ArrayList;

/**
 * 高效率滚动条
 */
public class MarqueeSurfaceText extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Supplies the canvases locked and posted by FrameRenderer for every frame.
     */
    private SurfaceHolder holder; // 持有者、支撑者

    // 渲染器
    private FrameRenderer renderer;

    private Paint paint;
    private Bitmap iconBitmap;
    /**
     * Both sides start at 22 pixels; the load task overwrites them with the marquee_image_width
     * dimension, so the icon is always square.
     */
    private int iconWidth = 22;
    private int iconHeight = 22;
    /**
     * X of the icon's left edge. computeLayout sets it to the view width, just past the right
     * edge, and each drawn frame lowers it by scrollSpeed.
     */
    private float offsetX = 0;
    /**
     * Text baseline in surface pixels; it gets a real value only from computeLayout.
     */
    private int baselineY = -99;
    private int iconY = 0;

    /**
     * Segments and their widths are filled together in loadSegments and read index by index in
     * drawFrame, so both must come from the same parse.
     */
    private ArrayList<TextItem> segments;
    private float[] segmentWidths;

    /** 滚动速率的步长 */
    private static float scrollSpeed = 2.1f;

    /**
     * True from surfaceCreated until surfaceDestroyed; computeLayout and startRendering do nothing
     * while it is false.
     */
    private boolean surfaceReady = false;

    private GlobalMessage marqueeInfo;

    /**
     * Non-null while an icon load is pending. surfaceCreated uses this to leave the start of
     * rendering to the task's onPostExecute.
     */
    private LoadIconTask loadTask;

    private MarqueeListener marqueeListener;// 监听滚动消息通知消息

    /**
     * 创建一个跑马灯布局
     *
     * @param context
     */
    public MarqueeSurfaceText(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 创建一个跑马灯布局
     */
    public MarqueeSurfaceText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 创建一个跑马灯布局
     */
    public MarqueeSurfaceText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public MarqueeListener getMarqueeListener() {
        return marqueeListener;
    }

    public void setMarqueeListener(MarqueeListener marqueeListener) {
        this.marqueeListener = marqueeListener;
    }

    private void initView(Context context) {
        // Places this surface over the window's other media surfaces; the TRANSPARENT format lets
        // cleared pixels show what lies beneath.
        setZOrderMediaOverlay(true);
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSPARENT);
        int textSize = (int) getContext().getResources().getDimension(R.dimen.marquee_text_size);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        // 根据屏幕密度调整翻滚速度
        scrollSpeed = NetworkUtils.dpToPx(context, 0.5f);
    }

    /**
     * 设置要显示在条幅中的消息内容
     *
     * @param marqueeInfo 条幅消息内容
     */
    public void setformatText(GlobalMessage marqueeInfo) {
        // Each call starts a fresh icon load and replaces the loadTask reference; rendering for
        // the new message starts when that load finishes, or at surface creation.
        this.marqueeInfo = marqueeInfo;
        loadTask = new LoadIconTask();
        loadTask.execute();
    }

    /**
     * 计算布局，需在holder创建好以后进行
     */
    private void computeLayout() {
        // Example: a height of 40 with ascent -20, descent 5 and bottom 6 gives textHeight
        // ceil(25)+2 = 27 and baselineY (40-27)/2 + 27 - 6 = 27, which centres the text box
        // vertically.
        if (surfaceReady) {
            int width = getWidth();
            int height = getHeight();
            if (iconBitmap != null) {
                // Centres the icon vertically, e.g. height 40 and icon 22 gives 9; without a
                // loaded icon iconY keeps its earlier value.
                iconY = (height - iconHeight) / 2;
            }

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            int textHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);
            baselineY = (height - textHeight) / 2 + textHeight - (int) fontMetrics.bottom;
            offsetX = width;
        }
    }

    /**
     * 载入段位信息
     */
    private void loadSegments() {
        // With no message or empty HTML, segments keep their earlier value, which is null after a
        // finished run, so drawFrame draws only the background.
        if (marqueeInfo == null) {
            return;
        }
        String html = marqueeInfo.htmlContent;

        if (TextUtils.isEmpty(html)) {
            // 没有要显示的HTML，则不执行任何动作
            return;
        }

        // 解析HTML信息
        ArrayList<TextItem> segments = new RichTextParser().parse(html);

        // A null parse result leaves the earlier segments and widths in place.
        if (segments != null) {
            int size = segments.size();
            this.segments = segments;
            segmentWidths = new float[size];
            String text;
            for (int i = 0; i < size; i++) {
                // The measured width includes one trailing space because drawFrame draws every
                // segment with that same space, so advancing by these widths leaves one space
                // between segments.
                text = segments.get(i).getText() + " ";
                segmentWidths[i] = paint.measureText(text);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger2.log("MarqueeSurfaceText", "surfaceCreated");
        surfaceReady = true;

        // If an icon load is still pending, its onPostExecute runs this same load, layout and
        // start sequence once the icon is ready; otherwise it happens here.
        if (loadTask == null) {
            // 尝试载入分段信息
            loadSegments();

            // 才开始绘制计算
            computeLayout();

            // 创建holder后才开始渲染
            startRendering();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger2.log("MarqueeSurfaceText", "surfaceDestroyed");
        // Clearing the flag first means any later computeLayout or startRendering call does
        // nothing until the surface is recreated.
        surfaceReady = false;
        stopRendering();
    }

    /**
     * Stopping first keeps at most one renderer registered with GifPlayer; it also cancels and
     * clears any pending load task.
     */
    private void startRendering() {
        // 先停止
        stopRendering();

        // 启动渲染
        if (surfaceReady) {
            renderer = new FrameRenderer();
            GifPlayer.getInstance().addFrameListener(renderer);
        }
    }

    private void stopRendering() {
        try {
            // Exceptions from cancelling the task or unregistering the renderer are discarded, so
            // the method always returns normally.
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }
            if (renderer != null) {
                GifPlayer.getInstance().removeFrameListener(renderer);
                renderer = null;
            }
        } catch (Exception e) {
        }
    }

    private void drawFrame(Canvas canvas) {
        // The surface is cleared to transparent only when a listener exists and reports the
        // marquee disabled; otherwise, including with no listener, it is filled black.
        if (marqueeListener == null ? false : !marqueeListener.isMarqueeEnabled()) {
            // 清屏
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            canvas.drawColor(Color.BLACK);
        }

        // Content is drawn only when both the icon and the segments are present; after a finished
        // run both are null, so only the background is drawn.
        if (iconBitmap == null || segments == null) {
            return;
        }

        // 绘制纯黑色半透明的遮罩层
        paint.setColor(Color.BLACK);
        // An alpha of 178 out of 255 is about 70 percent opacity.
        paint.setAlpha(178);// 70%
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        // 当前的X坐标从左向右进行移动绘制
        float paintX = offsetX;

        // 绘制Icon
        paint.setAlpha(255);// 重置回100%不透明
        canvas.drawBitmap(iconBitmap, offsetX, iconY, paint);
        // Text starts iconWidth plus 6 dp to the right of the icon.
        paintX += iconWidth + NetworkUtils.dpToPx(getContext(), 6);

        // 绘制主文本
        TextItem segment;
        String text;
        // Each segment is drawn in the colour given by its getCount() value, at the running X, and
        // X then advances by the width measured in loadSegments.
        for (int i = 0, size = segments.size(); i < size; i++) {
            segment = segments.get(i);

            // 设定颜色
            paint.setColor(segment.getCount());

            // 获取要显示的文本
            text = segment.getText();

            // 绘制每个段位内容
            canvas.drawText(text + " ", paintX, baselineY, paint);

            // 更新绘制位置
            paintX += segmentWidths[i];
        }

        // 更新X轴的偏移量
        offsetX -= scrollSpeed;

        // paintX now holds the right end of the content. Example: a 1080-pixel view with 500
        // pixels of content finishes once offsetX falls below -500.
        if (paintX < 0) {
            offsetX = getWidth(); // 重置
            segments = null;
            iconBitmap = null;// 回收资源
            if (marqueeListener != null) {
                marqueeListener.onMarqueeFinish(MarqueeSurfaceText.this);
            }
        }
    }

    /**
     * Returns null for a null origin; otherwise it scales by newWidth/width and newHeight/height
     * with filtering, e.g. 44×44 to 22×22 uses 0.5 on both axes.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        Bitmap newBM = null;
        if (origin != null) {
            int width = origin.getWidth();
            int height = origin.getHeight();
            float scaleWidth = (float) newWidth / width;
            float scaleHeight = (float) newHeight / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        }
        return newBM;
    }

    /**
     * Registered with GifPlayer as a frame listener, so the marquee moves once per GifPlayer frame
     * callback, not on its own timer.
     */
    private class FrameRenderer implements GifFrameListener {

        public FrameRenderer() {
        }

        @Override
        public void onFrame() {
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                // A null canvas means the surface can't be drawn, so the renderer unregisters
                // itself and stops further frames.
                if (canvas == null) {
                    // 停止更新
                    stopRendering();
                    // 终止绘制
                    return;
                }

                drawFrame(canvas);

            } catch (Exception e) {
                Logger2.logError(e);
            } finally {
                // The canvas is posted only if it was locked; errors from posting are discarded.
                if (canvas != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Decodes the system-message icon and scales it to the marquee_image_width dimension in the
     * background, then starts rendering on the main thread.
     */
    private class LoadIconTask extends AsyncTask<Void, Void, Void> {

        public LoadIconTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.qiqi_icon_sys_msg);
            iconWidth = (int) getContext().getResources().getDimension(R.dimen.marquee_image_width);
            iconHeight = iconWidth;
            if (b != null) {
                Bitmap sb = scaleBitmap(b, iconWidth, iconHeight);
                if (sb != null) {
                    iconBitmap = sb;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // If the surface isn't ready yet, loadTask becomes null below, so the later
            // surfaceCreated call does the load, layout and start.
            if (surfaceReady) {
                // 尝试载入分段信息
                loadSegments();

                // 才开始绘制计算
                computeLayout();

                // 创建holder后才开始渲染
                startRendering();
            }
            loadTask = null;
        }
    }
}
