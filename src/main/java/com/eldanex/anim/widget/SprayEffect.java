/*
 * Defines the spray effect: 12 drawable frames, a duration of 3000 and a distance of 200, plus a
 * verb and suffix that buildMessage places around the object name. The level is stored by the base
 * class but not read here, so firstFrame and secondFrame stay at 0.
 */
package com.eldanex.anim.widget;

import com.eldanex.anim.ResourceIds.DrawableIds;

public class SprayEffect extends BaseEffect2
{
    public SprayEffect(int level)
    {
        super(level);
    }

    @Override
    protected void initFrames()
    {
        this.frames = new int[]{DrawableIds.qiqi_meeting_battle_spray_1,
                DrawableIds.qiqi_meeting_battle_spray_2,
                DrawableIds.qiqi_meeting_battle_spray_3,
                DrawableIds.qiqi_meeting_battle_spray_4,
                DrawableIds.qiqi_meeting_battle_spray_5,
                DrawableIds.qiqi_meeting_battle_spray_6,
                DrawableIds.qiqi_meeting_battle_spray_7,
                DrawableIds.qiqi_meeting_battle_spray_8,
                DrawableIds.qiqi_meeting_battle_spray_9,
                DrawableIds.qiqi_meeting_battle_spray_10,
                DrawableIds.qiqi_meeting_battle_spray_11,
                DrawableIds.qiqi_meeting_battle_spray_12
    };

        this.duration = 3000;
        this.distance = 200;

        this.verb = "开启了齐齐绝世神器喷喷吹散了";
        this.suffix = "的头发";
    }
}
