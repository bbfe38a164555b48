// Stand-in for Boxing, the image picker (refused by the registry; the code names some classes by their shortened names).
// Sets the cropper the picker uses (BoxingCrop's init under its shortened name).
package com.bilibili.boxing;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    com.bilibili.boxing_impl.c_2 cropper;

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(com.bilibili.boxing_impl.c_2 cropper) {
        this.cropper = cropper;
    }

    public void onStartCrop(android.app.Activity from, com.bilibili.boxing.model.config.BoxingCropOption option,
            String path, int requestCode) {
        cropper.onStartCrop(from, option, path, requestCode);
    }

    public android.net.Uri onCropFinish(int resultCode, android.content.Intent data) {
        return cropper.onCropFinish(resultCode, data);
    }
}
