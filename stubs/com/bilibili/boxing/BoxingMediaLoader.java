// Stand-in for Boxing, the image picker (refused by the registry; the code names some classes by their shortened names).
// Shows thumbnails through the loader the app sets.
package com.bilibili.boxing;

import android.widget.ImageView;

public class BoxingMediaLoader {
    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();
    com.bilibili.boxing_impl.a_2 loader;

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void a(ImageView view, String path, int width, int height) {
        if (loader != null) {
            loader.displayThumbnail(view, path, width, height);
        }
    }
}
