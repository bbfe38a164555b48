/*
 * Medicine effect that setInfo creates for type "5247"; initResources lists its 35 frames and the
 * value the view uses as the per-frame delay.
 */
package com.eldanex.anim.widget;

import android.content.Context;

import com.eldanex.anim.ResourceIds.DrawableIds;

public class MedicineEffect extends BaseEffect {
	/**
	 * 构造器
	 */
	public MedicineEffect(Context context) {
		super(context);
	}

	@Override
	protected void initResources() {
		// Array order is playback order: the view's loader decodes these one at a time by index,
		// so adding or removing ids directly changes the frame count and the total time.
		resIds = new int[] {DrawableIds.qiqi_friend_effect_medicine_1,
				DrawableIds.qiqi_friend_effect_medicine_2, 
				DrawableIds.qiqi_friend_effect_medicine_3,
				DrawableIds.qiqi_friend_effect_medicine_4, 
				DrawableIds.qiqi_friend_effect_medicine_5,
				DrawableIds.qiqi_friend_effect_medicine_6,
				DrawableIds.qiqi_friend_effect_medicine_7, 
				DrawableIds.qiqi_friend_effect_medicine_8,
				DrawableIds.qiqi_friend_effect_medicine_9,
				DrawableIds.qiqi_friend_effect_medicine_10,
				DrawableIds.qiqi_friend_effect_medicine_11, 
				DrawableIds.qiqi_friend_effect_medicine_12,
				DrawableIds.qiqi_friend_effect_medicine_13,
				DrawableIds.qiqi_friend_effect_medicine_14,
				DrawableIds.qiqi_friend_effect_medicine_15,
				DrawableIds.qiqi_friend_effect_medicine_16,
				DrawableIds.qiqi_friend_effect_medicine_17, 
				DrawableIds.qiqi_friend_effect_medicine_18,
				DrawableIds.qiqi_friend_effect_medicine_19, 
				DrawableIds.qiqi_friend_effect_medicine_20,
				DrawableIds.qiqi_friend_effect_medicine_21, 
				DrawableIds.qiqi_friend_effect_medicine_22,
				DrawableIds.qiqi_friend_effect_medicine_23, 
				DrawableIds.qiqi_friend_effect_medicine_24,
				DrawableIds.qiqi_friend_effect_medicine_25, 
				DrawableIds.qiqi_friend_effect_medicine_26,
				DrawableIds.qiqi_friend_effect_medicine_27, 
				DrawableIds.qiqi_friend_effect_medicine_28,
				DrawableIds.qiqi_friend_effect_medicine_29, 
				DrawableIds.qiqi_friend_effect_medicine_30,
				DrawableIds.qiqi_friend_effect_medicine_31, 
				DrawableIds.qiqi_friend_effect_medicine_32,
				DrawableIds.qiqi_friend_effect_medicine_33, 
				DrawableIds.qiqi_friend_effect_medicine_34, 
				DrawableIds.qiqi_friend_effect_medicine_35 };
		durationMs = 3800;
		// Read through getCacheLimit into frameDelayMs: 35 frames at 100 ms each take about 3.5 s,
		// longer wherever a frame's draw takes more than the delay.
		cacheLimit = 100;
	}
}
