// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// DisplayImageOptions and its Builder.
package com.b.a.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class c_2 {
    final DisplayImageOptions real;

    c_2(DisplayImageOptions real) {
        this.real = real;
    }

    public static class a_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** Image while loading. */
        public a_2 a(int res) {
            builder.showImageOnLoading(res);
            return this;
        }

        public a_2 a(Drawable drawable) {
            builder.showImageOnLoading(drawable);
            return this;
        }

        /** Image for an empty address. */
        public a_2 b(int res) {
            builder.showImageForEmptyUri(res);
            return this;
        }

        public a_2 b(Drawable drawable) {
            builder.showImageForEmptyUri(drawable);
            return this;
        }

        /** Image when loading fails. */
        public a_2 c(int res) {
            builder.showImageOnFail(res);
            return this;
        }

        public a_2 c(Drawable drawable) {
            builder.showImageOnFail(drawable);
            return this;
        }

        /** Keep in memory. */
        public a_2 a(boolean on) {
            builder.cacheInMemory(on);
            return this;
        }

        /** Keep on disk. */
        public a_2 b(boolean on) {
            builder.cacheOnDisk(on);
            return this;
        }

        public a_2 a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public a_2 a(com.b.a.b.a.d_2 scaleType) {
            builder.imageScaleType(scaleType.real);
            return this;
        }

        public a_2 a(BitmapDisplayer displayer) {
            builder.displayer(displayer);
            return this;
        }

        public c_2 a() {
            return new c_2(builder.build());
        }
    }
}
