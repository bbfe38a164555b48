package com.eldanex.anim.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import com.eldanex.modules.util.NetworkUtils;

//SurfaceHolder.Callback监听就是为了当surface准备好了之后,然后可以绘制
public class FrameSurfaceView extends SurfaceView implements SurfaceHolder.Callback , Runnable{

    public interface AnimListener{
        void onAnimStart();
        void onAnimEnd();
    }
    private Context context;

    private SurfaceHolder surfaceHolder;
    private AnimListener animListener;//动画播放监听器
    private int[] bitmapResourceIds;//动画播放序列
    private int currentFrame;//动画播放的当前帧
    private boolean destroyed = false;//是否销毁帧动画SurfaceHolder
    private int displayWidth;//屏幕尺寸-宽
    private int displayHeight;//屏幕尺寸-高

    private volatile boolean running;//是否正在播放动画
    private Canvas canvas;//真正绘制动画的Canvas
    private Bitmap frameBitmap;
    private Rect dstRect;

    public FrameSurfaceView(Context context) {
        super(context);
        this.context = context;
        initScreenSize();
        //从这个holder中lock一张canvas，画完之后再提交显示
        this.surfaceHolder = getHolder();//通过Surface方式绘制Anim
        /*
         *  将绘图surface叠加在窗口的最上层
         */
        setZOrderOnTop(true);
        //设置透明背景
        this.surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        //为了使surfaceCreated和surfaceChanged能够发生
        getHolder().addCallback(this);

    }

