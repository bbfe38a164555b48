// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// ImageLoadingListener (named in full in the shortened package): started, cancelled, complete, failed.
package com.b.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.a.FailReason;

public interface ImageLoadingListener {
    void a(String imageUri, View view);

    void b(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);
}
