/*
 * Holds a blurred background image and a mask image, and serves as the mask's canvas transformer,
 * so the mask draws only inside a circle centred on its canvas. progress, set by setProgress,
 * showMask or hideMask, shrinks that circle; setProgress and hideMask also set the mask's alpha.
 * onFinishInflate must run first, because it finds both children and registers the transformer.
 */
package com.eldanex.qiqi.ui.findanchor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.qiqi.R;
import com.eldanex.qiqi.widget.TranformImageView;
import com.nineoldandroids.view.ViewHelper;

@SuppressLint("NewApi")
public class FindAnchorInfoBGView extends RelativeLayout implements TranformImageView.CanvasTransformer {

    private ImageView         blurryBackground;

    private TranformImageView maskView;
    /**
     * Ranges from 0 (full circle) to 1 (zero radius); transformCanvas reads it on every mask draw.
     */
    private float progress = 0;

    private float center;

    public FindAnchorInfoBGView(Context context) {
        super(context);
    }

    public FindAnchorInfoBGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FindAnchorInfoBGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageView getBlurryBackground() {
        return blurryBackground;
    }

    public TranformImageView getMaskView() {
        return maskView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        blurryBackground = (ImageView) findViewById(R.id.fa_img_bg);
        maskView = (TranformImageView) findViewById(R.id.qiqi_anchor_viewpager_mask);
        maskView.setCanvasTransformer(this);
        ViewHelper.setAlpha(maskView, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            // 绘制子视图时的异常只打印，不中断绘制
            e.printStackTrace();
        }
    }
    
    public void setProgress(float progress) {
        this.progress = progress;
        // Alpha grows ten times as fast as progress: 0.05 gives 0.5, and 0.1 already reaches 1.
        ViewHelper.setAlpha(maskView, 10.0f * progress);
        maskView.invalidate();
    }
    
    /**
     * Progress 1 makes the clip radius 0. The alpha is left at whatever setProgress last set.
     */
    public void showMask() {
        this.progress = 1;
        maskView.invalidate();
    }
    
    public void hideMask() {
        this.progress = 0;
        ViewHelper.setAlpha(maskView, 0);
        maskView.invalidate();
    }
    
    /**
     * Returns the value stored by the last transformCanvas call, which is 0 before the mask's
     * first draw.
     */
    public float getCenter() {
        return this.center;
    }

    @Override
    public void transformCanvas(Canvas canvas) {
        final Path path = new Path();
        // The height is halved in integer arithmetic: a height of 801 gives 400.
        center = (canvas.getHeight() / 2);
        // For a width of 1000 the radius is 650 at progress 0, 325 at 0.5 and 0 at 1.
        float radius = canvas.getWidth() * 1.3f * (1.0f - progress) / 2.0f;
        path.addCircle(canvas.getWidth() / 2, center, radius, Path.Direction.CCW);
        canvas.clipPath(path, Region.Op.INTERSECT);
    }

}
