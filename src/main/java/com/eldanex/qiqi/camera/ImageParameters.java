package com.eldanex.qiqi.camera;

/**
 * How a camera screen's cover grows: along which side, to what size (px).
 */
public class ImageParameters {
    private final boolean vertical;
    private final int targetSize;

    public ImageParameters(boolean vertical, int targetSize) {
        this.vertical = vertical;
        this.targetSize = targetSize;
    }

    public boolean isVertical() {
        return vertical;
    }

    public int getTargetSize() {
        return targetSize;
    }
}
