/*
 * Loads a remote image into a Fresco view and shows it blurred. displayImage first sets the URI
 * directly, then replaces the view's controller with one whose request runs a postprocessor. That
 * postprocessor hands each decoded bitmap to blurBitmap, which runs a RenderScript blur of radius
 * 25 in place. The controller listener only logs intermediate, final and failed loads.
 */
package com.eldanex.live.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoadUtil {

    public static void displayImage(SimpleDraweeView view, final String url) {
        final Context context = view.getContext();
        // Empty or null URLs do nothing, leaving whatever image and controller the view already
        // has.
        if (!TextUtils.isEmpty(url)) {

            if (url != null) {
                // This plain load is superseded by the controller set at the end, which carries
                // the blurring request.
                view.setImageURI(Uri.parse(url));
            }
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setPostprocessor(new BasePostprocessor() {

                        @Override
                        public CloseableReference<Bitmap> process(Bitmap sourceBitmap,
                                PlatformBitmapFactory bitmapFactory) {
                            // A bitmap with no config cannot be blurred in place, so its pixels
                            // are copied into a new ARGB_8888 bitmap of the same size, which is then
                            // blurred instead.
                            if (sourceBitmap.getConfig() == null) {
                                Logger2.info("RoomLoadingView", "头像不支持，使用像素复制");
                                // The copy comes from Fresco's bitmap factory, and this reference
                                // is closed in the finally block, so the clone taken below is what
                                // keeps the bitmap alive for the caller.
                                CloseableReference<Bitmap> bitmap = bitmapFactory.createBitmap(sourceBitmap
                                        .getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                                try {
                                    int width = sourceBitmap.getWidth();
                                    int height = sourceBitmap.getHeight();

                                    // One int per pixel; a 1000×1000 image needs a 4,000,000-byte
                                    // array.
                                    int[] pixels = new int[width * height];
                                    Bitmap targetBitmap = bitmap.get();
                                    sourceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                                    targetBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

                                    // Cloning before the blur lets a reference survive the
                                    // closeSafely in finally; the pipeline takes ownership of c.
                                    CloseableReference<Bitmap> c = CloseableReference.cloneOrNull(bitmap);

                                    blurBitmap(context, targetBitmap);

                                    return c;
                                } finally {
                                    CloseableReference.closeSafely(bitmap);
                                }
                            } else {
                                // Bitmaps that have a config take the base class path, which
                                // copies them and calls the one-argument process below on the
                                // copy.
                                return super.process(sourceBitmap, bitmapFactory);
                            }
                        }

                        @Override
                        public void process(Bitmap bitmap) {
                            // Blurs the pipeline's bitmap in place; the returned reference is the
                            // same object and is ignored.
                            blurBitmap(context, bitmap);
                        }
                    }).setProgressiveRenderingEnabled(true).build();

            // Passing the view's current controller as the old one lets Fresco reuse it where it
            // can; the listener only logs and changes no state.
            PipelineDraweeController controller = (PipelineDraweeController) Fresco
                    .newDraweeControllerBuilder().setControllerListener(new BaseControllerListener<ImageInfo>() {

                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                            super.onIntermediateImageSet(id, imageInfo);
                            Logger2.debug("RoomLoadingView", "onIntermediateImageSet " + id);
                        }

                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            Logger2.info("RoomLoadingView", "onFinalImageSet " + id + " imageInfo "
                                    + imageInfo.getQualityInfo());
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);
                            Logger2.error("RoomLoadingView", "fail " + id, throwable);
                        }

                    }).setImageRequest(request).setOldController(view.getController()).build();
            view.setController(controller);
        }
    }

    /**
     * Blurs bitmap in place and returns that same object, or null for null input.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            // The output allocation reuses the input's type, so its size and pixel format match
            // the bitmap it is copied back into.
            Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());
            // Create an Intrinsic Blur Script using the Renderscript
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // U8_4 means four unsigned bytes per pixel, matching ARGB_8888 bitmaps; the radius of
            // 25 set below is the largest this intrinsic accepts.
            script.setInput(input);
            // Set the blur radius
            script.setRadius(25f);
            // Start the ScriptIntrinsicBlur
            script.forEach(output);
            // Copy the output to the blurred bitmap
            output.copyTo(bitmap);
        } catch (Exception e) {

        } finally {
            // Any exception above is swallowed, so the same bitmap comes back whether or not the
            // blur finished; the RenderScript context is destroyed in every case.
            if (rs != null) {
                rs.destroy();
            }
        }
        return bitmap;
    }
}
