/*
 * Animates a view's height, or its width when the parameters are not vertical, toward a target
 * size. It does this by rewriting the matching layout-params field on every frame and requesting a
 * layout pass.
 */
package com.eldanex.qiqi.camera;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SizeAnimation extends Animation {
    final int startSize, endSize;
    final View view;
    final boolean vertical;

    public SizeAnimation(View v, ImageParameters param) {
        vertical = param.isVertical();
        view = v;
        // The start size is read once, here. The view must already be laid out, or the size reads
        // as 0 and the view grows from zero.
        startSize = vertical ? view.getHeight() : view.getWidth();
        endSize = param.getTargetSize();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // This is a linear blend truncated by the int cast. Start 100, end 300 and time 0.5 give
        // 100 + 200 * 0.5 = 200.
        int targetSize = (int) (startSize + (endSize - startSize)
                * interpolatedTime);
        if (vertical) {
            view.getLayoutParams().height = targetSize;
        } else {
            view.getLayoutParams().width = targetSize;
        }
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