    //初始化屏幕尺寸-宽高
    private void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        this.displayWidth = dm.widthPixels;
        this.displayHeight = dm.heightPixels;
        Configuration config = context.getResources().getConfiguration();
        // Because the test is >=, this covers both large and xlarge layouts. Those keep their
        // landscape width and height.
        boolean large = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (displayHeight < displayWidth && !large)//非大屏设备上交换宽高，使高度不小于宽度
        {
            // XOR swap with no temporary, correct because the two fields are distinct. A 1920x1080
            // reading becomes 1080x1920.
            this.displayHeight ^= this.displayWidth;
            this.displayWidth ^= this.displayHeight;
            this.displayHeight ^= displayWidth;
        }
    }

    //Invoked immediately after the surface is created.
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    //Invoked for any change in the size of the surface while it is visible
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    //Invoked immediately before the surface is destroyed. You should normally stop any renderng thread you have at this point.
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("FrameSurface", "surfaceDestroyed...");
        // Clearing running lets the drawing loop exit after its current sleep.
        this.running = false;
        synchronized (this) {
            if(frameBitmap!=null){
                frameBitmap.recycle();
                frameBitmap = null;
            }
        }
        System.gc();
		//当surface不可见的时候，SurfaceHolder就销毁了，帧动画也没必要继续执行了
        //没有SurfaceHolder，就没办法通过lockCanvas()获取画布进行绘制了
        this.destroyed = true;

    }

    public void setAnimListener(AnimListener animListener) {
        this.animListener = animListener;
    }

    //播放动画逻辑实现
    @Override
    public void run() {
        // Both callbacks run on the drawing thread, not the UI thread.
        if (this.animListener != null)
            this.animListener.onAnimStart();

        while (running) {
            // 绘制下一帧
            drawNextFrame();
            try {
                // 睡眠时间为相应的控制动画时间
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 延迟950毫秒，再进行动画结束操作
        try {
            // onAnimEnd fires 950 ms after the last frame, so the final image remains visible for
            // that long.
            Thread.sleep(950);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (this.animListener != null)
            this.animListener.onAnimEnd();

    }

    //可通过该方法传入帧动画的图片序列
    public void setBitmapResoursID(int[] bitmapResoursID) {
        this.bitmapResourceIds = bitmapResoursID;
    }

    /**
     * Each call restarts from frame 0 on a new thread. Once surfaceDestroyed has run, destroyed is
     * never reset, so later calls only log a stack trace.
     */
    public void start() {
        // SurfaceHolder未销毁时，从第一帧开始在子线程中播放
        if (!this.destroyed) {
            this.currentFrame = 0;
            this.running = true;
            Thread t = new Thread(this);
            t.start();
        } else {
            try {
                // The exception is caught right here, so the caller never sees an error.
                throw new Exception("IllegalArgumentException:Are you sure the SurfaceHolder is not destroyed");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private synchronized void drawNextFrame() {
        // 如果资源为空，或者surface未创建，就不进行帧图片资源的循环播放
        if (bitmapResourceIds == null || bitmapResourceIds.length <= 0 || surfaceHolder == null) {
            running = false;
        } else if (currentFrame > bitmapResourceIds.length - 1) { // 当前帧播放到最后一帧的时候就该结束帧动画了
            running = false;
        } else {
            try {
                //View的surfaceCreated调用之后才能得到Canvas
                this.canvas = this.surfaceHolder.lockCanvas();//Lock the canvas for drawing
                if (surfaceHolder != null && canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                     /*现在的代码是依次读取 ，在代码运行到这儿的时候系统会根据
                                                   当前手机配置选择加载drawable下面那个图片*/
                    frameBitmap = decodeScaledBitmap(bitmapResourceIds[currentFrame], NetworkUtils.dp2px(context,200.0F), NetworkUtils.dp2px(context,200.0F));

                    // The centred 200dp square is computed once from the stored screen size and
                    // never recomputed. If 200dp is 600px on a 1080-wide screen, left is 240 and
                    // right is 840.
                    if (dstRect == null) {//避免重复创建Rect对象
                        dstRect = new Rect((displayWidth - NetworkUtils.dp2px(context,200.0F)) / 2,
                                (displayHeight - NetworkUtils.dp2px(context,200.0F)) / 2,
                                (displayWidth - NetworkUtils.dp2px(context,200.0F)) / 2 + NetworkUtils.dp2px(context,200.0F),
                                (displayHeight - NetworkUtils.dp2px(context,200.0F)) / 2 + NetworkUtils.dp2px(context,200.0F));
                    }
                    // 将当前帧的bitmap画到屏幕居中的区域
                    //Canvas.drawBitmap (Bitmap bitmap, Rect src, Rect dst, Paint paint)
                    canvas.drawBitmap(frameBitmap, null, dstRect, null);
                }

                // Reaching the last index ends the loop after this draw, so the final frame is
                // shown once and stays on screen.
                if (currentFrame >= bitmapResourceIds.length - 1) {
                    running = false;
                }

            }  catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The counter never passes the last index, even when a frame fails. An exception
                // therefore skips that frame rather than retrying it.
                if(currentFrame<bitmapResourceIds.length-1){
                    currentFrame ++;
                }
                // 如果canvas对象不为空，就进行数据的提交释放，显示出来
                if (canvas != null) {
                    try {
                        surfaceHolder.unlockCanvasAndPost(canvas);//Rendering of lockCanvas
                    } catch (Exception ex) {
                    }
                }

            }

        }
    }

    // 用于指定inSampleSize参数，使绘制尽可能的快，降低OOM(out of memory)的风险。
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth,
                                            int reqHeight) {
        // 原图片的宽与高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // 当原图片宽/高大于要求宽/高大小的时候，计算缩放比例

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            // 调整像素. inSampleSize按2的幂计算
            while ((halfHeight / inSampleSize) > reqHeight &&
                    (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into the memory budget of the
            // device.
            long totalPixels = width * height / inSampleSize;
            // Anything more than 2x the requested pixels we'll sample down further
            final long totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels > totalReqPixelsCap) {
                totalPixels /= 2;
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public Bitmap decodeScaledBitmap(int id, int screenWidth, int screenHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // The first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(getResources(), id, options);

        options.inSampleSize = calculateInSampleSize(options, screenWidth, screenHeight);

        //API 11
        if (NetworkUtils.canReuseBitmap()) {
            reuseBitmapOptions(options);
        }

        // This must be cleared before the second decode. Otherwise no pixels are decoded.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(getResources(), id, options);

    }

    //API 11
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void reuseBitmapOptions(BitmapFactory.Options options) {
        if(frameBitmap!=null){
            // inBitmap reuse requires a mutable target. Each new frame may then decode into the
            // previous frame's memory.
            options.inMutable = true;
            if(frameBitmap!=null)
                options.inBitmap = frameBitmap;
        }


    }
}
