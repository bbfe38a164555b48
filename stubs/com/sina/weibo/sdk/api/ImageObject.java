// Stand-in for the Sina Weibo SDK v3 (not served; the code names some of its classes by their shortened names).
// An image to share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
