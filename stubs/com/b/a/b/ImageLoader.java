// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// ImageLoader (named in full in the shortened package), over UIL's one ImageLoader.
package com.b.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader a() {
        return INSTANCE;
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    private static com.nostra13.universalimageloader.core.ImageLoader loader() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public void a(String uri, ImageView view, DisplayImageOptions options) {
        displayImage(uri, view, options);
    }

    public void displayImage(String uri, ImageView view) {
        loader().displayImage(uri, view);
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
        loader().displayImage(uri, view, options == null ? null : options.real);
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options,
            ImageLoadingListener listener) {
        loader().displayImage(uri, view, options == null ? null : options.real, listener);
    }
}
