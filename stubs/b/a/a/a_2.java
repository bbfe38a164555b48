// Stand-in for the app's blur library (a fork of Blurry kept under its shortened names,
// package b.a.a): a_2.a(context) starts a blur of a captured view into an ImageView, with radius,
// down-sampling, an overlay colour and an optional background thread. The blur itself is
// b.a.a.a.b_2's box blur.
package b.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import b.a.a.a.b_2;
import b.a.a.a.c_2;

public class a_2 {

    /** Starts a blur for the given context. */
    public static Composer a(Context context) {
        return new Composer();
    }

    public static class Composer {
        private final c_2 factor = new c_2();
        private boolean async;

        /** Blur radius. */
        public Composer a(int radius) {
            factor.c = radius;
            return this;
        }

        /** Down-sampling: the picture is blurred at 1/sampling of its size. */
        public Composer b(int sampling) {
            factor.d = sampling;
            return this;
        }

        /** Overlay colour drawn over the blurred picture. */
        public Composer c(int color) {
            factor.e = color;
            return this;
        }

        /** Blurs on a background thread. */
        public Composer a() {
            async = true;
            return this;
        }

        /** The view whose picture is blurred. */
        public ImageComposer a(View view) {
            return new ImageComposer(view, factor, async);
        }
    }

    public static class ImageComposer {
        private final View capture;
        private final c_2 factor;
        private final boolean async;

        ImageComposer(View capture, c_2 factor, boolean async) {
            this.capture = capture;
            this.factor = factor;
            this.async = async;
        }

        /** Shows the blurred picture in the target. A view not yet laid out gives nothing. */
        public void a(final ImageView target) {
            if (capture.getWidth() <= 0 || capture.getHeight() <= 0) {
                return;
            }
            Bitmap source = Bitmap.createBitmap(capture.getWidth(), capture.getHeight(), Bitmap.Config.ARGB_8888);
            capture.draw(new Canvas(source));
            factor.a = source.getWidth();
            factor.b = source.getHeight();
            b_2.a_2 callback = new b_2.a_2() {
                @Override
                public void a(Bitmap bitmap) {
                    target.setImageBitmap(bitmap);
                }
            };
            if (async) {
                b_2.a(source, factor, callback);
            } else {
                callback.a(b_2.blur(source, factor));
            }
        }
    }
}
