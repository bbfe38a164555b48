// Stand-in for Boxing, the image picker (refused by the registry; the code names some classes by their shortened names).
// The thumbnail loader: decodes the file scaled down to the view's size.
package com.bilibili.boxing_impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class a_2 {
    public a_2(Context context) {
    }

    public void displayThumbnail(ImageView view, String path, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (width > 0 && height > 0 && bounds.outWidth / (opts.inSampleSize * 2) >= width
                && bounds.outHeight / (opts.inSampleSize * 2) >= height) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
