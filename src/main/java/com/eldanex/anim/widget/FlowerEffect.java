/*
 * Flower effect that setInfo creates for type "5250"; initResources supplies its 30 frame ids and
 * the value the view turns into the per-frame delay.
 */
package com.eldanex.anim.widget;

import android.content.Context;

import com.eldanex.anim.ResourceIds.DrawableIds;

/**
 * 捧一束花
 */
public class FlowerEffect extends BaseEffect {

    public FlowerEffect(Context context) {
        super(context);
    }

    @Override
    protected void initResources() {
        // Array order is playback order: the view's loader decodes index 0 first and stops after
        // the last entry, so adding or removing ids changes both the frame count and the total
        // play time.
        resIds = new int[] { DrawableIds.qiqi_friend_effect_flower_01, 
        		DrawableIds.qiqi_friend_effect_flower_02,
                DrawableIds.qiqi_friend_effect_flower_03, 
                DrawableIds.qiqi_friend_effect_flower_04, 
                DrawableIds.qiqi_friend_effect_flower_05,
                DrawableIds.qiqi_friend_effect_flower_06, 
                DrawableIds.qiqi_friend_effect_flower_07,
                DrawableIds.qiqi_friend_effect_flower_08, 
                DrawableIds.qiqi_friend_effect_flower_09,
                DrawableIds.qiqi_friend_effect_flower_10, 
                DrawableIds.qiqi_friend_effect_flower_11, 
                DrawableIds.qiqi_friend_effect_flower_12,
                DrawableIds.qiqi_friend_effect_flower_13, 
                DrawableIds.qiqi_friend_effect_flower_14,
                DrawableIds.qiqi_friend_effect_flower_15, 
                DrawableIds.qiqi_friend_effect_flower_16,
                DrawableIds.qiqi_friend_effect_flower_17, 
                DrawableIds.qiqi_friend_effect_flower_18, 
                DrawableIds.qiqi_friend_effect_flower_19,
                DrawableIds.qiqi_friend_effect_flower_20, 
                DrawableIds.qiqi_friend_effect_flower_21,
                DrawableIds.qiqi_friend_effect_flower_22, 
                DrawableIds.qiqi_friend_effect_flower_23,
                DrawableIds.qiqi_friend_effect_flower_24, 
                DrawableIds.qiqi_friend_effect_flower_25, 
                DrawableIds.qiqi_friend_effect_flower_26,
                DrawableIds.qiqi_friend_effect_flower_27, 
                DrawableIds.qiqi_friend_effect_flower_28,
                DrawableIds.qiqi_friend_effect_flower_29, 
                DrawableIds.qiqi_friend_effect_flower_30 };
        durationMs = 4500;
        // EffectSurfaceView.play copies this into frameDelayMs, so each of the 30 frames stays
        // about 150 ms on screen, 30 * 150 = 4500 ms in all, the same as durationMs.
        cacheLimit = 150;
    }

}
