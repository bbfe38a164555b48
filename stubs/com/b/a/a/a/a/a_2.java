// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// BaseDiskCache, with get (a(uri)), save (a(uri, stream, listener), a(uri, bitmap)), clear (a())
// and the directory (b(), field c). UIL's own calls go through the same methods, so a subclass
// that overrides them is what UIL uses.
package com.b.a.a.a.a;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class a_2 extends BaseDiskCache {
    protected final File c;

    public a_2(File cacheDir, File reserveCacheDir, com.b.a.a.a.b.a_2 fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
        c = cacheDir;
    }

    public File a(String imageUri) {
        return super.get(imageUri);
    }

    public boolean a(String imageUri, InputStream imageStream, final com.b.a.c.b_2.a_2 listener) throws IOException {
        return super.save(imageUri, imageStream, listener == null ? null : new IoUtils.CopyListener() {
            @Override
            public boolean onBytesCopied(int current, int total) {
                return listener.a(current, total);
            }
        });
    }

    public boolean a(String imageUri, Bitmap bitmap) throws IOException {
        return super.save(imageUri, bitmap);
    }

    public void a() {
        super.clear();
    }

    public File b() {
        return getDirectory();
    }

    @Override
    public File get(String imageUri) {
        return a(imageUri);
    }

    @Override
    public boolean save(String imageUri, InputStream imageStream, final IoUtils.CopyListener listener) throws IOException {
        return a(imageUri, imageStream, listener == null ? null : new com.b.a.c.b_2.a_2() {
            @Override
            public boolean a(int current, int total) {
                return listener.onBytesCopied(current, total);
            }
        });
    }

    @Override
    public boolean save(String imageUri, Bitmap bitmap) throws IOException {
        return a(imageUri, bitmap);
    }

    @Override
    public void clear() {
        a();
    }
}
