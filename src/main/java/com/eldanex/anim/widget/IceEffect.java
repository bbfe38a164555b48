/*
 * Defines the ice effect: initFrames fills 17 drawable ids, a duration of 1400 and a distance of
 * 80, and sets the verb and suffix that buildMessage puts into caption slots 3 and 5. The level is
 * passed to the base class but never read here, so every level gets the same setup, and firstFrame
 * and secondFrame stay at their default of 0.
 */
package com.eldanex.anim.widget;

import com.eldanex.anim.ResourceIds.DrawableIds;

public class IceEffect extends BaseEffect2
{
    public IceEffect(int level)
    {
        super(level);
    }

    @Override
    protected void initFrames()
    {
        this.frames = new int[]{
                DrawableIds.qiqi_meeting_battle_ice_1,
                DrawableIds.qiqi_meeting_battle_ice_2,
                DrawableIds.qiqi_meeting_battle_ice_3,
                DrawableIds.qiqi_meeting_battle_ice_4,
                DrawableIds.qiqi_meeting_battle_ice_5,
                DrawableIds.qiqi_meeting_battle_ice_6,
                DrawableIds.qiqi_meeting_battle_ice_7,
                DrawableIds.qiqi_meeting_battle_ice_8,
                DrawableIds.qiqi_meeting_battle_ice_9,
                DrawableIds.qiqi_meeting_battle_ice_10,
                DrawableIds.qiqi_meeting_battle_ice_11,
                DrawableIds.qiqi_meeting_battle_ice_12,
                DrawableIds.qiqi_meeting_battle_ice_13,
                DrawableIds.qiqi_meeting_battle_ice_14,
                DrawableIds.qiqi_meeting_battle_ice_15,
                DrawableIds.qiqi_meeting_battle_ice_16,
                DrawableIds.qiqi_meeting_battle_ice_17
    };

        this.duration = 1400;
        this.distance = 80;

        this.verb = "冰冻了";
        this.suffix = "的麦克风";
    }
}
