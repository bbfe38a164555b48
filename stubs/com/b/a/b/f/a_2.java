// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// ImageLoadingListener: started, failed, complete, cancelled.
package com.b.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public interface a_2 {
    void a(String imageUri, View view);

    void a(String imageUri, View view, com.b.a.b.a.b_2 failReason);

    void a(String imageUri, View view, Bitmap loadedImage);

    void b(String imageUri, View view);
}
