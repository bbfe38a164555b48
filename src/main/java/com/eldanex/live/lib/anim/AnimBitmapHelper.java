package com.eldanex.live.lib.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmaps for the gift animations: pictures of the app's resources, and scaled copies.
 */
public class AnimBitmapHelper {

	private static final AnimBitmapHelper instance = new AnimBitmapHelper();

	public static AnimBitmapHelper getInstance() {
		return instance;
	}

	/** The resource's picture, decoded at the screen's density. */
	public Bitmap getBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** A copy of the bitmap at the given size; null stays null. */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
