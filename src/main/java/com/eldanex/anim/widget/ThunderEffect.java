/*
 * Defines the lightning effect: 12 drawable frames, a duration of 2600 and a distance of 210. The
 * verb comes right before the caption's object slot and the suffix ends the caption after it. The
 * level is not read here, so every level gets the same frames and firstFrame and secondFrame stay
 * at 0.
 */
package com.eldanex.anim.widget;

import com.eldanex.anim.ResourceIds.DrawableIds;

public class ThunderEffect extends BaseEffect2
{
    public ThunderEffect(int level)
    {
        super(level);
    }

    @Override
    protected void initFrames()
    {
        this.frames = new int[]{
                DrawableIds.qiqi_meeting_battle_lightning_1,
                DrawableIds.qiqi_meeting_battle_lightning_2,
                DrawableIds.qiqi_meeting_battle_lightning_3,
                DrawableIds.qiqi_meeting_battle_lightning_4,
                DrawableIds.qiqi_meeting_battle_lightning_5,
                DrawableIds.qiqi_meeting_battle_lightning_6,
                DrawableIds.qiqi_meeting_battle_lightning_7,
                DrawableIds.qiqi_meeting_battle_lightning_8,
                DrawableIds.qiqi_meeting_battle_lightning_9,
                DrawableIds.qiqi_meeting_battle_lightning_10,
                DrawableIds.qiqi_meeting_battle_lightning_11,
                DrawableIds.qiqi_meeting_battle_lightning_12
    };

        this.duration = 2600;
        this.distance = 210;

        this.verb = "大发雷霆向";
        this.suffix = "召唤五雷轰顶";
    }
}
