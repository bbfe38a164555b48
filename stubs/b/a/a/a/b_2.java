// Stand-in for the blur task of the app's Blurry fork (see b.a.a.a_2): a(bitmap, options,
// callback) blurs on the worker thread and hands the result to the callback on the main thread.
// The blur is a box blur at the down-sampled size with the overlay colour drawn over it.
package b.a.a.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

public class b_2 {

    public interface a_2 {
        void a(Bitmap bitmap);
    }

    public static void a(final Bitmap source, final c_2 options, final a_2 callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        f_2.a().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = blur(source, options);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(result);
                    }
                });
            }
        });
    }

    public static Bitmap blur(Bitmap source, c_2 options) {
        int sampling = Math.max(1, options.d);
        int width = Math.max(1, source.getWidth() / sampling);
        int height = Math.max(1, source.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int radius = Math.max(1, Math.min(options.c, 25));
        boxBlur(pixels, width, height, radius, true);
        boxBlur(pixels, width, height, radius, false);
        Bitmap result = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
                .copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawColor(options.e);
        return result;
    }

    /** One pass of a box blur (the mean of 2 * radius + 1 pixels) along rows or columns. */
    private static void boxBlur(int[] pixels, int width, int height, int radius, boolean rows) {
        int lines = rows ? height : width;
        int length = rows ? width : height;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[rows ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                pixels[rows ? l * width + i : i * width + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
