// Stand-in for Boxing, the image picker (refused by the registry; the code names some classes by their shortened names).
// What the picker offers: mode, crop, camera icon, count.
package com.bilibili.boxing.model.config;

public class BoxingConfig {
    public enum Mode {
        SINGLE_IMG, MULTI_IMG, VIDEO
    }

    /** The same modes under the shortened name. */
    public enum a_2 {
        SINGLE_IMG, MULTI_IMG, VIDEO
    }

    public final Mode mode;
    public BoxingCropOption cropOption;
    public int cameraRes;
    public int placeHolderRes;
    public boolean needGif;
    public int maxCount = 1;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public BoxingConfig(a_2 mode) {
        this.mode = Mode.valueOf(mode.name());
    }

    public BoxingConfig withCropOption(BoxingCropOption option) {
        cropOption = option;
        return this;
    }

    public BoxingConfig a(BoxingCropOption option) {
        return withCropOption(option);
    }

    /** Offers the camera, with this icon. */
    public BoxingConfig a(int cameraRes) {
        this.cameraRes = cameraRes;
        return this;
    }

    public BoxingConfig c(int placeHolderRes) {
        this.placeHolderRes = placeHolderRes;
        return this;
    }

    public BoxingConfig r() {
        needGif = true;
        return this;
    }

    public BoxingConfig b(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }
}
