/*
 * Wraps an LruCache of bitmaps keyed by string, with a budget of 4 MiB (4194304 bytes) measured in
 * bitmap bytes rather than entry count.
 */
package com.eldanex.live.lib.anim;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache {
	private int maxSize = 4*1024*1024;  // 4MiB
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(maxSize) {
	    @Override
	    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
	      onEvicted(evicted, key, oldValue, newValue);
	    }

	    @Override
	    public int sizeOf(String key, Bitmap value) {
	      return bytesOf(key, value);
	    }

	    public int bytesOf(String key, Bitmap value) {
	      // Size is row bytes times height; for example, 400-byte rows over 300 rows count as
	      // 120000 bytes toward the limit.
	      return value.getRowBytes() * value.getHeight();
	    }

	    protected void onEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
	      cache.remove(key);
	    }
	};
}
