/*
 * Plays a bouncing animation from a resource on one ImageView. The animation is loaded on the
 * first start or restart and reused after that, with an overshoot interpolator set in place of the
 * resource's own.
 */
package com.eldanex.qiqi.ui.room;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;

/**
 * 红包动画效果
 */
public class RedEnvelopeAnimator {

    Animation animation;
    private float tension = 5.0f; //回弹幅度的定义（越大弹越远）
    private ImageView imageView;
    Context context = QiQiApplication.getInstance().getBaseContext();

    public RedEnvelopeAnimator(ImageView imageView) {
        this.imageView = imageView;
        checkImageView();
    }

    private void checkImageView() {
        if(imageView == null){
        }

    }

    /**
     * 停止动画
     */
    public void stop() {
        imageView.clearAnimation();
    }

    public void  start(){
        if(animation == null){
            loadAnimation();
        }
        // setAnimation only attaches the animation; restart uses startAnimation, which begins
        // playback at once.
        imageView.setAnimation(animation);
    }

    public void  restart(){
        if(animation == null){
            loadAnimation();
        }
        imageView.startAnimation(animation);
    }

    private void loadAnimation() {
        animation = AnimationUtils.loadAnimation(context, R.anim.qiqi_red_envelope_anim);
        animation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // The curve is 0 at input 0, rises past 1 and settles back to 1 at input 1. With
                // tension 5, input 0.8 gives 1.152.
                float x = input - 1.0f;
                return ((tension + 1.0f) * x + tension) * (x * x) + 1.0f;
            }
        });
    }
}
