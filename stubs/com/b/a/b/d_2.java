// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// ImageLoader. It hands on to UIL's one ImageLoader, so the code that names UIL directly shares
// its configuration.
package com.b.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    final ImageLoader loader() {
        return ImageLoader.getInstance();
    }

    /** Sets the configuration. */
    public void a(e_2 configuration) {
        loader().init(configuration.real);
    }

    public void a(String uri, ImageView view) {
        loader().displayImage(uri, view);
    }

    public void a(String uri, ImageView view, c_2 options) {
        loader().displayImage(uri, view, options == null ? null : options.real);
    }

    public void a(String uri, ImageView view, c_2 options, com.b.a.b.f.a_2 listener) {
        loader().displayImage(uri, view, options == null ? null : options.real, listener(listener));
    }

    /** Loads the image without a view; the listener gets it. */
    public void a(String uri, com.b.a.b.f.a_2 listener) {
        loader().loadImage(uri, listener(listener));
    }

    /** Loads the image on this thread. */
    public Bitmap a(String uri) {
        return loader().loadImageSync(uri);
    }

    public void b() {
        loader().clearMemoryCache();
    }

    public Cache c() {
        return new Cache();
    }

    /** The disk cache: a() clears it, b() is its folder. */
    public class Cache {
        public void a() {
            loader().clearDiskCache();
        }

        public File b() {
            return loader().getDiskCache().getDirectory();
        }
    }

    static ImageLoadingListener listener(final com.b.a.b.f.a_2 listener) {
        if (listener == null) {
            return null;
        }
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                listener.a(uri, view);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason reason) {
                listener.a(uri, view, new com.b.a.b.a.b_2(reason));
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                listener.a(uri, view, bitmap);
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {
                listener.b(uri, view);
            }
        };
    }
}
