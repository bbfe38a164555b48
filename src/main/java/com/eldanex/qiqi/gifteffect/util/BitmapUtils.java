package com.eldanex.qiqi.gifteffect.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;

import java.io.InputStream;

public class BitmapUtils {
	

	/**
	 * Recycle bitmap if it is not recycled yet.
	 * 
	 * @param bitmap
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}


	/**
	 * Load bitmap from a resource, through a raw input stream before API 11
	 * 
	 * @param context
	 * @param redId
	 * @return
	 */
	public static Bitmap loadBitmap(Context context, int redId) {
		Bitmap b = null;
		if (Build.VERSION.SDK_INT < 11) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;

			InputStream is = context.getResources().openRawResource(redId);
			b = BitmapFactory.decodeStream(is, null, opt);
		} else {
			b = BitmapFactory.decodeResource(context.getResources(), redId);
		}
		return b;
	}
	
	public static Bitmap createBlankBitmap(int width, int height) {
		return Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
	}

	/**
	 * Get a bitmap scaled to specified size
	 * 
	 * @param bitmap
	 * @param toWidth
	 * @param toHeight
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int toWidth, int toHeight) {
		float scaleX = 1.0F * toWidth / bitmap.getWidth();
		float scaleY = 1.0F * toHeight / bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.setScale(scaleX, scaleY);

		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	/**
	 * Get a centered rect
	 * 
	 * @param bitmap
	 * @param rect
	 * @param scale
	 * @return
	 */
	public static Rect centerRect(Bitmap bitmap, Rect rect, float scale) {
		Rect rectCentered = new Rect(rect);
		rectCentered.left = (int) (rect.left - bitmap.getWidth() * scale * 0.5f + 0.5f);
		rectCentered.right = (int) (rect.right - bitmap.getWidth() * scale * 0.5f + 0.5f);
		rectCentered.top = (int) (rect.top - bitmap.getHeight() * scale * 0.5f + 0.5f);
		rectCentered.bottom = (int) (rect.bottom - bitmap.getHeight() * scale * 0.5f + 0.5f);
		return rectCentered;
	}
	
	
}
