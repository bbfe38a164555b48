// Stand-in for Boxing, the image picker (refused by the registry; the code names some classes by their shortened names).
// The cropper the picker hands picked images to: uCrop, with the crop option's ratio and size.
package com.bilibili.boxing_impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bilibili.boxing.model.config.BoxingCropOption;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class c_2 {
    public void onStartCrop(Activity from, BoxingCropOption option, String path, int requestCode) {
        UCrop.Options crop = new UCrop.Options();
        crop.setCompressionFormat(Bitmap.CompressFormat.PNG);
        crop.withMaxResultSize(option.maxWidth, option.maxHeight);
        crop.withAspectRatio(option.aspectRatioX, option.aspectRatioY);
        from.startActivityForResult(UCrop.of(Uri.fromFile(new File(path)), option.destination).withOptions(crop)
                .getIntent(from), requestCode);
    }

    /** The cropped image's address, or null when the crop was cancelled. */
    public Uri onCropFinish(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK ? UCrop.getOutput(data) : null;
    }
}
