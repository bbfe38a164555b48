/*
 * Loads bitmaps from the app's assets through one shared BitmapCache keyed by asset path. load
 * checks the cache first, then decodes on a miss and scales the result if asked, retries once
 * after an out-of-memory error, and caches only non-null results. Every failure ends in a null
 * return, not an exception. The key is the path alone, so a later call with a different
 * scaleFactor gets whichever scale was cached first.
 */
package com.eldanex.anim.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
	/**
	 * The holder class is initialized on the first getInstance call, and that is when the single
	 * instance is created.
	 */
	private static class SingletonHolder {
		private static final BitmapLoader INSTANCE = new BitmapLoader();
	}

	public static final BitmapLoader getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private BitmapCache cache;

	private BitmapLoader() {
		cache = new BitmapCache();
	}

	public Bitmap load(Context context, String resourceFile, float scaleFactor) {
		Bitmap bitmap = null;

		bitmap = cache.get(resourceFile);
		if (bitmap == null) {
			try {
				bitmap = decodeScaled(context, resourceFile, scaleFactor);
			} catch (IOException e) {
				return null;
			} catch (OutOfMemoryError e) {
				try {
					// decodeScaled has already requested a collection with System.gc() before
					// rethrowing, so this second attempt runs after that request.
					bitmap = decodeScaled(context, resourceFile, scaleFactor);
				} catch (Throwable e1) {
					// Ignore cannot retry
					return null;
				}
			} catch (Exception e) {
				return null;
			}

			// A null result means a missing context or assets, an empty path, or a stream that
			// would not decode. These are not cached, so each such call tries to decode again.
			if (bitmap != null) {
				cache.put(resourceFile, bitmap);
			}
		}

		return bitmap;
	}

	private Bitmap decodeScaled(Context context, String resourceFile,
			float scaleFactor) throws IOException, OutOfMemoryError {
		Bitmap bitmap = null;

		if (context == null || TextUtils.isEmpty(resourceFile)) {
			return bitmap;
		}
		AssetManager assets = context.getAssets();
		if (assets == null) {
			return bitmap;
		}
		InputStream is = null;
		try {
			// Any factor other than exactly 1 decodes at full size and then copies through a scale
			// matrix. For example, a 200x100 asset at 0.5 gives a copy of about 100x50.
			if (scaleFactor != 1f) {
				is = assets.open(resourceFile);
				bitmap = BitmapFactory.decodeStream(is);
				if (bitmap == null) {
					return bitmap;
				}
				
				Matrix matrix = new Matrix();
				matrix.setScale(scaleFactor, scaleFactor);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, false);
				
			} else {
				is = assets.open(resourceFile);
				bitmap = BitmapFactory.decodeStream(is);
			}

		} catch (IOException e) {
			throw new IOException();
		} catch (OutOfMemoryError e) {
			System.gc();
			throw new OutOfMemoryError();
		} catch (Exception e) {
			// Other exceptions return whatever was decoded so far, which can be the unscaled
			// bitmap if createBitmap threw.
			return bitmap;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// Ignore close failure
				}
			}
		}
		return bitmap;
	}

}
