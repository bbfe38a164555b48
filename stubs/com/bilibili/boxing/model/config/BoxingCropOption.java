// Stand-in for Boxing, the image picker (refused by the registry; the code names some classes by their shortened names).
// Where and how a picked image is cropped.
package com.bilibili.boxing.model.config;

import android.net.Uri;

public class BoxingCropOption {
    public final Uri destination;
    public float aspectRatioX;
    public float aspectRatioY;
    public int maxWidth;
    public int maxHeight;

    public BoxingCropOption(Uri destination) {
        this.destination = destination;
    }

    public BoxingCropOption aspectRatio(float x, float y) {
        aspectRatioX = x;
        aspectRatioY = y;
        return this;
    }

    public BoxingCropOption withMaxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public BoxingCropOption a(float x, float y) {
        return aspectRatio(x, y);
    }

    public BoxingCropOption a(int width, int height) {
        return withMaxResultSize(width, height);
    }
}
