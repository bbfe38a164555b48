// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// Holds RoundedBitmapDisplayer's drawable.
package com.b.a.b.c;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public final class e_2 {
    private e_2() {
    }

    /** A bitmap drawn with rounded corners; a() gives the bitmap back. */
    public static class a_2 extends RoundedBitmapDisplayer.RoundedDrawable {
        private final Bitmap bitmap;

        public a_2(Bitmap bitmap, int cornerRadius, int margin) {
            super(bitmap, cornerRadius, margin);
            this.bitmap = bitmap;
        }

        public Bitmap a() {
            return bitmap;
        }
    }
}
