/*
 * Declares two tables of frame drawable ids and a scene that lives for 3000 units. On entry it
 * runs the base handling and then an empty prepare step, so it adds no sprites of its own. Its
 * clipCanvas returns false and leaves the canvas untouched. Neither frame table is read inside
 * this class; both are public static and can be modified by any caller.
 */
package com.eldanex.qiqi.gifteffect.level;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.eldanex.qiqi.gifteffect.GiftEffectIds.Drawables;
import com.eldanex.qiqi.gifteffect.scene.BaseScene;
import com.eldanex.qiqi.gifteffect.scene.CanvasDrawer;

public class Level1Scene extends BaseScene implements CanvasDrawer {

	/**
	 * Twenty-three ids, numbered 00001 through 00023 in order, with no repeats.
	 */
	public static int[] heroPostFrames3 = { Drawables.qiqi_heropost_3_00001, Drawables.qiqi_heropost_3_00002,
			Drawables.qiqi_heropost_3_00003, Drawables.qiqi_heropost_3_00004, Drawables.qiqi_heropost_3_00005,
			Drawables.qiqi_heropost_3_00006, Drawables.qiqi_heropost_3_00007, Drawables.qiqi_heropost_3_00008,
			Drawables.qiqi_heropost_3_00009, Drawables.qiqi_heropost_3_00010, Drawables.qiqi_heropost_3_00011,
			Drawables.qiqi_heropost_3_00012, Drawables.qiqi_heropost_3_00013, Drawables.qiqi_heropost_3_00014,
			Drawables.qiqi_heropost_3_00015, Drawables.qiqi_heropost_3_00016, Drawables.qiqi_heropost_3_00017,
			Drawables.qiqi_heropost_3_00018, Drawables.qiqi_heropost_3_00019, Drawables.qiqi_heropost_3_00020,
			Drawables.qiqi_heropost_3_00021, Drawables.qiqi_heropost_3_00022, Drawables.qiqi_heropost_3_00023
					
	};
	
	/**
	 * Forty-one entries: frames 00000 through 00029 once each, then frame 00030 eleven times. A
	 * player that steps through the array at a fixed rate would therefore hold the last frame for
	 * eleven steps.
	 */
	public static int[] heroPostFrames = {
			Drawables.qiqi_heropost_00000, Drawables.qiqi_heropost_00001,
			Drawables.qiqi_heropost_00002, Drawables.qiqi_heropost_00003,
			Drawables.qiqi_heropost_00004, Drawables.qiqi_heropost_00005,
			Drawables.qiqi_heropost_00006, Drawables.qiqi_heropost_00007,
			Drawables.qiqi_heropost_00008, Drawables.qiqi_heropost_00009,
			Drawables.qiqi_heropost_00010, Drawables.qiqi_heropost_00011,
			Drawables.qiqi_heropost_00012, Drawables.qiqi_heropost_00013,
			Drawables.qiqi_heropost_00014, Drawables.qiqi_heropost_00015,
			Drawables.qiqi_heropost_00016, Drawables.qiqi_heropost_00017,
			Drawables.qiqi_heropost_00018, Drawables.qiqi_heropost_00019,
			Drawables.qiqi_heropost_00020, Drawables.qiqi_heropost_00021,
			Drawables.qiqi_heropost_00022, Drawables.qiqi_heropost_00023,
			Drawables.qiqi_heropost_00024, Drawables.qiqi_heropost_00025,
			Drawables.qiqi_heropost_00026, Drawables.qiqi_heropost_00027,
			Drawables.qiqi_heropost_00028, Drawables.qiqi_heropost_00029,
			Drawables.qiqi_heropost_00030, Drawables.qiqi_heropost_00030,
			Drawables.qiqi_heropost_00030, Drawables.qiqi_heropost_00030,
			Drawables.qiqi_heropost_00030, Drawables.qiqi_heropost_00030,
			Drawables.qiqi_heropost_00030, Drawables.qiqi_heropost_00030,
			Drawables.qiqi_heropost_00030, Drawables.qiqi_heropost_00030,
			Drawables.qiqi_heropost_00030
	};

	/**
	 * Uses scene id 50 and lifetime 3000. Unlike the other level scenes it never calls
	 * setDuration, so duration keeps whatever value BaseScene gives it.
	 */
	public Level1Scene(Context context, int screenWidth, int screenHeight) {
		super(context, 50, screenWidth, screenHeight);
		setLifetime(3000);
	}
	
	@Override
	protected void onEnter() {
		super.onEnter();
		// prepare has an empty body, so entering the scene adds nothing beyond what BaseScene
		// does.
		prepare();
	}

	private void prepare() {
	}

	@Override
	public boolean clipCanvas(Canvas canvas, Matrix matrix, Paint paint, Bitmap bitmap, int actionId) {
		// Returns false without clipping, unlike the other levels, which clip to a rounded path
		// and return true.
		return false;
	}

}
