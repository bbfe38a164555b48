/*
 * Builds share thumbnails: centerCrop scales a source image to cover a fixed-size canvas and draws
 * it centred, so the edges are cropped off, and toPngBytes encodes a bitmap as PNG bytes.
 */
package com.eldanex.live.sdk.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

	public static String shareTag = "share";
	public static final String[] platforms = { "WECHAT", "WECHAT_FRIENDS","WEIBO","QQ","QZONE"};
	/**
	 * Bitmaps made by centerCrop use this 16-bit format, which keeps no alpha channel.
	 */
	private static final Bitmap.Config pixelFormat = Bitmap.Config.RGB_565;

	public static byte[] toPngBytes(Bitmap b, boolean recycle) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, bos);
		// Recycling comes only after compress has read the pixels, so the caller must not touch
		// the bitmap again when recycle is true.
		if (recycle) {
			b.recycle();
		}
		byte[] bs = bos.toByteArray();
		try {
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bs;
	}

	public static Bitmap centerCrop(Bitmap b, int squareSize, int standardSize) {
		int w = b.getWidth();
		int h = b.getHeight();
		// The larger ratio makes the scaled image cover the whole target. For example, a 200x100
		// source into 100x100 gives scale max(0.5, 1.0) = 1.0, x = -50 and y = 0, so only the
		// middle 100 columns remain.
		float scale = Math.max((float) standardSize / w, (float) squareSize / h);
		float scaleW = w * scale;
		float scaleH = h * scale;

		float x = (standardSize - scaleW) / (float) 2;
		float y = (squareSize - scaleH) / (float) 2;

		RectF targetRect = new RectF(x, y, x + scaleW, y + scaleH);
		Bitmap result = Bitmap.createBitmap(standardSize, squareSize, pixelFormat);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		canvas.drawBitmap(b, null, targetRect, paint);
		return result;
	}
}
