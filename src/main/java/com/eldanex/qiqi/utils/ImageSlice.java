package com.eldanex.qiqi.utils;

import android.graphics.Bitmap;

/**
 * One piece of a split image and where it was in it (column, row).
 */
public class ImageSlice {
    public final Bitmap bitmap;
    public final int column;
    public final int row;

    public ImageSlice(Bitmap bitmap, int column, int row) {
        this.bitmap = bitmap;
        this.column = column;
        this.row = row;
    }
}
