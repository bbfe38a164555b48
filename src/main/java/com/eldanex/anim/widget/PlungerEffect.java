/*
 * Defines the plunger effect with 28 drawable frames, a duration of 1300, a distance of 200 and
 * its caption words. Unlike the other effects, its initFrames reads the level given to the
 * constructor and turns it into a firstFrame and secondFrame pair. This works because the base
 * constructor assigns level before it calls initFrames.
 */
package com.eldanex.anim.widget;

import com.eldanex.anim.ResourceIds.DrawableIds;

public class PlungerEffect extends BaseEffect2
{
    public PlungerEffect(int level)
    {
        super(level);
    }

    @Override
    protected void initFrames()
    {
        this.frames = new int[]{
                DrawableIds.qiqi_meeting_battle_plunger_01,
                DrawableIds.qiqi_meeting_battle_plunger_02,
                DrawableIds.qiqi_meeting_battle_plunger_03,
                DrawableIds.qiqi_meeting_battle_plunger_04,
                DrawableIds.qiqi_meeting_battle_plunger_05,
                DrawableIds.qiqi_meeting_battle_plunger_06,
                DrawableIds.qiqi_meeting_battle_plunger_07,
                DrawableIds.qiqi_meeting_battle_plunger_08,
                DrawableIds.qiqi_meeting_battle_plunger_09,
                DrawableIds.qiqi_meeting_battle_plunger_10,
                DrawableIds.qiqi_meeting_battle_plunger_11,
                DrawableIds.qiqi_meeting_battle_plunger_12,
                DrawableIds.qiqi_meeting_battle_plunger_13,
                DrawableIds.qiqi_meeting_battle_plunger_14,
                DrawableIds.qiqi_meeting_battle_plunger_15,
                DrawableIds.qiqi_meeting_battle_plunger_16,
                DrawableIds.qiqi_meeting_battle_plunger_17,
                DrawableIds.qiqi_meeting_battle_plunger_18,
                DrawableIds.qiqi_meeting_battle_plunger_19,
                DrawableIds.qiqi_meeting_battle_plunger_20,
                DrawableIds.qiqi_meeting_battle_plunger_21,
                DrawableIds.qiqi_meeting_battle_plunger_22,
                DrawableIds.qiqi_meeting_battle_plunger_23,
                DrawableIds.qiqi_meeting_battle_plunger_24,
                DrawableIds.qiqi_meeting_battle_plunger_25,
                DrawableIds.qiqi_meeting_battle_plunger_26,
                DrawableIds.qiqi_meeting_battle_plunger_27,
                DrawableIds.qiqi_meeting_battle_plunger_28
    };

        this.duration = 1300;
        this.distance = 200;
        // Levels 1 to 5 map to the pair 2(n−1) and 2n−1, so level 3 gives 4 and 5. Any other
        // level, including 0, negative values and anything above 5, falls through to the default
        // pair 10 and 11. The largest value set here is therefore 11.
        switch (level)
        {
            case 1:
                firstFrame = 0;
                secondFrame = 1;
                break;
            case 2:
                firstFrame = 2;
                secondFrame = 3;
                break;
            case 3:
                firstFrame =4;
                secondFrame = 5;
                break;
            case 4:
                firstFrame = 6;
                secondFrame = 7;
                break;
            case 5:
                firstFrame = 8;
                secondFrame = 9;
                break;
            default:
                firstFrame = 10;
                secondFrame = 11;
                break;
        }
        // The verb and suffix fill slots 3 and 5 of the caption template, on either side of the
        // object name.
        this.verb = "扔了";
        this.suffix = "一脸皮搋子";
    }
}
