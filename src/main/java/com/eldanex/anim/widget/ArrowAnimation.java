/*
 * Supplies BaseEffect2 with a nine-frame arrow drawable sequence and its settings through
 * initFrames; the constructor only forwards the type.
 */
package com.eldanex.anim.widget;

import com.eldanex.anim.ResourceIds.DrawableIds;

public class ArrowAnimation extends BaseEffect2 {
	public ArrowAnimation(int type) {
		super(type);
	}

	@Override
	protected void initFrames() {

        // Nine frame ids, numbered 1 to 9, in playback order.
        frames = new int[]{DrawableIds.qiqi_meeting_battle_arrow_1, DrawableIds.qiqi_meeting_battle_arrow_2, DrawableIds.qiqi_meeting_battle_arrow_3,
                DrawableIds.qiqi_meeting_battle_arrow_4, DrawableIds.qiqi_meeting_battle_arrow_5, DrawableIds.qiqi_meeting_battle_arrow_6, DrawableIds.qiqi_meeting_battle_arrow_7,
                DrawableIds.qiqi_meeting_battle_arrow_8, DrawableIds.qiqi_meeting_battle_arrow_9};
		// Unlike the fire effect, this one also sets its alignment to CENTER.
		duration = 1000;
		distance = 100;
		align = Alignment.CENTER;
		verb = "投掷了";
		suffix = "一脸钻心箭";
	}

}
