// Stand-in for Boxing, the image picker (refused by the registry; the code names some classes by their shortened names).
// A picked image.
package com.bilibili.boxing.model.entity.impl;

import com.bilibili.boxing.model.entity.BaseMedia;

public class ImageMedia extends BaseMedia {
    public ImageMedia(String path) {
        super(path);
    }

    /** The image's path (its cropped copy's when the picker cropped it). */
    public String i() {
        return path;
    }
}
