/*
 * Cuts a bitmap into a grid of ImageSlice pieces and writes bitmaps to PNG files. It also finds
 * the picture a Fresco view shows by unwrapping single wrappers and searching layer arrays until
 * it reaches a BitmapDrawable.
 */
package com.eldanex.qiqi.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.drawable.DrawableParent;
import com.facebook.drawee.view.DraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageUtils {

    /** Splits the image into columns x rows pieces, row by row. */
    public static ArrayList<ImageSlice> splitBitmap(Bitmap bitmap, int columns, int rows) {
        ArrayList<ImageSlice> slices = new ArrayList<ImageSlice>();
        // Integer division drops the remainder at the right and bottom: a width of 100 in 3
        // columns gives pieces 33 wide, and the last pixel column is left out.
        int width = bitmap.getWidth() / columns;
        int height = bitmap.getHeight() / rows;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                slices.add(new ImageSlice(Bitmap.createBitmap(bitmap, column * width, row * height, width, height),
                        column, row));
            }
        }
        return slices;
    }

    /** Writes the image as a PNG file. */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        // Makes the missing folders first, or FileOutputStream can't create the file.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The picture a Fresco view shows, out of the layers around it; null while it shows none. */
    public static Drawable extractInnerDrawable(DraweeView<?> view) {
        return view == null ? null : findBitmap(view.getTopLevelDrawable());
    }

    private static Drawable findBitmap(Drawable drawable) {
        // A BitmapDrawable ends the search; null ends it with nothing found.
        if (drawable == null || drawable instanceof BitmapDrawable) {
            return drawable;
        }
        if (drawable instanceof DrawableParent) {
            // A wrapper around one drawable: look inside it.
            return findBitmap(((DrawableParent) drawable).getDrawable());
        }
        if (drawable instanceof ArrayDrawable) {
            ArrayDrawable layers = (ArrayDrawable) drawable;
            // Searches from the top layer down, so the layer drawn over the others wins.
            for (int i = layers.getNumberOfLayers() - 1; i >= 0; i--) {
                Drawable found = findBitmap(layers.getDrawable(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Neither kind, or no layer holds a BitmapDrawable.
        return null;
    }
}
