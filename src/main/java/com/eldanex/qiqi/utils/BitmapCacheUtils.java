package com.eldanex.qiqi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Decoded images in Fresco's memory cache.
 */
public class BitmapCacheUtils {

    /** Starts loading the image into the cache. */
    public static void cacheImage(Context context, String url) {
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), context);
        source.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // The base subscriber closes the data source once it is finished.
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // The base subscriber closes the data source on failure.
            }
        }, CallerThreadExecutor.getInstance());
    }

    /** A copy of the image if the cache holds it at this size; else null. */
    public static Bitmap getCachedBitmap(String url, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height)).build();
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchImageFromBitmapCache(request, null);
        CloseableReference<CloseableImage> ref = source.getResult();
        try {
            if (ref != null && ref.get() instanceof CloseableBitmap) {
                Bitmap bitmap = ((CloseableBitmap) ref.get()).getUnderlyingBitmap();
                return bitmap.copy(bitmap.getConfig(), false);
            }
            return null;
        } finally {
            CloseableReference.closeSafely(ref);
            source.close();
        }
    }
}
