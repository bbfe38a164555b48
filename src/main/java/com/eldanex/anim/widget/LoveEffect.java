/*
 * Love effect that setInfo creates for type "5248": twelve frames drawn in array order from index
 * 0.
 */
package com.eldanex.anim.widget;

import android.content.Context;

import com.eldanex.anim.ResourceIds.DrawableIds;

public class LoveEffect extends BaseEffect {
    public LoveEffect( Context context) {
        super(context);
    }

    @Override
    protected void initResources() {
        resIds = new int[] {
        		DrawableIds.qiqi_friend_effect_love_01,
                DrawableIds.qiqi_friend_effect_love_02,
                DrawableIds.qiqi_friend_effect_love_03,
                DrawableIds.qiqi_friend_effect_love_04,
                DrawableIds.qiqi_friend_effect_love_05,
                DrawableIds.qiqi_friend_effect_love_06,
                DrawableIds.qiqi_friend_effect_love_07,
                DrawableIds.qiqi_friend_effect_love_08,
                DrawableIds.qiqi_friend_effect_love_09,
                DrawableIds.qiqi_friend_effect_love_10,
                DrawableIds.qiqi_friend_effect_love_11,
                DrawableIds.qiqi_friend_effect_love_12 };

        durationMs = 1200;
        // play copies this into frameDelayMs, giving 12 frames * 100 ms = 1200 ms, the same as
        // durationMs.
        cacheLimit = 100;
    }
}
