/*
 * Turns the overlay's first child around its own centre, one full turn per second at constant
 * speed, repeating until stopLoading clears the animation from that same child.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

/**
 * The video's first-loading overlay (qiqi_video_state_loading): its icon turns while the stream
 * is loading.
 */
public class VideoLoadingView extends FrameLayout {

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        View icon = getChildAt(0);
        // A missing child makes this a no-op; a child that already has an animation is left as it
        // is, so repeated calls don't restart the spin from zero degrees.
        if (icon != null && icon.getAnimation() == null) {
            RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setDuration(1000);
            spin.setRepeatCount(Animation.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
            icon.startAnimation(spin);
        }
    }

    public void stopLoading() {
        View icon = getChildAt(0);
        if (icon != null) {
            icon.clearAnimation();
        }
    }
}
