// The rounded drawable of the Universal-Image-Loader build that the app bundled, under the shortened
// names that the code uses: served UIL 1.9.5's RoundedBitmapDisplayer.RoundedDrawable, plus the
// getter a() of its bitmap that the bundled build had and 1.9.5 lacks (FindAnchorActivity recycles
// the bitmap through it).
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
