/*
 * Supplies BaseEffect2 with a thirty-frame fire drawable sequence, plus its duration, distance and
 * two text pieces, through initFrames; the constructor only forwards the type.
 */
package com.eldanex.anim.widget;

import com.eldanex.anim.ResourceIds.DrawableIds;

public class FireAnimation extends BaseEffect2 {

    public FireAnimation(int type) {
        super(type);
    }

    @Override
    protected void initFrames() {
        // Thirty frame ids, numbered 0 to 29, in playback order; the trailing comma after the last
        // entry is allowed in a Java array initializer and adds no element.
        frames = new int[]{DrawableIds.qiqi_meeting_battle_fire_0, DrawableIds.qiqi_meeting_battle_fire_1, DrawableIds.qiqi_meeting_battle_fire_2,
                DrawableIds.qiqi_meeting_battle_fire_3, DrawableIds.qiqi_meeting_battle_fire_4, DrawableIds.qiqi_meeting_battle_fire_5,
                DrawableIds.qiqi_meeting_battle_fire_6, DrawableIds.qiqi_meeting_battle_fire_7, DrawableIds.qiqi_meeting_battle_fire_8,
                DrawableIds.qiqi_meeting_battle_fire_9, DrawableIds.qiqi_meeting_battle_fire_10, DrawableIds.qiqi_meeting_battle_fire_11,
                DrawableIds.qiqi_meeting_battle_fire_12, DrawableIds.qiqi_meeting_battle_fire_13, DrawableIds.qiqi_meeting_battle_fire_14,
                DrawableIds.qiqi_meeting_battle_fire_15, DrawableIds.qiqi_meeting_battle_fire_16, DrawableIds.qiqi_meeting_battle_fire_17,
                DrawableIds.qiqi_meeting_battle_fire_18, DrawableIds.qiqi_meeting_battle_fire_19, DrawableIds.qiqi_meeting_battle_fire_20,
                DrawableIds.qiqi_meeting_battle_fire_21, DrawableIds.qiqi_meeting_battle_fire_22, DrawableIds.qiqi_meeting_battle_fire_23,
                DrawableIds.qiqi_meeting_battle_fire_24, DrawableIds.qiqi_meeting_battle_fire_25, DrawableIds.qiqi_meeting_battle_fire_26,
                DrawableIds.qiqi_meeting_battle_fire_27, DrawableIds.qiqi_meeting_battle_fire_28, DrawableIds.qiqi_meeting_battle_fire_29,};
        // align is not assigned here, so it keeps whatever value BaseEffect2 gives it, unlike the
        // arrow effect, which sets CENTER.
        duration = 2500;
        distance = 80;
        verb = "向";
        suffix = "点燃了诅咒火焰";
    }
}
