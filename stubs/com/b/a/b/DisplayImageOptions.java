// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// DisplayImageOptions (named in full in the shortened package), with its Builder under both names.
package com.b.a.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class DisplayImageOptions {
    final com.nostra13.universalimageloader.core.DisplayImageOptions real;

    DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions real) {
        this.real = real;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

        public Builder a(int res) {
            builder.showImageOnLoading(res);
            return this;
        }

        public Builder a(Drawable drawable) {
            builder.showImageOnLoading(drawable);
            return this;
        }

        public Builder b(int res) {
            builder.showImageForEmptyUri(res);
            return this;
        }

        public Builder b(Drawable drawable) {
            builder.showImageForEmptyUri(drawable);
            return this;
        }

        public Builder c(int res) {
            builder.showImageOnFail(res);
            return this;
        }

        public Builder c(Drawable drawable) {
            builder.showImageOnFail(drawable);
            return this;
        }

        public Builder a(boolean on) {
            return cacheInMemory(on);
        }

        public Builder b(boolean on) {
            return cacheOnDisk(on);
        }

        public Builder cacheInMemory(boolean on) {
            builder.cacheInMemory(on);
            return this;
        }

        public Builder cacheOnDisk(boolean on) {
            builder.cacheOnDisk(on);
            return this;
        }

        public Builder a(Bitmap.Config config) {
            return bitmapConfig(config);
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public Builder a(BitmapDisplayer displayer) {
            builder.displayer(displayer);
            return this;
        }

        public DisplayImageOptions a() {
            return build();
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(builder.build());
        }
    }
}
