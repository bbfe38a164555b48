package com.eldanex.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The watermark of pushed video: its texts drawn on a clear bitmap, and the bitmap's pixels as the
 * bytes the player takes.
 */
public class ImageUtils {

	/**
	 * White text with a dark shadow, one line for each text that is not empty (the user id as
	 * "ID:" and the id).
	 */
	public static Bitmap createWatermark(Context context, String name, String text, String userId) {
		List<String> lines = new ArrayList<String>();
		for (String line : new String[] { name, text, TextUtils.isEmpty(userId) ? null : "ID:" + userId }) {
			if (!TextUtils.isEmpty(line)) {
				lines.add(line);
			}
		}
		float density = context.getResources().getDisplayMetrics().density;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(12 * density);
		paint.setShadowLayer(1 * density, 1, 1, Color.BLACK);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float lineHeight = metrics.descent - metrics.ascent;
		float width = 1;
		for (String line : lines) {
			width = Math.max(width, paint.measureText(line));
		}
		Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width) + 2, (int) Math.ceil(lineHeight * Math.max(1, lines.size())) + 2,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < lines.size(); i++) {
			canvas.drawText(lines.get(i), 1, 1 + i * lineHeight - metrics.ascent, paint);
		}
		return bitmap;
	}

	/**
	 * ARGB pixels to bytes, four a pixel in the order R, G, B, A.
	 */
	public static void convertPixels(byte[] data, int[] pixels) {
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			data[i * 4] = (byte) (p >> 16);
			data[i * 4 + 1] = (byte) (p >> 8);
			data[i * 4 + 2] = (byte) p;
			data[i * 4 + 3] = (byte) (p >>> 24);
		}
	}
}
