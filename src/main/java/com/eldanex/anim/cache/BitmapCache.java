/*
 * Keeps decoded bitmaps in an LruCache keyed by string and sized by pixel bytes instead of entry
 * count, so the least recently used entries are evicted once the total passes the byte budget. put
 * and get both lock on the cache object. put skips null bitmaps and reports whether it stored one.
 */
package com.eldanex.anim.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache {
    /**
     * The budget is 1024*1024*4 = 4,194,304 bytes. It is declared above lruCache because field
     * initializers run in textual order, and it is read only once, when the cache is built.
     */
    private int maxSize = 1024 * 1024 * 4;

    private final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(
            maxSize) {

        @Override
        protected void entryRemoved(boolean evicted, String key,
                                    Bitmap oldValue, Bitmap newValue) {
            onEntryRemoved(evicted, key, oldValue, newValue);
        }

        @Override
        public int sizeOf(String key, Bitmap bitmap) {
            return byteSize(key, bitmap);
        }

        public int byteSize(String key, Bitmap bitmap) {
            // A 100x50 ARGB_8888 bitmap has 400 row bytes, so it counts 400*50 = 20,000 bytes
            // toward the budget.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }

        protected void onEntryRemoved(boolean evicted, String key,
                                      Bitmap oldValue, Bitmap newValue) {
            // This branch runs only for removals that have no replacement. A put over an existing
            // key passes the new bitmap as newValue and is left alone.
            if (newValue == null) {
                lruCache.remove(key);
            }
        }
    };

    public boolean put(String key, Bitmap bitmap) {
        boolean success = false;

        if (bitmap != null) {
            synchronized (lruCache) {
                lruCache.put(key, bitmap);
                success = true;
            }
        }

        return success;
    }

    public Bitmap get(String key) {
        Bitmap bitmap = null;

        synchronized (lruCache) {
            bitmap = lruCache.get(key);
            if (bitmap == null) {
                return null;
            }
        }

        return bitmap;
    }
}
