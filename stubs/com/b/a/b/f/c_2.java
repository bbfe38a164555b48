// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// SimpleImageLoadingListener: a listener that does nothing unless told.
package com.b.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public class c_2 implements a_2 {
    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b_2 failReason) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
